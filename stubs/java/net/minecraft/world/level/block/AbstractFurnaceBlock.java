// Stand-in for the host (Minecraft): the furnace blocks' LIT property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class AbstractFurnaceBlock {
    public static final Property<Boolean> LIT = new Property<>("lit");
}
