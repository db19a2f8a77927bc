// Stand-in for Forge NetworkRegistry: only the members this mod calls.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.function.Predicate;
import java.util.function.Supplier;

public final class NetworkRegistry {
    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> value) {
            this.version = value;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> value) {
            this.clientAccepted = value;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> value) {
            this.serverAccepted = value;
            return this;
        }

        /** Client and server here run the same code, so each side must accept the channel's own version. */
        public SimpleChannel simpleChannel() {
            String current = version.get();
            // Forge tests these predicates against the other side's version when connecting,
            // whereas this stub tests only the channel's own version, at build time, and throws.
            if (!clientAccepted.test(current) || !serverAccepted.test(current)) {
                throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + current);
            }
            return new SimpleChannel(name, current);
        }
    }

    private NetworkRegistry() {}
}
