// Stand-in for the host (Minecraft): the kinds of block entity.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>();
    public static final BlockEntityType<BlastFurnaceBlockEntity> BLAST_FURNACE = new BlockEntityType<>();
    public static final BlockEntityType<SmokerBlockEntity> SMOKER = new BlockEntityType<>();
}
