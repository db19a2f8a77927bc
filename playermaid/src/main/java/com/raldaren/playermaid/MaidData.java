/*
 * Keeps a player's maid state in that player's persistent NBT, under a "PlayerMaidData" compound
 * nested inside "PlayerPersisted". The state covers the manager's UUID, name and type, follow or
 * stay mode, a stay point, a bed position, the activity range and a set of UI toggles and numbers.
 * Readers go through root and fall back to MaidConfig defaults when a key is missing or cannot be
 * parsed. Writers go through writableRoot, so the nested compounds exist before anything is stored
 * in them. Binding and clearing are handed to RelationshipService, which calls back into
 * writeManager and clearLocal.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class MaidData {
    /**
     * The top-level compound under "PlayerPersisted" that every key below lives in; clearLocal
     * drops it as a whole.
     */
    private static final String ROOT = "PlayerMaidData";
    private static final String OWNER_UUID = "OwnerUuid";
    private static final String OWNER_NAME = "OwnerName";
    private static final String MANAGER_TYPE = "ManagerType";
    private static final String MODE = "Mode";
    private static final String STAY_DIMENSION = "StayDimension";
    private static final String STAY_X = "StayX";
    private static final String STAY_Y = "StayY";
    private static final String STAY_Z = "StayZ";
    private static final String BED_DIMENSION = "BedDimension";
    private static final String BED_X = "BedX";
    private static final String BED_Y = "BedY";
    private static final String BED_Z = "BedZ";
    private static final String ACTIVITY_RANGE = "ActivityRange";
    private static final String PICKUP = "Pickup";
    private static final String RIDEABLE = "Rideable";
    private static final String SCHEDULE = "Schedule";
    private static final String SHOW_BACKPACK = "ShowBackpack";
    private static final String SHOW_BACK_ITEM = "ShowBackItem";
    private static final String SHOW_CHAT_BUBBLE = "ShowChatBubble";
    private static final String SOUND_FREQ = "SoundFreq";
    private static final String PICK_TYPE = "PickType";
    private static final String OPEN_DOOR = "OpenDoor";
    private static final String OPEN_FENCE_GATE = "OpenFenceGate";
    private static final String ACTIVE_CLIMBING = "ActiveClimbing";
    
    /**
     * Sentinel stored in ACTIVITY_RANGE to mean no limit. It sits below MIN_ACTIVITY_RANGE, so
     * only setActivityRangeUnlimited can write it; setActivityRange would clamp -1 up to 1.
     */
    public static final double UNLIMITED_ACTIVITY_RANGE = -1.0;
    public static final double MIN_ACTIVITY_RANGE = 1.0;
    public static final double MAX_ACTIVITY_RANGE = 128.0;
    /**
     * Upper bound on workSearchRange, even when the activity range is larger or unlimited.
     */
    public static final double MAX_WORK_SEARCH_RANGE = 32.0;

    public enum Mode { FOLLOW, STAY }
    public enum Schedule {
        DAY, NIGHT, ALL;

        /**
         * Cycles in declaration order and wraps around: ALL has ordinal 2, and (2 + 1) % 3 = 0
         * gives DAY.
         */
        public Schedule next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public record StayPoint(ResourceLocation dimension, double x, double y, double z) {}

    /**
     * Read-only path. When either compound is missing, the result is a fresh compound that is not
     * attached to the player, so anything written into it is lost. That is why setters use
     * writableRoot instead.
     */
    public static CompoundTag root(Player player) {
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(ROOT);
    }

    // Missing compounds come back detached, so attach them before writing into them.
    private static CompoundTag writableRoot(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        // The lookup comes first and the attach second, so an existing compound is reused as it is
        // and only a new one gets stored.
        if (!persistent.m_128441_("PlayerPersisted")) {
            persistent.m_128365_("PlayerPersisted", persisted);
        }
        CompoundTag root = persisted.m_128469_(ROOT);
        if (!persisted.m_128441_(ROOT)) {
            persisted.m_128365_(ROOT, root);
        }
        return root;
    }

    public static boolean isMaid(Player player) {
        // A player counts as a maid exactly when a parseable owner UUID is stored.
        return ownerUuid(player).isPresent();
    }

    public static Optional<UUID> ownerUuid(Player player) {
        String value = root(player).m_128461_(OWNER_UUID);
        // A missing key reads as blank, so an unbound player and a malformed UUID both give an
        // empty result instead of throwing.
        if (value.isBlank()) {
            return Optional.empty();
        }
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    public static String ownerName(Player player) {
        return root(player).m_128461_(OWNER_NAME);
    }

    /**
     * No manager type without an owner. A blank or unknown type name falls back to PLAYER.
     */
    public static Optional<RelationshipNodeType> managerType(Player maid) {
        if (ownerUuid(maid).isEmpty()) {
            return Optional.empty();
        }
        String value = root(maid).m_128461_(MANAGER_TYPE);
        if (value.isBlank()) {
            return Optional.of(RelationshipNodeType.PLAYER);
        }
        try {
            return Optional.of(RelationshipNodeType.valueOf(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.of(RelationshipNodeType.PLAYER);
        }
    }

    /**
     * Pairs the stored UUID with its type as one node. The result is empty under exactly the same
     * condition as ownerUuid.
     */
    public static Optional<RelationshipNode> directManager(Player maid) {
        Optional<UUID> uuid = ownerUuid(maid);
        Optional<RelationshipNodeType> type = managerType(maid);
        if (uuid.isEmpty() || type.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new RelationshipNode(type.get(), uuid.get()));
    }

    public static Mode mode(Player maid) {
        // An absent or unrecognised mode string makes valueOf throw, and that is read as FOLLOW.
        try {
            return Mode.valueOf(root(maid).m_128461_(MODE));
        } catch (IllegalArgumentException ignored) {
            return Mode.FOLLOW;
        }
    }

    /**
     * Discards the success flag that bindToPlayer returns.
     */
    public static void bind(ServerPlayer maid, ServerPlayer owner) {
        bindToPlayer(maid, owner);
    }

    public static boolean bindToPlayer(ServerPlayer maid, ServerPlayer manager) {
        return RelationshipService.bindToPlayer(maid, manager);
    }

    public static boolean bindToMaid(ServerPlayer maid, EntityMaid manager) {
        return RelationshipService.bindToMaid(maid, manager);
    }

    /**
     * Called by RelationshipService on bind. It overwrites every UI setting with the current
     * config defaults, resets the mode to FOLLOW and drops any stay point. The activity range and
     * the bed position are left as they were.
     */
    static void writeManager(ServerPlayer maid, RelationshipNode manager, String managerName) {
        CompoundTag tag = writableRoot(maid);
        tag.m_128359_(OWNER_UUID, manager.uuid().toString());
        tag.m_128359_(OWNER_NAME, managerName);
        tag.m_128359_(MANAGER_TYPE, manager.type().name());
        tag.m_128359_(MODE, Mode.FOLLOW.name());
        // A range the player already chose, including the unlimited sentinel, survives rebinding;
        // only a first bind seeds it from config.
        if (!tag.m_128441_(ACTIVITY_RANGE)) {
            tag.m_128347_(ACTIVITY_RANGE, clampActivityRange(MaidConfig.AUTO_WORK_RANGE.get()));
        }
        tag.m_128379_(PICKUP, MaidConfig.MAID_UI_DEFAULT_PICKUP.get());
        tag.m_128379_(RIDEABLE, MaidConfig.MAID_UI_DEFAULT_RIDEABLE.get());
        tag.m_128359_(SCHEDULE, MaidConfig.MAID_UI_DEFAULT_SCHEDULE.get());
        tag.m_128379_(SHOW_BACKPACK, MaidConfig.MAID_UI_DEFAULT_SHOW_BACKPACK.get());
        tag.m_128379_(SHOW_BACK_ITEM, MaidConfig.MAID_UI_DEFAULT_SHOW_BACK_ITEM.get());
        tag.m_128379_(SHOW_CHAT_BUBBLE, MaidConfig.MAID_UI_DEFAULT_SHOW_CHAT_BUBBLE.get());
        tag.m_128405_(SOUND_FREQ, MaidConfig.MAID_UI_DEFAULT_SOUND_FREQ.get());
        tag.m_128405_(PICK_TYPE, MaidConfig.MAID_UI_DEFAULT_PICK_TYPE.get());
        tag.m_128379_(OPEN_DOOR, MaidConfig.MAID_UI_DEFAULT_OPEN_DOOR.get());
        tag.m_128379_(OPEN_FENCE_GATE, MaidConfig.MAID_UI_DEFAULT_OPEN_FENCE_GATE.get());
        tag.m_128379_(ACTIVE_CLIMBING, MaidConfig.MAID_UI_DEFAULT_ACTIVE_CLIMBING.get());
        clearStayPoint(tag);
    }

    /**
     * The config default is used when no range is stored. The sentinel passes through unchanged,
     * and anything else is clamped: 200 reads as 128, and 0.5 reads as 1.
     */
    public static double activityRange(Player maid) {
        CompoundTag tag = root(maid);
        double value = tag.m_128441_(ACTIVITY_RANGE)
                ? tag.m_128459_(ACTIVITY_RANGE)
                : MaidConfig.AUTO_WORK_RANGE.get();
        if (value == UNLIMITED_ACTIVITY_RANGE) {
            return UNLIMITED_ACTIVITY_RANGE;
        }
        return clampActivityRange(value);
    }

    public static void setActivityRange(Player maid, double value) {
        writableRoot(maid).m_128347_(ACTIVITY_RANGE, clampActivityRange(value));
    }

    public static void setActivityRangeUnlimited(Player maid) {
        writableRoot(maid).m_128347_(ACTIVITY_RANGE, UNLIMITED_ACTIVITY_RANGE);
    }

    public static boolean isActivityRangeUnlimited(Player maid) {
        return activityRange(maid) == UNLIMITED_ACTIVITY_RANGE;
    }

    /**
     * Caps the search radius. A range of 64 gives 32, 10 stays 10, and unlimited gives 32.
     */
    public static double workSearchRange(Player maid) {
        if (isActivityRangeUnlimited(maid)) {
            return MAX_WORK_SEARCH_RANGE;
        }
        return Math.min(activityRange(maid), MAX_WORK_SEARCH_RANGE);
    }

    /**
     * Whole numbers are printed without a decimal point, so 16.0 becomes "16" and 12.5 becomes
     * "12.5", each followed by the unit suffix. Unlimited gets a fixed label.
     */
    public static String activityRangeText(Player maid) {
        if (isActivityRangeUnlimited(maid)) {
            return "无限制";
        }
        double value = activityRange(maid);
        return value == Math.rint(value)
                ? Integer.toString((int) value) + "格"
                : String.format(Locale.ROOT, "%.1f格", value);
    }

    /**
     * A NaN or infinite value is replaced by the clamped config default, so a bad input never gets
     * stored as is.
     */
    private static double clampActivityRange(double value) {
        if (!Double.isFinite(value)) {
            return Math.max(MIN_ACTIVITY_RANGE, Math.min(MAX_ACTIVITY_RANGE, MaidConfig.AUTO_WORK_RANGE.get()));
        }
        return Math.max(MIN_ACTIVITY_RANGE, Math.min(MAX_ACTIVITY_RANGE, value));
    }

    /**
     * Each boolean getter below falls back to its matching MaidConfig default through bool when
     * the key has never been written.
     */
    public static boolean pickup(Player maid) {
        return bool(maid, PICKUP, MaidConfig.MAID_UI_DEFAULT_PICKUP.get());
    }

    public static void setPickup(Player maid, boolean value) {
        writableRoot(maid).m_128379_(PICKUP, value);
    }

    public static boolean rideable(Player maid) {
        return bool(maid, RIDEABLE, MaidConfig.MAID_UI_DEFAULT_RIDEABLE.get());
    }

    public static void setRideable(Player maid, boolean value) {
        writableRoot(maid).m_128379_(RIDEABLE, value);
    }

    public static boolean showBackpack(Player maid) {
        return bool(maid, SHOW_BACKPACK, MaidConfig.MAID_UI_DEFAULT_SHOW_BACKPACK.get());
    }

    public static void setShowBackpack(Player maid, boolean value) {
        writableRoot(maid).m_128379_(SHOW_BACKPACK, value);
    }

    public static boolean showBackItem(Player maid) {
        return bool(maid, SHOW_BACK_ITEM, MaidConfig.MAID_UI_DEFAULT_SHOW_BACK_ITEM.get());
    }

    public static void setShowBackItem(Player maid, boolean value) {
        writableRoot(maid).m_128379_(SHOW_BACK_ITEM, value);
    }

    public static boolean showChatBubble(Player maid) {
        return bool(maid, SHOW_CHAT_BUBBLE, MaidConfig.MAID_UI_DEFAULT_SHOW_CHAT_BUBBLE.get());
    }

    public static void setShowChatBubble(Player maid, boolean value) {
        writableRoot(maid).m_128379_(SHOW_CHAT_BUBBLE, value);
    }

    public static boolean openDoor(Player maid) {
        return bool(maid, OPEN_DOOR, MaidConfig.MAID_UI_DEFAULT_OPEN_DOOR.get());
    }

    public static void setOpenDoor(Player maid, boolean value) {
        writableRoot(maid).m_128379_(OPEN_DOOR, value);
    }

    public static boolean openFenceGate(Player maid) {
        return bool(maid, OPEN_FENCE_GATE, MaidConfig.MAID_UI_DEFAULT_OPEN_FENCE_GATE.get());
    }

    public static void setOpenFenceGate(Player maid, boolean value) {
        writableRoot(maid).m_128379_(OPEN_FENCE_GATE, value);
    }

    public static boolean activeClimbing(Player maid) {
        return bool(maid, ACTIVE_CLIMBING, MaidConfig.MAID_UI_DEFAULT_ACTIVE_CLIMBING.get());
    }

    public static void setActiveClimbing(Player maid, boolean value) {
        writableRoot(maid).m_128379_(ACTIVE_CLIMBING, value);
    }

    /**
     * The stored name comes first, then the configured default, and finally ALL if neither parses.
     */
    public static Schedule schedule(Player maid) {
        try {
            return Schedule.valueOf(root(maid).m_128461_(SCHEDULE));
        } catch (IllegalArgumentException ignored) {
            try {
                return Schedule.valueOf(MaidConfig.MAID_UI_DEFAULT_SCHEDULE.get());
            } catch (IllegalArgumentException ignoredAgain) {
                return Schedule.ALL;
            }
        }
    }

    public static void setSchedule(Player maid, Schedule value) {
        writableRoot(maid).m_128359_(SCHEDULE, value.name());
    }

    /**
     * Clamped to 0..100 both on read and on write, so a stored or configured 150 reads as 100.
     */
    public static int soundFreq(Player maid) {
        CompoundTag tag = root(maid);
        return Math.max(0, Math.min(100, tag.m_128441_(SOUND_FREQ)
                ? tag.m_128451_(SOUND_FREQ)
                : MaidConfig.MAID_UI_DEFAULT_SOUND_FREQ.get()));
    }

    public static void setSoundFreq(Player maid, int value) {
        writableRoot(maid).m_128405_(SOUND_FREQ, Math.max(0, Math.min(100, value)));
    }

    /**
     * Clamped to 0..2, the same way soundFreq is: -3 reads as 0 and 5 reads as 2.
     */
    public static int pickType(Player maid) {
        CompoundTag tag = root(maid);
        return Math.max(0, Math.min(2, tag.m_128441_(PICK_TYPE)
                ? tag.m_128451_(PICK_TYPE)
                : MaidConfig.MAID_UI_DEFAULT_PICK_TYPE.get()));
    }

    public static void setPickType(Player maid, int value) {
        writableRoot(maid).m_128405_(PICK_TYPE, Math.max(0, Math.min(2, value)));
    }

    /**
     * Checks for the key first, because a missing boolean would otherwise read as false and hide a
     * default of true.
     */
    private static boolean bool(Player maid, String key, boolean fallback) {
        CompoundTag tag = root(maid);
        return tag.m_128441_(key) ? tag.m_128471_(key) : fallback;
    }

    /**
     * On the server the relationship service does the clearing. On any other player the local data
     * is simply removed.
     */
    public static void clear(Player maid) {
        if (maid instanceof ServerPlayer serverPlayer) {
            RelationshipService.clear(serverPlayer);
        } else {
            clearLocal(maid);
        }
    }

    /**
     * Removes the maid compound and the addon-compat compound. Nothing is removed when
     * "PlayerPersisted" itself is absent, because the lookup then returns a detached compound.
     */
    static void clearLocal(Player maid) {
        CompoundTag persisted = maid.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128473_(ROOT);
        persisted.m_128473_("PlayerMaidAddonCompat");
    }

    /**
     * Switching to follow also forgets the stay point, so stayPoint returns empty afterwards.
     */
    public static void setFollow(Player maid) {
        CompoundTag tag = writableRoot(maid);
        tag.m_128359_(MODE, Mode.FOLLOW.name());
        clearStayPoint(tag);
    }

    /**
     * Records the maid's current dimension id and exact double position as the place to stay.
     */
    public static void setStay(ServerPlayer maid) {
        CompoundTag tag = writableRoot(maid);
        tag.m_128359_(MODE, Mode.STAY.name());
        tag.m_128359_(STAY_DIMENSION, maid.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128347_(STAY_X, maid.m_20185_());
        tag.m_128347_(STAY_Y, maid.m_20186_());
        tag.m_128347_(STAY_Z, maid.m_20189_());
    }

    public static Optional<StayPoint> stayPoint(Player maid) {
        CompoundTag tag = root(maid);
        // The dimension key doubles as a presence flag for the whole stay point, because
        // clearStayPoint removes all four keys together.
        if (!tag.m_128441_(STAY_DIMENSION)) {
            return Optional.empty();
        }
        // An unparseable dimension id yields null here, and that is treated as no stay point.
        ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_(STAY_DIMENSION));
        if (dimension == null) {
            return Optional.empty();
        }
        return Optional.of(new StayPoint(dimension, tag.m_128459_(STAY_X), tag.m_128459_(STAY_Y), tag.m_128459_(STAY_Z)));
    }

    /**
     * Stores the bed as integer block coordinates in the maid's current dimension. Nothing in this
     * class clears it.
     */
    public static void setBed(ServerPlayer maid, BlockPos pos) {
        CompoundTag tag = writableRoot(maid);
        tag.m_128359_(BED_DIMENSION, maid.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128405_(BED_X, pos.m_123341_());
        tag.m_128405_(BED_Y, pos.m_123342_());
        tag.m_128405_(BED_Z, pos.m_123343_());
    }

    public static Optional<BedPoint> bedPoint(Player maid) {
        CompoundTag tag = root(maid);
        if (!tag.m_128441_(BED_DIMENSION)) {
            return Optional.empty();
        }
        ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_(BED_DIMENSION));
        if (dimension == null) {
            return Optional.empty();
        }
        return Optional.of(new BedPoint(dimension, new BlockPos(tag.m_128451_(BED_X), tag.m_128451_(BED_Y), tag.m_128451_(BED_Z))));
    }

    public record BedPoint(ResourceLocation dimension, BlockPos pos) {}

    /**
     * True only for a PLAYER-type manager whose UUID matches the given player's, so a maid managed
     * by a maid entity is never owned by a player here.
     */
    public static boolean ownedBy(Player maid, Player player) {
        return managerType(maid).filter(type -> type == RelationshipNodeType.PLAYER).isPresent()
                && ownerUuid(maid).map(player.m_20148_()::equals).orElse(false);
    }

    private static void clearStayPoint(CompoundTag tag) {
        tag.m_128473_(STAY_DIMENSION);
        tag.m_128473_(STAY_X);
        tag.m_128473_(STAY_Y);
        tag.m_128473_(STAY_Z);
    }

    /**
     * Static-only holder; never instantiated.
     */
    private MaidData() {}
}
