// Stand-in for Minecraft Minecraft: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The one local client, playing on the server in the same process as single-player does. Its player is the first
 * player who joined; it has that player's screen, its own copy of the player's inventory and a view of the level.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** screen */
    public Screen f_91080_;
    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    /**
     * The GUI size is fixed in this stub, unlike Minecraft, which gives screens the window's
     * scaled size and changes it on resize.
     */
    private final int width = 427;
    private final int height = 240;
    private MinecraftServer server;
    private String localName;
    private UUID localId;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** A new server: the client starts without a player; the first to join is the local one. */
    public void attach(MinecraftServer value) {
        this.server = value;
        this.localName = null;
        this.localId = null;
        this.f_91074_ = null;
        this.f_91073_ = null;
        this.f_91080_ = null;
    }

    public void onPlayerJoined(ServerPlayer player) {
        if (localName == null) localName = player.m_36316_().getName();
        if (!localName.equals(player.m_36316_().getName())) return;
        localId = player.m_20148_();
        f_91073_ = new ClientLevel(player.m_284548_());
        f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
        f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    public void onPlayerLeft(ServerPlayer player) {
        if (!isLocalPlayer(player)) return;
        m_91152_(null);
        f_91074_ = null;
        f_91073_ = null;
        localId = null;
    }

    /** After each server tick: the client follows its player into another dimension. */
    public void tick() {
        ServerPlayer player = localServerPlayer();
        if (player != null && (f_91073_ == null || f_91073_.source() != player.m_284548_())) f_91073_ = new ClientLevel(player.m_284548_());
        if (player != null && f_91074_ != null) f_91074_.setCreative(player.m_7500_());
    }

    public boolean isLocalPlayer(ServerPlayer player) {
        return player != null && localId != null && server != null && player.m_20148_().equals(localId)
                && server.getPlayerList().m_11259_(localId) == player;
    }

    /** The server's object for the local player: packets from this client come from it. */
    public ServerPlayer localServerPlayer() {
        return localId == null || server == null ? null : server.getPlayerList().m_11259_(localId);
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        // Setting null always leaves no screen in this stub, unlike Minecraft, which opens the
        // title screen when there is no level.
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public void openMenuScreen(MenuType<?> type, int containerId, Component title, FriendlyByteBuf data) {
        MenuScreens.create(type, this, containerId, title, data);
    }

    /** The server closed the menu: its screen closes. */
    public void closeMenu(int containerId) {
        if (f_91080_ instanceof AbstractContainerScreen<?> screen && screen.getMenu().f_38840_ == containerId) {
            m_91152_(null);
            if (f_91074_ != null) f_91074_.f_36096_ = f_91074_.inventoryMenu;
        }
    }

    /** A slot of the open menu changed on the server: the client's copy of the menu gets it. */
    public void setMenuSlot(int containerId, int slot, ItemStack stack) {
        if (f_91080_ instanceof AbstractContainerScreen<?> screen && screen.getMenu().f_38840_ == containerId
                && slot < screen.getMenu().f_38839_.size()) {
            screen.getMenu().f_38839_.get(slot).m_5852_(stack);
        }
    }

    /**
     * Draws the world once: every living entity but the player, each through its renderer with RenderLivingEvent.Pre
     * posted first; a cancelled event skips it. Returns the entities drawn.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<LivingEntity> renderLevel() {
        List<LivingEntity> drawn = new ArrayList<>();
        if (f_91073_ == null) return drawn;
        for (Entity entity : f_91073_.getAllEntities()) {
            if (!(entity instanceof LivingEntity living) || living.m_20148_().equals(localId) || living.m_213877_()) continue;
            EntityRenderer<?> renderer = EntityRenderers.rendererFor(living.getType());
            if (renderer instanceof LivingEntityRenderer livingRenderer
                    && MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(living, livingRenderer))) continue;
            drawn.add(living);
        }
        return drawn;
    }
}
