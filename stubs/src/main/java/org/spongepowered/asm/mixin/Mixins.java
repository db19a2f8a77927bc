// Stand-in for Mixin Mixins: the loader's part that runs the mod's mixin handlers, without weaving.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.mixin.injection.Redirect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The mixin configs a mod names, read as the loader reads them. Nothing is woven: the stand-in host passes each call a
 * mixin may redirect through {@link #invoke}, which runs the handler of the {@code @Redirect} aimed at that call in that
 * method, or else the call itself.
 */
public final class Mixins {
    private record Handler(Class<?> mixin, Method method) {}

    private static final Map<String, Handler> REDIRECTS = new HashMap<>();

    /** Reads a config (a resource naming a package and its mixin classes) and keeps the redirects of each mixin. */
    public static synchronized void addConfiguration(String configFile) {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(configFile)) {
            if (in == null) throw new IllegalStateException("No mixin config " + configFile);
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                for (Method method : mixin.getDeclaredMethods()) {
                    Redirect redirect = method.getAnnotation(Redirect.class);
                    if (redirect == null) continue;
                    method.setAccessible(true);
                    for (Class<?> target : mixin.getAnnotation(Mixin.class).value()) {
                        for (String targetMethod : redirect.method()) {
                            REDIRECTS.put(key(target, targetMethod, redirect.at().target()), new Handler(mixin, method));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load a mixin of " + configFile, e);
        }
    }

    /**
     * The call {@code target} (a method descriptor, as an {@code @At} names it) that {@code method} of {@code owner}
     * makes on {@code receiver} with {@code args}. A redirect handler gets the receiver, the arguments, then as many of
     * {@code methodArgs} (those {@code method} was called with) as it takes; its {@code @Shadow} fields hold the
     * owner's fields of the same names.
     */
    public static Object invoke(Object owner, String method, Object[] methodArgs, String target, Object receiver, Object... args) {
        Handler handler = null;
        for (Class<?> type = owner.getClass(); type != null && handler == null; type = type.getSuperclass()) {
            handler = REDIRECTS.get(key(type, method, target));
        }
        try {
            if (handler == null) {
                // With no handler, calls the receiver's first public method of that name and
                // argument count, ignoring the descriptor's types.
                String name = target.substring(target.indexOf(';') + 1, target.indexOf('('));
                for (Method call : receiver.getClass().getMethods()) {
                    if (call.getName().equals(name) && call.getParameterCount() == args.length) return call.invoke(receiver, args);
                }
                throw new NoSuchMethodException(target);
            }
            // A fresh mixin instance per call; @Shadow values are copied in and writes never go
            // back, whereas a woven mixin's shadow fields are the target's own.
            Object mixin = handler.mixin().getDeclaredConstructor().newInstance();
            for (Field field : handler.mixin().getDeclaredFields()) {
                if (!field.isAnnotationPresent(Shadow.class)) continue;
                field.setAccessible(true);
                field.set(mixin, ownerField(owner.getClass(), field.getName()).get(owner));
            }
            Object[] handlerArgs = new Object[handler.method().getParameterCount()];
            handlerArgs[0] = receiver;
            System.arraycopy(args, 0, handlerArgs, 1, args.length);
            System.arraycopy(methodArgs, 0, handlerArgs, 1 + args.length, handlerArgs.length - 1 - args.length);
            return handler.method().invoke(mixin, handlerArgs);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot run " + target + " in " + method, e);
        }
    }

    private static Field ownerField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** A target method is named alone or with its descriptor. */
    private static String key(Class<?> target, String method, String call) {
        int descriptor = method.indexOf('(');
        return target.getName() + "." + (descriptor < 0 ? method : method.substring(0, descriptor)) + " " + call;
    }

    private Mixins() {}
}
