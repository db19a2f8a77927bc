/*
 * Container menu that lets an owner view and move a maid player's items in the COMBINED,
 * MAID_BAUBLES, CURIOS or ENDER_CHEST view, each followed by the owner's 36 inventory slots. On
 * the server, open checks the config, online state, permission, dimension and distance, then
 * builds the real menu bound to the maid's containers. It also writes the maid id, the view and
 * the slot counts to the buffer. The client constructor reads these back and builds the same
 * number of placeholder slots, so slot indices line up on both sides. Maid-side slots always come
 * first and owner slots after them, and quick-moving depends on that split.
 */
package com.raldaren.playermaid.inventory;

import com.raldaren.playermaid.MaidConfig;
import com.raldaren.playermaid.MaidData;
import com.raldaren.playermaid.MaidNetwork;
import com.raldaren.playermaid.RelationshipService;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public final class MaidInventoryMenu extends AbstractContainerMenu {
    /**
     * Used for both the width and the height of the screen image.
     */
    public static final int IMAGE_SIZE = 256;
    /**
     * Pixel step between neighbouring slots, in both columns and rows.
     */
    private static final int SLOT = 18;
    private static final int OWNER_X = 47;
    /**
     * Owner rows sit at y 154, 172 and 190, and the owner hotbar sits at 154 + 58 = 212.
     */
    private static final int OWNER_Y = 154;
    /**
     * Ordered to match inventory indices 39 down to 36: i = 0 pairs HEAD with index 39 and i = 3
     * pairs FEET with index 36.
     */
    private static final EquipmentSlot[] ARMOR = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private final Player owner;
    private final UUID maidId;
    private final ViewType viewType;
    /**
     * Number of maid-side slots at the front of the slot list; it is the boundary quickMoveStack
     * uses to choose the move direction.
     */
    private final int targetSlotCount;
    private final int maidBaubleSlotCount;
    private final int curiosSlotCount;

    /**
     * Client-side entry point that decodes the buffer written by the lambda in open.
     */
    public MaidInventoryMenu(int id, Inventory ownerInventory, FriendlyByteBuf data) {
        this(id, ownerInventory, read(data));
    }

    private MaidInventoryMenu(int id, Inventory ownerInventory, ClientData data) {
        super(menuType(), id);
        this.owner = ownerInventory.f_35978_;
        this.maidId = data.maidId;
        this.viewType = data.view;
        this.maidBaubleSlotCount = data.baubles;
        this.curiosSlotCount = data.curios;
        this.targetSlotCount = data.targetSlots;
        // The placeholder handler only reserves matching slot indices and positions. Its stacks
        // start empty, and the contents shown come from the server's menu sync.
        addClientTargetSlots(new ItemStackHandler(targetSlotCount));
        if (hasOwnerInventory(viewType)) {
            addOwnerSlots(ownerInventory);
        }
    }

    /**
     * Server-side constructor that binds slots to the maid's real inventories, in the same order
     * the client rebuilds them.
     */
    private MaidInventoryMenu(int id, Inventory ownerInventory, ServerPlayer maid, ViewType view, List<IItemHandler> curios) {
        super(menuType(), id);
        this.owner = ownerInventory.f_35978_;
        this.maidId = maid.m_20148_();
        this.viewType = view;
        this.maidBaubleSlotCount = view == ViewType.MAID_BAUBLES ? MaidBaubleInventory.SIZE : 0;
        // Summed from the same curios list that open used for its count, so this total matches the
        // value sent to the client.
        this.curiosSlotCount = view == ViewType.CURIOS ? curios.stream().mapToInt(IItemHandler::getSlots).sum() : 0;
        this.targetSlotCount = targetCount(view, curiosSlotCount);
        switch (view) {
            case COMBINED -> addMaidInventorySlots(maid.m_150109_());
            case MAID_BAUBLES -> addHandlerSlots(new MaidBaubleInventory(maid), 0, MaidBaubleInventory.SIZE, OWNER_X, 48);
            case CURIOS -> {
                // Curios handlers are laid out in one continuous grid. With handlers of 2 and 3
                // slots, the first fills grid positions 0 and 1, and the second starts at offset 2
                // and fills positions 2 to 4.
                int offset = 0;
                for (IItemHandler handler : curios) {
                    addHandlerSlots(handler, 0, handler.getSlots(), OWNER_X, 48, offset);
                    offset += handler.getSlots();
                }
            }
            case ENDER_CHEST -> addContainerSlots(maid.m_36327_(), 27, OWNER_X, 48);
            // Any other view adds no maid-side slots, which matches targetCount returning 0 for
            // it.
            default -> {
            }
        }
        if (hasOwnerInventory(view)) {
            addOwnerSlots(ownerInventory);
        }
    }

    /**
     * A maid opening its own baubles skips both the relationship check and the distance check.
     * Every other open needs canManage and must be within the configured distance.
     */
    public static void open(ServerPlayer owner, ServerPlayer maid, ViewType view) {
        boolean selfBaubles = view == ViewType.MAID_BAUBLES && owner == maid && MaidData.isMaid(maid);
        double distance = MaidConfig.GUI_INTERACTION_DISTANCE.get();
        // The distance is compared squared against m_20280_, so a setting of 8 allows up to 64.
        if (!MaidConfig.GUI_ENABLED.get() || !online(owner, maid)
            || !(selfBaubles || RelationshipService.canManage(owner, maid))
            || owner.m_284548_() != maid.m_284548_()
            || !selfBaubles && owner.m_20280_(maid) > distance * distance) {
            // A failed check simply opens nothing, without any message to the player.
            return;
        }
        // Curios handlers are read once here. The server menu and the counts sent to the client
        // both come from this one list.
        List<IItemHandler> curios = view == ViewType.CURIOS ? CuriosAccess.stacks(maid) : List.of();
        int curiosCount = curios.stream().mapToInt(IItemHandler::getSlots).sum();
        int targetCount = targetCount(view, curiosCount);
        int baubles = view == ViewType.MAID_BAUBLES ? MaidBaubleInventory.SIZE : 0;
        NetworkHooks.openScreen(owner, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237110_("screen.playermaid.title", maid.m_36316_().getName());
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                return new MaidInventoryMenu(id, inventory, maid, view, curios);
            }
        }, buffer -> {
            // These writes must stay in the same order as the reads in read(): UUID, enum, then
            // three varints.
            buffer.m_130077_(maid.m_20148_());
            buffer.m_130068_(view);
            buffer.m_130130_(targetCount);
            buffer.m_130130_(baubles);
            buffer.m_130130_(curiosCount);
        });
        MaidNetwork.sendSnapshot(owner, maid);
    }

    public static void openSelfBaubles(ServerPlayer maid) {
        if (MaidData.isMaid(maid)) {
            open(maid, maid, ViewType.MAID_BAUBLES);
        }
    }

    /**
     * Repeats open's checks on the server against the current state, looking the maid up by UUID
     * so that a logout or a dimension change closes the menu.
     */
    @Override
    public boolean m_6875_(Player player) {
        if (!(player instanceof ServerPlayer serverOwner)) {
            // 客户端只做显示；权限、关系、维度和距离检查只在服务端执行。
            return true;
        }
        ServerPlayer maid = serverOwner.m_20194_().m_6846_().m_11259_(maidId);
        if (maid == null || !online(serverOwner, maid) || serverOwner.m_284548_() != maid.m_284548_()) {
            return false;
        }
        if (viewType == ViewType.MAID_BAUBLES && maid == serverOwner) {
            // A maid viewing its own baubles stays valid while it is still a maid, regardless of
            // distance or relationship.
            return MaidData.isMaid(maid);
        }
        double distance = MaidConfig.GUI_INTERACTION_DISTANCE.get();
        return RelationshipService.canManage(serverOwner, maid) && serverOwner.m_20280_(maid) <= distance * distance;
    }

    /**
     * Slots below targetSlotCount move into the owner range, and the rest move into the maid
     * range. For example, COMBINED has 41 + 36 = 77 slots, so shift-clicking slot 50 tries slots 0
     * to 40.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot source = this.f_38839_.get(index);
        if (!source.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = source.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved;
        if (index < targetSlotCount) {
            moved = m_38903_(stack, targetSlotCount, this.f_38839_.size(), false);
        } else {
            moved = m_38903_(stack, 0, targetSlotCount, false);
        }
        // Returning empty when nothing moved ends the caller's repeated quick-move attempts.
        if (!moved) {
            return ItemStack.f_41583_;
        }
        // An emptied source is set to the empty stack. Otherwise it is marked changed, so the
        // partial remainder syncs.
        if (stack.m_41619_()) {
            source.m_5852_(ItemStack.f_41583_);
        } else {
            source.m_6654_();
        }
        source.m_142406_(player, stack);
        return copy;
    }

    public UUID getMaidId() {
        return maidId;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public int getImageWidth() {
        return IMAGE_SIZE;
    }

    public int getImageHeight() {
        return IMAGE_SIZE;
    }

    public int getMaidBaubleSlotCount() {
        return maidBaubleSlotCount;
    }

    public int getCuriosSlotCount() {
        return curiosSlotCount;
    }

    /**
     * Lays out 41 slots: main inventory indices 9–35 at y 39, 57 and 75, hotbar 0–8 at y 93, armor
     * 39–36 at y 116, and index 40, the offhand, at x 119.
     */
    private void addMaidInventorySlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, OWNER_X + col * SLOT, 39 + row * SLOT));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inventory, col, OWNER_X + col * SLOT, 93));
        }
        for (int i = 0; i < 4; i++) {
            this.m_38897_(new ArmorSlot(inventory, 39 - i, OWNER_X + i * SLOT, 116, ARMOR[i]));
        }
        this.m_38897_(new Slot(inventory, 40, 119, 116));
    }

    /**
     * The client placeholders copy the server's COMBINED positions. Indices 0–35 fill rows at y 39
     * to 93, and the fifth slot of the bottom row lands at 47 + 4 * 18 = 119, the offhand's x.
     */
    private void addClientTargetSlots(ItemStackHandler dummy) {
        if (viewType == ViewType.COMBINED) {
            for (int i = 0; i < 36; i++) {
                this.m_38897_(new SlotItemHandler(dummy, i, OWNER_X + (i % 9) * SLOT, 39 + (i / 9) * SLOT));
            }
            for (int i = 0; i < 5; i++) {
                this.m_38897_(new SlotItemHandler(dummy, 36 + i, OWNER_X + i * SLOT, 116));
            }
        } else if (targetSlotCount > 0) {
            addHandlerSlots(dummy, 0, targetSlotCount, OWNER_X, 48);
        }
    }

    private void addHandlerSlots(IItemHandler handler, int first, int count, int x, int y) {
        addHandlerSlots(handler, first, count, x, y, 0);
    }

    /**
     * offset sets the grid position, p % 9 for the column and p / 9 for the row, while first + i
     * is still the index inside the handler.
     */
    private void addHandlerSlots(IItemHandler handler, int first, int count, int x, int y, int offset) {
        for (int i = 0; i < count; i++) {
            int p = offset + i;
            this.m_38897_(new SlotItemHandler(handler, first + i, x + (p % 9) * SLOT, y + (p / 9) * SLOT));
        }
    }

    private void addContainerSlots(Container container, int count, int x, int y) {
        for (int i = 0; i < count; i++) {
            this.m_38897_(new Slot(container, i, x + (i % 9) * SLOT, y + (i / 9) * SLOT));
        }
    }

    private void addOwnerSlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, OWNER_X + col * SLOT, OWNER_Y + row * SLOT));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inventory, col, OWNER_X + col * SLOT, OWNER_Y + 58));
        }
    }

    /**
     * These counts must equal the number of slots each view adds on the server; for COMBINED, 41 =
     * 27 + 9 + 4 + 1.
     */
    private static int targetCount(ViewType view, int curios) {
        return switch (view) {
            case COMBINED -> 41;
            case MAID_BAUBLES -> MaidBaubleInventory.SIZE;
            case CURIOS -> curios;
            case ENDER_CHEST -> 27;
            default -> 0;
        };
    }

    private static boolean hasOwnerInventory(ViewType view) {
        return view == ViewType.COMBINED || view == ViewType.MAID_BAUBLES || view == ViewType.CURIOS || view == ViewType.ENDER_CHEST;
    }

    /**
     * The server's player list must hold this exact object for the maid's UUID, and the maid must
     * have a non-null connection that reports true.
     */
    private static boolean online(ServerPlayer owner, ServerPlayer maid) {
        return owner.m_20194_() == maid.m_20194_()
            && owner.m_20194_().m_6846_().m_11259_(maid.m_20148_()) == maid
            && maid.f_8906_ != null
            && maid.f_8906_.m_6198_();
    }

    private static ClientData read(FriendlyByteBuf data) {
        UUID id = data.m_130259_();
        ViewType view = data.m_130066_(ViewType.class);
        // Negative counts are clamped to 0 before they size the placeholder handler.
        int targets = Math.max(0, data.m_130242_());
        int baubles = Math.max(0, data.m_130242_());
        int curios = Math.max(0, data.m_130242_());
        return new ClientData(id, view, targets, baubles, curios);
    }

    private static MenuType<MaidInventoryMenu> menuType() {
        return ModMenus.MAID_INVENTORY.get();
    }

    private record ClientData(UUID maidId, ViewType view, int targetSlots, int baubles, int curios) {
    }

    /**
     * Slot that accepts only stacks whose equipment slot, as Mob.m_147233_ reports it, matches
     * this slot, and holds a single item.
     */
    private static final class ArmorSlot extends Slot {
        private final EquipmentSlot equipmentSlot;

        private ArmorSlot(Container container, int index, int x, int y, EquipmentSlot slot) {
            super(container, index, x, y);
            this.equipmentSlot = slot;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return Mob.m_147233_(stack) == equipmentSlot;
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }
}
