// Stand-in for Touhou Little Maid AbstractMaidContainer: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** A menu about one maid; open while she lives, belongs to the player and is within eight blocks. */
public abstract class AbstractMaidContainer extends AbstractContainerMenu {
    protected final EntityMaid maid;

    protected AbstractMaidContainer(MenuType<?> type, int id, EntityMaid maid) {
        super(type, id);
        this.maid = maid;
    }

    public EntityMaid getMaid() { return maid; }

    @Override public boolean m_6875_(Player player) {
        return maid != null && maid.m_6084_() && maid.isOwnedBy(player) && maid.m_20280_(player) < 64.0;
    }
}
