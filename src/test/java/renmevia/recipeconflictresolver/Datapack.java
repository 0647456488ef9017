/*
 * Builder calls chain: each recipe call writes one JSON file and returns this, and start builds
 * the game on the root folder given to the constructor. The shapeless, cooking and smithing
 * helpers fill a fixed JSON template with the given item ids, and result turns a "<count> <item>"
 * string into the result object.
 */
package renmevia.recipeconflictresolver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

// Writes a datapack of test recipes (ids test:<name>) and starts the stand-in game on it
final class Datapack {
    private final Path recipes;

    Datapack(Path root) throws IOException {
        // createDirectories also makes any missing parents and returns the path, so an empty
        // temporary folder is enough.
        this.recipes = Files.createDirectories(root.resolve("data/test/recipe"));
    }

    Datapack recipe(String name, String json) throws IOException {
        Files.writeString(recipes.resolve(name + ".json"), json);
        return this;
    }

    Main start() throws Exception {
        // Three getParent calls climb from recipe through test and data back to the root given to
        // the constructor.
        return new Main(recipes.getParent().getParent().getParent());
    }

    static String shapeless(String ingredient, String result) {
        return "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [\"" + ingredient + "\"], " + result(result) + "}";
    }

    static String cooking(String type, String ingredient, String result, int time) {
        return "{\"type\": \"minecraft:" + type + "\", \"ingredient\": \"" + ingredient + "\", " + result(result) + ", \"cookingtime\": " + time + "}";
    }

    static String smithing(String template, String base, String addition, String result) {
        return "{\"type\": \"minecraft:smithing_transform\", \"template\": \"" + template + "\", \"base\": \"" + base + "\", \"addition\": \"" + addition + "\", " + result(result) + "}";
    }

    // result "<count> <item>"
    private static String result(String result) {
        // Splits on single spaces, so "9 minecraft:iron_nugget" gives count 9 and id
        // minecraft:iron_nugget; the count is pasted in unquoted and must be a JSON number.
        String[] parts = result.split(" ");
        return "\"result\": {\"id\": \"" + parts[1] + "\", \"count\": " + parts[0] + "}";
    }
}
