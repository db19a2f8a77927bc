/*
 * Mod entry point that wires registrations onto the Forge buses while the mod loads. The
 * constructor registers menus, entities, the entity-attribute listener, the network channel, the
 * server config and a MaidEvents instance on both sides. The client-setup listener is added only
 * on the client, and it queues screen and native GUI registration onto the main thread.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;
import com.raldaren.playermaid.inventory.ModMenus;
import com.raldaren.playermaid.inventory.client.MaidInventoryClient;
import com.raldaren.playermaid.nativegui.NativeMaidGuiClient;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * 模组入口：注册菜单、实体、网络、服务端配置与客户端屏幕。
 */
@Mod(PlayerMaid.MOD_ID)
public final class PlayerMaid {
    // 注册项和资源标识使用的 modId。
    public static final String MOD_ID = "playermaid";
    // 本 mod 的日志入口。
    public static final Logger LOGGER = LogUtils.getLogger();

    public PlayerMaid() {
        // Forge mod 总线负责实体属性、客户端初始化等模组生命周期事件。
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // 菜单类型是服务端和客户端共享的 DeferredRegister，因此放在主入口统一注册。
        ModMenus.register(modBus);
        // Registered before the attribute listener runs, because onEntityAttributes looks up
        // GUI_MAID_PROXY through ModEntities.
        ModEntities.register(modBus);
        modBus.addListener(this::onEntityAttributes);

        // 网络通道同样属于双端逻辑，不能只在客户端初始化时调用。
        MaidNetwork.register();
        // 注册服务端配置文件。
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, MaidConfig.SPEC, "player-maid-server.toml");
        // Added only on the physical client, so a dedicated server never loads the client screen
        // classes referenced by onClientSetup.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modBus.addListener(this::onClientSetup));
        // 显式注册 MaidEvents 实例到 Forge 事件总线。
        MinecraftForge.EVENT_BUS.register(new MaidEvents());

        LOGGER.info("车万女仆：绯心待契 2.1.0 已加载");
    }

    private void onEntityAttributes(EntityAttributeCreationEvent event) {
        // The GUI proxy entity reuses the full EntityMaid attribute set, so anything that reads
        // maid attributes works on it as on a real maid.
        event.put(ModEntities.GUI_MAID_PROXY.get(), EntityMaid.createAttributes().m_22265_());
    }

    /**
     * 客户端初始化阶段。
     *
     * <p>把界面绑定动作放进 {@code enqueueWork} 排队执行，
     * 因为 setup 事件可能在非主线程触发。</p>
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            MaidInventoryClient.registerScreens();
            NativeMaidGuiClient.register();
        });
    }
}
