// Stand-in for TACZ ShootResult: only the members this mod calls.
package com.tacz.guns.api.entity;

/** Outcome of IGunOperator.shoot. */
public enum ShootResult {
    SUCCESS, NO_AMMO, NEED_BOLT, NOT_DRAW, COOL_DOWN, IS_RELOADING, IS_DRAWING, IS_BOLTING,
    IS_SPRINTING, OVERHEATED, NETWORK_FAIL, NOT_GUN, ID_NOT_EXIST
}
