// Stand-in for the host (Minecraft): the sound device; the console prints what it plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        System.out.println("(sound " + sound.sound().location() + ")");
    }
}
