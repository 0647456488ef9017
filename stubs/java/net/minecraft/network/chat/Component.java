// Stand-in for the host (Minecraft): a text, literal or translated.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> I18n.get(key, args));
    }
}
