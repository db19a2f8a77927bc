/*
 * Runs protective and utility effects for items worn in a maid's bauble slots, which are found by
 * namespace and path through MaidBaubleInventory. A throttled tick pulls nearby items and
 * experience orbs onto the maid and moves at most one item per run between her and the container a
 * wireless_io item is bound to. The hurt and death handlers cancel their event when a matching
 * bauble is worn, spending durability or one item from the stack. Each call builds a fresh
 * MaidBaubleInventory and writes changed stacks back with setStackInSlot.
 */
package com.raldaren.playermaid;

import com.raldaren.playermaid.inventory.MaidBaubleInventory;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Trinket-slot bauble effects for touhou_little_maid:* items.
 */
public final class MaidBaubleEffects {
    private static final String TLM = "touhou_little_maid";

    public static void tick(ServerPlayer maid) {
        // Nothing runs unless the counter is a multiple of 20; because 60 and 100 are both
        // multiples of 20, the magnet fires every 60 and the transfer every 100 of that counter.
        if (!MaidData.isMaid(maid) || maid.f_19797_ % 20 != 0) {
            return;
        }
        MaidBaubleInventory baubles = new MaidBaubleInventory(maid);
        if (maid.f_19797_ % 60 == 0 && baubles.find(TLM, "item_magnet_bauble") >= 0) {
            magnet(maid);
        }
        if (maid.f_19797_ % 100 == 0) {
            int index = baubles.find(TLM, "wireless_io");
            if (index >= 0) {
                wirelessTransfer(maid, baubles.getStackInSlot(index));
            }
        }
    }

