// Stand-in for Minecraft DamageSource: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Tag checks see only the tags a type was given in DamageTypes, not Minecraft's data-pack tags.
 */
public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }

    public DamageSource(DamageType type) { this(type, null, null); }

    /** getEntity: the entity that caused the damage. */
    public Entity m_7639_() { return causingEntity; }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
