// Stand-in for Minecraft Bootstrap: only the members this mod calls.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/** Fills the game's registries once: blocks, items, entity types, effects, and the stand-in mods' content. */
public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        touch(Fluids.class, Blocks.class, Items.class, EntityType.class, MobEffects.class);
        touch(com.github.tartaricacid.touhoulittlemaid.init.StandInContent.class);
        com.github.tartaricacid.touhoulittlemaid.init.StandInContent.init();
        it.hurts.sskirillss.relics.init.ItemRegistry.init();
        com.github.touhoumaidaffection.bond.BondManager.init();
        com.tacz.guns.StandInTacz.init();
        io.redspace.ironsspellbooks.StandInIronsSpells.init();
        // Maid Marriage is reached only by item ids: its ring, bouquet and tools.
        for (String name : java.util.List.of("proposal_ring", "rainbow_bouquet", "heart_pact_guide", "yes_pillow", "sunflower_hairpin",
                "marriage_consent_form", "growth_tool", "birth_tool", "pregnancy_test_tool", "pregnancy_settlement_tool", "family_tree_tool",
                "longing_tester", "flower_test_kit")) {
            Items.register(new net.minecraft.resources.ResourceLocation("maidmarriage", name), new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));
        }
    }

    private static void touch(Class<?>... types) {
        for (Class<?> type : types) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Bootstrap() {}
}
