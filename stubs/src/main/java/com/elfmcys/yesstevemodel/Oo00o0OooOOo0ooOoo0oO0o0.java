// Stand-in for Yes Steve Model Oo00o0OooOOo0ooOoo0oO0o0: only the members this mod calls.
package com.elfmcys.yesstevemodel;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityAttachments;

/** Holds the player-model capability and gives every player its own model data. */
public final class Oo00o0OooOOo0ooOoo0oO0o0 {
    public static final Capability<oooooooOOoOOoO00OooOo00O> Oo0Oo0o00O00Oo0OOoOOoooo = new Capability<>("yes_steve_model:model");

    static {
        CapabilityAttachments.register(Oo0Oo0o00O00Oo0OOoOOoooo, owner -> owner instanceof Player ? new oooooooOOoOOoO00OooOo00O() : null);
    }

    private Oo00o0OooOOo0ooOoo0oO0o0() {}
}