    public static void onHurt(LivingHurtEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer maid) || !MaidData.isMaid(maid)) {
            return;
        }
        MaidBaubleInventory baubles = new MaidBaubleInventory(maid);
        // The nimble_fabric dodge cancels the hit only if a landing spot is found; otherwise the
        // same tag falls through to the projectile_protect_bauble check below.
        if (event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
            int fabric = baubles.find(TLM, "nimble_fabric");
            if (fabric >= 0 && teleportAway(maid)) {
                damageOne(baubles, fabric, maid);
                event.setCanceled(true);
                return;
            }
        }
        String bauble = null;
        // The first matching tag picks the bauble, so a source carrying several of these tags only
        // uses the earliest branch.
        if (event.getSource().m_269533_(DamageTypeTags.f_268415_)) {
            bauble = "explosion_protect_bauble";
        } else if (event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            bauble = "fire_protect_bauble";
        } else if (event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
            bauble = "projectile_protect_bauble";
        } else if (event.getSource().m_269533_(DamageTypeTags.f_268549_)) {
            bauble = "fall_protect_bauble";
        } else if (event.getSource().m_269533_(DamageTypeTags.f_268581_)) {
            bauble = "drown_protect_bauble";
        } else if (event.getSource().m_269533_(DamageTypeTags.f_268731_)) {
            bauble = "magic_protect_bauble";
        }
        if (bauble == null) {
            return;
        }
        int slot = baubles.find(TLM, bauble);
        if (slot < 0) {
            return;
        }
        // Any matching protection bauble cancels the whole hit, whatever its amount, at the cost
        // of one durability point.
        damageOne(baubles, slot, maid);
        // The fire bauble additionally calls m_20095_ and grants a 300-tick effect, and the drown
        // bauble copies m_6062_ into m_20301_.
        if ("fire_protect_bauble".equals(bauble)) {
            maid.m_20095_();
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 300));
        } else if ("drown_protect_bauble".equals(bauble)) {
            maid.m_20301_(maid.m_6062_());
        }
        event.setCanceled(true);
        maid.m_5661_(Component.m_237113_("女仆保护饰品抵消了本次伤害")
                .m_130940_(ChatFormatting.GOLD), true);
    }

    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer maid) || !MaidData.isMaid(maid)) {
            return;
        }
        MaidBaubleInventory baubles = new MaidBaubleInventory(maid);
        // The elixir is preferred over a vanilla totem, and only one item is consumed even if both
        // are worn.
        int slot = baubles.find(TLM, "ultramarine_orb_elixir");
        if (slot < 0) {
            slot = baubles.find("minecraft", "totem_of_undying");
        }
        if (slot < 0) {
            return;
        }
        ItemStack lifeSaver = baubles.getStackInSlot(slot);
        // The stack is shrunk in place and then stored back so the inventory records the change.
        lifeSaver.m_41774_(1);
        baubles.setStackInSlot(slot, lifeSaver);
        event.setCanceled(true);
        // Health is set to 6, or to m_21233_ if that is lower, before the effects and the chat
        // notice are applied.
        maid.m_21153_(Math.min(6.0f, maid.m_21233_()));
        maid.m_20095_();
        maid.m_21219_();
        maid.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
        maid.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
        maid.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800));
        maid.m_9236_().m_7605_(maid, (byte) 35);
        maid.m_213846_(Component.m_237113_("女仆专属饰品使你免于死亡！")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    private static void magnet(ServerPlayer maid) {
        // The maid's bounding box is grown by 6 in every direction; each live item and orb inside
        // is moved onto her position, and then m_6123_ is called with her.
        var area = maid.m_20191_().m_82400_(6.0);
        List<ItemEntity> items = maid.m_284548_().m_6443_(ItemEntity.class, area,
                item -> item.m_6084_() && !item.m_32063_());
        for (ItemEntity item : items) {
            item.m_6034_(maid.m_20185_(), maid.m_20186_(), maid.m_20189_());
            item.m_6123_(maid);
        }
        for (ExperienceOrb orb : maid.m_284548_().m_6443_(ExperienceOrb.class, area,
                Entity::m_6084_)) {
            orb.m_6034_(maid.m_20185_(), maid.m_20186_(), maid.m_20189_());
            orb.m_6123_(maid);
        }
    }

    private static boolean teleportAway(ServerPlayer maid) {
        BlockPos origin = maid.m_20183_();
        // Up to 16 random candidates are tried around her block position, with offsets from
        // m_188503_(13) - 6 horizontally and m_188503_(5) - 2 vertically. A spot needs its block
        // and the one above to pass the m_83281_ shape test, and the block below to pass m_60783_
        // for its upper face. The first spot that passes wins, and the maid is placed at the
        // block's centre in x and z.
        for (int i = 0; i < 16; i++) {
            int x = origin.m_123341_() + maid.m_217043_().m_188503_(13) - 6;
            int y = origin.m_123342_() + maid.m_217043_().m_188503_(5) - 2;
            int z = origin.m_123343_() + maid.m_217043_().m_188503_(13) - 6;
            BlockPos pos = new BlockPos(x, y, z);
            if (maid.m_284548_().m_8055_(pos).m_60812_(maid.m_284548_(), pos).m_83281_()
                    && maid.m_284548_().m_8055_(pos.m_7494_()).m_60812_(maid.m_284548_(), pos.m_7494_()).m_83281_()
                    && maid.m_284548_().m_8055_(pos.m_7495_()).m_60783_(maid.m_284548_(), pos.m_7495_(), Direction.UP)) {
                maid.m_6021_(x + 0.5, y, z + 0.5);
                return true;
            }
        }
        return false;
    }

    private static void damageOne(MaidBaubleInventory inventory, int slot, ServerPlayer maid) {
        ItemStack item = inventory.getStackInSlot(slot);
        // The callback only sends a chat message when the item breaks; the stack is written back
        // afterwards so the slot holds the new damage.
        item.m_41622_(1, maid, broken -> maid.m_213846_(Component.m_237113_("一件女仆饰品损坏了")));
        inventory.setStackInSlot(slot, item);
    }

    private static void wirelessTransfer(ServerPlayer maid, ItemStack wireless) {
        try {
            // The maid mod's classes are looked up by reflection on every call, so the transfer
            // only happens when that mod is loaded; both methods are static and are invoked with a
            // null receiver.
            Class<?> clazz = Class.forName("com.github.tartaricacid.touhoulittlemaid.item.ItemWirelessIO");
            Method getPos = clazz.getMethod("getBindingPos", ItemStack.class);
            Object rawPos = getPos.invoke(null, wireless);
            // A missing binding, or a position more than 256 from the maid as measured by
            // m_123331_, ends the transfer.
            if (!(rawPos instanceof BlockPos pos) || maid.m_20183_().m_123331_(pos) > 256) {
                return;
            }
            BlockEntity blockEntity = maid.m_9236_().m_7702_(pos);
            if (blockEntity == null) {
                return;
            }
            // Blocks without the Forge item handler capability yield null and are skipped.
            IItemHandler chest = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElse(null);
            if (chest == null) {
                return;
            }
            boolean toChest = (boolean) clazz.getMethod("isMaidToChest", ItemStack.class).invoke(null, wireless);
            if (toChest) {
                moveOneToChest(maid, chest);
            } else {
                moveOneToMaid(maid, chest);
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // Touhou Little Maid is missing or its API differs; skip the transfer.
        }
    }

    private static void moveOneToChest(ServerPlayer maid, IItemHandler chest) {
        // Scans the 36 main inventory slots for the first non-empty stack that is not a maid
        // bauble, and tries to move a single item from it.
        for (int i = 0; i < 36; i++) {
            ItemStack stack = maid.m_150109_().m_8020_(i);
            if (stack.m_41619_() || MaidBaubleInventory.isMaidBauble(stack)) {
                continue;
            }
            ItemStack copy = stack.m_41777_();
            copy.m_41764_(1);
            ItemStack left = ItemHandlerHelper.insertItemStacked(chest, copy, false);
            // The source is shrunk only when the single copied item fit. Either way the method
            // returns after the first candidate, so a stack the chest rejects holds back items in
            // later slots.
            if (left.m_41619_()) {
                stack.m_41774_(1);
            }
            return;
        }
    }

    private static void moveOneToMaid(ServerPlayer maid, IItemHandler chest) {
        for (int i = 0; i < chest.getSlots(); i++) {
            // A simulated extract skips slots that would yield nothing before one item is taken
            // for real.
            ItemStack simulated = chest.extractItem(i, 1, true);
            if (simulated.m_41619_()) {
                continue;
            }
            ItemStack real = chest.extractItem(i, 1, false);
            // If the maid cannot take the item, it is put back through insertItemStacked, possibly
            // into a different slot than it came from.
            if (!maid.m_150109_().m_36054_(real)) {
                ItemHandlerHelper.insertItemStacked(chest, real, false);
            }
            return;
        }
    }

    private MaidBaubleEffects() {
    }
}
