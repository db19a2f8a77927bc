// Stand-in for Minecraft Item: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import java.util.Locale;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final FoodProperties food;
    private final float attackDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.attackDamage = properties.attackDamage;
    }

    @Override public Item m_5456_() { return this; }

    public ResourceLocation id() { return BuiltInRegistries.f_257033_.m_7981_(this); }

    public int getMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public boolean canBeDepleted() { return maxDamage > 0; }

    public boolean isEdible() { return food != null; }

    public FoodProperties getFoodProperties() { return food; }

    /** Extra melee damage added to the hand's 1 point. */
    public float getAttackDamage() { return attackDamage; }

    /** Ticks between two full-strength swings with this item in the main hand. */
    public float getAttackDelay() { return 5.0F; }

    public EquipmentSlot getEquipmentSlot() { return null; }

    public int getDefense() { return 0; }

    public String getDescriptionId() {
        ResourceLocation id = id();
        return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** The shown name: the translation when the language has one, else the id written out in words. */
    public String getDisplayName() {
        String path = id().m_135815_().replace('_', ' ');
        String fallback = path.isEmpty() ? path : path.substring(0, 1).toUpperCase(Locale.ROOT) + path.substring(1);
        // When the translation is missing, Minecraft shows the key itself, not the id in words.
        return Language.getInstance().getOrDefault(getDescriptionId(), fallback);
    }

    /** Right-click on a block with this item. */
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Right-click in the air with this item. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Right-click on a living entity with this item. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override public String toString() { return id().m_135815_(); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        float attackDamage;

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            return this;
        }

        public Properties food(FoodProperties properties) {
            this.food = properties;
            return this;
        }

        public Properties attackDamage(float damage) {
            this.attackDamage = damage;
            return this;
        }
    }
}
