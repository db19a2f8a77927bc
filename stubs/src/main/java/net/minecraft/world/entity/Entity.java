// Stand-in for Minecraft Entity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityAttachments;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.EntityMountEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final AtomicInteger SEEDS = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    /**
     * Seeded from a shared counter, so runs repeat the same numbers, while Minecraft seeds each
     * entity's random freshly.
     */
    private final RandomSource random = RandomSource.create(SEEDS.incrementAndGet());
    private final List<Entity> passengers = new ArrayList<>();
    private final java.util.Map<Capability<?>, LazyOptional<?>> capabilities = new java.util.HashMap<>();
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot, yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    /** tickCount */
    public int f_19797_;
    private boolean removed;
    private CompoundTag persistentData;
    private Entity vehicle;
    private Component customName;
    private boolean customNameVisible;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level value) { this.level = value; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.getServer(); }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** tick */
    public void m_8119_() {
        // Only counts ticks and burns down fire time, so fire does no damage here, unlike
        // Minecraft's base tick.
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- position and rotation ----

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Moves riders along at once, stacked on top of this entity, while Minecraft places
        // passengers later during its tick.
        for (Entity passenger : passengers) passenger.m_6034_(x, y + getBbHeight(), z);
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setYRot */
    public void m_146922_(float value) { this.yRot = value; }

    /** setXRot */
    public void m_146926_(float value) { this.xRot = Math.max(-90.0F, Math.min(90.0F, value)); }

    /** setYHeadRot */
    public void m_5616_(float value) { this.yHeadRot = value; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 value) { this.deltaMovement = value; }

    public float getBbWidth() { return type.getWidth(); }

    /** getBbHeight */
    public float m_20206_() { return getBbHeight(); }

    public float getBbHeight() { return type.getHeight(); }

    /**
     * Every entity uses 0.85 of its height: a player at 1.8 gets 1.53, not Minecraft's 1.62.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    /** getEyeY */
    public double m_20188_() { return y + getEyeHeight(); }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getViewVector() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** pick: the first block the view ray meets within the distance; fluids count only when asked. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        // Steps along the view ray 0.05 blocks at a time and counts any non-air block as a whole
        // cube, where Minecraft clips exactly against block shapes; partialTicks is ignored. A
        // distance of 5 gives 100 steps, and the hit point may lie up to 0.05 inside the block.
        Vec3 eye = m_146892_();
        Vec3 step = getViewVector().scale(0.05);
        BlockPos previous = BlockPos.containing(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        for (int i = 1; i <= distance / 0.05; i++) {
            Vec3 point = eye.m_82520_(step.f_82479_ * i, step.f_82480_ * i, step.f_82481_ * i);
            BlockPos pos = BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_);
            if (pos.equals(previous)) continue;
            BlockState state = level.m_8055_(pos);
            boolean fluid = !state.getFluidState().isEmpty();
            if (!state.m_60795_() && (!fluid || fluids)) return new BlockHitResult(point, face(previous, pos), pos, false);
            previous = pos;
        }
        Vec3 end = eye.m_82520_(getViewVector().f_82479_ * distance, getViewVector().f_82480_ * distance, getViewVector().f_82481_ * distance);
        // A miss always reports face UP, while Minecraft picks the face nearest the view
        // direction.
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.f_82479_, end.f_82480_, end.f_82481_));
    }

    private static Direction face(BlockPos from, BlockPos to) {
        if (from.m_123342_() != to.m_123342_()) return from.m_123342_() > to.m_123342_() ? Direction.UP : Direction.DOWN;
        if (from.m_123341_() != to.m_123341_()) return from.m_123341_() > to.m_123341_() ? Direction.EAST : Direction.WEST;
        return from.m_123343_() > to.m_123343_() ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- life ----

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** isRemoved */
    public boolean m_213877_() { return removed; }

    /** discard */
    public void m_146870_() { remove(); }

    public void remove() {
        removed = true;
        m_8127_();
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
        if (level != null) level.removeEntity(this);
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    // ---- names ----

    /** getName */
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.getDisplayName()); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    /** setCustomName */
    public void m_6593_(Component name) { this.customName = name; }

    public Component getCustomName() { return customName; }

    public boolean hasCustomName() { return customName != null; }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    // ---- fire and air ----

    /** isOnFire */
    public boolean m_6060_() { return remainingFireTicks > 0; }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) { if (remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20; }

    /** clearFire */
    public void m_20095_() { remainingFireTicks = 0; }

    /** setAirSupply */
    public void m_20301_(int value) { this.airSupply = value; }

    /** getMaxAirSupply */
    public int m_6062_() { return 300; }

    // ---- riding ----

    /** getVehicle */
    public Entity m_20202_() { return vehicle; }

    /** startRiding: refused when the EntityMountEvent is cancelled. */
    public boolean m_7998_(Entity target, boolean force) {
        // force is ignored, so the checks Minecraft makes when it is false are skipped.
        if (target == this || target == vehicle || target.vehicle == this) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, target, level, true))) return false;
        if (vehicle != null) m_8127_();
        vehicle = target;
        target.passengers.add(this);
        m_6034_(target.x, target.y + target.getBbHeight(), target.z);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle == null) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    // ---- other ----

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean value) { this.shiftKeyDown = value; }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) { return false; }

    /** playerTouch */
    public void m_6123_(Player player) {}

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult interactAt(Player player, Vec3 location, InteractionHand hand) { return InteractionResult.PASS; }

    /** Forge: the entity's own data that mods keep, saved with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) { this.persistentData = tag; }

    /** Forge capabilities: those the stand-in mods attach to this entity. */
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return (LazyOptional<T>) capabilities.computeIfAbsent(capability, cap -> CapabilityAttachments.attach(cap, this));
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
