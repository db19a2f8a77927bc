// Stand-in for Minecraft ArmorItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final int defense;

    /**
     * Defense is given directly; real ArmorItem reads its material.
     */
    public ArmorItem(EquipmentSlot slot, int defense, Properties properties) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
    }

    @Override public EquipmentSlot getEquipmentSlot() { return slot; }

    @Override public int getDefense() { return defense; }
}
