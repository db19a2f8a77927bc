/*
 * Lets one player manage another player through the maid GUI of another mod. open spawns a
 * PlayerMaidGuiProxy carrying copies of the target's settings, work mode, model, inventory,
 * baubles and curios. tick then mirrors the target onto the proxy and, once the owner's menu shows
 * that proxy, writes edits back. Sessions sit in one static map keyed by the owner's UUID; each
 * keeps the values last synced so the owner's edits can be told apart from the target's own
 * changes. close and closeFor end sessions, with a final write-back while the target is online.
 */
package com.raldaren.playermaid.nativegui;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.BigBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.MaidConfigManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.PickType;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import com.raldaren.playermaid.AddonRelationshipData;
import com.raldaren.playermaid.MaidConfig;
import com.raldaren.playermaid.MaidData;
import com.raldaren.playermaid.RelationshipService;
import com.raldaren.playermaid.WorkManager;
import com.raldaren.playermaid.WorkMode;
import com.raldaren.playermaid.YsmCompat;
import com.raldaren.playermaid.inventory.CuriosAccess;
import com.raldaren.playermaid.inventory.MaidBaubleInventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

public final class NativeMaidGuiBridge
{
    /**
     * Holds at most one session per owner. A new open for the same owner closes the old session
     * first, and open refuses a target that another owner already holds.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final EquipmentSlot[] ARMOR = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * Returns false without spawning anything when the GUI is disabled, the owner cannot manage
     * the target, m_284548_ differs, the target is out of range, or the target is busy. The busy
     * case is also reported to the owner.
     */
    public static boolean open(ServerPlayer owner, ServerPlayer target)
    {
        if (!MaidConfig.GUI_ENABLED.get() || !RelationshipService.canManage(owner, target) || owner.m_284548_() != target.m_284548_())
        {
            return false;
        }

        // The range is squared before the comparison, so a range of 8 allows an m_20280_ value up
        // to 64.
        double range = MaidConfig.GUI_INTERACTION_DISTANCE.get();
        if (owner.m_20280_(target) > range * range)
        {
            return false;
        }

        // Only a session held by a different owner blocks the open. The owner's own earlier
        // session is replaced through the close call below.
        Session occupied = SESSIONS.values().stream()
            .filter(session -> session.targetId.equals(target.m_20148_()) && !session.ownerId.equals(owner.m_20148_()))
            .findFirst()
            .orElse(null);
        if (occupied != null)
        {
            owner.m_213846_(Component.m_237110_("message.playermaid.gui.target_busy", target.m_36316_().getName()));
            return false;
        }

        // Closing first writes the previous session's edits back before the new proxy copies the
        // target.
        close(owner.m_20148_());
        PlayerMaidGuiProxy proxy = new PlayerMaidGuiProxy(owner.m_284548_());
        proxy.m_21828_(owner);
        proxy.m_6593_(Component.m_237113_(target.m_36316_().getName()));
        proxy.m_20340_(false);
        proxy.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
        proxy.setMaidBackpackType(new BigBackpack());
        copyStateToProxy(target, proxy);
        copyInventoryToProxy(target, proxy);
        copyBaublesToProxy(target, proxy);
        copyCurios(target, proxy);
        owner.m_284548_().m_7967_(proxy);
        // The GUI is opened a couple of ticks later, once the proxy exists on the client
        Session session = new Session(owner.m_20148_(), target.m_20148_(), proxy, 2);
        SESSIONS.put(owner.m_20148_(), session);
        // This first pass finds no earlier sync, so it keeps the target's stacks, which the proxy
        // has just been given, and records them as what both sides hold.
        syncInventoryToTarget(session, target);
        syncBaublesToTarget(session, target);
        syncCurios(session, target);
        return true;
    }

