// Stand-in for Forge PlantType: only the members this mod calls.
package net.minecraftforge.common;

public record PlantType(String name) {
    public static final PlantType PLAINS = new PlantType("plains");
    public static final PlantType CROP = new PlantType("crop");
}
