// Stand-in for Minecraft Main: the dedicated server's console, with the console words below.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

/**
 * The server console: loads the mod class it is given, starts a server in the folder (default "run") and runs one
 * console line at a time from standard input until it ends; then the server saves and stops.
 *
 * <pre>
 * join NAME | quit NAME | op NAME | creative NAME | give NAME ITEM_ID [COUNT] | NAME /COMMAND...
 * tick [N] | time day|night | save
 * use NAME TARGET | useblock NAME X Y Z | useitem NAME | attack NAME TARGET | ride NAME TARGET | tp NAME X Y Z [DIMENSION]
 * setblock X Y Z BLOCK_ID[prop=value,...] | spawn ENTITY_ID X Y Z [NAME] | look NAME X Y Z
 * screen | click TEXT | close   (the local client: the first player who joined)
 * sneak NAME [on|off] | slot NAME INDEX [shift]   (click a slot of the player's open menu)
 * where TARGET | block X Y Z | inventory NAME | hold NAME SLOT   (to look at the world; hold picks the hotbar slot 0-8)
 * suggest NAME /COMMAND...   (what the command tree suggests at the end of the line; a trailing space asks for the next word)
 * damage TARGET AMOUNT explosion|fire|arrow|fall|drown|magic|generic
 * </pre>
 * A TARGET is a player's name, an entity's name, or an entity type (the nearest of that type).
 */
