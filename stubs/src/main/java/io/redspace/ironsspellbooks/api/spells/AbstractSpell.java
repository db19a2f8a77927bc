// Stand-in for Iron's Spells AbstractSpell: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.StandInIronsSpells;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A spell: id, cast time and cooldown in ticks, mana cost, and its effect when the cast completes. */
public abstract class AbstractSpell {
    private final String spellId;
    private final int castTime;
    private final int cooldown;

    protected AbstractSpell(String spellId, int castTime, int cooldown) {
        this.spellId = spellId;
        this.castTime = castTime;
        this.cooldown = cooldown;
    }

    public String getSpellId() { return spellId; }

    public int getCooldown() { return cooldown; }

    public abstract int getManaCost(int spellLevel);

    public abstract void onCast(Level level, int spellLevel, LivingEntity caster);

    /**
     * False when level < 1, casting, cooling down or short of mana (creative pays none). Else pays, uses up a scroll,
     * casts now (cast time 0) or at the end time; the cooldown starts now if triggerCooldown, else on completion.
     */
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource castSource,
                                       boolean triggerCooldown, String castingEquipmentSlot) {
        MagicData data = MagicData.getPlayerMagicData(player);
        long now = player.m_9236_().m_46467_();
        if (spellLevel < 1 || data.isCasting() || data.getCooldownRemaining(this, now) > 0) return false;
        int cost = player.m_150110_().f_35937_ ? 0 : getManaCost(spellLevel);
        if (data.getMana() < cost) return false;
        data.setMana(data.getMana() - cost);
        if (castSource == CastSource.SCROLL && stack != null && stack.m_150930_(StandInIronsSpells.SCROLL)) stack.m_41774_(1);
        if (triggerCooldown) data.startCooldown(this, now);
        if (castTime > 0) {
            data.startCasting(this, spellLevel, now + castTime, !triggerCooldown);
        } else {
            onCast(level, spellLevel, player);
            if (!triggerCooldown) data.startCooldown(this, now);
        }
        return true;
    }

    @Override public String toString() { return spellId; }
}
