// Stand-in for the host (Minecraft): the server's one world, with its time, fuels and block entities.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final FuelValues fuelValues = new FuelValues();
    private final FeatureFlagSet enabledFeatures = new FeatureFlagSet();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public long getGameTime() {
        return gameTime;
    }

    public FuelValues fuelValues() {
        return fuelValues;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void tick() {
        gameTime++;
        // Only furnace kinds are ticked here, in insertion order; Minecraft's level ticks every
        // block entity that has a ticker.
        for (BlockEntity blockEntity : blockEntities.values()) {
            if (blockEntity instanceof AbstractFurnaceBlockEntity furnace) {
                AbstractFurnaceBlockEntity.serverTick(this, furnace.getBlockPos(), getBlockState(furnace.getBlockPos()), furnace);
            }
        }
    }
}
