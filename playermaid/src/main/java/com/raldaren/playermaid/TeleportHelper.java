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

public final class TeleportHelper {
    /**
     * Candidates are tried in order: adjacent blocks first, then two blocks out, then diagonals,
     * all at the owner's Y level.
     */
    private static final int[][] OFFSETS = {{1,0},{-1,0},{0,1},{0,-1},{2,0},{-2,0},{0,2},{0,-2},{2,2},{-2,2},{2,-2},{-2,-2}};

    public static void near(ServerPlayer maid, LivingEntity owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) return;
        BlockPos origin = owner.m_20183_();
        for (int[] offset : OFFSETS) {
            BlockPos candidate = origin.m_7918_(offset[0], 0, offset[1]);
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

    public static void toStayPoint(ServerPlayer maid, MaidData.StayPoint point) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, point.dimension());
        ServerLevel level = maid.m_20194_().m_129880_(key);
        // An unloaded or unknown dimension makes this a silent no-op.
        if (level != null) maid.m_8999_(level, point.x(), point.y(), point.z(), maid.m_146908_(), maid.m_146909_());
    }

    private static boolean isSafe(ServerLevel level, BlockPos pos) {
        BlockState feet = level.m_8055_(pos);
        BlockState head = level.m_8055_(pos.m_7494_());
        BlockState floor = level.m_8055_(pos.m_7495_());
        // Safe means empty collision shapes at feet and head height and a floor whose top face is
        // sturdy.
        return feet.m_60812_(level, pos).m_83281_() && head.m_60812_(level, pos.m_7494_()).m_83281_() && floor.m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    private TeleportHelper() {}
}
