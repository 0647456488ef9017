// Stand-in for the host (Minecraft): how a text is drawn; the console draws no colours.
package net.minecraft.network.chat;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int color) {
        return new Style(color);
    }
}
