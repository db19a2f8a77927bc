// Stand-in for Minecraft EntityModel: only the members this mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** A model is only the game's drawing; it holds nothing. */
public abstract class EntityModel<T extends Entity> {
    private EntityModel() {}
}
