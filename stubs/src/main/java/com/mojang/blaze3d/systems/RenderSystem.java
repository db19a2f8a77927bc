// Stand-in for Mojang Blaze3D RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

/** Rendering state is only the game's output; these calls have no effect. */
public final class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}

    private RenderSystem() {}
}
