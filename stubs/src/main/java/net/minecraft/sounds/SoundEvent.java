// Stand-in for Minecraft SoundEvent: only the members this mod calls.
package net.minecraft.sounds;

/** Sounds are only the game's output; a sound event is a named marker. */
public final class SoundEvent {
    private final String name;

    public SoundEvent(String name) { this.name = name; }
}
