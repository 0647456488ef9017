// Stand-in for the host (Minecraft): how many ticks a fuel burns.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FuelValues {
    private final Map<Item, Integer> burnDurations = Map.of(Items.COAL, 1600, Items.CHARCOAL, 1600, Items.LAVA_BUCKET, 20000);

    public int burnDuration(ItemStack stack) {
        return burnDurations.getOrDefault(stack.getItem(), 0);
    }
}
