// Stand-in for Iron's Spells SpellSelectionManager: only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.StandInIronsSpells;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The spell a player holds: a spell book or scroll with a known "SelectedSpell", main hand first, then off hand. */
public class SpellSelectionManager {
    private final SelectionOption selection;

    public SpellSelectionManager(Player player) {
        SelectionOption main = find(player.m_21205_(), "mainhand");
        this.selection = main != null ? main : find(player.m_21206_(), "offhand");
    }

    private static SelectionOption find(ItemStack stack, String slot) {
        CastSource source = stack.m_150930_(StandInIronsSpells.SPELL_BOOK) ? CastSource.SPELLBOOK
                : stack.m_150930_(StandInIronsSpells.SCROLL) ? CastSource.SCROLL : null;
        CompoundTag tag = stack.m_41783_();
        if (source == null || tag == null || !tag.m_128441_(StandInIronsSpells.SELECTED_SPELL)) return null;
        AbstractSpell spell = StandInIronsSpells.getSpell(tag.m_128461_(StandInIronsSpells.SELECTED_SPELL));
        return spell == null ? null : new SelectionOption(new SpellData(spell, tag.m_128451_(StandInIronsSpells.SPELL_LEVEL)), slot, source);
    }

    public SpellData getSelectedSpellData() { return selection == null ? null : selection.spellData; }

    public SelectionOption getSelection() { return selection; }

    /** The selected spell, the hand slot ("mainhand"/"offhand") it was found in, and the item kind. */
    public static class SelectionOption {
        public final SpellData spellData;
        public final String slot;
        private final CastSource castSource;

        public SelectionOption(SpellData spellData, String slot, CastSource castSource) {
            this.spellData = spellData;
            this.slot = slot;
            this.castSource = castSource;
        }

        public CastSource getCastSource() { return castSource; }
    }
}
