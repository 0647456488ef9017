// Stand-in for the host (Minecraft): the id of an entry of some kind, such as a recipe.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
