/*
 * Client screen for one maid's menu, with a page per ViewType. Its look and buttons depend on that
 * view type: m_7856_ builds view-specific buttons, m_7286_ draws the matching texture and any slot
 * frames, and m_280003_ writes text from the last MaidNetwork.Snapshot. Every button only calls
 * MaidNetwork.sendAction with the menu's maid id and an Action, so all state changes happen
 * elsewhere. The snapshot field is shared between m_7856_, onSnapshot and m_280003_. m_88315_
 * orders the drawing passes and, on the MAIN page, adds the maid entity.
 */
package com.raldaren.playermaid.inventory.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.raldaren.playermaid.MaidNetwork;
import com.raldaren.playermaid.WorkMode;
import com.raldaren.playermaid.inventory.MaidInventoryMenu;
import com.raldaren.playermaid.inventory.ViewType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class MaidInventoryScreen extends AbstractContainerScreen<MaidInventoryMenu> {
    private static final ResourceLocation MAIN = texture("maid_gui_main.png");
    private static final ResourceLocation TASK = texture("maid_gui_task.png");
    private static final ResourceLocation CONFIG = texture("maid_gui_config.png");
    private static final ResourceLocation BACKPACK = texture("maid_gui_backpack.png");
    private static final ResourceLocation BAUBLE = texture("maid_gui_bauble.png");
    private static final ResourceLocation CURIOS = texture("maid_gui_curios.png");
    /**
     * Same namespace and path prefix that texture() builds, written out in full.
     */
    private static final ResourceLocation ENDER = new ResourceLocation("touhou_little_maid", "textures/gui/maid_ender_chest.png");
    /**
     * Last known maid state shown as text. It can be null, in which case m_280003_ draws nothing.
     */
    private MaidNetwork.Snapshot snapshot;

    public MaidInventoryScreen(MaidInventoryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = MaidInventoryMenu.IMAGE_SIZE;
        this.f_97727_ = MaidInventoryMenu.IMAGE_SIZE;
        // Move the default title label off-screen
        this.f_97729_ = -1000;
        this.f_97731_ = -1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Seeds the text from any cached snapshot right away, rather than leaving it blank until
        // the REFRESH reply below.
        snapshot = MaidNetwork.clientSnapshot(f_97732_.getMaidId());
        // Tab and page buttons are added for every view type. The per-view switch only adds extra
        // buttons on top of them.
        addActionButton(51, 6, 48, Component.m_237115_("screen.playermaid.tab.main"), MaidNetwork.Action.OPEN_MAIN);
        addActionButton(103, 6, 48, Component.m_237115_("screen.playermaid.tab.task"), MaidNetwork.Action.OPEN_TASK);
        addActionButton(155, 6, 48, Component.m_237115_("screen.playermaid.tab.config"), MaidNetwork.Action.OPEN_CONFIG);
        addActionButton(7, 33, 38, Component.m_237115_("screen.playermaid.page.pack"), MaidNetwork.Action.OPEN_BACKPACK);
        addActionButton(7, 55, 38, Component.m_237115_("screen.playermaid.page.bauble"), MaidNetwork.Action.OPEN_BAUBLES);
        addActionButton(7, 77, 38, Component.m_237115_("screen.playermaid.page.curios"), MaidNetwork.Action.OPEN_CURIOS);
        addActionButton(7, 99, 38, Component.m_237115_("screen.playermaid.page.ender"), MaidNetwork.Action.OPEN_ENDER);

        switch (f_97732_.getViewType()) {
            case MAIN -> {
                addActionButton(50, 184, 47, Component.m_237115_("screen.playermaid.home"), MaidNetwork.Action.TOGGLE_HOME);
                addActionButton(101, 184, 47, Component.m_237115_("screen.playermaid.pickup"), MaidNetwork.Action.TOGGLE_PICKUP);
                addActionButton(152, 184, 47, Component.m_237115_("screen.playermaid.ride"), MaidNetwork.Action.TOGGLE_RIDE);
                addActionButton(76, 208, 98, Component.m_237115_("screen.playermaid.schedule"), MaidNetwork.Action.CYCLE_SCHEDULE);
            }
            case TASK -> {
                // One button per WorkMode, laid out three per row. For example, i = 4 gives column
                // 1, row 1, so its offset is x 51 + 65 = 116 and y 43 + 15 = 58. Buttons are 61 by
                // 14, which leaves a 4-pixel horizontal gap and a 1-pixel vertical gap.
                WorkMode[] modes = WorkMode.values();
                for (int i = 0; i < modes.length; i++) {
                    int column = i % 3;
                    int row = i / 3;
                    WorkMode mode = modes[i];
                    // The mode's ordinal is sent as the selection, so reordering WorkMode
                    // constants changes which index each button sends.
                    m_142416_(Button.m_253074_(Component.m_237115_("playermaid.work." + mode.id()), button -> MaidNetwork.sendAction(f_97732_.getMaidId(), MaidNetwork.Action.SELECT_TASK, mode.ordinal()))
                            .m_252987_(f_97735_ + 51 + column * 65, f_97736_ + 43 + row * 15, 61, 14)
                            .m_253136_());
                }
                addActionButton(85, 169, 86, Component.m_237115_("screen.playermaid.auto"), MaidNetwork.Action.TOGGLE_AUTO);
            }
            case CONFIG -> {
                addActionButton(55, 43, 92, Component.m_237115_("screen.playermaid.config.backpack"), MaidNetwork.Action.TOGGLE_SHOW_BACKPACK);
                addActionButton(151, 43, 92, Component.m_237115_("screen.playermaid.config.backitem"), MaidNetwork.Action.TOGGLE_SHOW_BACK_ITEM);
                addActionButton(55, 67, 92, Component.m_237115_("screen.playermaid.config.bubble"), MaidNetwork.Action.TOGGLE_CHAT_BUBBLE);
                // These two labels are given as plain strings rather than screen.playermaid keys,
                // and they sit side by side in the space of one 92-wide button.
                addActionButton(151, 67, 44, Component.m_237113_("-"), MaidNetwork.Action.SOUND_DOWN);
                addActionButton(199, 67, 44, Component.m_237113_("+"), MaidNetwork.Action.SOUND_UP);
                addActionButton(55, 91, 188, Component.m_237115_("screen.playermaid.config.picktype"), MaidNetwork.Action.CYCLE_PICK_TYPE);
                addActionButton(55, 115, 92, Component.m_237115_("screen.playermaid.config.door"), MaidNetwork.Action.TOGGLE_DOOR);
                addActionButton(151, 115, 92, Component.m_237115_("screen.playermaid.config.gate"), MaidNetwork.Action.TOGGLE_GATE);
                addActionButton(55, 139, 188, Component.m_237115_("screen.playermaid.config.climb"), MaidNetwork.Action.TOGGLE_CLIMBING);
            }
            // The slot-based views (COMBINED, MAID_BAUBLES, CURIOS, ENDER_CHEST) get only the
            // shared tab and page buttons.
            default -> {
            }
        }
        // Sent after the buttons exist, so any snapshot that arrives for this maid through
        // onSnapshot replaces the cached one.
        MaidNetwork.sendAction(f_97732_.getMaidId(), MaidNetwork.Action.REFRESH);
    }

    /**
     * Takes x and y relative to f_97735_/f_97736_ and gives every action button a height of 18.
     * The click sends the Action with no extra argument, unlike the task buttons.
     */
    private void addActionButton(int x, int y, int width, Component label, MaidNetwork.Action action) {
        m_142416_(Button.m_253074_(label, button -> MaidNetwork.sendAction(f_97732_.getMaidId(), action))
                .m_252987_(f_97735_ + x, f_97736_ + y, width, 18)
                .m_253136_());
    }

    public void onSnapshot(MaidNetwork.Snapshot value) {
        // Snapshots for other maids are ignored, so a broadcast for a different id cannot
        // overwrite this screen's data.
        if (value.maidId().equals(f_97732_.getMaidId())) snapshot = value;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Blending is on for the texture and the slot frames and off again at the end, so it does
        // not carry into later drawing.
        RenderSystem.enableBlend();
        // There is no default, so this switch lists every ViewType constant, and a new constant
        // needs its own case here.
        ResourceLocation texture = switch (f_97732_.getViewType()) {
            case MAIN -> MAIN;
            case TASK -> TASK;
            case CONFIG -> CONFIG;
            case COMBINED -> BACKPACK;
            case MAID_BAUBLES -> BAUBLE;
            case CURIOS -> CURIOS;
            case ENDER_CHEST -> ENDER;
        };
        // Draws the full 256 by 256 texture at the screen origin, with no scaling.
        graphics.m_280163_(texture, f_97735_, f_97736_, 0.0F, 0.0F, 256, 256, 256, 256);
        // These four views are exactly the ones that fall to the default branch in m_7856_ and
        // m_280003_.
        if (f_97732_.getViewType() == ViewType.COMBINED || f_97732_.getViewType() == ViewType.MAID_BAUBLES
                || f_97732_.getViewType() == ViewType.CURIOS || f_97732_.getViewType() == ViewType.ENDER_CHEST) {
            for (Slot slot : f_97732_.f_38839_) {
                // Offset by one pixel so that the 18-pixel frame surrounds the 16-pixel slot area
                // starting at the slot position.
                int x = f_97735_ + slot.f_40220_ - 1;
                int y = f_97736_ + slot.f_40221_ - 1;
                // The outer 18 by 18 rectangle, with a 16 by 16 rectangle inset by one pixel drawn
                // over it, leaves a one-pixel border in the first colour.
                graphics.m_280509_(x, y, x + 18, y + 18, 0x88735C68);
                graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0x88F4E9EE);
            }
        }
        RenderSystem.disableBlend();
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // No text is drawn until a snapshot exists, including the name line.
        if (snapshot == null) return;
        int color = 0x5b3547;
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.name", snapshot.maidName()), 55, 29, color, false);
        switch (f_97732_.getViewType()) {
            case MAIN -> {
                // The casts truncate, so a health of 19.5 out of 20.0 shows as 19 out of 20.
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.health", (int) snapshot.health(), (int) snapshot.maxHealth()), 133, 52, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.armor_level", snapshot.armor(), snapshot.experienceLevel()), 133, 64, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.work", snapshot.taskName()), 133, 76, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.favor", snapshot.favorability()), 133, 88, color, false);
                // The key is built from the enum constant's lowercased name, so renaming a
                // Relation, Mood or Schedule constant needs matching translation keys.
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.relation", Component.m_237115_("playermaid.relation." + snapshot.relation().name().toLowerCase())), 133, 100, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.mood", Component.m_237115_("playermaid.mood." + snapshot.mood().name().toLowerCase())), 133, 112, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.bond", snapshot.bondLevel(), snapshot.bondPoints()), 133, 124, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.home.state", onOff(snapshot.home())), 55, 164, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.pickup.state", onOff(snapshot.pickup())), 122, 164, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.ride.state", onOff(snapshot.rideable())), 187, 164, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.schedule.state", Component.m_237115_("playermaid.schedule." + snapshot.schedule().name().toLowerCase())), 76, 231, color, false);
            }
            case TASK -> {
                // The task name and uid are joined into a single argument, for example "Farm [7]".
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.task.current", snapshot.taskName() + " [" + snapshot.taskUid() + "]"), 58, 49, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.auto.state", onOff(snapshot.autoWork())), 58, 65, color, false);
                // A fixed literal prefix is joined with the mode's execution hint. This call and
                // the next take a width of 180, unlike the single-line calls above.
                graphics.m_280554_(f_96547_, Component.m_237113_("执行说明：" + snapshot.workMode().executionHint()), 58, 78, 180, color);
                graphics.m_280554_(f_96547_, Component.m_237115_("screen.playermaid.task.hint"), 58, 112, 180, color);
            }
            case CONFIG -> {
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.config.sound", snapshot.soundFreq()), 151, 58, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.playermaid.config.picktype.state", snapshot.pickType()), 58, 179, color, false);
                graphics.m_280614_(f_96547_, Component.m_237110_(
                        "screen.playermaid.config.state",
                        onOff(snapshot.showBackpack()), onOff(snapshot.showBackItem()), onOff(snapshot.showChatBubble()),
                        onOff(snapshot.openDoor()), onOff(snapshot.openFenceGate()), onOff(snapshot.activeClimbing())
                ), 55, 198, color, false);
            }
            // The slot views show only one fixed label below the maid's slots.
            default -> graphics.m_280614_(f_96547_, Component.m_237115_("screen.playermaid.owner_inventory"), 47, 143, color, false);
        }
    }

    /**
     * Turns a flag into the on or off translation key used by every state line.
     */
    private Component onOff(boolean value) {
        return Component.m_237115_(value ? "screen.playermaid.on" : "screen.playermaid.off");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before the super call so that everything super draws sits on top of it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The maid is drawn only on the MAIN page, and only when f_96541_, its level field and the
        // entity lookup are all non-null.
        if (f_97732_.getViewType() == ViewType.MAIN && f_96541_ != null && f_96541_.f_91073_ != null) {
            LivingEntity maid = f_96541_.f_91073_.m_46003_(f_97732_.getMaidId());
            if (maid != null) {
                // The entity is anchored at offset (91, 157) with size 48. It is passed the mouse
                // offset from (91, 85), so it follows the cursor relative to that point.
                InventoryScreen.m_274545_(graphics, f_97735_ + 91, f_97736_ + 157, 48, f_97735_ + 91 - mouseX, f_97736_ + 85 - mouseY, maid);
            }
        }
        // Called last so its output lies above the entity and the slots.
        m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * Every GUI texture for the non-ender pages is read from the "touhou_little_maid" namespace
     * under textures/gui/.
     */
    private static ResourceLocation texture(String file) {
        return new ResourceLocation("touhou_little_maid", "textures/gui/" + file);
    }
}
