// Stand-in for Minecraft Shapes: only the members this mod calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(0);
    private static final VoxelShape BLOCK = new VoxelShape(1);

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape height(double height) { return height <= 0 ? EMPTY : height >= 1 ? BLOCK : new VoxelShape(height); }

    private Shapes() {}
}
