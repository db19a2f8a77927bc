// Stand-in for Forge ModList: only the members this mod calls.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The mods present: the game, Forge, the mod being run and every mod the stand-in host provides. A test may remove
 * one to take the code's "mod missing" path, and put it back.
 */
public final class ModList {
    public static final List<String> STAND_IN_MODS = List.of("minecraft", "forge", "playermaid", "touhou_little_maid", "curios",
            "tacz", "irons_spellbooks", "touhou_maid_affection", "yes_steve_model", "relics", "maidmarriage");
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>(STAND_IN_MODS);

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public Set<String> getModIds() { return Set.copyOf(loaded); }

    public void remove(String modId) { loaded.remove(modId); }

    /** Back to every stand-in mod. */
    public void reset() {
        loaded.clear();
        loaded.addAll(STAND_IN_MODS);
    }
}
