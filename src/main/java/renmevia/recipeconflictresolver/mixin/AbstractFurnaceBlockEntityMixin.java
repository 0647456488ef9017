/*
 * Takes over the furnace-family server tick when the input item matches more than one distinct
 * cooking result, and cooks the recipe picked for that input through RecipeSelectionManager
 * instead. The serverTick hook gathers the matching recipes, keeps one per output item and picks
 * one by a stored index. It then runs its own fuel, cooking-progress and lit-state logic and
 * cancels the normal tick. With zero or one distinct result, or when the result slot can't take
 * the output, the normal tick runs untouched. A per-entity game-time marker stops the custom logic
 * from running twice in one tick, and the setItem hook pushes a block update to clients whenever
 * the input slot changes.
 */
package renmevia.recipeconflictresolver.mixin;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractFurnaceBlockEntity.class, remap = false)
public abstract class AbstractFurnaceBlockEntityMixin extends BaseContainerBlockEntity {
    /**
     * Shadowed furnace fields: in items, slot 0 is the input, slot 1 the fuel and slot 2 the
     * result, as the tick hook uses them throughout.
     */
    @Shadow protected NonNullList<ItemStack> items;
    @Shadow private int litTimeRemaining;
    @Shadow private int litTotalTime;
    @Shadow private int cookingTimer;
    @Shadow private int cookingTotalTime;
    @Shadow @Final ContainerData dataAccess;

    protected AbstractFurnaceBlockEntityMixin(BlockEntityType<?> blockEntityType, BlockPos blockPos, BlockState blockState) {
        super(blockEntityType, blockPos, blockState);
    }

    @Unique
    private long recipeConflictManager$lastTickProcessed = -1L;

