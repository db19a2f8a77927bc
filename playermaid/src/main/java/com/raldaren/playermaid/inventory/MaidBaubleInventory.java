/*
 * Keeps nine one-item slots of maid baubles in a player's persistent NBT, under ROOT inside a
 * "PlayerPersisted" compound. The constructor loads saved slots with the loading flag set; after
 * that, every slot change rewrites the whole entry. Slots accept only stacks that the
 * touhou_little_maid BaubleManager recognises, checked through reflection. returnAll empties a
 * saved inventory back to the player and then deletes the entry.
 */
package com.raldaren.playermaid.inventory;

import com.raldaren.playermaid.PlayerMaid;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;

/** 服务端持久化的女仆专属饰品槽。 */
public final class MaidBaubleInventory extends ItemStackHandler {
    /**
     * With getSlotLimit fixed at 1, the handler holds at most nine items in total.
     */
    public static final int SIZE = 9;
    private static final String ROOT = "PlayerMaidBaubles";
    private final ServerPlayer maid;
    private boolean loading;

    public MaidBaubleInventory(ServerPlayer maid) {
        super(SIZE);
        this.maid = maid;
        // Setting loading suppresses save() in onContentsChanged while deserializeNBT fills the
        // slots.
        this.loading = true;
        CompoundTag saved = persisted(maid).m_128469_(ROOT);
        // An empty saved compound skips deserialization, leaving all nine slots empty.
        if (!saved.m_128456_()) {
            deserializeNBT(saved);
        }
        this.loading = false;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return isMaidBauble(stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    protected void onContentsChanged(int slot) {
        if (!loading) {
            save();
        }
    }

    /**
     * Replaces the whole ROOT entry with a serialization of every slot.
     */
    public void save() {
        persisted(maid).m_128365_(ROOT, serializeNBT());
    }

    /**
     * Returns the index of the first non-empty slot whose item registry id is namespace:path, or
     * -1 if none matches. Empty slots are still looked up, but the isEmpty check excludes them.
     */
    public int find(String namespace, String path) {
        for (int i = 0; i < getSlots(); i++) {
            ItemStack stack = getStackInSlot(i);
            ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (!stack.m_41619_()
                    && namespace.equals(key.m_135827_())
                    && path.equals(key.m_135815_())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns false for an empty stack or when the mod is absent. Otherwise it is true exactly
     * when getBauble returns non-null, and false if reflection fails.
     */
    public static boolean isMaidBauble(ItemStack stack) {
        if (stack.m_41619_() || !ModList.get().isLoaded("touhou_little_maid")) return false;
        try {
            Class<?> manager = Class.forName(
                    "com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager");
            Method method = manager.getMethod("getBauble", ItemStack.class);
            return method.invoke(null, stack) != null;
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("检测车万女仆专属饰品失败: {}", stack, exception);
            return false;
        }
    }

    /**
     * Does nothing when ROOT is absent, so no entry is created for players without one.
     */
    public static void returnAll(ServerPlayer maid) {
        CompoundTag persistent = persisted(maid);
        if (!persistent.m_128441_(ROOT)) return;
        MaidBaubleInventory inventory = new MaidBaubleInventory(maid);
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            // Asks for up to 64 items, but the slot limit means at most one comes out. Each
            // extraction triggers save(), which writes ROOT back.
            ItemStack stack = inventory.extractItem(slot, 64, false);
            // A stack refused by the first call on the maid's inventory is passed to the second
            // call on the maid.
            if (!stack.m_41619_() && !maid.m_150109_().m_36054_(stack)) {
                maid.m_36176_(stack, false);
            }
        }
        // The entry is removed only after the loop, because each extraction above has rewritten
        // it.
        persistent.m_128473_(ROOT);
    }

    public static boolean hasData(Player player) {
        return persisted(player).m_128441_(ROOT);
    }

    /**
     * The compound is attached under "PlayerPersisted" only when that key was absent, so later
     * writes to the returned tag are stored in the player's data.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        if (!persistent.m_128441_("PlayerPersisted")) {
            persistent.m_128365_("PlayerPersisted", persisted);
        }
        return persisted;
    }
}
