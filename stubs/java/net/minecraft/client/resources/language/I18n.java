// Stand-in for the host (Minecraft): translates keys with the en_us.json of minecraft and of each loaded mod; a key with no text is given back.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.neoforged.fml.ModLoader;

public class I18n {
    private static Map<String, String> language;

    public static String get(String key, Object... args) {
        String format = language().get(key);
        if (format == null) {
            return key;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + format;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            load("minecraft");
            ModLoader.MOD_IDS.forEach(I18n::load);
        }
        return language;
    }

    private static void load(String namespace) {
        // Only en_us is read, from the system class path, whatever language is chosen; Minecraft's
        // I18n uses the selected language from the loaded resource packs.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    language.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
