/*
 * Adds a recipe-cycle button to the crafting table screen and keeps it in step with the conflict
 * state that the menu exposes through CraftingMenuAccessor. At the end of init the button is built
 * and hidden. On each background pass the menu is asked how many recipes match. Above one, the
 * button is shown, and a two-line tooltip naming the current and next result is rebuilt only when
 * the index, the total or either item id differs from the cached values. Clicking sends a cycle
 * packet to the server and plays a click sound.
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
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CraftingScreen.class, remap = false)
public abstract class CraftingScreenMixin extends AbstractContainerScreen<CraftingMenu> {

    /**
     * Created in onInit and null before it, which is why the draw hook checks it before every use.
     */
    @Unique private Button cycleButton;

    /**
     * These four hold the values the current tooltip was built from; -1 means nothing has been
     * built yet, so any other value on the next pass forces a rebuild.
     */
    @Unique private int recipeConflictManager$lastIndexCache = -1;
    @Unique private int recipeConflictManager$lastItemCache = -1;
    @Unique private int recipeConflictManager$lastCurrentItemCache = -1;
    @Unique private int recipeConflictManager$lastTotalCache = -1;

    /**
     * Present only so the class compiles against AbstractContainerScreen's constructor.
     */
    public CraftingScreenMixin(CraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Runs after the screen's own init, when leftPos and topPos are already computed, so the
     * button sits 150 right and 34 down from the GUI's top-left corner.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // 定义按钮位置：箭头在右侧
        int x = this.leftPos + 150;
        int y = this.topPos + 34;

        // 构造按钮
        this.cycleButton = Button.builder(
                Component.literal(ModSetup.BUTTON_ICON), // 左右箭头符号
                (button) -> {
                    // The client changes nothing locally; the tooltip only changes once the
                    // accessor reports different values on a later frame.
                    Networking.sendToServer(new CycleRecipePacketFromClient(0));

                    // 播放点击音效
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                }
        ).bounds(x, y, 18, 18).build();

        // Registering it as a widget makes the screen draw it and route clicks to it; it stays
        // hidden until the draw hook sees more than one conflict.
        this.addRenderableWidget(this.cycleButton);
        this.cycleButton.visible = false;

        // 复位缓存
        this.recipeConflictManager$lastIndexCache = -1;
        this.recipeConflictManager$lastItemCache = -1;
        this.recipeConflictManager$lastCurrentItemCache = -1;
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void drawCraftingConflicts(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // A menu without the accessor leaves the button hidden as init left it.
        if(!(this.menu instanceof CraftingMenuAccessor accessor)) return;

        // 获取冲突配方总数
        int totalConflicts = accessor.getConflictingRecipeCount();

        // 冲突数大于 1 时才显示
        if (totalConflicts > 1) {
            if(cycleButton != null){
                // The position is re-applied every frame because leftPos and topPos can change
                // after init, and the button must follow the GUI.
                this.cycleButton.visible = true;

                // 重置按钮坐标
                this.cycleButton.setX(this.leftPos + 150);
                this.cycleButton.setY(this.topPos + 34);

                // 获取当前状态
                int currentIndex = accessor.getCurrentRecipeIndex();
                int nextItemId = accessor.recipeConflictManager$getNextItemId();
                int currentItemId = accessor.recipeConflictManager$getCurrentItemId();

                // 缓存查询机制：如果所有状态都没变，直接跳过后面的物品名翻译和Tooltip更新！
                if (this.recipeConflictManager$lastIndexCache != currentIndex ||
                        this.recipeConflictManager$lastItemCache != nextItemId ||
                        this.recipeConflictManager$lastCurrentItemCache != currentItemId ||
                        this.recipeConflictManager$lastTotalCache != totalConflicts) {

                    // 记录最新的状态
                    this.recipeConflictManager$lastIndexCache = currentIndex;
                    // The caches are written before the item lookup, so a pass that ends in the
                    // generic fallback tooltip also counts as built and is not repeated until some
                    // value changes.
                    this.recipeConflictManager$lastItemCache = nextItemId;
                    this.recipeConflictManager$lastCurrentItemCache = currentItemId;
                    this.recipeConflictManager$lastTotalCache = totalConflicts;

                    // 获取物品对象以显示名字
                    Item currentItemObj = BuiltInRegistries.ITEM.byId(currentItemId);
                    Item nextItemObj = BuiltInRegistries.ITEM.byId(nextItemId);

                    // 严格保护：必须获取到两个有效物品，且 ID 都大于 0，才显示 Tooltip
                    if (currentItemObj != null && nextItemObj != null && currentItemId > 0 && nextItemId > 0) {

                        // 计算显示进度: (索引 % 冲突数) + 1
                        int currentDisplay = (currentIndex % totalConflicts) + 1;
                        // Item names are resolved in the client's current language, then inserted
                        // into the translated line templates.
                        String rawCurrentName = I18n.get(currentItemObj.getDescriptionId());
                        String rawNextName = I18n.get(nextItemObj.getDescriptionId());
                        // The current line gets a progress suffix: with currentIndex 4 and
                        // totalConflicts 3, 4 % 3 + 1 = 2, giving " (2/3)".
                        String currentLineText = I18n.get("recipeconflictresolver.tooltip.current_line", rawCurrentName) +
                                " (" + currentDisplay + "/" + totalConflicts + ")";
                        String nextLineText = I18n.get("recipeconflictresolver.tooltip.next_line", rawNextName);

                        // The two lines are joined by a newline, and the next-item line is tinted
                        // grey (0xAAAAAA) to set it apart from the current result.
                        MutableComponent tooltipMsg = Component.literal(currentLineText)
                                .append("\n")
                                .append(Component.literal(nextLineText).withStyle(s -> s.withColor(0xAAAAAA)));

                        // The tooltip is only replaced inside the changed-state branch, so
                        // components and translations are not rebuilt every frame.
                        cycleButton.setTooltip(Tooltip.create(tooltipMsg));
                    }
                    else {
                        // 兜底文案
                        cycleButton.setTooltip(Tooltip.create(Component.translatable("recipeconflictresolver.tooltip.cycle_button")));
                    }
                }
            }

        } else {
            // With one or no matching recipe the button is hidden, and the caches keep their
            // values, so if the same state returns the existing tooltip is reused.
            if(cycleButton != null) cycleButton.visible = false;
        }
    }
}
