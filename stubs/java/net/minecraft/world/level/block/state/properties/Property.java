// Stand-in for the host (Minecraft): a named property of a block state.
package net.minecraft.world.level.block.state.properties;

/**
 * Only a name here; Minecraft's Property also lists the values it may take.
 */
public record Property<T extends Comparable<T>>(String name) {
}
