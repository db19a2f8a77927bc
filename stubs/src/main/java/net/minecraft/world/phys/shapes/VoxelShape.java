// Stand-in for Minecraft VoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

/** A block's shape as its height within the block: 0 is empty, 1 a full cube. */
public final class VoxelShape {
    private final double height;

    VoxelShape(double height) { this.height = height; }

    /** isEmpty */
    public boolean m_83281_() { return height <= 0; }
}
