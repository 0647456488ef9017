// Stand-in for the host (Minecraft): what a frame draws, kept as lines of text for the console.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public void text(String line) {
        lines.add(line);
    }

    public List<String> lines() {
        return lines;
    }
}
