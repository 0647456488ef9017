// Stand-in for the host (Minecraft): a smithing recipe that turns its base into another item.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record SmithingTransformRecipe(Item template, Item base, Item addition, ItemStack result) implements SmithingRecipe {
    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return input.template().is(template) && input.base().is(base) && input.addition().is(addition);
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        return result.copy();
    }
}
