package com.raldaren.playermaid;

import com.raldaren.playermaid.inventory.MaidInventoryMenu;
import com.raldaren.playermaid.inventory.ViewType;
import com.raldaren.playermaid.inventory.client.MaidInventoryScreen;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MaidNetwork {
    private static final String VERSION = "1";
    /**
     * Both sides must report the same protocol string; a client and server with different VERSION
     * values refuse to connect on this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation(PlayerMaid.MOD_ID, "maid_ui")).networkProtocolVersion(() -> VERSION).clientAcceptedVersions(VERSION::equals).serverAcceptedVersions(VERSION::equals).simpleChannel();
    /**
     * Packet discriminators are handed out in registration order, so both sides must register the
     * same packets in the same order.
     */
    private static int id;

    /**
     * Actions go over the wire by ordinal, so reordering or inserting constants changes what an
     * already-built client sends. Append new ones at the end.
     */
    public enum Action {
        OPEN_MAIN, OPEN_TASK, OPEN_CONFIG, OPEN_BACKPACK, OPEN_BAUBLES, OPEN_CURIOS, OPEN_ENDER,
        TOGGLE_HOME, TOGGLE_PICKUP, TOGGLE_RIDE, CYCLE_SCHEDULE,
        TOGGLE_AUTO, NEXT_TASK, SELECT_TASK, TOGGLE_SHOW_BACKPACK, TOGGLE_SHOW_BACK_ITEM, TOGGLE_CHAT_BUBBLE,
        SOUND_DOWN, SOUND_UP, CYCLE_PICK_TYPE, TOGGLE_DOOR, TOGGLE_GATE, TOGGLE_CLIMBING,
        REFRESH
    }

    /**
     * Read-only view of one maid's settings and stats that the server sends to the owning client.
     * The field order here must match both encode and decode in SnapshotPacket.
     */
    public record Snapshot(java.util.UUID maidId, String maidName, boolean home, boolean pickup, boolean rideable, MaidData.Schedule schedule,
                           boolean autoWork, WorkMode workMode, boolean showBackpack, boolean showBackItem, boolean showChatBubble,
                           int soundFreq, int pickType, boolean openDoor, boolean openFenceGate, boolean activeClimbing,
                           float health, float maxHealth, int armor, int experienceLevel, int favorability,
                           int bondLevel, int bondPoints, AddonRelationshipData.RelationStage relation, AddonRelationshipData.MoodLevel mood) {
        /**
         * Reads the live server state at call time. "home" is true only while the maid is in STAY
         * mode.
         */
        static Snapshot of(ServerPlayer maid) {
            return new Snapshot(maid.m_20148_(), maid.m_36316_().getName(), MaidData.mode(maid) == MaidData.Mode.STAY,
                    MaidData.pickup(maid), MaidData.rideable(maid), MaidData.schedule(maid), WorkManager.isAuto(maid), WorkManager.getMode(maid), MaidData.showBackpack(maid), MaidData.showBackItem(maid), MaidData.showChatBubble(maid),
                    MaidData.soundFreq(maid), MaidData.pickType(maid), MaidData.openDoor(maid), MaidData.openFenceGate(maid), MaidData.activeClimbing(maid),
                    maid.m_21223_(), maid.m_21233_(), maid.m_21230_(), maid.f_36078_, AddonRelationshipData.favorability(maid),
                    AddonRelationshipData.bondLevel(maid), AddonRelationshipData.availableBondPoints(maid), AddonRelationshipData.relationStage(maid), AddonRelationshipData.moodLevel(maid));
        }
    }

    public static void register() {
        // ActionPacket must keep id 0 and SnapshotPacket id 1 on both sides. Adding a packet
        // between them shifts the ids.
        CHANNEL.messageBuilder(ActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER).encoder(ActionPacket::encode).decoder(ActionPacket::decode).consumerMainThread(ActionPacket::handle).add();
        CHANNEL.messageBuilder(SnapshotPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT).encoder(SnapshotPacket::encode).decoder(SnapshotPacket::decode).consumerMainThread(SnapshotPacket::handle).add();
    }

    /**
     * Actions that carry no argument send value 0, which the server ignores for every action
     * except SELECT_TASK.
     */
    public static void sendAction(java.util.UUID maidId, Action action) {
        sendAction(maidId, action, 0);
    }

    public static void sendAction(java.util.UUID maidId, Action action, int value) {
        CHANNEL.sendToServer(new ActionPacket(maidId, action, value));
    }

    /**
     * Goes to the owner only, so only that client's snapshot cache is updated.
     */
    public static void sendSnapshot(ServerPlayer owner, ServerPlayer maid) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new SnapshotPacket(Snapshot.of(maid)));
    }

    /**
     * Returns null until a snapshot for this maid has arrived on this client.
     */
    public static Snapshot clientSnapshot(java.util.UUID maidId) {
        return ClientSnapshots.SNAPSHOTS.get(maidId);
    }

    private record ActionPacket(java.util.UUID maidId, Action action, int value) {
        static void encode(ActionPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130077_(packet.maidId);
            buffer.m_130068_(packet.action);
            buffer.m_130130_(packet.value);
        }

        static ActionPacket decode(FriendlyByteBuf buffer) {
            // Reads the fields in the same order encode writes them: UUID, enum, then int.
            return new ActionPacket(buffer.m_130259_(), buffer.m_130066_(Action.class), buffer.m_130242_());
        }

        /**
         * Runs on the server main thread because it was registered with consumerMainThread.
         */
        static void handle(ActionPacket packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            ServerPlayer owner = context.getSender();
            // Acts only when the sender has a maid menu open for this same maid, so a packet
            // naming any other maid is dropped.
            if (owner == null || !(owner.f_36096_ instanceof MaidInventoryMenu menu) || !menu.getMaidId().equals(packet.maidId)) {
                return;
            }
            // The maid is looked up among online players by UUID, so a maid that is offline gets
            // no actions.
            ServerPlayer maid = owner.m_20194_().m_6846_().m_11259_(packet.maidId);
            // Compared against squared distance to avoid a square root. For example, a range of 8
            // allows a squared distance of up to 64.
            double range = MaidConfig.GUI_INTERACTION_DISTANCE.get();
            // All of these must hold: the sender owns the maid, both are in the same level, they
            // are within range, and the menu still reports itself as valid.
            if (maid == null || !MaidData.ownedBy(maid, owner) || owner.m_284548_() != maid.m_284548_() || owner.m_20280_(maid) > range * range || !menu.m_6875_(owner)) {
                return;
            }
            switch (packet.action) {
                case OPEN_MAIN -> MaidInventoryMenu.open(owner, maid, ViewType.MAIN);
                // The tab-opening actions do nothing when their config switch is off, so the
                // client cannot get round a disabled tab.
                case OPEN_TASK -> { if (MaidConfig.GUI_TASK_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.TASK); }
                case OPEN_CONFIG -> { if (MaidConfig.GUI_CONFIG_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.CONFIG); }
                case OPEN_BACKPACK -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get()) MaidInventoryMenu.open(owner, maid, ViewType.COMBINED); }
                case OPEN_BAUBLES -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_BAUBLE_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.MAID_BAUBLES); }
                case OPEN_CURIOS -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_CURIOS_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.CURIOS); }
                case OPEN_ENDER -> { if (MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get() && MaidConfig.GUI_ENDER_TAB.get()) MaidInventoryMenu.open(owner, maid, ViewType.ENDER_CHEST); }
                case TOGGLE_HOME -> { if (MaidData.mode(maid) == MaidData.Mode.STAY) MaidData.setFollow(maid); else MaidData.setStay(maid); }
                case TOGGLE_PICKUP -> MaidData.setPickup(maid, !MaidData.pickup(maid));
                case TOGGLE_RIDE -> {
                    if (MaidConfig.MAID_UI_ALLOW_OWNER_RIDE.get()) {
                        boolean enabled = !MaidData.rideable(maid);
                        MaidData.setRideable(maid, enabled);
                        // Enabling ride also mounts the owner at once. Disabling it dismounts the
                        // owner only if the owner is riding this maid.
                        if (enabled) owner.m_7998_(maid, true);
                        else if (owner.m_20202_() == maid) owner.m_8127_();
                    }
                }
                case CYCLE_SCHEDULE -> MaidData.setSchedule(maid, MaidData.schedule(maid).next());
                case TOGGLE_AUTO -> WorkManager.setAuto(maid, !WorkManager.isAuto(maid));
                // Wraps from the last mode back to the first. With 4 modes, index 3 becomes
                // (3+1)%4 = 0.
                case NEXT_TASK -> { WorkMode[] modes = WorkMode.values(); WorkManager.setMode(maid, modes[(WorkManager.getMode(maid).ordinal()+1)%modes.length]); }
                // The value comes from the client, so anything outside 0..length-1 is ignored.
                case SELECT_TASK -> { WorkMode[] modes = WorkMode.values(); if (packet.value >= 0 && packet.value < modes.length) WorkManager.setMode(maid, modes[packet.value]); }
                case TOGGLE_SHOW_BACKPACK -> MaidData.setShowBackpack(maid, !MaidData.showBackpack(maid));
                case TOGGLE_SHOW_BACK_ITEM -> MaidData.setShowBackItem(maid, !MaidData.showBackItem(maid));
                case TOGGLE_CHAT_BUBBLE -> MaidData.setShowChatBubble(maid, !MaidData.showChatBubble(maid));
                // The change is a fixed step of 10. Any clamping is left to MaidData.setSoundFreq.
                case SOUND_DOWN -> MaidData.setSoundFreq(maid, MaidData.soundFreq(maid) - 10);
                case SOUND_UP -> MaidData.setSoundFreq(maid, MaidData.soundFreq(maid) + 10);
                // The raw value keeps growing here. Wrapping or clamping is left to
                // MaidData.setPickType.
                case CYCLE_PICK_TYPE -> MaidData.setPickType(maid, MaidData.pickType(maid) + 1);
                case TOGGLE_DOOR -> { if (MaidConfig.MAID_UI_ENABLE_DOOR_INTERACTION.get()) MaidData.setOpenDoor(maid, !MaidData.openDoor(maid)); }
                case TOGGLE_GATE -> { if (MaidConfig.MAID_UI_ENABLE_FENCE_GATE_INTERACTION.get()) MaidData.setOpenFenceGate(maid, !MaidData.openFenceGate(maid)); }
                case TOGGLE_CLIMBING -> { if (MaidConfig.MAID_UI_ENABLE_ACTIVE_CLIMBING.get()) MaidData.setActiveClimbing(maid, !MaidData.activeClimbing(maid)); }
                default -> {}
            }
            // The open menu is checked again because an OPEN_* action may have replaced it. A
            // fresh snapshot is sent only while a menu for this maid is still open.
            if (owner.f_36096_ instanceof MaidInventoryMenu current && current.getMaidId().equals(maid.m_20148_())) {
                current.m_38946_();
                MaidNetwork.sendSnapshot(owner, maid);
            }
        }
    }

    private record SnapshotPacket(Snapshot snapshot) {
        static void encode(SnapshotPacket packet, FriendlyByteBuf b) {
            Snapshot s = packet.snapshot;
            // The write order here is the wire format; decode must read fields in exactly this
            // order.
            b.m_130077_(s.maidId); b.m_130070_(s.maidName);
            b.writeBoolean(s.home);
            b.writeBoolean(s.pickup); b.writeBoolean(s.rideable); b.m_130068_(s.schedule); b.writeBoolean(s.autoWork); b.m_130068_(s.workMode); b.writeBoolean(s.showBackpack); b.writeBoolean(s.showBackItem); b.writeBoolean(s.showChatBubble); b.m_130130_(s.soundFreq); b.m_130130_(s.pickType); b.writeBoolean(s.openDoor); b.writeBoolean(s.openFenceGate); b.writeBoolean(s.activeClimbing);
            b.writeFloat(s.health); b.writeFloat(s.maxHealth); b.m_130130_(s.armor); b.m_130130_(s.experienceLevel); b.m_130130_(s.favorability); b.m_130130_(s.bondLevel); b.m_130130_(s.bondPoints); b.m_130068_(s.relation); b.m_130068_(s.mood);
        }
        static SnapshotPacket decode(FriendlyByteBuf b) {
            // The name is read with a 64-character cap, so a longer name fails to decode.
            return new SnapshotPacket(new Snapshot(b.m_130259_(), b.m_130136_(64),
                    b.readBoolean(), b.readBoolean(), b.readBoolean(), b.m_130066_(MaidData.Schedule.class), b.readBoolean(), b.m_130066_(WorkMode.class), b.readBoolean(), b.readBoolean(), b.readBoolean(), b.m_130242_(), b.m_130242_(), b.readBoolean(), b.readBoolean(), b.readBoolean(),
                    b.readFloat(), b.readFloat(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130066_(com.raldaren.playermaid.AddonRelationshipData.RelationStage.class), b.m_130066_(com.raldaren.playermaid.AddonRelationshipData.MoodLevel.class)));
        }
        static void handle(SnapshotPacket packet, Supplier<NetworkEvent.Context> supplier) {
            // Only a client stores snapshots. The nested lambda keeps client classes from loading
            // on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSnapshots.accept(packet.snapshot));
        }
    }

    private static final class ClientSnapshots {
        /**
         * Keyed by maid UUID, and a newer snapshot replaces the older one. Entries are never
         * removed here.
         */
        private static final Map<java.util.UUID, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();
        private static void accept(Snapshot snapshot) {
            SNAPSHOTS.put(snapshot.maidId, snapshot);
            // An open maid screen is refreshed right away; other screens just keep the cached
            // copy.
            if (Minecraft.m_91087_().f_91080_ instanceof com.raldaren.playermaid.inventory.client.MaidInventoryScreen screen) screen.onSnapshot(snapshot);
        }
    }

    private MaidNetwork() {}
}
