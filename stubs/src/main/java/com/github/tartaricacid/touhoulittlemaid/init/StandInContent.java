// Stand-in for Touhou Little Maid's registrations: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.init;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.MaidMainContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.EntityMaidRenderer;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.projectile.EntityDanmaku;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidMainContainer;
import com.github.tartaricacid.touhoulittlemaid.item.ItemHakureiGohei;
import com.github.tartaricacid.touhoulittlemaid.item.ItemWirelessIO;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.github.tartaricacid.touhoulittlemaid.network.MaidGuiPacket;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.extensions.IForgeMenuType;

import java.util.List;

/** Touhou Little Maid's blocks, items, entities, menu, screen, renderer and packets, registered once at bootstrap. */
public final class StandInContent {
    public static final EntityType<EntityMaid> MAID = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("maid"),
            EntityType.Builder.<EntityMaid>of(EntityMaid::new, MobCategory.CREATURE).m_20699_(0.6F, 1.5F).m_20712_("maid"));
    public static final EntityType<EntityDanmaku> DANMAKU = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("danmaku"),
            EntityType.Builder.<EntityDanmaku>of(EntityDanmaku::new, MobCategory.MISC).m_20699_(0.4F, 0.4F).m_20712_("danmaku"));
    public static final MenuType<MaidMainContainer> MAID_MAIN_CONTAINER = Registry.register(BuiltInRegistries.MENU, id("maid_main_container"),
            IForgeMenuType.create(MaidMainContainer::new));
    public static final List<String> FURNITURE = List.of("picnic_mat", "gomoku", "cchess", "wchess", "chair", "snack_cabinet", "computer",
            "keyboard", "bookshelf", "shrine", "maid_beacon", "model_switcher");
    public static final List<String> BAUBLES = List.of("item_magnet_bauble", "nimble_fabric", "explosion_protect_bauble", "fire_protect_bauble",
            "projectile_protect_bauble", "fall_protect_bauble", "drown_protect_bauble", "magic_protect_bauble", "ultramarine_orb_elixir");

    public static void init() {
        DefaultAttributes.put(MAID, EntityMaid.createAttributes().m_22265_());
        block("maid_bed", new Block(Block.Properties.of().height(9.0 / 16.0)));
        // Each furniture piece here is a plain block with no use action. In Touhou Little Maid
        // these are working blocks, such as the chair a player can sit on and the board games.
        for (String name : FURNITURE) block(name, new Block(Block.Properties.of().notFullFaces()));
        item("smart_slab_empty", new Item(new Item.Properties().stacksTo(1)));
        item("servant_bell", new Item(new Item.Properties().stacksTo(1)));
        item("hakurei_gohei", new ItemHakureiGohei());
        Item wireless = item("wireless_io", new ItemWirelessIO());
        // Every bauble shares this one empty bauble, so wearing any of them does nothing in the
        // stub. In Touhou Little Maid each bauble has its own effect, such as pulling in items or
        // blocking a kind of damage.
        IMaidBauble bauble = new IMaidBauble() {};
        BaubleManager.bind(wireless, bauble);
        for (String name : BAUBLES) BaubleManager.bind(item(name, new Item(new Item.Properties().stacksTo(1).durability(name.endsWith("elixir") ? 0 : 64))), bauble);
        BaubleManager.bind(Items.TOTEM_OF_UNDYING, bauble);
        MaidGuiPacket.register();
        MenuScreens.m_96206_(MAID_MAIN_CONTAINER, MaidMainContainerGui::new);
        EntityRenderers.m_174036_(MAID, EntityMaidRenderer::new);
    }

    private static void block(String name, Block block) {
        Blocks.register(id(name), block);
        Items.register(id(name), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name, Item item) { return Items.register(id(name), item); }

    private static ResourceLocation id(String name) { return new ResourceLocation("touhou_little_maid", name); }

    private StandInContent() {}
}
