// Stand-in for Forge MinecraftForge: only the members this mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game's event bus: gameplay events, for every mod. */
    public static final IEventBus EVENT_BUS = BusBuilder.newBus();

    private MinecraftForge() {}
}
