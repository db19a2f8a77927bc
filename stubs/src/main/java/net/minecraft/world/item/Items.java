// Stand-in for Minecraft Items: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * A plain Item here, where in Minecraft AIR is the block item of the air block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /** TORCH */
    public static final Item f_42000_ = block(Blocks.f_50081_);
    /** SUGAR_CANE */
    public static final Item f_41909_ = block(Blocks.f_50130_);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new ItemNameBlockItem(Blocks.BEETROOTS, new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, food(3)));
    public static final Item POTATO = register("potato", new ItemNameBlockItem(Blocks.POTATOES, food(1)));
    public static final Item COCOA_BEANS = register("cocoa_beans", new ItemNameBlockItem(Blocks.COCOA, new Item.Properties()));
    public static final Item WHEAT = simple("wheat");
    public static final Item BEETROOT = register("beetroot", new Item(food(1)));
    public static final Item MELON_SLICE = register("melon_slice", new Item(food(2)));
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    /**
     * White wool, poppy and dandelion are plain items here rather than block items as in
     * Minecraft, so they place nothing and no block maps back to them as its item.
     */
    public static final Item WHITE_WOOL = simple("white_wool");
    public static final Item POPPY = simple("poppy");
    public static final Item DANDELION = simple("dandelion");
    /** CAKE: a block item, not a food to eat from the hand. */
    public static final Item f_42502_ = register("cake", new Item(new Item.Properties().stacksTo(1)));
    /** COOKIE */
    public static final Item f_42572_ = register("cookie", new Item(food(2)));
    /** PUMPKIN_PIE */
    public static final Item f_42687_ = register("pumpkin_pie", new Item(food(8)));
    /** HONEY_BOTTLE */
    public static final Item f_42787_ = register("honey_bottle", new Item(food(6).stacksTo(16)));
    /** SWEET_BERRIES */
    public static final Item f_42780_ = register("sweet_berries", new Item(food(2)));
    /** APPLE */
    public static final Item f_42410_ = register("apple", new Item(food(4)));
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = register("golden_apple", new Item(food(4)));
    /** BREAD */
    public static final Item f_42406_ = register("bread", new Item(food(5)));
    /** COOKED_BEEF */
    public static final Item f_42580_ = register("cooked_beef", new Item(food(8)));
    /** COOKED_CHICKEN */
    public static final Item f_42582_ = register("cooked_chicken", new Item(food(6)));
    /** COOKED_COD */
    public static final Item f_42530_ = register("cooked_cod", new Item(food(5)));
    /** COOKED_SALMON */
    public static final Item f_42531_ = register("cooked_salmon", new Item(food(6)));
    /** COOKED_MUTTON */
    public static final Item f_42659_ = register("cooked_mutton", new Item(food(6)));
    /** COOKED_PORKCHOP */
    public static final Item f_42486_ = register("cooked_porkchop", new Item(food(8)));
    /** RABBIT_STEW */
    public static final Item f_42699_ = register("rabbit_stew", new Item(food(10).stacksTo(1)));
    /** MUSHROOM_STEW */
    public static final Item f_42400_ = register("mushroom_stew", new Item(food(6).stacksTo(1)));
    /** DIAMOND */
    public static final Item f_42415_ = simple("diamond");
    /** EMERALD */
    public static final Item f_42616_ = simple("emerald");
    /** GOLD_INGOT */
    public static final Item f_42417_ = simple("gold_ingot");
    /** IRON_INGOT */
    public static final Item f_42416_ = simple("iron_ingot");
    /** AMETHYST_SHARD */
    public static final Item f_151049_ = simple("amethyst_shard");
    /** QUARTZ */
    public static final Item f_42692_ = simple("quartz");
    /** LAPIS_LAZULI */
    public static final Item f_42534_ = simple("lapis_lazuli");
    /** NETHERITE_INGOT */
    public static final Item f_42419_ = simple("netherite_ingot");
    /** EXPERIENCE_BOTTLE */
    public static final Item f_42612_ = simple("experience_bottle");
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", new Item(food(4)));
    /** SPIDER_EYE */
    public static final Item f_42591_ = register("spider_eye", new Item(food(2)));
    /** FERMENTED_SPIDER_EYE */
    public static final Item f_42592_ = simple("fermented_spider_eye");
    /** POISONOUS_POTATO */
    public static final Item f_42675_ = register("poisonous_potato", new Item(food(2)));
    /** PUFFERFISH */
    public static final Item f_42529_ = register("pufferfish", new Item(food(1)));
    /** BONE */
    public static final Item f_42500_ = simple("bone");
    /** ARROW */
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().durability(250)));
    /** SHEARS */
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().durability(238)));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    /** MILK_BUCKET */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().stacksTo(1)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = simple("glass_bottle");
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().durability(250).attackDamage(8)) {
        @Override public float getAttackDelay() { return 22.2F; }
    });
    public static final Item IRON_HOE = register("iron_hoe", new Item(new Item.Properties().durability(250)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(new Item.Properties().durability(250).attackDamage(3.5F)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));

    static {
        // Reached by id alone (give, setblock, spawn, and the mod's id lookups).
        block(Blocks.STONE);
        block(Blocks.BEEHIVE);
        block(Blocks.BEE_NEST);
        register("bow", new BowItem(new Item.Properties().durability(384)));
        block(Blocks.CHEST);
        register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
        block(Blocks.DIRT);
        block(Blocks.f_50093_);
        block(Blocks.GLOWSTONE);
        block(Blocks.GRASS_BLOCK);
        register("iron_boots", new ArmorItem(EquipmentSlot.FEET, 2, new Item.Properties().durability(195)));
        register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 6, new Item.Properties().durability(240)));
        register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, new Item.Properties().durability(165)));
        register("iron_leggings", new ArmorItem(EquipmentSlot.LEGS, 5, new Item.Properties().durability(225)));
        register("iron_sword", new Item(new Item.Properties().durability(250).attackDamage(5)) {
            @Override public float getAttackDelay() { return 12.5F; }
        });
        block(Blocks.JUNGLE_LOG);
        block(Blocks.f_50186_);
        block(Blocks.f_50133_);
        block(Blocks.RED_BED);
        block(Blocks.SAND);
        block(Blocks.f_50125_);
        simple("stick");
        // These tags hold only the items added here, while Minecraft fills each tag from data
        // packs with every item of that kind.
        ItemTags.f_271298_.add(IRON_HOE);
        ItemTags.f_271207_.add(IRON_AXE);
        ItemTags.f_271138_.add(IRON_SHOVEL);
        ItemTags.f_13149_.add(POPPY, DANDELION);
    }

    /**
     * Every food gets a saturation modifier of 0.6, where Minecraft sets it per food, for example
     * 0.3 for a potato and 0.8 for cooked beef.
     */
    private static Item.Properties food(int nutrition) {
        return new Item.Properties().food(new FoodProperties(nutrition, 0.6F));
    }

    private static Item simple(String name) { return register(name, new Item(new Item.Properties())); }

    private static Item block(Block block) {
        return register(BuiltInRegistries.f_256975_.m_7981_(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) { return register(new ResourceLocation("minecraft", name), item); }

    public static <T extends Item> T register(ResourceLocation id, T item) { return Registry.register(BuiltInRegistries.f_257033_, id, item); }

    private Items() {}
}
