// Stand-in for Forge SimpleChannel: only the members this mod calls.
package net.minecraftforge.network.simple;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A mod's packets. Every packet is encoded to bytes with its discriminator and decoded again on the other side, where
 * its handler runs: from the client to the server as the local player, from the server to the one local client.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void sendToServer(M message) {
        // The message is not sent over a connection but handed straight to the local server
        // player's handler, and it is dropped silently when there is none.
        ServerPlayer sender = Minecraft.m_91087_().localServerPlayer();
        if (sender == null) return;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            // Forge sends to every target player, while this stub delivers only to a target that
            // is the local player and drops the rest.
            if (Minecraft.m_91087_().isLocalPlayer(player)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on channel " + name);
        if (registered.direction != null && registered.direction != direction) {
            throw new IllegalStateException("Packet " + message.getClass().getSimpleName() + " may only go " + registered.direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(registered.index);
        registered.encoder.accept(message, buffer);
        Message<M> received = (Message<M>) byIndex.get(buffer.readByte() & 0xFF);
        M decoded = received.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // Forge's consumerMainThread queues the handler on the main thread, while this stub runs
        // it at once on the calling thread, inside the send call.
        received.handler.accept(decoded, () -> context);
        context.setPacketHandled(true);
    }

    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> value) {
            this.encoder = value;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> value) {
            this.decoder = value;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> value) {
            this.handler = value;
            return this;
        }

        public void add() {
            if (channel.byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate discriminator " + index + " on channel " + channel.name);
            Message<M> message = new Message<>(index, direction, encoder, decoder, handler);
            channel.byType.put(type, message);
            channel.byIndex.put(index, message);
        }
    }
}
