// Stand-in for Forge Dist: only the members this mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
