// Stand-in for the host (Minecraft): the recipe types, one instance each.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    /**
     * The host also has campfire and stonecutting types, which this stub leaves out.
     */
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>();
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>();
    public static final RecipeType<BlastingRecipe> BLASTING = new RecipeType<>();
    public static final RecipeType<SmokingRecipe> SMOKING = new RecipeType<>();
    public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>();
}
