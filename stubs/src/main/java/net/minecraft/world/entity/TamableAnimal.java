// Stand-in for Minecraft TamableAnimal: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class TamableAnimal extends Animal {
    private UUID owner;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    /** getOwnerUUID */
    public UUID m_21805_() { return owner; }

    public void setOwnerUUID(UUID value) { this.owner = value; }

    /** isTame */
    public boolean m_21824_() { return tame; }

    public void setTame(boolean value) { this.tame = value; }

    /** tame */
    public void m_21828_(Player player) {
        // The game also fires the tame-animal advancement for a server player here; this stub does
        // not.
        setTame(true);
        setOwnerUUID(player.m_20148_());
    }

    public boolean isOwnedBy(LivingEntity entity) { return entity.m_20148_().equals(owner); }
}
