// Stand-in for the host (Minecraft): the items a menu's recipe book lets into a slot; the stand-in's slots take any item.
package net.minecraft.world.item.crafting;

public class RecipePropertySet {
}
