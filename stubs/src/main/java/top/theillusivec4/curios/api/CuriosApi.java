// Stand-in for Curios CuriosApi: only the members this mod calls.
package top.theillusivec4.curios.api;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityAttachments;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Curio slots for players and maids: a ring pair, a necklace, a belt and a back slot, held for the entity while it
 * exists. Other entities have none.
 */
public final class CuriosApi {
    public static final Capability<ICuriosItemHandler> INVENTORY = new Capability<>("curios:inventory");
    /** The slot types in a fixed order, so the "first" curio slot is the same on every run. */
    private static final Map<String, Integer> SLOTS = new LinkedHashMap<>();

    static {
        // Slot types and counts are fixed here; in Curios they come from data and config.
        SLOTS.put("ring", 2);
        SLOTS.put("necklace", 1);
        SLOTS.put("belt", 1);
        SLOTS.put("back", 1);
    }

    static {
        CapabilityAttachments.register(INVENTORY, owner -> owner instanceof Player || owner instanceof EntityMaid ? new Inventory() : null);
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) { return entity.getCapability(INVENTORY); }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        Stacks(int size) { super(size); }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Inventory() {
            SLOTS.forEach((type, size) -> {
                Stacks stacks = new Stacks(size);
                curios.put(type, new ICurioStacksHandler() {
                    @Override public IDynamicStackHandler getStacks() { return stacks; }
                });
            });
        }

        @Override public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    }

    private CuriosApi() {}
}
