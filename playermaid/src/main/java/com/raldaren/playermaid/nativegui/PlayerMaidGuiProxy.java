package com.raldaren.playermaid.nativegui;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.raldaren.playermaid.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Stands in for a player maid inside the native maid GUI. NativeMaidGuiBridge spawns it at the
 * target's position, copies the target into it, opens the maid container on it and writes every
 * edit back; the client hides it outside that GUI.
 */
public class PlayerMaidGuiProxy extends EntityMaid
{
    /**
     * Constructor taking an explicit entity type, for the entity type registration to build
     * instances.
     */
    public PlayerMaidGuiProxy(EntityType<? extends PlayerMaidGuiProxy> type, Level level)
    {
        super(type, level);
    }

    /**
     * Takes the type from ModEntities, so callers need only the level.
     */
    public PlayerMaidGuiProxy(Level level)
    {
        this(ModEntities.GUI_MAID_PROXY.get(), level);
    }

    /**
     * The bridge moves and syncs the proxy every tick, so it runs none of a maid's own ticking: no
     * MaidTickEvent, which would otherwise enter the proxy into the relationship graph as a maid of
     * the owner.
     */
    @Override
    public void m_8119_()
    {
        // The superclass method is never called; this counter is the only state that advances.
        f_19797_++;
    }
}
