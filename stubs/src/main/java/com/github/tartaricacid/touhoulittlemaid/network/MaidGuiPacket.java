// Stand-in for Touhou Little Maid's GUI packets: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.network;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.function.Supplier;

/** A click in the maid GUI, applied on the server to the maid of the sender's open maid menu. */
public record MaidGuiPacket(int entityId, Action action, String value) {
    public enum Action { HOME, PICKUP, RIDE, SCHEDULE, TASK }

    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("touhou_little_maid", "network"))
            .networkProtocolVersion(() -> "1").clientAcceptedVersions("1"::equals).serverAcceptedVersions("1"::equals).simpleChannel();

    public static void register() {
        CHANNEL.messageBuilder(MaidGuiPacket.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder(MaidGuiPacket::encode)
                .decoder(MaidGuiPacket::decode).consumerMainThread(MaidGuiPacket::handle).add();
    }

    public static void send(int entityId, Action action, String value) { CHANNEL.sendToServer(new MaidGuiPacket(entityId, action, value)); }

    private static void encode(MaidGuiPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.entityId);
        buffer.m_130068_(packet.action);
        buffer.m_130070_(packet.value);
    }

    private static MaidGuiPacket decode(FriendlyByteBuf buffer) {
        return new MaidGuiPacket(buffer.readInt(), buffer.m_130066_(Action.class), buffer.readUtf());
    }

    private static void handle(MaidGuiPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer sender = context.get().getSender();
        if (sender == null || !(sender.f_36096_ instanceof AbstractMaidContainer menu)) return;
        EntityMaid maid = menu.getMaid();
        if (maid.getId() != packet.entityId || !maid.isOwnedBy(sender)) return;
        switch (packet.action) {
            case HOME -> maid.setHomeModeEnable(!maid.isHomeModeEnable());
            case PICKUP -> maid.setPickup(!maid.isPickup());
            case RIDE -> maid.setRideable(!maid.isRideable());
            case SCHEDULE -> maid.setSchedule(MaidSchedule.values()[(maid.getSchedule().ordinal() + 1) % MaidSchedule.values().length]);
            case TASK -> {
                ResourceLocation uid = ResourceLocation.m_135820_(packet.value);
                if (uid != null && TaskManager.getTaskMap().containsKey(uid)) maid.setTask(TaskManager.getTaskMap().get(uid));
            }
        }
    }
}
