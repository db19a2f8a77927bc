// Stand-in for Yes Steve Model O0Oo0oooOoOOO0oOoOOoOooo: only the members this mod calls.
package com.elfmcys.yesstevemodel;

import net.minecraft.server.level.ServerPlayer;

/** The "switch my model" packet; its handler sets the player's model data on the server. */
public final class O0Oo0oooOoOOO0oOoOOoOooo {
    private final String modelId;
    private final String textureId;

    public O0Oo0oooOoOOO0oOoOOoOooo(String modelId, String textureId) { this.modelId = modelId; this.textureId = textureId; }

    private static void Oo0Oo0o00O00Oo0OOoOOoooo(O0Oo0oooOoOOO0oOoOOoOooo packet, ServerPlayer player) {
        oooooooOOoOOoO00OooOo00O data = player.getCapability(Oo00o0OooOOo0ooOoo0oO0o0.Oo0Oo0o00O00Oo0OOoOOoooo).orElse(null);
        if (data != null) data.setModel(packet.modelId, packet.textureId);
    }
}
