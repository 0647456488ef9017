// Stand-in for the host (Minecraft's client start): loads the mods and a datapack, logs one player in, and reads the
// player's commands from standard input, one a line, printing what each did.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

public class Main {
    private static final String USAGE = "commands: open crafting|inventory|smithing|furnace|blast_furnace|smoker, put <slot> <item> [count], look, click, take, shift <slot>, tick [n], logout, quit";

    private final Minecraft minecraft = Minecraft.getInstance();
    private final MinecraftServer server;
    private int lastContainerId;

    /**
     * The host's Main has no instance side. This constructor gives the tests one game: it loads
     * the mods, builds the server on the datapack, logs one player in under a random UUID and
     * starts with no screen open.
     */
    public Main(Path datapack) throws Exception {
        ModLoader.load();
        server = new MinecraftServer(datapack);
        minecraft.player = new ServerPlayer(server, server.overworld(), UUID.randomUUID());
        server.login(minecraft.player);
        minecraft.setScreen(null);
    }

    /**
     * Unlike the host's client entry point, which parses launch options and opens a window, this
     * takes exactly one argument, the datapack folder, and exits with status 2 otherwise. It then
     * skips blank lines and stops on "quit" or at the end of input.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Main <datapack folder>");
            System.exit(2);
        }
        Main game = new Main(Path.of(args[0]));
        System.out.println("Ready. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println(game.run(line));
            }
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public String run(String line) {
        String[] words = line.strip().split("\\s+");
        try {
            return switch (words[0]) {
                case "open" -> open(words[1]);
                case "put" -> put(slot(words[1]), words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1);
                case "look" -> look();
                case "click" -> click();
                case "take" -> take();
                case "shift" -> shift(slot(words[1]));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "logout" -> logout();
                default -> throw new IllegalArgumentException("unknown command " + words[0]);
            };
        } catch (ArrayIndexOutOfBoundsException e) {
            return "error: missing argument; " + USAGE;
        } catch (IllegalArgumentException e) {
            return "error: " + e.getMessage();
        }
    }

    private String open(String kind) {
        ServerPlayer player = minecraft.player;
        Inventory inventory = player.getInventory();
        ServerLevel level = server.overworld();
        Component title = Component.literal(kind);
        int containerId = ++lastContainerId;
        AbstractContainerMenu menu;
        Screen screen;
        switch (kind) {
            case "inventory" -> {
                menu = player.inventoryMenu;
                screen = new InventoryScreen(player);
            }
            case "crafting" -> {
                CraftingMenu crafting = new CraftingMenu(containerId, inventory, ContainerLevelAccess.create(level, new BlockPos(0, 64, 0)));
                menu = crafting;
                screen = new CraftingScreen(crafting, inventory, title);
            }
            case "smithing" -> {
                SmithingMenu smithing = new SmithingMenu(containerId, inventory, ContainerLevelAccess.create(level, new BlockPos(1, 64, 0)));
                menu = smithing;
                screen = new SmithingScreen(smithing, inventory, title);
            }
            case "furnace" -> {
                FurnaceMenu furnace = furnace(new BlockPos(2, 64, 0), FurnaceBlockEntity::new).createMenu(containerId, inventory);
                menu = furnace;
                screen = new FurnaceScreen(furnace, inventory, title);
            }
            case "blast_furnace" -> {
                BlastFurnaceMenu furnace = furnace(new BlockPos(3, 64, 0), BlastFurnaceBlockEntity::new).createMenu(containerId, inventory);
                menu = furnace;
                screen = new BlastFurnaceScreen(furnace, inventory, title);
            }
            case "smoker" -> {
                SmokerMenu furnace = furnace(new BlockPos(4, 64, 0), SmokerBlockEntity::new).createMenu(containerId, inventory);
                menu = furnace;
                screen = new SmokerScreen(furnace, inventory, title);
            }
            default -> throw new IllegalArgumentException("no workstation " + kind + "; " + USAGE);
        }
        player.containerMenu = menu;
        minecraft.setScreen(screen);
        return "opened " + kind;
    }

    // The furnace kind's block at that place, built the first time it is opened
    @SuppressWarnings("unchecked")
    private <T extends AbstractFurnaceBlockEntity> T furnace(BlockPos pos, BiFunction<BlockPos, BlockState, T> kind) {
        ServerLevel level = server.overworld();
        if (level.getBlockEntity(pos) == null) {
            BlockState state = BlockState.AIR.setValue(AbstractFurnaceBlock.LIT, false);
            level.setBlock(pos, state, 3);
            level.setBlockEntity(kind.apply(pos, state));
        }
        return (T) level.getBlockEntity(pos);
    }

    private AbstractContainerMenu menu() {
        return minecraft.player.containerMenu;
    }

    private int slot(String word) {
        int slot = Integer.parseInt(word);
        if (slot < 0 || slot >= menu().slots.size()) {
            throw new IllegalArgumentException("no slot " + slot + " in this menu (0-" + (menu().slots.size() - 1) + ")");
        }
        return slot;
    }

    private String put(int slot, String item, int count) {
        ItemStack stack = count > 0 ? new ItemStack(Items.get(item), count) : ItemStack.EMPTY;
        menu().slots.get(slot).set(stack);
        menu().broadcastChanges();
        return "slot " + slot + ": " + (stack.isEmpty() ? "empty" : stack);
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalArgumentException("no screen is open");
        }
        return minecraft.screen;
    }

    // A frame of the open screen, which the host's client draws between any two inputs
    private List<String> frame() {
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        screen().extractRenderState(frame, 0, 0, 0);
        return frame.lines();
    }

    private String look() {
        return String.join("\n", frame());
    }

    private String click() {
        frame();
        Button cycle = screen().children().stream().filter(button -> button.getMessage().getString().equals("⇄")).findFirst().orElse(null);
        if (cycle == null || !cycle.visible) {
            throw new IllegalArgumentException("no ⇄ button to click");
        }
        screen().mouseClicked(cycle.getX() + 1, cycle.getY() + 1);
        return "clicked ⇄";
    }

    private String take() {
        AbstractContainerMenu menu = menu();
        Slot result = menu.slots.get(menu instanceof ItemCombinerMenu ? 3 : menu instanceof AbstractFurnaceMenu ? 2 : 0);
        if (!result.hasItem()) {
            throw new IllegalArgumentException("the result slot is empty");
        }
        ItemStack taken = result.remove(result.getItem().getCount());
        String text = "took " + taken;
        result.onTake(minecraft.player, taken);
        minecraft.player.getInventory().add(taken);
        menu.broadcastChanges();
        return text;
    }

    // The host's shift-click moves again while the slot still holds the item that the last move returned
    private String shift(int slot) {
        ItemStack moved = menu().quickMoveStack(minecraft.player, slot);
        for (ItemStack again = moved; !again.isEmpty() && ItemStack.isSameItemSameComponents(menu().slots.get(slot).getItem(), again); ) {
            again = menu().quickMoveStack(minecraft.player, slot);
        }
        menu().broadcastChanges();
        return moved.isEmpty() ? "nothing moved" : "moved " + moved;
    }

    private String tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
        return "ticked " + ticks + " (game time " + server.overworld().getGameTime() + ")";
    }

    /**
     * Unlike a real logout, which discards the player and builds a new one on login, this keeps
     * the same ServerPlayer object and only closes the screen between logout and login.
     */
    private String logout() {
        server.logout(minecraft.player);
        minecraft.setScreen(null);
        server.login(minecraft.player);
        return "logged out and back in";
    }
}