    /**
     * Sessions that fail valid are collected and closed after the loop. close removes entries from
     * SESSIONS, and its own final write-back still runs if the target is online.
     */
    public static void tick(MinecraftServer server)
    {
        List<UUID> remove = new ArrayList<>();
        for (Session session : List.copyOf(SESSIONS.values()))
        {
            ServerPlayer owner = server.m_6846_().m_11259_(session.ownerId);
            ServerPlayer target = server.m_6846_().m_11259_(session.targetId);
            if (!valid(owner, target, session.proxy))
            {
                remove.add(session.ownerId);
                continue;
            }

            session.proxy.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
            // Health is clamped to the proxy's maximum, so a target above that maximum shows as
            // full.
            session.proxy.m_21153_(Math.min(session.proxy.m_21233_(), target.m_21223_()));
            if (session.openDelay > 0)
            {
                session.openDelay--;
                if (session.openDelay == 0)
                {
                    session.proxy.openMaidGui(owner);
                }
                // No edit is written back until the menu has been opened, so the proxy's initial
                // copy is never pushed back prematurely.
                continue;
            }

            // The owner's open menu must be a maid container showing this proxy. After more than
            // 10 consecutive ticks without it, that is on the 11th, the session is closed; one
            // tick with it resets the count.
            if (!(owner.f_36096_ instanceof AbstractMaidContainer menu) || menu.getMaid() != session.proxy)
            {
                if (++session.absentTicks > 10)
                {
                    remove.add(session.ownerId);
                }
                continue;
            }
            session.absentTicks = 0;
            // Sync order: state, inventory, baubles, curios, then the YSM model. close repeats the
            // same order.
            syncStateToTarget(session, target);
            syncInventoryToTarget(session, target);
            syncBaublesToTarget(session, target);
            syncCurios(session, target);
            syncYsmToTarget(session, target);
        }
        remove.forEach(NativeMaidGuiBridge::close);
    }

    /**
     * The session is removed before the write-back, so a second close for the same owner does
     * nothing. If the proxy has no server, or the target is offline, edits are dropped and only
     * m_146870_ is called.
     */
    public static void close(UUID ownerId)
    {
        Session session = SESSIONS.remove(ownerId);
        if (session == null)
        {
            return;
        }
        MinecraftServer server = session.proxy.m_20194_();
        ServerPlayer target = server == null ? null : server.m_6846_().m_11259_(session.targetId);
        if (target != null)
        {
            syncStateToTarget(session, target);
            syncInventoryToTarget(session, target);
            syncBaublesToTarget(session, target);
            syncCurios(session, target);
            syncYsmToTarget(session, target);
        }
        session.proxy.m_146870_();
    }

    /**
     * Ends the session the player owns and every session that targets the player. The owner IDs
     * are collected into a list first because close changes SESSIONS.
     */
    public static void closeFor(UUID playerId)
    {
        close(playerId);
        List<UUID> owners = SESSIONS.values().stream()
            .filter(s -> s.targetId.equals(playerId))
            .map(s -> s.ownerId)
            .toList();
        owners.forEach(NativeMaidGuiBridge::close);
    }

    /**
     * Rechecks on every tick the same conditions open checks, except the busy check. It also fails
     * once proxy.m_213877_() is true or the proxy's m_9236_ no longer matches the target's.
     */
    private static boolean valid(ServerPlayer owner, ServerPlayer target, PlayerMaidGuiProxy proxy)
    {
        if (owner == null || target == null || proxy.m_213877_() || !RelationshipService.canManage(owner, target)
            || owner.m_284548_() != target.m_284548_() || proxy.m_9236_() != target.m_9236_())
        {
            return false;
        }
        double range = MaidConfig.GUI_INTERACTION_DISTANCE.get();
        return owner.m_20280_(target) <= range * range;
    }

