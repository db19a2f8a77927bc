// Stand-in for Forge IEventBus: only the members this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes the @SubscribeEvent methods of an object (instance methods) or of a class (static methods). */
    void register(Object target);

    /** Subscribes a listener to the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Sends the event to every listener of its type, in priority order; true when it ends cancelled. */
    boolean post(Event event);
}
