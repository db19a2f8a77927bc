// Stand-in for Forge FMLEnvironment: only the members this mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The stand-in runs a client with its own server in one process, as single-player does. */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
