// Stand-in for the host (Minecraft): the experimental features a world has on; the stand-in has none.
package net.minecraft.world.flag;

public class FeatureFlagSet {
}