    @SuppressWarnings("unused")
    @Inject(method = "setItem", at = @At("TAIL"))
    private void onSetItemUpdate(int slotIndex, ItemStack stack, CallbackInfo ci) {
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) (Object) this;
        // Only writes to the input slot on the server notify clients; flag 3 both updates
        // neighbours and sends the change to clients, so client-side copies learn of the new
        // input.
        if (slotIndex == 0 && furnace.getLevel() != null && !furnace.getLevel().isClientSide()) {
            BlockPos pos = furnace.getBlockPos();
            BlockState state = furnace.getLevel().getBlockState(pos);
            furnace.getLevel().sendBlockUpdated(pos, state, state, 3);
        }
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void onServerTickOverride(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity blockEntity, CallbackInfo ci){
        if (level instanceof ServerLevel) {
            AbstractFurnaceBlockEntityMixin mixin = (AbstractFurnaceBlockEntityMixin) (Object) blockEntity;
            long currentWorldTime = level.getGameTime();
            // Only run the custom smelting once per game tick for this furnace
            if (mixin.recipeConflictManager$lastTickProcessed == currentWorldTime) {
                ci.cancel();
                return;
            }

            NonNullList<ItemStack> furnaceItems = mixin.items;
            ItemStack ingredientStack = furnaceItems.get(0);

            if (!ingredientStack.isEmpty()) {
                SingleRecipeInput simulationInput = new SingleRecipeInput(ingredientStack);
                List<RecipeHolder<AbstractCookingRecipe>> conflicts = new ArrayList<>();
                Collection<RecipeHolder<?>> masterRecipeList = level.recipeAccess().getRecipes();
                // This station's own cooking type and smelting, as its menu lists them
                RecipeType<?> nativeType = blockEntity instanceof BlastFurnaceBlockEntity ? RecipeType.BLASTING : blockEntity instanceof SmokerBlockEntity ? RecipeType.SMOKING : RecipeType.SMELTING;
                if (masterRecipeList != null && !masterRecipeList.isEmpty()) {
                    for (RecipeHolder<?> holder : masterRecipeList) {
                        // A blast furnace or smoker therefore considers both its own type and
                        // plain smelting recipes, while a plain furnace, whose native type is
                        // SMELTING, considers smelting recipes only.
                        if (holder.value() instanceof AbstractCookingRecipe cookingRecipe && (cookingRecipe.getType() == nativeType || cookingRecipe.getType() == RecipeType.SMELTING)) {
                            if (cookingRecipe.matches(simulationInput, level)) {
                                ItemStack outputStack = cookingRecipe.assemble(simulationInput);
                                int outputItemId = BuiltInRegistries.ITEM.getId(outputStack.getItem());
                                boolean alreadyHasItem = false;

                                // Recipes with the same output item count as one choice. Each kept
                                // recipe is re-assembled and its registry id compared, so only the
                                // first recipe in manager order for a given output item is kept;
                                // components and counts are not compared.
                                for (RecipeHolder<AbstractCookingRecipe> added : conflicts) {
                                    ItemStack addedOutput = added.value().assemble(simulationInput);
                                    if (BuiltInRegistries.ITEM.getId(addedOutput.getItem()) == outputItemId) {
                                        alreadyHasItem = true;
                                        break;
                                    }
                                }
                                if (!alreadyHasItem) {
                                    conflicts.add((RecipeHolder<AbstractCookingRecipe>) holder);
                                }
                            }
                        }
                    }
                }
                // A single distinct result is not a conflict: the method then falls through
                // without cancelling, and the normal tick cooks the item.
                if (conflicts.size() > 1) {
                    mixin.recipeConflictManager$lastTickProcessed = currentWorldTime;
                    // The key has the same "furnace|<item id>|" form that RecipeManagerMixin
                    // builds for smelting lookups, so both places read one stored choice for this
                    // ingredient.
                    String conflictKey = "furnace|" + BuiltInRegistries.ITEM.getKey(ingredientStack.getItem()).toString() + "|";
                    int activeIndexChoice = RecipeSelectionManager.getGlobalSelectedIndex(conflictKey);
                    // The stored index wraps over the distinct results. With 3 results and a
                    // stored index of 4, 4 % 3 = 1 picks the second result.
                    int choiceIndex = activeIndexChoice % conflicts.size();

                    RecipeHolder<AbstractCookingRecipe> chosenRecipeHolder = conflicts.get(choiceIndex);
                    AbstractCookingRecipe chosenRecipe = chosenRecipeHolder.value();
                    ItemStack customOutputResult = chosenRecipe.assemble(simulationInput);
                    ItemStack resultItemStack = furnaceItems.get(2);

                    // The result slot accepts the output when it is empty, or when it holds the
                    // same item with equal components and the sum fits the smaller of the furnace
                    // and item stack limits. For example, 63 + 1 = 64 fits a limit of 64, but 64 +
                    // 1 does not. If the output doesn't fit, the tick is left to the normal code.
                    boolean canSmeltResult = resultItemStack.isEmpty() ||
                            (ItemStack.isSameItemSameComponents(resultItemStack, customOutputResult) &&
                                    resultItemStack.getCount() + customOutputResult.getCount() <= Math.min(blockEntity.getMaxStackSize(), customOutputResult.getMaxStackSize()));

                    if (canSmeltResult) {
                        boolean stateChanged = false;
                        if (mixin.cookingTotalTime != chosenRecipe.cookingTime()) {
                            mixin.cookingTotalTime = chosenRecipe.cookingTime();
                            stateChanged = true;
                        }
                        // Fuel is consumed when at most one tick of burn remains, so burning
                        // continues without a gap, and the new total also becomes litTotalTime.
                        // Burn time is looked up for the chosen recipe's type, which may be
                        // SMELTING in a blast furnace or smoker.
                        if (mixin.litTimeRemaining <= 1) {
                            ItemStack fuelStack = furnaceItems.get(1);
                            if (!fuelStack.isEmpty()) {
                                int burnDurationValue = fuelStack.getBurnTime(chosenRecipe.getType(), level.fuelValues());
                                if (burnDurationValue > 0) {
                                    mixin.litTimeRemaining += burnDurationValue;
                                    mixin.litTotalTime = mixin.litTimeRemaining;

                                    // A lava bucket leaves an empty bucket behind instead of being
                                    // shrunk away.
                                    if (fuelStack.is(Items.LAVA_BUCKET)) {
                                        furnaceItems.set(1, new ItemStack(Items.BUCKET));
                                    } else {
                                        fuelStack.shrink(1);
                                        if (fuelStack.isEmpty()) {
                                            furnaceItems.set(1, ItemStack.EMPTY);
                                        }
                                    }
                                    stateChanged = true;
                                }
                            }
                        }
                        // Each lit tick advances cooking by one and burns one tick of fuel; while
                        // nothing is burning, this code does not change the cooking progress.
                        if (mixin.litTimeRemaining > 0) {
                            mixin.cookingTimer++;
                            mixin.litTimeRemaining--;
                            if (mixin.cookingTimer >= mixin.cookingTotalTime) {
                                if (resultItemStack.isEmpty()) {
                                    furnaceItems.set(2, customOutputResult.copy());
                                } else {
                                    resultItemStack.grow(customOutputResult.getCount());
                                }
                                // A wet sponge with an empty bucket in the fuel slot fills that
                                // bucket with water.
                                if (ingredientStack.is(Items.WET_SPONGE) && !furnaceItems.get(1).isEmpty() && furnaceItems.get(1).is(Items.BUCKET)) {
                                    furnaceItems.set(1, new ItemStack(Items.WATER_BUCKET));
                                }

                                // Marks the chosen recipe as used by this furnace before the
                                // ingredient is shrunk. The timer then resets and the total time
                                // is reloaded for the next item.
                                blockEntity.setRecipeUsed(chosenRecipeHolder);
                                ingredientStack.shrink(1);
                                mixin.cookingTimer = 0;
                                mixin.cookingTotalTime = chosenRecipe.cookingTime();
                            }
                            stateChanged = true;
                        }
                        // The block's LIT property is kept in step with whether burn time remains;
                        // setBlock with flag 3 updates neighbours and clients.
                        boolean isCurrentlyLitInWorld = state.getValue(AbstractFurnaceBlock.LIT);
                        boolean shouldBeLitNow = mixin.litTimeRemaining > 0;
                        if (isCurrentlyLitInWorld != shouldBeLitNow) {
                            stateChanged = true;
                            state = state.setValue(AbstractFurnaceBlock.LIT, shouldBeLitNow);
                            level.setBlock(pos, state, 3);
                        }
                        if (stateChanged) {
                            blockEntity.setChanged();
                            level.sendBlockUpdated(pos, state, state, 3);
                        }
                        // The normal tick is cancelled whenever the output fits, even in a tick
                        // where nothing burned or cooked, so the custom logic fully owns this
                        // furnace while the conflict lasts.
                        ci.cancel();
                    }
                }
            }
        }
    }
}
