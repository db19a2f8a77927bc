// Stand-in for Minecraft ExperienceOrb: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value = 1;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    /** playerTouch: the player takes the experience. */
    @Override public void m_6123_(Player player) {
        if (!m_6084_()) return;
        // Unlike Minecraft, there is no pickup delay and no mending repair before the points are
        // given.
        player.giveExperiencePoints(value);
        m_146870_();
    }
}
