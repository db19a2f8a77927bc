// Stand-in for Iron's Spells SpellData: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

/** A spell with the level it is cast at. */
public class SpellData {
    private final AbstractSpell spell;
    private final int level;

    public SpellData(AbstractSpell spell, int level) {
        this.spell = spell;
        this.level = level;
    }

    public AbstractSpell getSpell() { return spell; }

    public int getLevel() { return level; }
}
