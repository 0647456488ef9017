// Stand-in for the host (Minecraft): the items the code names; any other item is registered the first time it is named.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Items {
    public static final Item AIR = get("air");
    public static final Item BUCKET = get("bucket");
    public static final Item WATER_BUCKET = get("water_bucket");
    public static final Item LAVA_BUCKET = get("lava_bucket");
    public static final Item WET_SPONGE = get("wet_sponge");
    public static final Item COAL = get("coal");
    public static final Item CHARCOAL = get("charcoal");

    public static synchronized Item get(String id) {
        Identifier key = Identifier.parse(id);
        Item item = BuiltInRegistries.ITEM.getValue(key);
        return item != null ? item : BuiltInRegistries.ITEM.register(key, new Item());
    }
}
