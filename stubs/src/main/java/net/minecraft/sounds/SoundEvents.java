// Stand-in for Minecraft SoundEvents: only the members this mod calls.
package net.minecraft.sounds;

public final class SoundEvents {
    /** ARROW_SHOOT */
    public static final SoundEvent f_11687_ = new SoundEvent("entity.arrow.shoot");
    /** CROSSBOW_SHOOT */
    public static final SoundEvent f_11847_ = new SoundEvent("item.crossbow.shoot");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = new SoundEvent("entity.player.levelup");
    /** TOTEM_USE */
    public static final SoundEvent f_12513_ = new SoundEvent("item.totem.use");
    /** TRIDENT_THROW */
    public static final SoundEvent f_12520_ = new SoundEvent("item.trident.throw");
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = new SoundEvent("block.amethyst_block.chime");

    private SoundEvents() {}
}
