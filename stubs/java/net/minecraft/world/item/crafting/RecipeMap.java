// Stand-in for the host (Minecraft): the loaded recipes, in order of their ids.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeMap {
    private final List<RecipeHolder<?>> values;

    public RecipeMap(List<RecipeHolder<?>> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        return values.stream().filter(holder -> holder.value().getType() == type).map(holder -> (RecipeHolder<T>) holder).toList();
    }

    public Collection<RecipeHolder<?>> values() {
        return values;
    }
}
