package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.logging.LogUtils;
import com.raldaren.playermaid.inventory.ModMenus;
import com.raldaren.playermaid.inventory.client.MaidInventoryClient;
import com.raldaren.playermaid.nativegui.NativeMaidGuiClient;

import net.minecraft.world.entity.EntityType;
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
    public static final String MOD_ID = "playermaid";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PlayerMaid() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModMenus.register(modBus);
        ModEntities.register(modBus);
        modBus.addListener(this::onEntityAttributes);

        MaidNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, MaidConfig.SPEC, "player-maid-server.toml");
        // Client setup listener is added only on the physical client, so screen classes stay off
        // the server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modBus.addListener(this::onClientSetup));
        MinecraftForge.EVENT_BUS.register(new MaidEvents());

        LOGGER.info("车万女仆：绯心待契 2.1.0 已加载");
    }

    private void onEntityAttributes(EntityAttributeCreationEvent event) {
        // The raw cast lets the proxy entity type take the maid's attribute set.
        event.put((EntityType) ModEntities.GUI_MAID_PROXY.get(), EntityMaid.createAttributes().m_22265_());
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // Screen registration is deferred to the main thread because these registries are not
        // thread-safe during parallel setup.
        event.enqueueWork(() -> {
            MaidInventoryClient.registerScreens();
            NativeMaidGuiClient.register();
        });
    }
}
