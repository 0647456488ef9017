// Stand-in for the host (Minecraft): a blast furnace.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.level.block.state.BlockState;

public class BlastFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        // Minecraft's blast furnace also passes RecipeType.BLASTING to its parent here; this stub
        // passes no recipe type.
        super(BlockEntityType.BLAST_FURNACE, pos, state);
    }

    @Override
    public BlastFurnaceMenu createMenu(int containerId, Inventory inventory) {
        return new BlastFurnaceMenu(containerId, inventory, this, dataAccess);
    }
}
