/*
 * Adds a recipe-cycle button to the player inventory screen, shown only while the menu reports
 * more than one conflicting recipe and the result slot holds an item. The button is built hidden
 * at the end of init. Each background pass re-anchors it and rebuilds its two-line tooltip only
 * when the index, the total or either item id changed since the cached values. Clicking sends a
 * cycle packet to the server and plays a click sound. When the button is hidden, the caches are
 * cleared only once the input container is empty.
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
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InventoryScreen.class, remap = false)
public abstract class InventoryScreenMixin extends AbstractContainerScreen<InventoryMenu> {

    // 按钮
    @Unique private Button cycleButton;

    // 缓存系统：上次状态的记录
    @Unique private int recipeConflictManager$lastIndexCache = -1;
    /**
     * Each cache holds the value the current tooltip was built from; -1 means nothing built yet,
     * so any real value forces a rebuild on the next pass.
     */
    @Unique private int recipeConflictManager$lastItemCache = -1;
    @Unique private int recipeConflictManager$lastCurrentItemCache = -1; // 当前物品缓存
    @Unique private int recipeConflictManager$lastTotalCache = -1;

    /**
     * Present only so the class compiles against AbstractContainerScreen's constructor.
     */
    public InventoryScreenMixin(InventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Runs after the screen's init, so the button is placed 153 right and 7 down from the GUI's
     * top-left corner.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        int x = this.leftPos + 153;
        int y = this.topPos + 7;

        this.cycleButton = Button.builder(
                Component.literal(ModSetup.BUTTON_ICON),
                (button) -> {
                    // Nothing changes locally; the tooltip updates only when the accessor returns
                    // new values on a later frame.
                    Networking.sendToServer(new CycleRecipePacketFromClient(0));
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                }
        ).bounds(x, y, 18, 18).build();

        // Registered as a widget so it is drawn and clickable; hidden until the draw hook's
        // conditions hold.
        this.addRenderableWidget(this.cycleButton);
        this.cycleButton.visible = false;

        // Makes the first draw after a re-init rebuild the tooltip regardless of earlier state.
        this.recipeConflictManager$lastIndexCache = -1;
        this.recipeConflictManager$lastItemCache = -1;
        this.recipeConflictManager$lastCurrentItemCache = -1;
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void drawInventoryConflicts(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Without the accessor there is nothing to show, and the button stays hidden.
        if(!(this.menu instanceof CraftingMenuAccessor accessor)) return;

        int totalConflicts = accessor.getConflictingRecipeCount();
        // Slot 0 of InventoryMenu is the crafting result slot; requiring an item there keeps the
        // button hidden while the grid yields nothing, even if the accessor still reports
        // conflicts.
        boolean hasOutputItem = this.menu.slots.get(0).hasItem();

        if (totalConflicts > 1 && hasOutputItem) {
            if(cycleButton != null){
                this.cycleButton.visible = true;
                // Re-applied each frame because leftPos and topPos can change after init, and the
                // button must move with the GUI.
                this.cycleButton.setX(this.leftPos + 153);
                this.cycleButton.setY(this.topPos + 7);

                int currentIndex = accessor.getCurrentRecipeIndex();
                int nextItemId = accessor.recipeConflictManager$getNextItemId();
                int currentItemId = accessor.recipeConflictManager$getCurrentItemId(); // 获取当前物品ID

                // 核心优化：比较上次记录的所有状态
                if (this.recipeConflictManager$lastIndexCache != currentIndex ||
                        this.recipeConflictManager$lastItemCache != nextItemId ||
                        this.recipeConflictManager$lastCurrentItemCache != currentItemId ||
                        this.recipeConflictManager$lastTotalCache != totalConflicts) {

                    // 更新缓存
                    this.recipeConflictManager$lastIndexCache = currentIndex;
                    // The caches are written before the item lookup, so a fallback tooltip also
                    // counts as built and is not recomputed until a value changes.
                    this.recipeConflictManager$lastItemCache = nextItemId;
                    this.recipeConflictManager$lastCurrentItemCache = currentItemId;
                    this.recipeConflictManager$lastTotalCache = totalConflicts;

                    // 获取物品对象
                    Item currentItemObj = BuiltInRegistries.ITEM.byId(currentItemId);
                    Item nextItemObj = BuiltInRegistries.ITEM.byId(nextItemId);

                    // 严格检查：任何一个无效 (ID <= 0)，都显示默认提示
                    if (currentItemObj != null && nextItemObj != null && currentItemId > 0 && nextItemId > 0) {

                        // For example, currentIndex 0 with totalConflicts 3 gives 0 % 3 + 1 = 1,
                        // so the first line ends with " (1/3)".
                        int currentDisplay = (currentIndex % totalConflicts) + 1;
                        String rawCurrentName = I18n.get(currentItemObj.getDescriptionId());
                        String rawNextName = I18n.get(nextItemObj.getDescriptionId());

                        String currentLineText = I18n.get("recipeconflictresolver.tooltip.current_line", rawCurrentName) +
                                " (" + currentDisplay + "/" + totalConflicts + ")";
                        String nextLineText = I18n.get("recipeconflictresolver.tooltip.next_line", rawNextName);

                        // The two lines are joined by a newline, with the next-item line in grey
                        // (0xAAAAAA).
                        MutableComponent tooltipMsg = Component.literal(currentLineText)
                                .append("\n")
                                .append(Component.literal(nextLineText).withStyle(s -> s.withColor(0xAAAAAA)));

                        // The tooltip is set only on a state change, so lookups and translations
                        // do not run every frame.
                        cycleButton.setTooltip(Tooltip.create(tooltipMsg));

                    }
                    else {
                        // Used when either id is zero or less or a lookup returns null: a generic
                        // translated hint instead of item names.
                        cycleButton.setTooltip(Tooltip.create(Component.translatable("recipeconflictresolver.tooltip.cycle_button")));
                    }
                }
            }

        } else {
            if(cycleButton != null){
                // Hidden when there are fewer than two conflicts or the result slot is empty.
                this.cycleButton.visible = false;

                // The caches are cleared only when the input container exists and is empty. While
                // inputs remain, the cached values stay, so if the output reappears in the same
                // state the existing tooltip is kept.
                if (accessor.getRawInputContainer() != null && accessor.getRawInputContainer().isEmpty()) {
                    this.recipeConflictManager$lastIndexCache = -1;
                    this.recipeConflictManager$lastItemCache = -1;
                    this.recipeConflictManager$lastCurrentItemCache = -1;
                }
            }
        }
    }
}
