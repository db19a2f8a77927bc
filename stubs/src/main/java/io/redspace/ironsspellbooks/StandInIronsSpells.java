// Stand-in for Iron's Spells StandInIronsSpells: only the members this mod calls.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.spells.FireboltProjectile;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Spells, items, firebolt type and the player tick. A plain book has no spell until it is used in the air. */
public final class StandInIronsSpells {
    public static final String SELECTED_SPELL = "SelectedSpell", SPELL_LEVEL = "SpellLevel";
    private static final String FIREBOLT_ID = "irons_spellbooks:firebolt";
    private static final String HEAL_ID = "irons_spellbooks:heal";
    public static final AbstractSpell FIREBOLT_SPELL = new AbstractSpell(FIREBOLT_ID, 0, 40) {
        @Override public int getManaCost(int spellLevel) { return 10 + 2 * spellLevel; }
        @Override public void onCast(Level level, int spellLevel, LivingEntity caster) { FireboltProjectile.shoot(level, caster, 5.0F + spellLevel); }
    };
    public static final AbstractSpell HEAL_SPELL = new AbstractSpell(HEAL_ID, 20, 100) {
        @Override public int getManaCost(int spellLevel) { return 20; }
        @Override public void onCast(Level level, int spellLevel, LivingEntity caster) { caster.m_5634_(4.0F * spellLevel); }
    };
    public static Item SPELL_BOOK, SCROLL;
    public static EntityType<FireboltProjectile> FIREBOLT;
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        SPELL_BOOK = Items.register(new ResourceLocation("irons_spellbooks", "spell_book"), new Item(new Item.Properties().stacksTo(1)) {
            /** Using the book in the air selects its next spell, at level 1 when it had none. */
            @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
                CompoundTag tag = player.getItemInHand(hand).m_41784_();
                String next = FIREBOLT_ID.equals(tag.m_128461_(SELECTED_SPELL)) ? HEAL_ID : FIREBOLT_ID;
                tag.m_128359_(SELECTED_SPELL, next);
                if (!tag.m_128441_(SPELL_LEVEL)) tag.m_128405_(SPELL_LEVEL, 1);
                player.m_213846_(Component.m_237113_("Selected spell: " + next));
                return InteractionResult.SUCCESS;
            }
        });
        SCROLL = Items.register(new ResourceLocation("irons_spellbooks", "scroll"), new Item(new Item.Properties()));
        FIREBOLT = Registry.register(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("irons_spellbooks", "firebolt"),
                EntityType.Builder.<FireboltProjectile>of(FireboltProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("firebolt"));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.PlayerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) MagicData.getPlayerMagicData(event.player).tick(event.player);
        });
    }

    /** The spell of that id, or null. */
    public static AbstractSpell getSpell(String id) {
        // Only these two ids resolve here, and any other id gives null, whereas Iron's Spells
        // looks spells up in its registry and gives its empty "none" spell for an unknown id.
        return FIREBOLT_ID.equals(id) ? FIREBOLT_SPELL : HEAL_ID.equals(id) ? HEAL_SPELL : null;
    }

    private StandInIronsSpells() {}
}
