// Stand-in for Minecraft DamageSources: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new source, while Minecraft's DamageSources reuses one stored source for each
 * fixed type.
 */
public final class DamageSources {
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }

    public DamageSource explosion(Entity source, Entity owner) { return new DamageSource(DamageTypes.EXPLOSION, source, owner); }

    public DamageSource inFire() { return new DamageSource(DamageTypes.IN_FIRE); }

    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }

    public DamageSource drown() { return new DamageSource(DamageTypes.DROWN); }

    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC); }
}
