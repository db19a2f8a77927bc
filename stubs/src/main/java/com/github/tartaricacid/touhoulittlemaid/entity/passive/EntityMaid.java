// Stand-in for Touhou Little Maid EntityMaid: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.EmptyBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.backpack.IMaidBackpack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.MaidMainContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * A maid: tamed by right-clicking her with a cake, she belongs to that player. Her owner opens her GUI by
 * right-clicking her. She keeps her task, schedule, settings, inventory, baubles and model; each tick posts
 * MaidTickEvent. The stand-in has no AI: she stays where she is.
 */
public class EntityMaid extends TamableAnimal {
    private final ItemStackHandler maidInv = new ItemStackHandler(36);
    private final BaubleItemHandler maidBauble = new BaubleItemHandler(9);
    private final MaidConfigManager configManager = new MaidConfigManager();
    /**
     * In this stub the task, schedule, switches, experience, favorability and model fields are
     * plain fields. They are not saved with the entity or synced, so they reset when the maid
     * reloads, and the client's copy keeps its defaults. Touhou Little Maid saves these values and
     * keeps clients in step.
     */
    private IMaidTask task = TaskManager.IDLE;
    private MaidSchedule schedule = MaidSchedule.DAY;
    private IMaidBackpack backpack = new EmptyBackpack();
    private boolean homeModeEnable;
    private boolean pickup = true;
    private boolean rideable;
    private int experience;
    private int favorability;
    private boolean isYsmModel;
    private String ysmModelId = "";
    private String ysmModelTexture = "";
    private Component ysmModelName = Component.m_237113_("");

    public EntityMaid(EntityType<? extends EntityMaid> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new MaidTickEvent(this));
    }

    /** Right-click: a cake tames an untamed maid; her owner opens her GUI. */
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!m_21824_()) {
            if (!stack.m_150930_(Items.f_42502_)) return InteractionResult.PASS;
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            m_21828_(player);
            return InteractionResult.SUCCESS;
        }
        if (isOwnedBy(player) && player instanceof ServerPlayer serverPlayer && !player.m_6144_()) {
            openMaidGui(serverPlayer);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Opens the maid's GUI for the player: her main container, made on the client from her entity id. */
    public void openMaidGui(ServerPlayer player) {
        EntityMaid maid = this;
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override public Component m_5446_() { return maid.m_7755_(); }

            @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player who) {
                return new MaidMainContainer(id, inventory, maid);
            }
        }, buffer -> buffer.writeInt(getId()));
    }

    public IMaidTask getTask() { return task; }

    public void setTask(IMaidTask value) { this.task = value; }

    public MaidSchedule getSchedule() { return schedule; }

    public void setSchedule(MaidSchedule value) { this.schedule = value; }

    /**
     * The stub only stores the backpack: the inventory stays 36 slots whatever is set. In Touhou
     * Little Maid the backpack decides how many slots the maid can use.
     */
    public void setMaidBackpackType(IMaidBackpack value) { this.backpack = value; }

    public boolean isHomeModeEnable() { return homeModeEnable; }

    public void setHomeModeEnable(boolean value) { this.homeModeEnable = value; }

    public boolean isPickup() { return pickup; }

    public void setPickup(boolean value) { this.pickup = value; }

    public boolean isRideable() { return rideable; }

    public void setRideable(boolean value) { this.rideable = value; }

    public void setExperience(int value) { this.experience = value; }

    public void setFavorability(int value) { this.favorability = value; }

    public MaidConfigManager getConfigManager() { return configManager; }

    public ItemStackHandler getMaidInv() { return maidInv; }

    public BaubleItemHandler getMaidBauble() { return maidBauble; }

    public boolean isYsmModel() { return isYsmModel; }

    public void setIsYsmModel(boolean value) { this.isYsmModel = value; }

    public void setYsmModel(String modelId, String texture, Component name) {
        this.ysmModelId = modelId;
        this.ysmModelTexture = texture;
        this.ysmModelName = name;
    }

    public String getYsmModelId() { return ysmModelId; }

    public String getYsmModelTexture() { return ysmModelTexture; }

}