public final class Main {
    /**
     * The mod class and the world folder are read here as plain positional arguments, and then
     * console lines from standard input. The game's Main instead parses named command-line options
     * before it starts a dedicated server.
     */
    public static void main(String[] args) throws IOException {
        String modClass = args.length > 0 ? args[0] : "com.raldaren.playermaid.PlayerMaid";
        Path folder = Path.of(args.length > 1 ? args[1] : "run");
        ModLoader.load(modClass);
        MinecraftServer server = new MinecraftServer(folder);
        server.start();
        server.output("Server started in " + folder.toAbsolutePath().normalize() + "; one console word a line");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) execute(server, line);
        server.stop();
        server.output("Server stopped");
    }

    /** Runs one console line; a mistake in it is reported, never thrown. */
    public static void execute(MinecraftServer server, String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        try {
            run(server, line.stripLeading());
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            server.output("Console error: " + e.getMessage());
        } catch (RuntimeException e) {
            server.output("Console error: " + e);
        }
    }

    private static void run(MinecraftServer server, String line) {
        String[] w = line.split("\\s+");
        if (w.length >= 2 && w[1].startsWith("/")) {
            ServerPlayer player = player(server, w[0]);
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.substring(line.indexOf('/')).trim());
            return;
        }
        switch (w[0]) {
            case "join" -> server.getPlayerList().placeNewPlayer(arg(w, 1));
            case "quit" -> server.getPlayerList().remove(player(server, arg(w, 1)));
            case "op" -> {
                ServerPlayer player = player(server, arg(w, 1));
                server.setOp(player.m_36316_(), 2);
                server.output("Made " + player.m_36316_().getName() + " a server operator");
            }
            case "creative" -> {
                ServerPlayer player = player(server, arg(w, 1));
                player.setGameMode(GameType.CREATIVE);
                server.output("Set " + player.m_36316_().getName() + "'s game mode to Creative Mode");
            }
            case "give" -> give(server, player(server, arg(w, 1)), arg(w, 2), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            case "tick" -> {
                int count = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < count; i++) server.tickServer();
            }
            case "time" -> {
                ServerLevel level = server.m_129783_();
                long day = level.m_46468_() / 24000L * 24000L;
                switch (arg(w, 1)) {
                    case "day" -> level.setDayTime(day + 1000L);
                    case "night" -> level.setDayTime(day + 13000L);
                    default -> throw new IllegalArgumentException("time day|night");
                }
                server.output("Set the time to " + level.m_46468_());
            }
            case "save" -> {
                server.saveAll();
                server.output("Saved the game");
            }
            case "use" -> {
                ServerPlayer player = player(server, arg(w, 1));
                ServerPlayerGameMode.interactOn(player, target(server, player, arg(w, 2)));
            }
            case "useblock" -> {
                ServerPlayer player = player(server, arg(w, 1));
                BlockPos pos = pos(w, 2);
                ServerPlayerGameMode.useItemOn(player, new BlockHitResult(Vec3.atCenter(pos), Direction.UP, pos, false));
            }
            case "useitem" -> ServerPlayerGameMode.useItem(player(server, arg(w, 1)));
            case "attack" -> {
                ServerPlayer player = player(server, arg(w, 1));
                player.m_5706_(target(server, player, arg(w, 2)));
            }
            case "ride" -> {
                ServerPlayer player = player(server, arg(w, 1));
                Entity target = target(server, player, arg(w, 2));
                boolean riding = player.m_7998_(target, false);
                server.output(player.m_36316_().getName() + (riding ? " is riding " : " could not ride ") + target.m_7755_().getString());
            }
            case "tp" -> {
                ServerPlayer player = player(server, arg(w, 1));
                ServerLevel level = w.length > 5 ? dimension(server, w[5]) : player.m_284548_();
                player.m_8999_(level, d(w, 2), d(w, 3), d(w, 4), player.m_146908_(), player.m_146909_());
                server.output("Teleported " + player.m_36316_().getName() + " to " + d(w, 2) + ", " + d(w, 3) + ", " + d(w, 4)
                        + " in " + level.m_46472_().m_135782_());
            }
            case "setblock" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = blockState(arg(w, 4));
                server.m_129783_().m_7731_(pos, state, 3);
                server.output("Changed the block at " + pos + " to " + state);
            }
            case "spawn" -> spawn(server, arg(w, 1), d(w, 2), d(w, 3), d(w, 4), w.length > 5 ? w[5] : null);
            case "look" -> {
                ServerPlayer player = player(server, arg(w, 1));
                Vec3 delta = Vec3.atCenter(pos(w, 2)).m_82546_(player.m_146892_());
                double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
                player.m_146922_((float) Math.toDegrees(Math.atan2(delta.f_82481_, delta.f_82479_)) - 90.0F);
                player.m_146926_((float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal)));
                server.output(player.m_36316_().getName() + " looks at " + pos(w, 2));
            }
            case "where" -> {
                ServerPlayer player = server.getPlayerList().getPlayerByName(arg(w, 1));
                Entity entity = player != null ? player : target(server, server.getPlayerList().m_11314_().get(0), w[1]);
                Vec3 motion = entity.getDeltaMovement();
                server.output(entity.m_7755_().getString() + " is at " + entity.m_20185_() + ", " + entity.m_20186_() + ", " + entity.m_20189_()
                        + " in " + entity.m_9236_().m_46472_().m_135782_()
                        + (entity instanceof LivingEntity living ? ", health " + living.m_21223_() + "/" + living.m_21233_() : "")
                        + (entity.m_20202_() != null ? ", riding " + entity.m_20202_().m_7755_().getString() : "")
                        + (motion.length() > 0 ? String.format(", moving %.2f %.2f %.2f", motion.f_82479_, motion.f_82480_, motion.f_82481_) : ""));
            }
            case "sneak" -> {
                ServerPlayer player = player(server, arg(w, 1));
                player.setShiftKeyDown(w.length < 3 || w[2].equals("on"));
                server.output(player.m_36316_().getName() + (player.m_6144_() ? " is sneaking" : " stopped sneaking"));
            }
            case "close" -> {
                ServerPlayer player = Minecraft.m_91087_().localServerPlayer();
                if (player == null || player.f_36096_ == player.inventoryMenu) throw new IllegalStateException("no menu is open");
                player.closeContainer();
            }
            case "slot" -> {
                ServerPlayer player = player(server, arg(w, 1));
                if (player.f_36096_ == player.inventoryMenu) throw new IllegalStateException(player.m_36316_().getName() + " has no menu open");
                boolean shift = w.length > 3 && w[3].equals("shift");
                player.f_36096_.clicked(Integer.parseInt(arg(w, 2)), 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
                server.output(player.m_36316_().getName() + " holds " + player.f_36096_.getCarried() + " on the cursor");
            }
            case "hold" -> {
                ServerPlayer player = player(server, arg(w, 1));
                player.m_150109_().selected = Math.floorMod(Integer.parseInt(arg(w, 2)), 9);
                server.output(player.m_36316_().getName() + " holds " + player.m_21205_());
            }
            case "block" -> server.output("The block at " + pos(w, 1) + " is " + server.m_129783_().m_8055_(pos(w, 1))
                    + (server.m_129783_().m_7702_(pos(w, 1)) instanceof Container container ? ", holding " + items(container) : ""));
            case "inventory" -> {
                ServerPlayer player = player(server, arg(w, 1));
                server.output(player.m_36316_().getName() + "'s inventory: " + items(player.m_150109_()));
            }
            case "suggest" -> {
                ServerPlayer player = player(server, arg(w, 1));
                if (w.length < 3 || !w[2].startsWith("/")) throw new IllegalArgumentException("suggest NAME /COMMAND...");
                CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
                String command = line.substring(line.indexOf('/') + 1);
                Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(command, player.createCommandSourceStack())).join();
                server.output("Suggestions: " + (suggestions.isEmpty() ? "none"
                        : String.join(", ", suggestions.getList().stream().map(Suggestion::getText).toList())));
            }
            case "damage" -> {
                ServerPlayer near = server.getPlayerList().m_11314_().get(0);
                Entity target = target(server, near, arg(w, 1));
                DamageSources sources = target.m_9236_().damageSources();
                DamageSource source = switch (arg(w, 3)) {
                    case "explosion" -> sources.explosion(null, null);
                    case "fire" -> sources.inFire();
                    case "arrow" -> sources.arrow(null, null);
                    case "fall" -> sources.fall();
                    case "drown" -> sources.drown();
                    case "magic" -> sources.magic();
                    case "generic" -> sources.generic();
                    default -> throw new IllegalArgumentException("damage TARGET AMOUNT explosion|fire|arrow|fall|drown|magic|generic");
                };
                boolean hurt = target.hurt(source, Float.parseFloat(arg(w, 2)));
                server.output((hurt ? "Applied " + w[2] + " " + w[3] + " damage to " : "No damage to ") + target.m_7755_().getString());
            }
            case "screen" -> printScreen(server);
            case "click" -> click(server, line.substring(line.indexOf(' ') + 1).trim());
            default -> server.output("Unknown console word: " + w[0]);
        }
    }

    private static String items(Container container) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) items.append(items.length() == 0 ? "" : ", ").append(i).append(": ").append(stack);
        }
        return items.length() == 0 ? "nothing" : items.toString();
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) throw new IllegalArgumentException("missing argument " + index + " of '" + words[0] + "'");
        return words[index];
    }

    private static double d(String[] words, int index) { return Double.parseDouble(arg(words, index)); }

    private static BlockPos pos(String[] words, int first) {
        return BlockPos.containing(d(words, first), d(words, first + 1), d(words, first + 2));
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player online named " + name);
        return player;
    }

    private static ServerLevel dimension(MinecraftServer server, String name) {
        ResourceLocation id = new ResourceLocation(name.equals("nether") ? "the_nether" : name);
        for (ServerLevel level : server.m_129785_()) if (level.m_46472_().m_135782_().equals(id)) return level;
        throw new IllegalArgumentException("no dimension " + name);
    }

    /** A player by name, else an entity by name, else the nearest entity of that type. */
    private static Entity target(MinecraftServer server, ServerPlayer near, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player != null) return player;
        List<Entity> entities = near.m_9236_().getAllEntities().stream().filter(Entity::m_6084_).toList();
        for (Entity entity : entities) if (entity.hasCustomName() && entity.getCustomName().getString().equals(name)) return entity;
        ResourceLocation type = ResourceLocation.m_135820_(name);
        return entities.stream().filter(e -> type != null && (e.getType().id().equals(type) || e.getType().id().m_135815_().equals(name)))
                .min(Comparator.comparingDouble(e -> e.m_20280_(near)))
                .orElseThrow(() -> new IllegalArgumentException("no player or entity " + name));
    }

    private static void give(MinecraftServer server, ServerPlayer player, String id, int count) {
        Item item = BuiltInRegistries.f_257033_.get(ResourceLocation.m_135820_(id));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("no item " + id);
        ItemStack stack = new ItemStack(item, count);
        if (player.m_21205_().m_41619_()) {
            player.m_150109_().m_6836_(player.m_150109_().selected, stack);
        } else {
            int slot = player.m_150109_().getFreeSlot();
            if (slot < 0) throw new IllegalStateException(player.m_36316_().getName() + "'s inventory is full");
            player.m_150109_().m_6836_(slot, stack);
        }
        server.output("Gave " + count + " [" + item.getDisplayName() + "] to " + player.m_36316_().getName());
    }

    private static BlockState blockState(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null || !BuiltInRegistries.f_256975_.containsKey(location)) throw new IllegalArgumentException("no block " + id);
        Block block = BuiltInRegistries.f_256975_.get(location);
        BlockState state = block.m_49966_();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                state = withValue(state, kv[0].trim(), kv[1].trim());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withProperty(BlockState state, Property<T> property, String value) {
        T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for " + property));
        return state.m_61124_(property, parsed);
    }

    private static BlockState withValue(BlockState state, String name, String value) {
        for (Property<?> property : state.getValues().keySet()) if (property.getName().equals(name)) return withProperty(state, property, value);
        throw new IllegalArgumentException(state.m_60734_() + " has no property " + name);
    }

    private static void spawn(MinecraftServer server, String id, double x, double y, double z, String name) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.m_135820_(id));
        if (type == null) throw new IllegalArgumentException("no entity type " + id);
        Level level = server.m_129783_();
        Entity entity = type.create(level);
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        if (name != null) entity.m_6593_(Component.m_237113_(name));
        level.m_7967_(entity);
        server.output("Summoned new " + entity.m_7755_().getString() + " (" + type.id() + ") at " + x + ", " + y + ", " + z);
    }

    // ---- the local client's screen ----

    private static void printScreen(MinecraftServer server) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            server.output("[screen] none");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        server.output("[screen] " + screen.getTitle().getString());
        for (GuiGraphics.Text text : graphics.texts()) server.output("[screen text] " + text.text());
        for (AbstractWidget widget : graphics.widgets()) server.output("[screen button] " + widget.getMessage().getString());
    }

    private static void click(MinecraftServer server, String label) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) throw new IllegalStateException("no screen is open");
        for (AbstractWidget widget : screen.widgets()) {
            if (widget.getMessage().getString().equals(label)) {
                widget.onClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button '" + label + "' on the screen");
    }

    private Main() {}
}
