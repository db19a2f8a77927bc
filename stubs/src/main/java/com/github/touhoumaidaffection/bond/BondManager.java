// Stand-in for Touhou Maid Affection BondManager: only the members this mod calls.
package com.github.touhoumaidaffection.bond;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Each owner's bond with each of their maids: its level and the abilities unlocked. */
public final class BondManager {
    private record Bond(int[] level, Set<String> abilities) {}

    private static final Map<UUID, Map<UUID, Bond>> BONDS = new HashMap<>();

    /** Registers the mod's "maid's prayer" effect at bootstrap. */
    public static void init() {
        Registry.register(BuiltInRegistries.MOB_EFFECT, new ResourceLocation("touhou_maid_affection", "maids_prayer"), new MobEffect("maids_prayer", true));
    }

    private static Bond bond(UUID owner, UUID maid) {
        return BONDS.computeIfAbsent(owner, key -> new HashMap<>()).computeIfAbsent(maid, key -> new Bond(new int[1], new LinkedHashSet<>()));
    }

    public static void setBondLevel(ServerPlayer owner, UUID maid, int level) { bond(owner.m_20148_(), maid).level()[0] = level; }

    public static void unlockAbility(ServerPlayer owner, UUID maid, String ability) { bond(owner.m_20148_(), maid).abilities().add(ability); }

    public static int getBondLevel(UUID owner, UUID maid) { return bond(owner, maid).level()[0]; }

    public static Set<String> getAbilities(UUID owner, UUID maid) { return Set.copyOf(bond(owner, maid).abilities()); }

    private BondManager() {}
}