    private static void copyStateToProxy(ServerPlayer target, PlayerMaidGuiProxy proxy)
    {
        proxy.m_21153_(Math.min(proxy.m_21233_(), target.m_21223_()));
        proxy.setExperience(target.f_36078_);
        // Favorability below zero is shown as 0.
        proxy.setFavorability(Math.max(0, AddonRelationshipData.favorability(target)));
        proxy.setHomeModeEnable(MaidData.mode(target) == MaidData.Mode.STAY);
        proxy.setPickup(MaidData.pickup(target));
        proxy.setRideable(MaidData.rideable(target));
        // MaidSchedule.valueOf needs a constant named like MaidData's schedule, otherwise it
        // throws IllegalArgumentException. syncStateToTarget maps back the same way.
        proxy.setSchedule(MaidSchedule.valueOf(MaidData.schedule(target).name()));
        MaidConfigManager config = proxy.getConfigManager();
        config.setShowBackpack(MaidData.showBackpack(target));
        config.setShowBackItem(MaidData.showBackItem(target));
        config.setChatBubbleShow(MaidData.showChatBubble(target));
        config.setSoundFreq(MaidData.soundFreq(target));
        // A stored pick type past the end is clamped to the last PickType. For example, 7 with
        // three types gives index 2.
        config.setPickupType(PickType.values()[Math.min(MaidData.pickType(target), PickType.values().length - 1)]);
        config.setOpenDoor(MaidData.openDoor(target));
        config.setOpenFenceGate(MaidData.openFenceGate(target));
        config.setActiveClimbing(MaidData.activeClimbing(target));
        // The proxy's task is set only when TaskManager has an entry whose key equals the mode's
        // task UID; otherwise the proxy keeps its default.
        findTask(WorkManager.getMode(target)).ifPresent(proxy::setTask);
        YsmCompat.ModelSelection model = YsmCompat.currentModel(target);
        if (model != null)
        {
            proxy.setIsYsmModel(true);
            proxy.setYsmModel(model.modelId(), model.textureId(), Component.m_237113_(target.m_36316_().getName()));
        }
    }

    /**
     * Home mode is written only when it differs from lastHome, so setStay or setFollow runs once
     * per toggle rather than every tick. The other flags are written from the proxy
     * unconditionally on each call.
     */
    private static void syncStateToTarget(Session session, ServerPlayer target)
    {
        boolean home = session.proxy.isHomeModeEnable();
        if (home != session.lastHome)
        {
            if (home)
            {
                MaidData.setStay(target);
            }
            else
            {
                MaidData.setFollow(target);
            }
            session.lastHome = home;
        }
        MaidData.setPickup(target, session.proxy.isPickup());
        MaidData.setRideable(target, session.proxy.isRideable());
        MaidData.setSchedule(target, MaidData.Schedule.valueOf(session.proxy.getSchedule().name()));
        MaidConfigManager config = session.proxy.getConfigManager();
        MaidData.setShowBackpack(target, config.isShowBackpack());
        MaidData.setShowBackItem(target, config.isShowBackItem());
        MaidData.setShowChatBubble(target, config.isChatBubbleShow());
        // The proxy's sound frequency is rounded for MaidData, so 0.6 is stored as 1.
        MaidData.setSoundFreq(target, Math.round(config.getSoundFreq()));
        MaidData.setPickType(target, config.getPickupType().ordinal());
        MaidData.setOpenDoor(target, config.isOpenDoor());
        MaidData.setOpenFenceGate(target, config.isOpenFenceGate());
        MaidData.setActiveClimbing(target, config.isActiveClimbing());
        // Only a task picked since the last sync is applied, and only one that maps to a WorkMode.
        // Any mode other than IDLE also turns auto work on.
        if (session.proxy.getTask() != null && session.proxy.getTask() != session.lastTask)
        {
            session.lastTask = session.proxy.getTask();
            WorkMode.byTaskUid(session.proxy.getTask().getUid()).ifPresent(mode -> {
                WorkManager.setMode(target, mode);
                WorkManager.setAuto(target, mode != WorkMode.IDLE);
            });
        }
    }

    /**
     * Scans the map entries and returns the first value whose key equals the mode's task UID, or
     * empty.
     */
    private static Optional<IMaidTask> findTask(WorkMode mode)
    {
        return TaskManager.getTaskMap().entrySet().stream()
            .filter(entry -> entry.getKey().equals(mode.taskUid()))
            .map(Map.Entry::getValue)
            .findFirst();
    }

