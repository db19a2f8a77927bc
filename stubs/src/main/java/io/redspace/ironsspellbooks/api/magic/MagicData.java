// Stand-in for Iron's Spells MagicData: only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.entity.LivingEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** A caster's mana, cooldowns (game-time ends) and the cast in progress; kept per entity while it exists. */
public class MagicData {
    private static final int MAX_MANA = 100;
    private static final int MANA_REGEN_PER_TICK = 1;
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private int mana = MAX_MANA;
    private final Map<String, Long> cooldownEnds = new HashMap<>();
    private AbstractSpell castingSpell;
    private int castingLevel;
    private long castEndTime;
    private boolean cooldownOnCompletion;

    public static synchronized MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new MagicData());
    }

    public boolean isCasting() { return castingSpell != null; }

    public int getMana() { return mana; }

    public void setMana(int value) { this.mana = Math.max(0, Math.min(MAX_MANA, value)); }

    public long getCooldownRemaining(AbstractSpell spell, long gameTime) {
        return Math.max(0L, cooldownEnds.getOrDefault(spell.getSpellId(), 0L) - gameTime);
    }

    public void startCooldown(AbstractSpell spell, long gameTime) { cooldownEnds.put(spell.getSpellId(), gameTime + spell.getCooldown()); }

    public void startCasting(AbstractSpell spell, int level, long endTime, boolean cooldownOnCompletion) {
        this.castingSpell = spell;
        this.castingLevel = level;
        this.castEndTime = endTime;
        this.cooldownOnCompletion = cooldownOnCompletion;
    }

    /** Each caster tick: completes a cast whose end time has come (a dead caster's cast is dropped), then regains mana. */
    public void tick(LivingEntity caster) {
        long now = caster.m_9236_().m_46467_();
        if (castingSpell != null && now >= castEndTime) {
            AbstractSpell spell = castingSpell;
            castingSpell = null;
            if (caster.m_6084_()) spell.onCast(caster.m_9236_(), castingLevel, caster);
            if (cooldownOnCompletion) startCooldown(spell, now);
        }
        setMana(mana + MANA_REGEN_PER_TICK);
    }
}
