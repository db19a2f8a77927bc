// Stand-in for Minecraft DamageType: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;

public record DamageType(String msgId) {
    @SafeVarargs
    static DamageType of(String msgId, TagKey<DamageType>... tags) {
        DamageType type = new DamageType(msgId);
        for (TagKey<DamageType> tag : tags) tag.add(type);
        return type;
    }
}
