// Stand-in for Minecraft BlockPos: only the members this mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** above */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** below */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    /** relative */
    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** betweenClosed: every position of the box, x fastest, then z, then y. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.m_123341_(), b.m_123341_()), maxX = Math.max(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_()), maxY = Math.max(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_()), maxZ = Math.max(a.m_123343_(), b.m_123343_());
        // Each position here is a new object in a filled list, whereas the game yields one reused
        // mutable position lazily, so callers there copy it before keeping it.
        List<BlockPos> result = new ArrayList<>();
        for (int y = minY; y <= maxY; y++)
            for (int z = minZ; z <= maxZ; z++)
                for (int x = minX; x <= maxX; x++) result.add(new BlockPos(x, y, z));
        return result;
    }

}
