// Stand-in for the host (Minecraft): a namespaced id such as minecraft:iron_ingot.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier parse(String id) {
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            // The host throws its own exception type here, not IllegalArgumentException.
            throw new IllegalArgumentException("Not a valid id: " + id);
        }
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
