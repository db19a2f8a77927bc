// Stand-in for Minecraft Player: only the members this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    /** containerMenu: the menu the player has open, the inventory when none. */
    public AbstractContainerMenu f_36096_;
    /** experienceLevel */
    public int f_36078_;
    public int totalExperience;
    protected int attackStrengthTicker;
    private boolean sleeping;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        // The game falls back to a name-based offline UUID when the profile has no id; this stub
        // copies the id, even null.
        this.uuid = profile.getId();
        this.inventoryMenu = new InventoryMenu(inventory);
        this.f_36096_ = inventoryMenu;
    }

    /** Forge posts the player tick around the player's own update. */
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        // Forge wakes the player through SleepingTimeCheckEvent, which mods can use to keep them
        // asleep; this stub posts no such event.
        if (sleeping && m_9236_().m_46461_()) stopSleepInBed();
        attackStrengthTicker++;
        cooldowns.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** getEnderChestInventory */
    public PlayerEnderChestContainer m_36327_() { return enderChestInventory; }

    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** isCreative */
    public abstract boolean m_7500_();

    /** displayClientMessage: to chat, or to the action bar above the hotbar. */
    public abstract void m_5661_(Component message, boolean actionBar);

    /** sendSystemMessage */
    public abstract void m_213846_(Component message);

    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop: the stack falls in front of the player and can be picked up again after two seconds. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        entity.setPickUpDelay(40);
        level.m_7967_(entity);
        return entity;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
        // The game posts Forge's PlayerXpEvent.XpChange and adds to the current level's progress;
        // this stub posts nothing and recomputes the level from the total, overwriting any level
        // set elsewhere, e.g. 16 points give level 2 (7 + 9).
        int remaining = totalExperience;
        int levels = 0;
        while (remaining >= xpNeededFor(levels)) remaining -= xpNeededFor(levels++);
        f_36078_ = levels;
    }

    private static int xpNeededFor(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    // ---- equipment lives in the inventory ----

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.getIndex());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.selected, stack);
            case OFFHAND -> inventory.m_6836_(40, stack);
            default -> inventory.m_6836_(36 + slot.getIndex(), stack);
        }
    }

    // ---- attacking ----

    private float attackDelay() { return m_21205_().m_41720_().getAttackDelay(); }

    /** getAttackStrengthScale */
    public float m_36403_(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / attackDelay()));
    }

    /** resetAttackStrengthTicker */
    public void m_36334_() { attackStrengthTicker = 0; }

    /** attack: the hand's damage plus the held item's, scaled by the attack strength. */
    public void m_5706_(Entity target) {
        // The game first posts Forge's AttackEntityEvent, which can cancel the attack, and adds
        // enchantments, crits, sweeps and knockback; this stub has none of these.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) + m_21205_().m_41720_().getAttackDamage();
        float strength = m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        m_36334_();
        DamageSource source = level.damageSources().playerAttack(this);
        if (target.hurt(source, damage) && target instanceof LivingEntity && !m_7500_()) {
            m_21205_().m_41622_(1, this, p -> {});
        }
    }

    // ---- sleeping ----

    public void startSleeping() { this.sleeping = true; }

    /** Wakes up, as the morning does, with Forge's PlayerWakeUpEvent. */
    public void stopSleepInBed() {
        sleeping = false;
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerWakeUpEvent(this, false, true));
    }

    public ItemStack getItemInHand(InteractionHand hand) { return super.getItemInHand(hand); }
}
