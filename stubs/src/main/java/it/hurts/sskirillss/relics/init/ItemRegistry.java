// Stand-in for Relics ItemRegistry: only the members this mod calls.
package it.hurts.sskirillss.relics.init;

import it.hurts.sskirillss.relics.items.relics.HunterBeltItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ItemRegistry {
    public static final RegistryObject<Item> HUNTER_BELT = RegistryObject.create(new ResourceLocation("relics", "hunter_belt"), ForgeRegistries.ITEMS);

    /** Registers the relics at bootstrap. */
    public static void init() { Items.register(HUNTER_BELT.getId(), new HunterBeltItem()); }

    private ItemRegistry() {}
}