    private static void copyInventoryToProxy(ServerPlayer target, PlayerMaidGuiProxy proxy)
    {
        // Main inventory slots 9..35, skipping the hotbar
        for (int i = 0; i < 27; i++)
        {
            proxy.getMaidInv().setStackInSlot(i, target.m_150109_().m_8020_(i + 9).m_41777_());
        }
        proxy.m_8061_(EquipmentSlot.MAINHAND, target.m_21205_().m_41777_());
        proxy.m_8061_(EquipmentSlot.OFFHAND, target.m_21206_().m_41777_());
        for (EquipmentSlot slot : ARMOR)
        {
            proxy.m_8061_(slot, target.m_6844_(slot).m_41777_());
        }
    }

    private static void syncInventoryToTarget(Session session, ServerPlayer target)
    {
        PlayerMaidGuiProxy proxy = session.proxy;
        for (int i = 0; i < 27; i++)
        {
            // Proxy slot i maps to target slot i + 9, so proxy 0 is target 9 and proxy 26 is
            // target 35. Keys like "main0" keep these baselines apart from the equipment keys.
            ItemStack stack = merge(session, "main" + i, proxy.getMaidInv().getStackInSlot(i), target.m_150109_().m_8020_(i + 9));
            proxy.getMaidInv().setStackInSlot(i, stack.m_41777_());
            target.m_150109_().m_6836_(i + 9, stack.m_41777_());
        }
        // Both hands and the four armor slots
        for (EquipmentSlot slot : EquipmentSlot.values())
        {
            // Equipment baselines are keyed by the enum name, for example "MAINHAND" or "HEAD".
            ItemStack stack = merge(session, slot.name(), proxy.m_6844_(slot), target.m_6844_(slot));
            proxy.m_8061_(slot, stack.m_41777_());
            target.m_8061_(slot, stack.m_41777_());
        }
        // Marks the inventory changed so the player's own view resyncs after the bulk write.
        target.m_150109_().m_6596_();
    }

    /**
     * Returns what a slot holds on both sides after a sync. The proxy's stack wins only when the
     * owner changed it since the last sync; otherwise the target's own stack is kept, so what the
     * target picks up, drops, moves or wears out while the GUI is open is not overwritten by a
     * stale copy, and the proxy shows it.
     */
    private static ItemStack merge(Session session, String key, ItemStack edited, ItemStack current)
    {
        ItemStack last = session.lastItems.get(key);
        // If the last sync held 3 apples and the proxy now shows 5, the owner's 5 wins. If the
        // proxy still shows 3 while the target has 2, the target's 2 is kept. On the first pass
        // there is no baseline, so the target's stack is kept. When both sides changed, the
        // proxy's stack wins.
        ItemStack kept = last != null && !ItemStack.m_41728_(edited, last) ? edited : current;
        // The stored copy becomes the baseline that the next call compares against.
        session.lastItems.put(key, kept.m_41777_());
        return kept;
    }

    private static void copyBaublesToProxy(ServerPlayer target, PlayerMaidGuiProxy proxy)
    {
        MaidBaubleInventory source = new MaidBaubleInventory(target);
        // Only the slots both bauble inventories have are copied; extra slots on either side are
        // left as they are.
        for (int i = 0; i < Math.min(source.getSlots(), proxy.getMaidBauble().getSlots()); i++)
        {
            proxy.getMaidBauble().setStackInSlot(i, source.getStackInSlot(i).m_41777_());
        }
    }

    private static void syncBaublesToTarget(Session session, ServerPlayer target)
    {
        PlayerMaidGuiProxy proxy = session.proxy;
        MaidBaubleInventory destination = new MaidBaubleInventory(target);
        for (int i = 0; i < Math.min(destination.getSlots(), proxy.getMaidBauble().getSlots()); i++)
        {
            ItemStack stack = merge(session, "bauble" + i, proxy.getMaidBauble().getStackInSlot(i), destination.getStackInSlot(i));
            proxy.getMaidBauble().setStackInSlot(i, stack.m_41777_());
            destination.setStackInSlot(i, stack.m_41777_());
        }
        // save() runs once, after every slot has been written.
        destination.save();
    }

