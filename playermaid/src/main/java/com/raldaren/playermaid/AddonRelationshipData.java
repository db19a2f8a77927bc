/*
 * Stores each maid's relationship state in an addon-specific compound inside the maid player's
 * persistent data: favorability from 0 to 256, an anger-style mood from 0 to 180, confession,
 * marriage, spouse, bond abilities and generic values. Reads go through root and writes go through
 * writable, which attaches the containers when they are missing. Relation stage, mood level, bond
 * level and spendable points are worked out from the stored numbers on each call. Changes to favor
 * or marriage push the bond level to the owner if the owner is online.
 */
package com.raldaren.playermaid;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Addon-owned persistent relationship state, stored under the maid's
 * {@code PlayerPersisted} data in its own namespace key.
 */
public final class AddonRelationshipData
{
    public static final String ROOT = "PlayerMaidAddonCompat";
    private static final int DATA_VERSION = 1;

    public enum RelationStage
    {
        INITIAL("初识"),
        WARM("熟络"),
        CLOSE("暧昧"),
        DATING("恋人"),
        MARRIAGE("婚姻");

        private final String display;
        RelationStage(String display)
        {
            this.display = display;
        }

        public String display()
        {
            return display;
        }
    }

    public enum MoodLevel
    {
        GOOD("开心"),
        NORMAL("正常"),
        BAD("生气"),
        MAD("疯狂");

        private final String display;
        MoodLevel(String display)
        {
            this.display = display;
        }

        public String display()
        {
            return display;
        }
    }

    /**
     * Used only for reading; unlike writable, it never inserts the containers into the persistent
     * data.
     */
    public static CompoundTag root(Player maid)
    {
        return maid.getPersistentData().m_128469_("PlayerPersisted").m_128469_(ROOT);
    }

    /**
     * Each container is inserted only when missing, so values written into the returned compound
     * are kept; DataVersion is rewritten on every call.
     */
    public static CompoundTag writable(Player maid)
    {
        CompoundTag persistent = maid.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        if (!persistent.m_128441_("PlayerPersisted"))
        {
            persistent.m_128365_("PlayerPersisted", persisted);
        }
        CompoundTag root = persisted.m_128469_(ROOT);
        if (!persisted.m_128441_(ROOT))
        {
            persisted.m_128365_(ROOT, root);
        }
        root.m_128405_("DataVersion", DATA_VERSION);
        return root;
    }

    public static int favorability(Player maid)
    {
        // Clamping on read as well as on write keeps any stored number within 0 to 256.
        return clamp(root(maid).m_128451_("Favorability"), 0, 256);
    }

    public static void setFavorability(Player maid, int value)
    {
        writable(maid).m_128405_("Favorability", clamp(value, 0, 256));
    }

    /**
     * Only gains are scaled by the mood multiplier and rounded, while losses pass through
     * unchanged. Raw 4 with a multiplier of 1.5 adds 6 and returns 6. At 255 it still returns 6,
     * although the stored value is capped at 256.
     */
    public static int addFavorability(ServerPlayer maid, int raw)
    {
        int adjusted = raw;
        if (raw > 0)
        {
            adjusted = Math.round(raw * LittleMadCompat.positiveFavorabilityMultiplier(maid));
        }
        setFavorability(maid, favorability(maid) + adjusted);
        syncBondLevel(maid);
        writable(maid).m_128356_("LastInteraction", maid.m_284548_().m_46467_());
        return adjusted;
    }

    /**
     * Flags outrank favor: a married maid is MARRIAGE and a confessed one is DATING whatever the
     * number. Otherwise 64 and up is CLOSE, 32 to 63 is WARM and below 32 is INITIAL.
     */
    public static RelationStage relationStage(Player maid)
    {
        if (isMarried(maid))
        {
            return RelationStage.MARRIAGE;
        }
        if (isConfessed(maid))
        {
            return RelationStage.DATING;
        }
        int value = favorability(maid);
        if (value >= 64)
        {
            return RelationStage.CLOSE;
        }
        if (value >= 32)
        {
            return RelationStage.WARM;
        }
        return RelationStage.INITIAL;
    }

    public static boolean isConfessed(Player maid)
    {
        return root(maid).m_128471_("Confessed");
    }

    public static void setConfessed(Player maid, boolean value)
    {
        writable(maid).m_128379_("Confessed", value);
    }

    public static boolean isMarried(Player maid)
    {
        return root(maid).m_128471_("Married");
    }

    public static Optional<UUID> spouse(Player maid)
    {
        CompoundTag tag = root(maid);
        return tag.m_128403_("Spouse") ? Optional.of(tag.m_128342_("Spouse")) : Optional.empty();
    }

