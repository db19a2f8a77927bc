// Stand-in for Minecraft EntityType: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

import java.util.Locale;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", Builder.<ThrownTrident>of(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Cow> COW = register("cow", Builder.<Cow>of(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F));
    public static final EntityType<Sheep> SHEEP = register("sheep", Builder.<Sheep>of(Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F));
    public static final EntityType<Pig> PIG = register("pig", Builder.<Pig>of(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F));
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.<Chicken>of(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F));
    /**
     * Creating a player throws in this stub; in Minecraft the player type is built with
     * createNothing, so create gives null instead.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player",
            Builder.<net.minecraft.world.entity.player.Player>of((type, level) -> { throw new UnsupportedOperationException("Players join through the player list"); }, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    static {
        // Reached by id alone (give, setblock, spawn, and the mod's id lookups).
        register("experience_orb", Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
        AttributeSupplier monster = LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 3.0).m_22265_();
        DefaultAttributes.put(ZOMBIE, monster);
        DefaultAttributes.put(SKELETON, monster);
        AttributeSupplier.Builder animal = LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 10.0);
        DefaultAttributes.put(COW, animal.m_22265_());
        DefaultAttributes.put(PIG, animal.m_22265_());
        DefaultAttributes.put(SHEEP, LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 8.0).m_22265_());
        DefaultAttributes.put(CHICKEN, LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 4.0).m_22265_());
        DefaultAttributes.put(PLAYER, LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).m_22265_());
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public T create(Level level) { return factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public ResourceLocation id() { return BuiltInRegistries.ENTITY_TYPE.m_7981_(this); }

    /** The type's shown name: its id's path written out in words. */
    public String getDisplayName() {
        // The name is built from the id's path, not from a translation key as in Minecraft;
        // "experience_orb" gives "Experience orb".
        ResourceLocation id = id();
        String path = id == null ? "entity" : id.m_135815_().replace('_', ' ');
        return path.substring(0, 1).toUpperCase(Locale.ROOT) + path.substring(1);
    }

    /**
     * Gives the registry id, such as minecraft:zombie; Minecraft gives the description id,
     * entity.minecraft.zombie.
     */
    @Override public String toString() { return String.valueOf(id()); }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("minecraft", name), builder.m_20712_(name));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return m_20704_(factory, category); }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: the client sees every entity here, so only kept as a value. */
        public Builder<T> m_20702_(int range) { return this; }

        /** updateInterval: as above. */
        public Builder<T> m_20717_(int interval) { return this; }

        /** build */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height); }
    }
}
