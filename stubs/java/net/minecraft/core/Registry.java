// Stand-in for the host (Minecraft): a registry that numbers its entries in order of registration; an unknown number gives the first entry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Map<Identifier, T> byKey = new HashMap<>();

    public synchronized T register(Identifier key, T value) {
        ids.put(value, byId.size());
        byId.add(value);
        keys.put(value, key);
        byKey.put(key, value);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public int getId(T value) {
        return ids.getOrDefault(value, -1);
    }

    public T byId(int id) {
        return byId.get(id >= 0 && id < byId.size() ? id : 0);
    }

    public T getValue(Identifier key) {
        return byKey.get(key);
    }
}
