// Stand-in for the host (Minecraft): a kind of item, known by its registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Item {
    public String getDescriptionId() {
        Identifier key = BuiltInRegistries.ITEM.getKey(this);
        // Unlike the host, a slash in the path is kept, not turned into a dot.
        return "item." + key.namespace() + "." + key.path();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
