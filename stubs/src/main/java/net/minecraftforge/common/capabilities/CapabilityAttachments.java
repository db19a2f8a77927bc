// Stand-in for Forge capability attaching: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * What Forge's AttachCapabilitiesEvent does for the stand-in mods: a mod names, per capability, how to make its value
 * for an owner (null when the owner does not get one). An entity asks here once per capability.
 */
public final class CapabilityAttachments {
    private static final Map<Capability<?>, Function<Object, ?>> FACTORIES = new HashMap<>();

    public static <T> void register(Capability<T> capability, Function<Object, T> factory) { FACTORIES.put(capability, factory); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> attach(Capability<T> capability, Object owner) {
        Function<Object, ?> factory = FACTORIES.get(capability);
        if (factory == null) return LazyOptional.empty();
        T value = (T) factory.apply(owner);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> value);
    }

    private CapabilityAttachments() {}
}
