/*
 * Reaches the mod named by MOD_ID entirely through reflection, so none of its classes are
 * referenced at compile time. Each public method starts with available(), which needs both the
 * config switch and the mod to be loaded. currentModel reads a player's model and texture ids from
 * a capability. switchTargetModel builds a packet object and passes it to that class's static
 * handler for the target. playInteraction resolves an animation name for an action and plays it on
 * the maid and, if configured, on the owner. Each reflective failure is caught and logged, then
 * returned as null or false, so callers see only an absent result.
 */
package com.raldaren.playermaid;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.ModList;

public final class YsmCompat {
    public static final String MOD_ID = "yes_steve_model";
    private static final String ROOT = "com.elfmcys.yesstevemodel.";
    /**
     * These class names are resolved with Class.forName on every call rather than cached. OBF is
     * used both as the static capability field name on the provider class and as the method name
     * looked up on the packet and capability classes.
     */
    private static final String SWITCH_PACKET = ROOT + "O0Oo0oooOoOOO0oOoOOoOooo";
    private static final String MODEL_CAP_PROVIDER = ROOT + "Oo00o0OooOOo0ooOoo0oO0o0";
    private static final String MODEL_CAP = ROOT + "oooooooOOoOOoO00OooOo00O";
    private static final String OBF = "Oo0Oo0o00O00Oo0OOoOOoooo";

    /**
     * These fallback ids are used when the configured id for an action is blank. GIFT has no
     * entry, so getOrDefault yields "" for it.
     */
    private static final Map<AddonInteractions.Action, String> DEFAULT_ANIMATIONS =
            new EnumMap<>(AddonInteractions.Action.class);

    static {
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.PET, "animation.player.pet");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.HUG, "animation.player.hug");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.KISS, "animation.player.kiss");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.MORNING_KISS, "animation.player.morning_kiss");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.LAP_PILLOW, "animation.player.lap_pillow");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.CONFESS, "animation.player.confess");
        DEFAULT_ANIMATIONS.put(AddonInteractions.Action.MARRY, "animation.player.marry");
    }

    /**
     * When the config flag is false, && short-circuits and the mod list is never queried.
     */
    public static boolean available() {
        return MaidConfig.YSM_COMPAT.get() && ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Holds the same pair of ids that switchTargetModel accepts.
     */
    public record ModelSelection(String modelId, String textureId) {}

    /**
     * Returns null when compat is off, when the player has no capability instance, or when any
     * reflective lookup or call fails.
     */
    public static ModelSelection currentModel(ServerPlayer player) {
        if (!available()) return null;
        try {
            Class<?> providerClass = Class.forName(MODEL_CAP_PROVIDER);
            Capability<?> capability = (Capability<?>) providerClass.getField(OBF).get(null);
            // orElse(null) turns an absent capability into the null result checked on the next
            // line.
            Object info = player.getCapability(capability).orElse(null);
            if (info == null) return null;
            Class<?> infoClass = Class.forName(MODEL_CAP);
            String modelId = (String) infoClass.getMethod("o0OOooo0o0OO00OoOOOo0o0O").invoke(info);
            String textureId = (String) infoClass.getMethod("O00OOOooOoooOoo0o0o0oO0O").invoke(info);
            return new ModelSelection(modelId, textureId);
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("读取玩家 YSM 模型失败：{}", player.m_36316_().getName(), exception);
            return null;
        }
    }

    public static boolean switchTargetModel(ServerPlayer target, String modelId, String textureId) {
        // Null ids, or ids longer than 256 characters, are rejected before any reflection runs;
        // for example, a 300-character texture id returns false at once.
        if (!available() || modelId == null || textureId == null
                || modelId.length() > 256 || textureId.length() > 256) {
            return false;
        }
        try {
            Class<?> packetClass = Class.forName(SWITCH_PACKET);
            Constructor<?> constructor = packetClass.getConstructor(String.class, String.class);
            Object packet = constructor.newInstance(modelId, textureId);
            // The handler is static and is invoked with a null receiver. setAccessible is needed
            // because getDeclaredMethod can return a non-public method.
            Method handler = packetClass.getDeclaredMethod(OBF, packetClass, ServerPlayer.class);
            handler.setAccessible(true);
            handler.invoke(null, packet, target);
            return true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("YSM 目标模型切换失败：{} / {}", modelId, textureId, exception);
            return false;
        }
    }

    /**
     * The return value reports only whether the maid's animation ran; the owner's result is
     * ignored. GIFT is excluded up front because it never has an animation.
     */
    public static boolean playInteraction(ServerPlayer owner, ServerPlayer maid, AddonInteractions.Action action) {
        if (!available() || !MaidConfig.YSM_INTERACTION_ANIMATIONS.get()
                || action == AddonInteractions.Action.GIFT) {
            return false;
        }
        String animation = animationFor(action);
        if (animation.isBlank()) return false;
        boolean maidPlayed = play(maid, animation);
        if (MaidConfig.YSM_ANIMATE_OWNER.get()) {
            // The owner gets a suffixed variant of the same id, for example
            // "animation.player.hug.owner".
            play(owner, animation + ".owner");
        }
        return maidPlayed;
    }

    private static String animationFor(AddonInteractions.Action action) {
        String configured = switch (action) {
            case PET -> MaidConfig.YSM_ANIMATION_PET.get();
            case HUG -> MaidConfig.YSM_ANIMATION_HUG.get();
            case KISS -> MaidConfig.YSM_ANIMATION_KISS.get();
            case MORNING_KISS -> MaidConfig.YSM_ANIMATION_MORNING_KISS.get();
            case LAP_PILLOW -> MaidConfig.YSM_ANIMATION_LAP_PILLOW.get();
            case CONFESS -> MaidConfig.YSM_ANIMATION_CONFESS.get();
            case MARRY -> MaidConfig.YSM_ANIMATION_MARRY.get();
            case GIFT -> "";
        };
        // A blank config value falls back to the default, so an empty HUG setting gives
        // "animation.player.hug", while a configured "custom.hug" is used as is.
        return configured.isBlank() ? DEFAULT_ANIMATIONS.getOrDefault(action, "") : configured;
    }

    /**
     * Uses the same capability lookup as currentModel, then invokes the OBF method with the player
     * and the animation id. It returns false when the player has no capability instance.
     */
    private static boolean play(ServerPlayer player, String animation) {
        try {
            Class<?> providerClass = Class.forName(MODEL_CAP_PROVIDER);
            Capability<?> capability = (Capability<?>) providerClass.getField(OBF).get(null);
            Object info = player.getCapability(capability).orElse(null);
            if (info == null) return false;
            Method method = Class.forName(MODEL_CAP)
                    .getMethod(OBF, ServerPlayer.class, String.class);
            method.invoke(info, player, animation);
            return true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("YSM 互动动画触发失败：{}", animation, exception);
            return false;
        }
    }

    private YsmCompat() {}
}
