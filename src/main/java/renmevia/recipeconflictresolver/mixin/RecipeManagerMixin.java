/*
 * Intercepts the recipe manager's lookup so that, when several recipes of one kind match the same
 * input, the recipe picked through RecipeSelectionManager is returned instead of the normal
 * result. For crafting, smithing and smelting lookups on a server, the getRecipeFor hook builds a
 * text key describing the input. handleConflict then collects every matching recipe of that type
 * and returns the one at the stored index. When fewer than two recipes match, or the lookup is of
 * another type or off the server, nothing is set and the normal lookup runs. The interface method
 * also exposes the manager's recipe map.
 */
package renmevia.recipeconflictresolver.mixin;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.IRecipeManager;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RecipeManager.class, remap = false)
public abstract class RecipeManagerMixin extends SimplePreparableReloadListener<RecipeMap> implements IRecipeManager {
    @Shadow private RecipeMap recipes;

    @Override
    public RecipeMap getRecipeMap() {
        return recipes;
    }

    @SuppressWarnings("unused")
    @Inject(method = "getRecipeFor", at = @At("HEAD"), cancellable = true)
    private <I extends RecipeInput, T extends Recipe<I>> void onGetRecipeFor(RecipeType<T> recipeType, I input, Level level, ResourceKey<?> recipeKey, CallbackInfoReturnable<Optional<RecipeHolder<T>>> cir) {
        if (level instanceof ServerLevel serverLevel) {
            if (recipeType == RecipeType.CRAFTING && input instanceof CraftingInput cInput) {
                String conflictKey = RecipeSelectionManager.getConflictKey(cInput);
                handleConflict(recipeType, input, serverLevel, conflictKey, cir);
            } else if (recipeType == RecipeType.SMITHING && input instanceof SmithingRecipeInput sInput) {
                // Smithing keys list the three slots in order, each as its item's registry id or
                // "e" when empty, and each followed by "|". Components and counts are ignored, so
                // different stacks of the same items share one choice.
                StringBuilder keyBuilder = new StringBuilder("container:");
                for (int i = 0; i < 3; i++) {
                    ItemStack stack = sInput.getItem(i);
                    if (stack.isEmpty()) {
                        keyBuilder.append("e|");
                    } else {
                        String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                        keyBuilder.append(itemName).append("|");
                    }
                }
                handleConflict(recipeType, input, serverLevel, keyBuilder.toString(), cir);
            } else if (recipeType == RecipeType.SMELTING && input instanceof SingleRecipeInput sInput) {
                ItemStack stack = sInput.getItem(0);
                // An empty input gets no key and goes straight to the normal lookup.
                if (!stack.isEmpty()) {
                    String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                    String conflictKey = "furnace|" + itemName + "|";
                    handleConflict(recipeType, input, serverLevel, conflictKey, cir);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends RecipeInput, T extends Recipe<I>> void handleConflict(
            RecipeType<T> type, I input, ServerLevel level, String conflictKey,
            CallbackInfoReturnable<Optional<RecipeHolder<T>>> cir) {

        // Indices refer to the order of byType for this type after filtering by matches, and that
        // order decides which recipe each stored index selects.
        List<RecipeHolder<?>> matchedRecipes = this.recipes.byType(type).stream()
                .filter(holder -> holder.value().matches(input, level))
                .collect(Collectors.toList());

        if (matchedRecipes.size() > 1) {
            int chosenIndex = RecipeSelectionManager.getGlobalSelectedIndex(conflictKey);
            // The index wraps over the matches. With 2 matches, a stored index of 3 picks 3 % 2 =
            // 1, the second match.
            RecipeHolder<T> chosenHolder = (RecipeHolder<T>) matchedRecipes.get(chosenIndex % matchedRecipes.size());

            cir.setReturnValue(Optional.of(chosenHolder));
            cir.cancel();
        }
    }
}
