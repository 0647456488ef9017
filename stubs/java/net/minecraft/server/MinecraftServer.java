// Stand-in for the host (Minecraft): the integrated server, with its recipes, its world and its players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Recipes are read once, from this one datapack path; Minecraft loads them from every enabled
     * pack on each reload.
     */
    public MinecraftServer(Path datapack) {
        recipeManager.reload(datapack);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void login(ServerPlayer player) {
        players.add(player);
    }

    public void logout(ServerPlayer player) {
        players.remove(player);
        player.containerMenu = player.inventoryMenu;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public void tick() {
        overworld.tick();
        for (ServerPlayer player : players) {
            player.containerMenu.broadcastChanges();
        }
    }
}
