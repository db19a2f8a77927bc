// Stand-in for Touhou Little Maid MaidTickEvent: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the game bus every tick of every maid. */
public class MaidTickEvent extends Event {
    private final EntityMaid maid;

    public MaidTickEvent(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }
}
