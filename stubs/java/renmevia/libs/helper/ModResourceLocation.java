// Stand-in for the maker's helper library, which can't be had here: builds the host's Identifier.
package renmevia.libs.helper;

import net.minecraft.resources.Identifier;

public class ModResourceLocation {
    private final Identifier id;

    public ModResourceLocation(String namespace, String path) {
        this.id = new Identifier(namespace, path);
    }

    public Identifier get() {
        return id;
    }
}
