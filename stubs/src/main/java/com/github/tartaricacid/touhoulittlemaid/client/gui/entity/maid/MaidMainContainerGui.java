// Stand-in for Touhou Little Maid MaidMainContainerGui: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidMainContainer;
import com.github.tartaricacid.touhoulittlemaid.network.MaidGuiPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import java.util.List;

/** The maid's main GUI: her state, a button for each switch and one for each task. */
public class MaidMainContainerGui extends AbstractMaidContainerGui<MaidMainContainer> {
    public MaidMainContainerGui(MaidMainContainer menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override protected void m_7856_() {
        super.m_7856_();
        int id = f_97732_.getMaid().getId();
        button(0, 0, "Home", () -> MaidGuiPacket.send(id, MaidGuiPacket.Action.HOME, ""));
        button(60, 0, "Pickup", () -> MaidGuiPacket.send(id, MaidGuiPacket.Action.PICKUP, ""));
        button(120, 0, "Ride", () -> MaidGuiPacket.send(id, MaidGuiPacket.Action.RIDE, ""));
        button(180, 0, "Schedule", () -> MaidGuiPacket.send(id, MaidGuiPacket.Action.SCHEDULE, ""));
        List<ResourceLocation> tasks = List.copyOf(TaskManager.getTaskMap().keySet());
        for (int i = 0; i < tasks.size(); i++) {
            ResourceLocation uid = tasks.get(i);
            button(i % 4 * 60, 20 + i / 4 * 14, uid.m_135815_(), () -> MaidGuiPacket.send(id, MaidGuiPacket.Action.TASK, uid.toString()));
        }
    }

    private void button(int x, int y, String label, Runnable action) {
        m_142416_(Button.m_253074_(Component.m_237113_(label), b -> action.run()).m_252987_(f_97735_ + x, f_97736_ + y, 58, 12).m_253136_());
    }

    /**
     * The status lines read the client's copy of the maid, which this stub never updates from the
     * server.
     */
    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        EntityMaid maid = f_97732_.getMaid();
        int color = 0x404040;
        graphics.m_280614_(f_96547_, maid.m_7755_(), 8, -30, color, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Home: " + onOff(maid.isHomeModeEnable()) + "  Pickup: " + onOff(maid.isPickup())
                + "  Ride: " + onOff(maid.isRideable())), 8, -20, color, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Schedule: " + maid.getSchedule() + "  Task: " + maid.getTask().getUid()), 8, -10, color, false);
    }

    private static String onOff(boolean value) { return value ? "on" : "off"; }
}
