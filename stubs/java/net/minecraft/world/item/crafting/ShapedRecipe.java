// Stand-in for the host (Minecraft): a crafting recipe whose items must stand in its pattern's places (not mirrored).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(CraftingInput pattern, ItemStack result) implements CraftingRecipe {
    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The host would also accept the pattern mirrored left to right.
        if (input.width() != pattern.width() || input.height() != pattern.height()) {
            return false;
        }
        for (int i = 0; i < input.size(); i++) {
            if (!input.getItem(i).is(pattern.getItem(i).getItem())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }
}
