// Stand-in for the host (Minecraft): the recipes of a datapack, data/<namespace>/recipe/<path>.json, and the lookups on them.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager extends SimplePreparableReloadListener<RecipeMap> {
    private RecipeMap recipes = new RecipeMap(List.of());

    // Declared first: Mixin injects into the first method of this name
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, ResourceKey<Recipe<?>> preferred) {
        List<RecipeHolder<T>> matching = recipes.byType(type).stream().filter(holder -> holder.value().matches(input, level)).toList();
        return matching.stream().filter(holder -> holder.id().equals(preferred)).findFirst().or(() -> matching.stream().findFirst());
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, RecipeHolder<T> hint) {
        return getRecipeFor(type, input, level, hint != null ? hint.id() : null);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, (ResourceKey<Recipe<?>>) null);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }

    @Override
    protected RecipeMap prepare(Path datapack) {
        Path data = datapack.resolve("data");
        List<RecipeHolder<?>> holders = new ArrayList<>();
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".json")).toList()) {
                Path relative = data.relativize(file);
                // Only files under data/<namespace>/recipe/ of this one datapack folder are read,
                // whereas Minecraft collects the same layout from every enabled pack through its
                // resource manager.
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipe")) {
                    continue;
                }
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                Identifier id = new Identifier(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
                try (Reader reader = Files.newBufferedReader(file)) {
                    holders.add(new RecipeHolder<>(new ResourceKey<>(id), parse(new JsonParser().parse(reader).getAsJsonObject())));
                } catch (RuntimeException e) {
                    System.err.println("Skipping recipe " + id + ": " + e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read datapack " + datapack, e);
        }
        holders.sort(Comparator.comparing(holder -> holder.id().location().toString()));
        return new RecipeMap(holders);
    }

    @Override
    protected void apply(RecipeMap prepared) {
        this.recipes = prepared;
    }

    private static Recipe<?> parse(JsonObject json) {
        JsonObject result = json.getAsJsonObject("result");
        ItemStack output = new ItemStack(item(result.get("id")), result.has("count") ? result.get("count").getAsInt() : 1);
        String type = json.get("type").getAsString();
        // Only these six types are built; any other, such as stonecutting or campfire cooking,
        // throws and so is printed and skipped, though Minecraft loads them.
        switch (type) {
            case "minecraft:crafting_shaped": {
                JsonArray rows = json.getAsJsonArray("pattern");
                JsonObject key = json.getAsJsonObject("key");
                int width = rows.get(0).getAsString().length();
                List<ItemStack> cells = new ArrayList<>();
                for (JsonElement row : rows) {
                    for (char symbol : row.getAsString().toCharArray()) {
                        // Each key symbol is read as a single item id, whereas Minecraft also
                        // accepts a tag or a list of items as an ingredient.
                        cells.add(symbol == ' ' ? ItemStack.EMPTY : new ItemStack(item(key.get(String.valueOf(symbol)))));
                    }
                }
                return new ShapedRecipe(CraftingInput.ofPositioned(width, rows.size(), cells).input(), output);
            }
            case "minecraft:crafting_shapeless": {
                List<Item> ingredients = new ArrayList<>();
                for (JsonElement ingredient : json.getAsJsonArray("ingredients")) {
                    ingredients.add(item(ingredient));
                }
                return new ShapelessRecipe(ingredients, output);
            }
            case "minecraft:smelting":
                return new SmeltingRecipe(item(json.get("ingredient")), output, json.get("cookingtime").getAsInt());
            case "minecraft:blasting":
                return new BlastingRecipe(item(json.get("ingredient")), output, json.get("cookingtime").getAsInt());
            case "minecraft:smoking":
                return new SmokingRecipe(item(json.get("ingredient")), output, json.get("cookingtime").getAsInt());
            case "minecraft:smithing_transform":
                return new SmithingTransformRecipe(item(json.get("template")), item(json.get("base")), item(json.get("addition")), output);
            default:
                throw new IllegalArgumentException("unknown recipe type " + type);
        }
    }

    private static Item item(JsonElement id) {
        if (id == null) {
            throw new IllegalArgumentException("missing item");
        }
        return Items.get(id.getAsString());
    }
}
