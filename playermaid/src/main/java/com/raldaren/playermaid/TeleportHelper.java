package com.raldaren.playermaid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 传送辅助工具。
 *
 * <p>女仆被传送到玩家身边时，不能总是直接传送到玩家的脚下，
 * 否则容易卡进方块或悬空。这里提供一组候选水平偏移，优先寻找
 * 脚下有方块、身体空间空旷的位置；如果都不安全，则退回到玩家位置作为保底。</p>
 */
public final class TeleportHelper {
    /**
     * Candidates are tried in order: adjacent blocks first, then two blocks out, then diagonals,
     * all at the owner's Y level.
     */
    private static final int[][] OFFSETS = {{1,0},{-1,0},{0,1},{0,-1},{2,0},{-2,0},{0,2},{0,-2},{2,2},{-2,2},{2,-2},{-2,-2}};

    /**
     * 把女仆传送到玩家附近的安全落点。
     *
     * @param maid 需要移动的女仆服务端实体。
     * @param owner 女仆的主人（直接管理者）：服务端玩家或车万女仆（EntityMaid）；不在服务端世界时不传送。
     */
    public static void near(ServerPlayer maid, LivingEntity owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) return;
        BlockPos origin = owner.m_20183_();
        for (int[] offset : OFFSETS) {
            // Offsets keep the owner's Y, so no height search is done; a step up or down makes the
            // spot unsafe.
            BlockPos candidate = origin.m_7918_(offset[0], 0, offset[1]);
            // 找到第一个安全位置就立即传送并返回。
            if (isSafe(level, candidate)) {
                // Adding 0.5 centres the maid on the block; she takes the owner's yaw and keeps
                // her own pitch.
                maid.m_8999_(level, candidate.m_123341_() + 0.5, candidate.m_123342_(), candidate.m_123343_() + 0.5, owner.m_146908_(), maid.m_146909_());
                return;
            }
        }
        // No safe spot nearby: fall back to the owner's exact position
        maid.m_8999_(level, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), maid.m_146909_());
    }

    /**
     * 把女仆传送到玩家设置的驻留点。
     *
     * <p>驻留点不做附近安全搜索，直接回到记录的坐标；目标维度不存在时不传送。</p>
     *
     * @param maid 需要移动的女仆服务端实体。
     * @param point 玩家设置的驻留点，包含维度和坐标。
     */
    public static void toStayPoint(ServerPlayer maid, MaidData.StayPoint point) {
        // StayPoint 同时记录维度，传送前需要先把维度标识转换回 ResourceKey。
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, point.dimension());
        ServerLevel level = maid.m_20194_().m_129880_(key);
        // An unloaded or unknown dimension makes this a silent no-op.
        if (level != null) maid.m_8999_(level, point.x(), point.y(), point.z(), maid.m_146908_(), maid.m_146909_());
    }

    /**
     * 判断候选位置是否适合放置女仆。
     *
     * <p>女仆本体占用脚部和头部两个方块空间，因此 pos、pos.up 都要没有碰撞；
     * 下方方块需要能承托朝上的面，保证女仆不会悬空。</p>
     */
    private static boolean isSafe(ServerLevel level, BlockPos pos) {
        BlockState feet = level.m_8055_(pos);
        BlockState head = level.m_8055_(pos.m_7494_());
        BlockState floor = level.m_8055_(pos.m_7495_());
        // Safe means empty collision shapes at feet and head height and a floor whose top face is
        // sturdy.
        // Fluids have no collision, so water counts as open space.
        return feet.m_60812_(level, pos).m_83281_() && head.m_60812_(level, pos.m_7494_()).m_83281_() && floor.m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    private TeleportHelper() {}
}