    private static void copyCurios(ServerPlayer from, PlayerMaidGuiProxy to)
    {
        // Opening uses a plain copy from the target to the proxy with no merge, so no baselines
        // are recorded here.
        copyHandlers(CuriosAccess.stacks(from), CuriosAccess.stacks(to), null);
    }

    private static void syncCurios(Session session, ServerPlayer to)
    {
        // The proxy is the source and the target the destination. With a session, both sides end
        // up with the merged stack.
        copyHandlers(CuriosAccess.stacks(session.proxy), CuriosAccess.stacks(to), session);
    }

    /**
     * Groups are paired by index. A destination handler that cannot be modified is skipped, and
     * only the common slot count is copied. With a session, each slot is merged as in
     * {@link #merge} and the source gets the kept stack too.
     */
    private static void copyHandlers(List<IItemHandler> source, List<IItemHandler> destination, Session session)
    {
        int groups = Math.min(source.size(), destination.size());
        for (int group = 0; group < groups; group++)
        {
            IItemHandler from = source.get(group);
            IItemHandler to = destination.get(group);
            if (!(to instanceof IItemHandlerModifiable modifiable))
            {
                continue;
            }
            for (int slot = 0; slot < Math.min(from.getSlots(), to.getSlots()); slot++)
            {
                // Curios baselines are keyed per group and slot, for example "curios1:4" for group
                // 1, slot 4.
                ItemStack stack = session == null ? from.getStackInSlot(slot) : merge(session, "curios" + group + ':' + slot, from.getStackInSlot(slot), to.getStackInSlot(slot));
                if (session != null && from instanceof IItemHandlerModifiable back)
                {
                    back.setStackInSlot(slot, stack.m_41777_());
                }
                modifiable.setStackInSlot(slot, stack.m_41777_());
            }
        }
    }

    /**
     * Does nothing unless the proxy uses a YSM model. Model and texture are joined with '\0', so
     * ("ab","c") and ("a","bc") give different keys. lastYsm changes only when switchTargetModel
     * returns true, so a failed switch is tried again on the next sync.
     */
    private static void syncYsmToTarget(Session session, ServerPlayer target)
    {
        if (!session.proxy.isYsmModel())
        {
            return;
        }
        String model = session.proxy.getYsmModelId();
        String texture = session.proxy.getYsmModelTexture();
        String key = model + '\0' + texture;
        if (!key.equals(session.lastYsm) && YsmCompat.switchTargetModel(target, model, texture))
        {
            session.lastYsm = key;
        }
    }

    private NativeMaidGuiBridge()
    {
    }

    private static final class Session
    {
        final UUID ownerId;
        final UUID targetId;
        final PlayerMaidGuiProxy proxy;
        /**
         * Ticks left before the GUI opens; it stays at 0 once reached.
         */
        int openDelay;
        /**
         * Consecutive ticks without the owner's menu showing this proxy.
         */
        int absentTicks;
        boolean lastHome;
        String lastYsm;
        IMaidTask lastTask;
        /** What both sides held after the last sync, by slot key; see merge(). */
        final Map<String, ItemStack> lastItems = new HashMap<>();

        Session(UUID ownerId, UUID targetId, PlayerMaidGuiProxy proxy, int openDelay)
        {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.proxy = proxy;
            this.openDelay = openDelay;
            // The baselines start from the proxy's freshly copied state, so the first sync does
            // not treat the initial home mode, task or model as an owner edit.
            this.lastHome = proxy.isHomeModeEnable();
            this.lastTask = proxy.getTask();
            this.lastYsm = proxy.isYsmModel() ? proxy.getYsmModelId() + '\0' + proxy.getYsmModelTexture() : "";
        }
    }
}
