// Stand-in for Minecraft Level: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * A dimension: a flat world of stone below y = 0 and air above, plus every block set into it, the entities in it and
 * its clock. A level's content is kept in a Storage that the client's view of the level shares.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));

    protected final Storage storage;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Storage storage) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.storage = storage;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    public MinecraftServer getServer() { return null; }

    public DamageSources damageSources() { return damageSources; }

    // ---- blocks ----

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState state = storage.blocks.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    /** setBlock: true when the block there changed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so setting a block here sends no neighbour updates and gives the
        // new block no placement callback, unlike Minecraft.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().onRemove(old, this, pos, state);
            storage.blockEntities.remove(pos);
        }
        storage.blocks.put(pos, state);
        if (state.m_60734_() instanceof EntityBlock entityBlock && !storage.blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            storage.blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    /** destroyBlock: the block breaks, its drops fall when asked. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof ServerLevel serverLevel) {
            for (ItemStack stack : Block.m_49874_(state, serverLevel, pos, m_7702_(pos), breaker, ItemStack.f_41583_)) {
                m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5, stack.m_41777_()));
            }
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) { return storage.blockEntities.get(pos); }

    // ---- light ----

    /** getMaxLocalRawBrightness: the sky's light, dimmed at night, or the nearest light source's, whichever is more. */
    public int m_46803_(BlockPos pos) {
        // Block light here falls with distance and passes through every block, and night dims sky
        // light by a fixed 11. In Minecraft opaque blocks stop light, and the sky darkens
        // gradually.
        int sky = canSeeSky(pos) ? 15 - (m_46462_() ? 11 : 0) : 0;
        int block = 0;
        for (Map.Entry<BlockPos, BlockState> entry : storage.blocks.entrySet()) {
            int emission = entry.getValue().getLightEmission();
            if (emission > 0) block = Math.max(block, emission - entry.getKey().m_123333_(pos));
        }
        return Math.max(sky, block);
    }

    public boolean canSeeSky(BlockPos pos) {
        if (pos.m_123342_() < 0) return false;
        for (Map.Entry<BlockPos, BlockState> entry : storage.blocks.entrySet()) {
            BlockPos other = entry.getKey();
            if (other.m_123341_() == pos.m_123341_() && other.m_123343_() == pos.m_123343_() && other.m_123342_() > pos.m_123342_()
                    && entry.getValue().m_60734_().blocksSkyLight(entry.getValue())) return false;
        }
        return true;
    }

    // ---- time ----

    /** getGameTime */
    public long m_46467_() { return storage.clock.gameTime; }

    /** getDayTime */
    public long m_46468_() { return storage.clock.dayTime; }

    public void setDayTime(long value) { storage.clock.dayTime = value; }

    /** isNight: from tick 13000 to 23000 of each day. */
    public boolean m_46462_() {
        // This is one fixed window in every dimension, whatever the weather. Minecraft never
        // counts night where time is fixed, as in the Nether, and derives night from sky darkness,
        // which rain also raises.
        long time = storage.clock.dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    /** isDay */
    public boolean m_46461_() { return !m_46462_(); }

    // ---- entities ----

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        storage.entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { storage.entities.remove(entity.m_20148_(), entity); }

    public List<Entity> getAllEntities() { return new ArrayList<>(storage.entities.values()); }

    public Entity getEntityByUuid(UUID uuid) { return storage.entities.get(uuid); }

    public Entity getEntity(int id) {
        for (Entity entity : storage.entities.values()) if (entity.getId() == id) return entity;
        return null;
    }

    /** getEntitiesOfClass: a new list of the living entities of that class inside the box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : storage.entities.values()) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) { return storage.entities.get(uuid) instanceof Player player ? player : null; }

    // ---- the game's output: sounds and entity effects have no effect here ----

    /** playSound */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** broadcastEntityEvent */
    public void m_7605_(Entity entity, byte event) {}

    /** The content of one level: blocks set, block entities, entities and the clock. */
    public static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Map<UUID, Entity> entities = new LinkedHashMap<>();
        final RandomSource random;
        final Clock clock;

        public Storage(long seed, Clock clock) {
            this.random = RandomSource.create(seed);
            this.clock = clock;
        }
    }

    /** The server's time, the same in every dimension. */
    public static final class Clock {
        long gameTime;
        long dayTime;

        public void tick() {
            // Both clocks advance on every tick, while Minecraft stops dayTime when the daylight
            // cycle game rule is off.
            gameTime++;
            dayTime++;
        }
    }
}
