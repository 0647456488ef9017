/*
 * Adds a recipe-cycle button to the smithing table screen, hooked into ItemCombinerScreen's
 * subInit, and drives it from the conflict state the menu exposes through CraftingMenuAccessor.
 * subInit builds the button hidden at a fixed offset. Each background pass shows it when more than
 * one recipe conflicts. The two-line tooltip is rebuilt only when the index, the total or either
 * item id differs from the cached values. Clicking sends a cycle packet to the server and plays a
 * click sound. Falling to one or no conflict hides the button and clears three caches.
 */
package renmevia.recipeconflictresolver.mixin.screen;

import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;
import renmevia.recipeconflictresolver.networking.CycleRecipePacketFromClient;
import renmevia.recipeconflictresolver.networking.Networking;
import renmevia.recipeconflictresolver.setup.ModSetup;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SmithingScreen.class, remap = false)
public abstract class SmithingScreenMixin extends ItemCombinerScreen<SmithingMenu> {

    // 按钮引用
    @Unique private Button cycleButton;

    // 缓存变量：记录上次的状态，用于对比
    @Unique private int recipeConflictManager$lastIndexCache = -1;
    /**
     * These hold the values behind the current tooltip; -1 means nothing has been built, so a real
     * value forces a rebuild.
     */
    @Unique private int recipeConflictManager$lastItemCache = -1;
    @Unique private int recipeConflictManager$lastCurrentItemCache = -1;
    @Unique private int recipeConflictManager$lastTotalCache = -1;

    /**
     * Mirrors ItemCombinerScreen's constructor, including the Identifier of the menu texture, only
     * so the class compiles.
     */
    public SmithingScreenMixin(SmithingMenu pMenu, Inventory pPlayerInventory, Component pTitle, Identifier pMenuResource) {
        super(pMenu, pPlayerInventory, pTitle, pMenuResource);
    }

    /**
     * subInit is called from ItemCombinerScreen's init, so leftPos and topPos are set; the button
     * sits 97 right and 27 down from the GUI's corner.
     */
    @Inject(method = "subInit", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // 定义按钮位置
        int x = this.leftPos + 97;
        int y = this.topPos + 27;

        // 构造按钮
        this.cycleButton = Button.builder(
                Component.literal(ModSetup.BUTTON_ICON),
                (button) -> {
                    // The request goes to the server, and the tooltip only changes when the
                    // accessor later reports new values.
                    Networking.sendToServer(new CycleRecipePacketFromClient(0));
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                }
        ).bounds(x, y, 18, 18).build();

        // Registered so the screen draws the button and routes clicks to it; hidden until more
        // than one conflict is seen.
        this.addRenderableWidget(this.cycleButton);
        this.cycleButton.visible = false;

        // 重置缓存
        this.recipeConflictManager$lastIndexCache = -1;
        // Forces the first draw after a re-init to rebuild the tooltip.
        this.recipeConflictManager$lastItemCache = -1;
        this.recipeConflictManager$lastCurrentItemCache = -1;
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void drawSmithingConflicts(GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // A menu without the accessor leaves the button hidden.
        if(!(this.menu instanceof CraftingMenuAccessor accessor)) return;

        int totalConflicts = accessor.getConflictingRecipeCount();

        if (totalConflicts > 1) {
            if(cycleButton != null){
                // Only visibility is set here; the position stays where subInit placed it.
                this.cycleButton.visible = true;

                int currentIndex = accessor.getCurrentRecipeIndex();
                int nextItemId = accessor.recipeConflictManager$getNextItemId();
                int currentItemId = accessor.recipeConflictManager$getCurrentItemId();

                // 缓存系统：只有状态改变才执行重型 Tooltip 计算
                if (this.recipeConflictManager$lastIndexCache != currentIndex ||
                        this.recipeConflictManager$lastItemCache != nextItemId ||
                        this.recipeConflictManager$lastCurrentItemCache != currentItemId ||
                        this.recipeConflictManager$lastTotalCache != totalConflicts) {

                    // The caches are updated before the lookup, so even a fallback tooltip is not
                    // rebuilt until some value differs.
                    this.recipeConflictManager$lastIndexCache = currentIndex;
                    this.recipeConflictManager$lastItemCache = nextItemId;
                    this.recipeConflictManager$lastCurrentItemCache = currentItemId;
                    this.recipeConflictManager$lastTotalCache = totalConflicts;

                    Item currentItemObj = BuiltInRegistries.ITEM.byId(currentItemId);
                    Item nextItemObj = BuiltInRegistries.ITEM.byId(nextItemId);

                    // 严格检查 ID > 0
                    if (currentItemObj != null && nextItemObj != null && currentItemId > 0 && nextItemId > 0) {
                        // The progress wraps the index into the count: currentIndex 5 with
                        // totalConflicts 2 gives 5 % 2 + 1 = 2, shown as " (2/2)".
                        int currentDisplay = (currentIndex % totalConflicts) + 1;
                        String rawCurrentName = I18n.get(currentItemObj.getDescriptionId());
                        String rawNextName = I18n.get(nextItemObj.getDescriptionId());
                        String currentLineText = I18n.get("recipeconflictresolver.tooltip.current_line", rawCurrentName) +
                                " (" + currentDisplay + "/" + totalConflicts + ")";
                        String nextLineText = I18n.get("recipeconflictresolver.tooltip.next_line", rawNextName);
                        // The first line shows the current result and progress, and the second, in
                        // grey 0xAAAAAA, names the next result.
                        MutableComponent tooltipMsg = Component.literal(currentLineText)
                                .append("\n")
                                .append(Component.literal(nextLineText).withStyle(s -> s.withColor(0xAAAAAA)));
                        // Set only on a state change, so translation and component building do not
                        // run every frame.
                        cycleButton.setTooltip(Tooltip.create(tooltipMsg));
                    } else {
                        // Generic translated hint used when either id is zero or less or an item
                        // lookup returns null.
                        cycleButton.setTooltip(Tooltip.create(Component.translatable("recipeconflictresolver.tooltip.cycle_button")));
                    }
                }
                // 如果缓存没变，直接跳过，不重新创建 Tooltip
            }
        } else {
            if(cycleButton != null){
                // Hiding and clearing three caches means the tooltip is rebuilt when conflicts
                // come back, even if the state matches what was last shown.
                this.cycleButton.visible = false;
                this.recipeConflictManager$lastIndexCache = -1;
                this.recipeConflictManager$lastItemCache = -1;
                this.recipeConflictManager$lastCurrentItemCache = -1;
            }
        }
    }
}
