/*
 * Carries maid-GUI traffic over one versioned Forge channel in both directions: the client sends
 * an ActionPacket naming a maid UUID and an Action, and the server answers with a SnapshotPacket
 * holding that maid's full state. On the server, ActionPacket.handle looks the maid up again in
 * the online player list and rechecks the open menu, management rights, world and distance. It
 * then applies the action, refreshes the menu and sends a new Snapshot. On the client, snapshots
 * are cached per maid UUID in ClientSnapshots, pushed to an open MaidInventoryScreen, and read
 * back through clientSnapshot.
 */
package com.raldaren.playermaid;

import com.raldaren.playermaid.inventory.MaidInventoryMenu;
import com.raldaren.playermaid.inventory.ViewType;
import com.raldaren.playermaid.inventory.client.MaidInventoryScreen;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 女仆 GUI 单实例服务端权威网络。
 *
 * 客户端每次点击都重新在服务端查询当前女仆实例，不能直接传递客户端寻找到的实体。
 * 状态快照复用同一通道下发给客户端。
 */
public final class MaidNetwork {
    /**
     * Both sides accept only an exact string match, so a client and server whose builds carry
     * different values cannot use this channel together.
     */
    private static final String VERSION = "3";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(PlayerMaid.MOD_ID, "maid_ui"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();
    /**
     * Message discriminator counter, consumed in registration order by register.
     */
    private static int id;

    /**
     * Client requests; only SELECT_TASK reads the packet's int value, and REFRESH hits the default
     * branch, so it only triggers the menu refresh and snapshot resend after the switch.
     */
    public enum Action {
        OPEN_MAIN, OPEN_TASK, OPEN_CONFIG, OPEN_BACKPACK, OPEN_BAUBLES, OPEN_CURIOS, OPEN_ENDER,
        TOGGLE_HOME, TOGGLE_PICKUP, TOGGLE_RIDE, CYCLE_SCHEDULE, TOGGLE_AUTO, NEXT_TASK, SELECT_TASK,
        TOGGLE_SHOW_BACKPACK, TOGGLE_SHOW_BACK_ITEM, TOGGLE_CHAT_BUBBLE, SOUND_DOWN, SOUND_UP, CYCLE_PICK_TYPE,
        TOGGLE_DOOR, TOGGLE_GATE, TOGGLE_CLIMBING, REFRESH
    }

    /** 由服务端生成、发送给客户端界面的女仆状态快照。 */
    public record Snapshot(UUID maidId, String maidName, boolean home, boolean pickup, boolean rideable,
            MaidData.Schedule schedule, boolean autoWork, WorkMode workMode, String taskUid, String taskName, String managerType,
            boolean showBackpack, boolean showBackItem, boolean showChatBubble, int soundFreq, int pickType,
            boolean openDoor, boolean openFenceGate, boolean activeClimbing, float health, float maxHealth,
            int armor, int experienceLevel, int favorability, int bondLevel, int bondPoints,
            AddonRelationshipData.RelationStage relation, AddonRelationshipData.MoodLevel mood) {
        /**
         * Built on the server from the live maid; home is true only in STAY mode, taskUid falls
         * back to the current WorkMode's own uid when no explicit task is set, and managerType
         * becomes "NONE" when absent.
         */
        static Snapshot of(ServerPlayer maid) {
            return new Snapshot(maid.m_20148_(), maid.m_36316_().getName(), MaidData.mode(maid) == MaidData.Mode.STAY, MaidData.pickup(maid),
                    MaidData.rideable(maid), MaidData.schedule(maid), WorkManager.isAuto(maid), WorkManager.getMode(maid),
                    WorkManager.taskUid(maid).map(ResourceLocation::toString).orElse(WorkManager.getMode(maid).taskUid().toString()),
                    WorkManager.taskDisplayName(maid), MaidData.managerType(maid).map(Enum::name).orElse("NONE"),
                    MaidData.showBackpack(maid), MaidData.showBackItem(maid), MaidData.showChatBubble(maid),
                    MaidData.soundFreq(maid), MaidData.pickType(maid), MaidData.openDoor(maid), MaidData.openFenceGate(maid), MaidData.activeClimbing(maid),
                    maid.m_21223_(), maid.m_21233_(), maid.m_21230_(), maid.f_36078_,
                    AddonRelationshipData.favorability(maid), AddonRelationshipData.bondLevel(maid),
                    AddonRelationshipData.availableBondPoints(maid), AddonRelationshipData.relationStage(maid),
                    AddonRelationshipData.moodLevel(maid));
        }
    }

    /**
     * ActionPacket gets discriminator 0 and SnapshotPacket gets 1; swapping these lines changes
     * that mapping, so builds with different orders misread each other's packets while VERSION is
     * unchanged.
     */
    public static void register() {
        CHANNEL.messageBuilder(ActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER).encoder(ActionPacket::encode).decoder(ActionPacket::decode).consumerMainThread(ActionPacket::handle).add();
        CHANNEL.messageBuilder(SnapshotPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT).encoder(SnapshotPacket::encode).decoder(SnapshotPacket::decode).consumerMainThread(SnapshotPacket::handle).add();
    }

    /**
     * Convenience overload for actions that carry no argument; the value is sent as 0.
     */
    public static void sendAction(UUID maidId, Action action) { sendAction(maidId, action, 0); }

    public static void sendAction(UUID maidId, Action action, int value) {
        CHANNEL.sendToServer(new ActionPacket(maidId, action, value));
    }

    /**
     * Sends only to the owner, so other players watching the same maid get no update from this
     * call.
     */
    public static void sendSnapshot(ServerPlayer owner, ServerPlayer maid) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new SnapshotPacket(Snapshot.of(maid)));
    }

    /**
     * Returns null until a snapshot for that maid has reached this client.
     */
    public static Snapshot clientSnapshot(UUID maidId) {
        return ClientSnapshots.SNAPSHOTS.get(maidId);
    }

    /**
     * The maid is identified only by UUID; the server never trusts a client-side entity reference
     * and looks the maid up again on every packet.
     */
    private record ActionPacket(UUID maidId, Action action, int value) {
        /**
         * The write order here (UUID, enum, int) must match the read order in decode exactly.
         */
        static void encode(ActionPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130077_(packet.maidId);
            buffer.m_130068_(packet.action);
            buffer.m_130130_(packet.value);
        }

        static ActionPacket decode(FriendlyByteBuf buffer) {
            return new ActionPacket(buffer.m_130259_(), buffer.m_130066_(Action.class), buffer.m_130242_());
        }

        static void handle(ActionPacket packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            ServerPlayer owner = context.getSender();
            // Drops the packet unless the sender's open container is a MaidInventoryMenu bound to
            // this same maid, so a stale or forged UUID from another screen does nothing.
            if (owner == null || !(owner.f_36096_ instanceof MaidInventoryMenu menu) || !menu.getMaidId().equals(packet.maidId)) return;
            ServerPlayer maid = owner.m_20194_().m_6846_().m_11259_(packet.maidId);
            double range = MaidConfig.GUI_INTERACTION_DISTANCE.get();
            // A failure on any check drops the packet silently, with no snapshot reply. The
            // distance check compares against range squared, so with a range of 8 any squared
            // distance above 64 is rejected.
            if (maid == null || !RelationshipService.canManage(owner, maid) || owner.m_284548_() != maid.m_284548_()
                    || owner.m_20280_(maid) > range * range || !menu.m_6875_(owner)) return;
            switch (packet.action) {
                case OPEN_MAIN -> MaidInventoryMenu.open(owner, maid, ViewType.MAIN);
                // OPEN_* tabs disabled in config open nothing, but the refresh after the switch
                // still runs.
                case OPEN_TASK -> { if (MaidConfig.GUI_TASK_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.TASK); }
                case OPEN_CONFIG -> { if (MaidConfig.GUI_CONFIG_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.CONFIG); }
                case OPEN_BACKPACK -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get()) MaidInventoryMenu.open(owner, maid, ViewType.COMBINED); }
                case OPEN_BAUBLES -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_BAUBLE_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.MAID_BAUBLES); }
                case OPEN_CURIOS -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_CURIOS_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.CURIOS); }
                case OPEN_ENDER -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_ENDER_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.ENDER_CHEST); }
                case TOGGLE_HOME -> { if (MaidData.mode(maid) == MaidData.Mode.STAY) MaidData.setFollow(maid); else MaidData.setStay(maid); }
                case TOGGLE_PICKUP -> MaidData.setPickup(maid, !MaidData.pickup(maid));
                // Enabling rideability also calls m_7998_ on the owner with the maid; disabling
                // calls m_8127_ only when m_20202_ currently returns the maid.
                case TOGGLE_RIDE -> {
                    if (MaidConfig.MAID_UI_ALLOW_OWNER_RIDE.get()) {
                        boolean enabled = !MaidData.rideable(maid);
                        MaidData.setRideable(maid, enabled);
                        if (enabled) owner.m_7998_(maid, true);
                        else if (owner.m_20202_() == maid) owner.m_8127_();
                    }
                }
                case CYCLE_SCHEDULE -> MaidData.setSchedule(maid, MaidData.schedule(maid).next());
                case TOGGLE_AUTO -> WorkManager.setAuto(maid, !WorkManager.isAuto(maid));
                case NEXT_TASK -> {
                    WorkMode[] modes = WorkMode.values();
                    // Wraps past the last mode: with 5 modes and current ordinal 4, (4 + 1) % 5 =
                    // 0 selects the first mode.
                    WorkMode selected = modes[(WorkManager.getMode(maid).ordinal() + 1) % modes.length];
                    WorkManager.setMode(maid, selected);
                    sendWorkModeHint(owner, maid, selected);
                }
                case SELECT_TASK -> {
                    WorkMode[] modes = WorkMode.values();
                    // Out-of-range values such as -1 or modes.length are ignored, leaving the mode
                    // unchanged and sending no hint.
                    if (packet.value >= 0 && packet.value < modes.length) {
                        WorkMode selected = modes[packet.value];
                        WorkManager.setMode(maid, selected);
                        sendWorkModeHint(owner, maid, selected);
                    }
                }
                case TOGGLE_SHOW_BACKPACK -> MaidData.setShowBackpack(maid, !MaidData.showBackpack(maid));
                case TOGGLE_SHOW_BACK_ITEM -> MaidData.setShowBackItem(maid, !MaidData.showBackItem(maid));
                case TOGGLE_CHAT_BUBBLE -> MaidData.setShowChatBubble(maid, !MaidData.showChatBubble(maid));
                // The step is 10 in either direction; whatever bounds setSoundFreq applies decide
                // the final value.
                case SOUND_DOWN -> MaidData.setSoundFreq(maid, MaidData.soundFreq(maid) - 10);
                case SOUND_UP -> MaidData.setSoundFreq(maid, MaidData.soundFreq(maid) + 10);
                case CYCLE_PICK_TYPE -> MaidData.setPickType(maid, MaidData.pickType(maid) + 1);
                case TOGGLE_DOOR -> { if (MaidConfig.MAID_UI_ENABLE_DOOR_INTERACTION.get()) MaidData.setOpenDoor(maid, !MaidData.openDoor(maid)); }
                case TOGGLE_GATE -> { if (MaidConfig.MAID_UI_ENABLE_FENCE_GATE_INTERACTION.get()) MaidData.setOpenFenceGate(maid, !MaidData.openFenceGate(maid)); }
                case TOGGLE_CLIMBING -> { if (MaidConfig.MAID_UI_ENABLE_ACTIVE_CLIMBING.get()) MaidData.setActiveClimbing(maid, !MaidData.activeClimbing(maid)); }
                default -> {}
            }
            // The container is read again because an OPEN_* action may have replaced the menu; the
            // refresh and snapshot run only if the current menu still belongs to this maid.
            if (owner.f_36096_ instanceof MaidInventoryMenu current && current.getMaidId().equals(maid.m_20148_())) {
                current.m_38946_();
                sendSnapshot(owner, maid);
            }
        }
    }

    /**
     * Cyan marks modes with an automatic executor and yellow the others; the maid gets the same
     * line unless the maid and the owner are the same player, which avoids a duplicate message.
     */
    private static void sendWorkModeHint(ServerPlayer owner, ServerPlayer maid, WorkMode mode) {
        Component message = Component.m_237113_(mode.chineseName() + "：" + mode.executionHint())
                .m_130940_(mode.hasAutomaticExecutor() ? ChatFormatting.AQUA : ChatFormatting.YELLOW);
        owner.m_213846_(message);
        if (owner != maid) maid.m_213846_(message);
    }

    /**
     * Carries one Snapshot from the server to the client.
     */
    private record SnapshotPacket(Snapshot snapshot) {
        static void encode(SnapshotPacket packet, FriendlyByteBuf buffer) {
            // Field order here must mirror the constructor argument order in decode; adding a
            // Snapshot field means editing both methods at the same position.
            Snapshot s = packet.snapshot;
            buffer.m_130077_(s.maidId);
            buffer.m_130070_(s.maidName);
            buffer.writeBoolean(s.home);
            buffer.writeBoolean(s.pickup);
            buffer.writeBoolean(s.rideable);
            buffer.m_130068_(s.schedule);
            buffer.writeBoolean(s.autoWork);
            buffer.m_130068_(s.workMode);
            buffer.m_130070_(s.taskUid);
            buffer.m_130070_(s.taskName);
            buffer.m_130070_(s.managerType);
            buffer.writeBoolean(s.showBackpack);
            buffer.writeBoolean(s.showBackItem);
            buffer.writeBoolean(s.showChatBubble);
            buffer.m_130130_(s.soundFreq);
            buffer.m_130130_(s.pickType);
            buffer.writeBoolean(s.openDoor);
            buffer.writeBoolean(s.openFenceGate);
            buffer.writeBoolean(s.activeClimbing);
            buffer.writeFloat(s.health);
            buffer.writeFloat(s.maxHealth);
            buffer.m_130130_(s.armor);
            buffer.m_130130_(s.experienceLevel);
            buffer.m_130130_(s.favorability);
            buffer.m_130130_(s.bondLevel);
            buffer.m_130130_(s.bondPoints);
            buffer.m_130068_(s.relation);
            buffer.m_130068_(s.mood);
        }

        static SnapshotPacket decode(FriendlyByteBuf buffer) {
            // The integers passed to the string reads (64, 128, 128, 32) are per-field limits for
            // maidName, taskUid, taskName and managerType in that order.
            return new SnapshotPacket(new Snapshot(buffer.m_130259_(), buffer.m_130136_(64),
                    buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130066_(MaidData.Schedule.class),
                    buffer.readBoolean(), buffer.m_130066_(WorkMode.class), buffer.m_130136_(128), buffer.m_130136_(128), buffer.m_130136_(32),
                    buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(),
                    buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readFloat(), buffer.readFloat(),
                    buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                    buffer.m_130066_(AddonRelationshipData.RelationStage.class), buffer.m_130066_(AddonRelationshipData.MoodLevel.class)));
        }

        static void handle(SnapshotPacket packet, Supplier<NetworkEvent.Context> supplier) {
            // DistExecutor keeps the client-only ClientSnapshots and Minecraft classes from
            // loading on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSnapshots.accept(packet.snapshot));
        }
    }

    /**
     * Client-side cache of the newest snapshot per maid UUID; a later snapshot replaces the
     * earlier one.
     */
    private static final class ClientSnapshots {
        private static final Map<UUID, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

        private static void accept(Snapshot snapshot) {
            SNAPSHOTS.put(snapshot.maidId(), snapshot);
            // Besides caching, pushes the snapshot straight into the screen when a
            // MaidInventoryScreen is open, so the GUI updates without polling.
            if (Minecraft.m_91087_().f_91080_ instanceof MaidInventoryScreen screen) screen.onSnapshot(snapshot);
        }
    }

    private MaidNetwork() {}
}
