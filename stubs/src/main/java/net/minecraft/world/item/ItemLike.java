// Stand-in for Minecraft ItemLike: only the members this mod calls.
package net.minecraft.world.item;

public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
