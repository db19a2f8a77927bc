// Stand-in for Forge EntityMountEvent: only the members this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityMountEvent extends EntityEvent {
    private final Entity entityMounting;
    private final Entity entityBeingMounted;
    private final Level level;
    private final boolean mounting;

    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, Level level, boolean mounting) {
        super(entityMounting);
        this.entityMounting = entityMounting;
        this.entityBeingMounted = entityBeingMounted;
        this.level = level;
        this.mounting = mounting;
    }

    public Entity getEntityMounting() { return entityMounting; }

    public Entity getEntityBeingMounted() { return entityBeingMounted; }

    public boolean isMounting() { return mounting; }

}
