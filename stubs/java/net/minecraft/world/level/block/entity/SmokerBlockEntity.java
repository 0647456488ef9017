// Stand-in for the host (Minecraft): a smoker.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class SmokerBlockEntity extends AbstractFurnaceBlockEntity {
    public SmokerBlockEntity(BlockPos pos, BlockState state) {
        // Minecraft's smoker also passes RecipeType.SMOKING to its parent here; this stub passes
        // no recipe type.
        super(BlockEntityType.SMOKER, pos, state);
    }

    @Override
    public SmokerMenu createMenu(int containerId, Inventory inventory) {
        return new SmokerMenu(containerId, inventory, this, dataAccess);
    }
}
