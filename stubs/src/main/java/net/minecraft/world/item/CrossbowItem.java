// Stand-in for Minecraft CrossbowItem: only the members this mod calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    /**
     * Using this crossbow does nothing here, unlike Minecraft's crossbow, which loads and fires.
     */
    public CrossbowItem(Properties properties) { super(properties); }
}
