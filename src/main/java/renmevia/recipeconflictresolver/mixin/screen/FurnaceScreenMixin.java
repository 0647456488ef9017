/*
 * Adds the recipe-cycle button to every screen built on AbstractFurnaceScreen and drives it from
 * the conflict state the menu reports through CraftingMenuAccessor. init creates the button
 * hidden. Each background pass shows the button when more than one recipe conflicts. It rebuilds
 * the two-line tooltip only when the recipe index, the conflict total or either item id differs
 * from the cached values. Clicking sends a cycle packet to the server and plays a click sound when
 * a sound manager exists. Falling to one or no conflict hides the button and clears three caches.
 */
package renmevia.recipeconflictresolver.mixin.screen;

import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;
import renmevia.recipeconflictresolver.networking.CycleRecipePacketFromClient;
import renmevia.recipeconflictresolver.networking.Networking;
import renmevia.recipeconflictresolver.setup.ModSetup;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractFurnaceScreen.class, remap = false)
public abstract class FurnaceScreenMixin extends AbstractContainerScreen<AbstractFurnaceMenu> {
    /**
     * Set in onInit; the draw hook checks for null because the button only exists after init has
     * run.
     */
    @Unique private Button cycleButton;

    // 缓存变量
    @Unique private int recipeConflictManager$lastIndexCache = -1;
    @Unique private int recipeConflictManager$lastItemCache = -1;
    @Unique private int recipeConflictManager$lastCurrentItemCache = -1;
    @Unique private int recipeConflictManager$lastTotalCache = -1;

    /**
     * Present only so the class compiles against AbstractContainerScreen's constructor.
     */
    public FurnaceScreenMixin(AbstractFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Injected at the end of init so leftPos and topPos are known; the button goes 142 right and
     * 34 down from the GUI's corner.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        int x = this.leftPos + 142;
        int y = this.topPos + 34;

        this.cycleButton = Button.builder(
                Component.literal(ModSetup.BUTTON_ICON),
                (button) -> {
                    Networking.sendToServer(new CycleRecipePacketFromClient(0));
                    // The packet is sent before this check, so it goes out even when there is no
                    // sound manager to play the click.
                    if (this.minecraft.getSoundManager() != null) {
                        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    }
                }
        ).bounds(x, y, 18, 18).build();

        // Registered so the screen draws it and handles its clicks; hidden until the draw hook
        // finds more than one conflict.
        this.addRenderableWidget(this.cycleButton);
        this.cycleButton.visible = false;

        // 重置缓存
        this.recipeConflictManager$lastIndexCache = -1;
        this.recipeConflictManager$lastItemCache = -1;
        this.recipeConflictManager$lastCurrentItemCache = -1;
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void drawFurnaceConflicts(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // If the menu lacks the accessor the hook stops here, and the button keeps the hidden
        // state from init.
        if (!(this.menu instanceof CraftingMenuAccessor accessor)) return;

        int totalConflicts = accessor.getConflictingRecipeCount();

        if (totalConflicts > 1) {
            if (cycleButton != null) {
                this.cycleButton.visible = true;
                // Re-anchored each frame so the button follows leftPos and topPos if they change
                // after init.
                this.cycleButton.setX(this.leftPos + 142);
                this.cycleButton.setY(this.topPos + 34);

                // 获取状态
                int currentIndex = accessor.getCurrentRecipeIndex();
                int nextItemId = accessor.recipeConflictManager$getNextItemId();
                int currentItemId = accessor.recipeConflictManager$getCurrentItemId();

                // 缓存检查
                if (this.recipeConflictManager$lastIndexCache != currentIndex ||
                        this.recipeConflictManager$lastItemCache != nextItemId ||
                        this.recipeConflictManager$lastCurrentItemCache != currentItemId ||
                        this.recipeConflictManager$lastTotalCache != totalConflicts) {

                    // The caches are updated before the lookup, so a pass that falls back to the
                    // generic tooltip is not retried until some value changes.
                    this.recipeConflictManager$lastIndexCache = currentIndex;
                    this.recipeConflictManager$lastItemCache = nextItemId;
                    this.recipeConflictManager$lastCurrentItemCache = currentItemId;
                    this.recipeConflictManager$lastTotalCache = totalConflicts;

                    Item currentItemObj = BuiltInRegistries.ITEM.byId(currentItemId);
                    Item nextItemObj = BuiltInRegistries.ITEM.byId(nextItemId);

                    if (currentItemObj != null && nextItemObj != null && currentItemId > 0 && nextItemId > 0) {
                        // The display position wraps the index into the count: with currentIndex 2
                        // and totalConflicts 2, 2 % 2 + 1 = 1, giving " (1/2)".
                        int currentDisplay = (currentIndex % totalConflicts) + 1;
                        String rawCurrentName = I18n.get(currentItemObj.getDescriptionId());
                        String rawNextName = I18n.get(nextItemObj.getDescriptionId());
                        String currentLineText = I18n.get("recipeconflictresolver.tooltip.current_line", rawCurrentName) + " (" + currentDisplay + "/" + totalConflicts + ")";
                        String nextLineText = I18n.get("recipeconflictresolver.tooltip.next_line", rawNextName);
                        // The first line carries the current result and the progress; the second,
                        // in grey 0xAAAAAA, names the next result.
                        MutableComponent tooltipMsg = Component.literal(currentLineText)
                                .append("\n")
                                .append(Component.literal(nextLineText).withStyle(s -> s.withColor(0xAAAAAA)));
                        cycleButton.setTooltip(Tooltip.create(tooltipMsg));
                    } else {
                        // Fallback when either id is zero or less or a lookup returns null: a
                        // generic translated hint instead of item names.
                        cycleButton.setTooltip(Tooltip.create(Component.translatable("recipeconflictresolver.tooltip.cycle_button")));
                    }
                }
                // 缓存没变则跳过 Tooltip 更新
            }
        } else {
            // Clearing three caches here means that when conflicts return, the tooltip is rebuilt
            // even if the index and ids match what was shown before.
            if (cycleButton != null) {
                this.cycleButton.visible = false;
                this.recipeConflictManager$lastIndexCache = -1;
                this.recipeConflictManager$lastItemCache = -1;
                this.recipeConflictManager$lastCurrentItemCache = -1;
            }
        }
    }
}