    /**
     * Also sets Confessed, so a married maid always reads as confessed, and records the spouse
     * UUID and the level time of the wedding.
     */
    public static void marry(ServerPlayer maid, ServerPlayer owner)
    {
        CompoundTag tag = writable(maid);
        tag.m_128379_("Confessed", true);
        tag.m_128379_("Married", true);
        tag.m_128362_("Spouse", owner.m_20148_());
        tag.m_128356_("MarriedAt", maid.m_284548_().m_46467_());
        syncBondLevel(maid);
    }

    public static int mood(Player maid)
    {
        return clamp(root(maid).m_128451_("MoodAnger"), 0, 180);
    }

    public static void setMood(Player maid, int value)
    {
        writable(maid).m_128405_("MoodAnger", clamp(value, 0, 180));
    }

    /**
     * Higher values mean worse mood: 0 to 59 is GOOD, 60 to 119 is NORMAL, 120 to 179 is BAD, and
     * only the cap of 180 is MAD.
     */
    public static MoodLevel moodLevel(Player maid)
    {
        int value = mood(maid);
        if (value >= 180)
        {
            return MoodLevel.MAD;
        }
        if (value >= 120)
        {
            return MoodLevel.BAD;
        }
        if (value >= 60)
        {
            return MoodLevel.NORMAL;
        }
        return MoodLevel.GOOD;
    }

    /**
     * These generic accessors let other code keep its own keys in the same namespace, reading
     * through root and writing through writable.
     */
    public static long getLong(Player maid, String key)
    {
        return root(maid).m_128454_(key);
    }

    public static void putLong(Player maid, String key, long value)
    {
        writable(maid).m_128356_(key, value);
    }

    public static int getInt(Player maid, String key)
    {
        return root(maid).m_128451_(key);
    }

    public static void putInt(Player maid, String key, int value)
    {
        writable(maid).m_128405_(key, value);
    }

    public static boolean getBoolean(Player maid, String key)
    {
        return root(maid).m_128471_(key);
    }

    public static void putBoolean(Player maid, String key, boolean value)
    {
        writable(maid).m_128379_(key, value);
    }

    public static int bondLevel(Player maid)
    {
        // One level per 64 favor, capped at 3: 130 gives 2, and 256 would give 4 but is held at 3.
        return Math.min(3, favorability(maid) / 64);
    }

    public static int availableBondPoints(Player maid)
    {
        // One point per 4 favor, minus the cost of each unlocked ability. With 100 favor and
        // abilities costing 10 and 5, 25 - 15 leaves 10; overspending reads as 0.
        int earned = favorability(maid) / 4;
        int spent = 0;
        for (String id : abilities(maid))
        {
            spent += TouhouMaidAffectionCompat.cost(id);
        }
        return Math.max(0, earned - spent);
    }

    public static Set<String> abilities(Player maid)
    {
        // The LinkedHashSet keeps the stored order and merges duplicate ids; only string entries
        // of the list are read.
        Set<String> result = new LinkedHashSet<>();
        ListTag list = root(maid).m_128437_("BondAbilities", Tag.f_178201_);
        for (int i = 0; i < list.size(); i++)
        {
            result.add(list.m_128778_(i));
        }
        return result;
    }

    public static boolean hasAbility(Player maid, String id)
    {
        return abilities(maid).contains(id);
    }

    public static void unlockAbility(Player maid, String id)
    {
        // The whole list is rebuilt from the set and written back, so unlocking an id that is
        // already present changes nothing.
        Set<String> values = abilities(maid);
        values.add(id);
        ListTag list = new ListTag();
        values.forEach(value -> list.add(StringTag.m_129297_(value)));
        writable(maid).m_128365_("BondAbilities", list);
    }

    /**
     * Does nothing when the maid has no owner or the owner is offline.
     */
    public static void syncBondLevel(ServerPlayer maid)
    {
        ServerPlayer owner = MaidData.ownerUuid(maid)
                .map(uuid -> maid.m_20194_().m_6846_().m_11259_(uuid))
                .orElse(null);
        if (owner != null)
        {
            TouhouMaidAffectionCompat.sync(owner, maid);
        }
    }

    public static void clear(Player maid)
    {
        // Removes the whole addon namespace, so every value here goes back to its default at once.
        maid.getPersistentData().m_128469_("PlayerPersisted").m_128473_(ROOT);
    }

    public static String status(Player maid)
    {
        return "关系：" + relationStage(maid).display()
                + "（好感 " + favorability(maid) + "/256）"
                + " | 情绪：" + moodLevel(maid).display()
                + " | 羁绊：" + bondLevel(maid)
                + " | P点：" + availableBondPoints(maid);
    }

    private static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }

    private AddonRelationshipData()
    {
    }
}
