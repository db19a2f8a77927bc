// Stand-in for Minecraft HitResult: only the members this mod calls.
package net.minecraft.world.phys;

/**
 * Unlike the game's, holds no location or hit type.
 */
public abstract class HitResult {
}
