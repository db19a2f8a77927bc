// Stand-in for Minecraft LivingEntity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    public int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        attributes.putAll(supplier.values());
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // The game also gives living entities knockback resistance and armour toughness, and Forge
        // adds more; this stub registers only these three.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getOrDefault(attribute, attribute.defaultValue()); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (swingTime > 0) swingTime--;
        effects.values().removeIf(effect -> !effect.tick());
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth */
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), value)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /** getMaxHealth */
    public float m_21233_() { return getMaxHealth(); }

    /** heal */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }

    @Override public boolean m_6084_() { return super.m_6084_() && !dead && health > 0; }

    /** getArmorValue: the defence of the armour worn. */
    public int m_21230_() {
        int armor = (int) getAttributeValue(Attributes.ARMOR);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.ARMOR) armor += m_6844_(slot).m_41720_().getDefense();
        }
        return armor;
    }

    /**
     * Forge's order: LivingAttackEvent (cancel stops the attack), LivingHurtEvent (may change the amount or cancel),
     * then the damage, reduced by armour; at zero health LivingDeathEvent (cancel keeps the entity alive).
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (!m_6084_() || isInvulnerableTo(source)) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        // The game's formula also weighs toughness and the size of the hit; this stub cuts by
        // min(armour, 20)/25 only, so 10 armour turns 10 damage into 6.
        float damage = hurt.getAmount() * (1.0F - Math.min(20, m_21230_()) / 25.0F);
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null) damage *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        if (damage <= 0) return true;
        m_21153_(health - damage);
        // The game first lets a held totem of undying cancel the death; this stub dies at once.
        if (health <= 0.0F) die(source);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // The game drops loot and removes the body only after a short death animation; by default
        // this stub removes it at once in onDied.
        onDied(source);
    }

    /** What happens once death went through: by default the entity is removed from its level. */
    protected void onDied(DamageSource source) { remove(); }

    public boolean isDead() { return dead; }

    // ---- effects ----

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.getEffect());
        // The game keeps a weaker but longer effect hidden and restores it when the stronger one
        // ends; this stub refuses it.
        if (current != null && current.getAmplifier() > effect.getAmplifier()) return false;
        if (current != null && current.getAmplifier() == effect.getAmplifier() && current.getDuration() >= effect.getDuration()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** swing */
    public void m_21011_(InteractionHand hand, boolean broadcast) { swingTime = 6; }

    /** isUsingItem: nothing is held in use in the stand-in. */
    public boolean m_6117_() { return false; }

    /** hasLineOfSight: no full block between the two pairs of eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        Vec3 delta = to.m_82546_(from);
        int steps = (int) Math.ceil(delta.length() / 0.25);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82520_(delta.f_82479_ * i / steps, delta.f_82480_ * i / steps, delta.f_82481_ * i / steps);
            var pos = net.minecraft.core.BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return false;
        }
        return true;
    }
}
