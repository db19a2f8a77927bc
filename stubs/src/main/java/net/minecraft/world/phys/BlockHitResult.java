// Stand-in for Minecraft BlockHitResult: only the members this mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;
    private final boolean miss;

    /**
     * The location argument is ignored in this stub, unlike Minecraft, where HitResult stores it.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean miss) {
        this.pos = pos;
        this.direction = direction;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(location, direction, pos, true);
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return pos; }

    public Direction getDirection() { return direction; }
}
