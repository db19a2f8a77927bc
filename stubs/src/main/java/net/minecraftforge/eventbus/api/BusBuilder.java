// Stand-in for Forge BusBuilder: only the members this mod calls.
package net.minecraftforge.eventbus.api;

import net.jodah.typetools.TypeResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Makes event buses. */
public final class BusBuilder {
    public static IEventBus newBus() { return new Bus(); }

    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {}

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        @Override public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> type = statics ? (Class<?>) target : target.getClass();
            boolean found = false;
            // Scans only the methods declared on this exact class, private ones included (they are
            // made accessible below), so @SubscribeEvent methods inherited from a superclass are
            // never subscribed here; Forge's real bus instead takes the public methods, inherited
            // ones included, and ignores non-public ones.
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
                }
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(), event -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                        if (e.getCause() instanceof Error error) throw error;
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
                found = true;
            }
            if (!found) throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway.");
        }

        @Override @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
            if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Failed to resolve the event type of " + listener);
            add(new Listener(type, EventPriority.NORMAL, false, (Consumer<Event>) listener));
        }

        private synchronized void add(Listener listener) {
            List<Listener> sorted = new ArrayList<>(listeners);
            sorted.add(listener);
            sorted.sort(Comparator.comparing(Listener::priority));
            listeners.clear();
            listeners.addAll(sorted);
        }

        @Override public boolean post(Event event) {
            for (Listener listener : listeners) {
                if (!listener.type.isInstance(event)) continue;
                if (event.isCanceled() && !listener.receiveCanceled) continue;
                listener.handler.accept(event);
            }
            return event.isCanceled();
        }
    }

    private BusBuilder() {}
}
