// Stand-in for the host (Minecraft): a furnace.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        // Minecraft's furnace also passes RecipeType.SMELTING to its parent here; this stub passes
        // no recipe type.
        super(BlockEntityType.FURNACE, pos, state);
    }

    @Override
    public FurnaceMenu createMenu(int containerId, Inventory inventory) {
        return new FurnaceMenu(containerId, inventory, this, dataAccess);
    }
}
