// Stand-in for the host (Minecraft): reads its data from a datapack, then puts it in use.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public abstract class SimplePreparableReloadListener<T> {
    protected abstract T prepare(Path datapack);

    protected abstract void apply(T prepared);

    public void reload(Path datapack) {
        apply(prepare(datapack));
    }
}
