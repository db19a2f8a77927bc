// Stand-in for Minecraft TridentItem: only the members this mod calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }

    @Override public float getAttackDamage() { return 8.0F; }
}
