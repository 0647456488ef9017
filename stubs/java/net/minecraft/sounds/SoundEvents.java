// Stand-in for the host (Minecraft): the sounds the code plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(Identifier.parse("ui.button.click"));
}
