// Stand-in for Minecraft BowItem: only the members this mod calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    /**
     * Using this bow does nothing here, unlike Minecraft's bow, which shoots arrows.
     */
    public BowItem(Properties properties) { super(properties); }
}
