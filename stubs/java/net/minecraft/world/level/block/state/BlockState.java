// Stand-in for the host (Minecraft): a block's state, as the values of its properties; setting one gives a new state.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    public static final BlockState AIR = new BlockState(Map.of());

    private final Map<Property<?>, Comparable<?>> values;

    private BlockState(Map<Property<?>, Comparable<?>> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.name() + " as it does not exist");
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // A property the state lacks is added here, whereas Minecraft throws
        // IllegalArgumentException.
        changed.put(property, value);
        return new BlockState(changed);
    }
}
