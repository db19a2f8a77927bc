// Stand-in for Minecraft AgeableMob: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public int getAge() { return age; }

    public boolean m_6162_() { return age < 0; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (age < 0) age++;
        else if (age > 0) age--;
    }
}
