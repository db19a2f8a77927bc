// Stand-in for Minecraft ServerPlayer: only the members this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import org.spongepowered.asm.mixin.Mixins;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public MinecraftServer m_20194_() { return server; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** Each server tick: the player's update, the items and orbs touched, then the open menu is checked and synced. */
    public void doTick() {
        m_8119_();
        for (Entity entity : level.m_6443_(Entity.class, m_20191_().m_82400_(1.0), e -> e instanceof ItemEntity || e instanceof ExperienceOrb)) {
            entity.m_6123_(this);
        }
        if (f_36096_ != inventoryMenu && !f_36096_.m_6875_(this)) {
            closeContainer();
        }
        f_36096_.m_38946_();
    }

    // ---- game mode and permissions ----

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType mode) {
        this.gameMode = mode;
        // Spectator mode leaves flying and invulnerability off in this stub, while the game gives
        // a spectator both, as it does in creative.
        boolean creative = mode == GameType.CREATIVE;
        m_150110_().f_35937_ = creative;
        m_150110_().mayfly = creative;
        m_150110_().invulnerable = creative;
    }

    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    public int getPermissionLevel() { return server.getProfilePermissions(m_36316_()); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getPermissionLevel(), m_36316_().getName());
    }

    // ---- messages ----

    @Override public void m_213846_(Component message) { server.sendMessage(this, message, false); }

    @Override public void m_5661_(Component message, boolean actionBar) { server.sendMessage(this, message, actionBar); }

    // ---- moving between levels ----

    /** teleportTo(level, ...): into another level when it differs. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            m_8127_();
            level.removeEntity(this);
            target.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    // ---- menus ----

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** The menu is this player's open menu; its slot changes go to this player's client. */
    public void openMenu(AbstractContainerMenu menu) {
        if (f_36096_ != inventoryMenu) closeContainer();
        f_36096_ = menu;
        menu.setSynchronizer((changed, slot, stack) -> {
            if (net.minecraft.client.Minecraft.m_91087_().isLocalPlayer(this)) net.minecraft.client.Minecraft.m_91087_().setMenuSlot(changed.f_38840_, slot, stack);
        });
    }

    /** closeContainer: back to the inventory; the client closes the screen too. */
    public void closeContainer() {
        AbstractContainerMenu closed = f_36096_;
        closed.removed(this);
        f_36096_ = inventoryMenu;
        server.clientCloseMenu(this, closed);
    }

    // ---- death ----

    /** The death message is broadcast (die, m_6667_), the inventory dropped, and the player respawns. */
    @Override protected void onDied(DamageSource source) {
        // The death message here is always the name plus "died", whereas the game builds it from
        // the combat tracker and the damage source.
        Component message = Component.m_237113_(m_36316_().getName() + " died");
        Mixins.invoke(this, "m_6667_", new Object[] {source}, PlayerList.BROADCAST, server.getPlayerList(), message, false);
        // Every stack is dropped here whatever the keepInventory game rule says, unlike the game,
        // which keeps the inventory when that rule is on.
        for (int i = 0; i < m_150109_().m_6643_(); i++) {
            if (!m_150109_().m_8020_(i).m_41619_()) {
                m_36176_(m_150109_().m_8020_(i), false);
                m_150109_().m_6836_(i, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
        // The respawn happens at once in this stub; in the game the player stays dead until their
        // client asks to respawn.
        server.getPlayerList().respawn(this, true);
    }

    // ---- saving ----

    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.putFloat("Health", m_21223_());
        tag.m_128405_("GameType", gameMode.ordinal());
        tag.m_128405_("XpTotal", totalExperience);
        tag.m_128405_("FoodLevel", m_36324_().getFoodLevel());
        tag.m_128365_("Inventory", m_150109_().saveItems());
        tag.m_128365_("EnderItems", m_36327_().saveItems());
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        return tag;
    }

    public void loadData(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        m_21153_(tag.getFloat("Health"));
        setGameMode(GameType.values()[tag.m_128451_("GameType")]);
        giveExperiencePoints(tag.m_128451_("XpTotal"));
        m_36324_().setFoodLevel(tag.m_128451_("FoodLevel"));
        m_150109_().loadItems(tag.m_128437_("Inventory", 10));
        m_36327_().loadItems(tag.m_128437_("EnderItems", 10));
        setPersistentData(tag.m_128469_("ForgeData").m_6426_());
    }

}
