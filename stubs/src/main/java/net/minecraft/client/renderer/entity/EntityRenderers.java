// Stand-in for Minecraft EntityRenderers: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import java.util.HashMap;
import java.util.Map;

/** The renderer made for each entity type; a type without one gets a plain living-entity renderer. */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    /** register */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    public static boolean hasProvider(EntityType<?> type) { return PROVIDERS.containsKey(type); }

    public static EntityRenderer<?> rendererFor(EntityType<?> type) {
        return RENDERERS.computeIfAbsent(type, key -> {
            EntityRendererProvider<?> provider = PROVIDERS.get(key);
            return provider != null ? provider.create(new EntityRendererProvider.Context()) : new LivingEntityRenderer<>(new EntityRendererProvider.Context());
        });
    }

    private EntityRenderers() {}
}
