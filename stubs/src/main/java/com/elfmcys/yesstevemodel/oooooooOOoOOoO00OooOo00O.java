// Stand-in for Yes Steve Model oooooooOOoOOoO00OooOo00O: only the members this mod calls.
package com.elfmcys.yesstevemodel;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

/** One player's chosen model id (first getter) and texture id (second), plus a record of the animations played on them. */
public final class oooooooOOoOOoO00OooOo00O {
    private String modelId = "default";
    private String textureId = "default";
    private final List<String> played = new ArrayList<>();

    public String o0OOooo0o0OO00OoOOOo0o0O() { return modelId; }

    public String O00OOOooOoooOoo0o0o0oO0O() { return textureId; }

    public void Oo0Oo0o00O00Oo0OOoOOoooo(ServerPlayer player, String animation) { played.add(animation); }

    public void setModel(String modelId, String textureId) { this.modelId = modelId; this.textureId = textureId; }

    public String modelId() { return modelId; }

}
