/*
 * Declares the mod's entity types through a deferred register, which only reaches the game
 * registry after register is called with the mod event bus. Because of this, register must run
 * during mod setup before GUI_MAID_PROXY is resolved.
 */
package com.raldaren.playermaid;

import com.raldaren.playermaid.nativegui.PlayerMaidGuiProxy;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, PlayerMaid.MOD_ID);

    /**
     * The builder supplier runs only when the register fires, and the type gets the same
     * "gui_maid_proxy" id under the mod id.
     */
    public static final RegistryObject<EntityType<PlayerMaidGuiProxy>> GUI_MAID_PROXY = ENTITIES.register("gui_maid_proxy", () -> EntityType.Builder.<PlayerMaidGuiProxy>m_20704_(PlayerMaidGuiProxy::new, MobCategory.MISC).m_20699_(0.6f, 1.5f).m_20702_(10).m_20717_(1).m_20712_(PlayerMaid.MOD_ID + ":gui_maid_proxy"));

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    private ModEntities() {}
}
