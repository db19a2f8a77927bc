// Stand-in for TACZ IGunOperator: only the members this mod calls.
package com.tacz.guns.api.entity;

import com.tacz.guns.entity.GunOperator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import java.util.function.Supplier;

/** A living entity's gun handling: draw, shoot, reload, bolt; state lives in GunOperator. */
public interface IGunOperator {
    /** The entity's operator, made on first use and kept while the entity lives. */
    static IGunOperator fromLivingEntity(LivingEntity entity) { return GunOperator.of(entity); }

    void draw(Supplier<ItemStack> gun);

    ShootResult shoot(Supplier<Float> yaw, Supplier<Float> pitch);

    void reload();

    void bolt();
}
