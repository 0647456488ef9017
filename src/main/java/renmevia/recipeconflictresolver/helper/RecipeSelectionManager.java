/*
 * Turns the item identifiers in each slot of a crafting input or container into a string key, then
 * remembers an integer choice per key for each player UUID and globally. Every write updates both
 * stores; reads use the player's map, or the global one when no UUID is given, and fall back to 0.
 */
package renmevia.recipeconflictresolver.helper;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class RecipeSelectionManager {
    /**
     * A WeakHashMap is not thread-safe on its own, so every access in this class locks on this
     * map, and callers outside the class must do the same.
     */
    public static final Map<UUID, Map<String, Integer>> PLAYER_CHOICES = new WeakHashMap<>();

    private static final Map<String, Integer> GLOBAL_CHOICES = new ConcurrentHashMap<>();

    public static String getConflictKey(CraftingInput input) {
        // Slots are read in order, with each empty one written as e, so a stick followed by an
        // empty slot gives crafting:minecraft:stick|e|.
        StringBuilder keyBuilder = new StringBuilder("crafting:");
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) {
                keyBuilder.append("e|");
                continue;
            }
            String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            keyBuilder.append(itemName).append("|");
        }
        return keyBuilder.toString();
    }

    public static String getContainerConflictKey(Container container) {
        StringBuilder keyBuilder = new StringBuilder("container:");
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) {
                keyBuilder.append("e|");
            } else {
                String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                keyBuilder.append(itemName).append("|");
            }
        }
        return keyBuilder.toString();
    }

    public static int getSelectedIndex(UUID playerUuid, String conflictKey) {
        if (playerUuid == null) return getGlobalSelectedIndex(conflictKey);
        synchronized (PLAYER_CHOICES) {
            Map<String, Integer> choices = PLAYER_CHOICES.get(playerUuid);
            // A known player with no entry for this key gets 0, not the global choice.
            return choices != null ? choices.getOrDefault(conflictKey, 0) : 0;
        }
    }

    public static void setSelectedIndex(UUID playerUuid, String conflictKey, int index) {
        if (playerUuid != null) {
            synchronized (PLAYER_CHOICES) {
                PLAYER_CHOICES.computeIfAbsent(playerUuid, k -> new ConcurrentHashMap<>()).put(conflictKey, index);
            }
        }
        // Written even when a player is given, so it holds the latest choice made by anyone for
        // the key.
        GLOBAL_CHOICES.put(conflictKey, index);
    }

    public static int getGlobalSelectedIndex(String conflictKey) {
        return GLOBAL_CHOICES.getOrDefault(conflictKey, 0);
    }

    public static void clearPlayerCache(UUID playerUuid) {
        synchronized (PLAYER_CHOICES) {
            PLAYER_CHOICES.remove(playerUuid);
        }
    }
}
