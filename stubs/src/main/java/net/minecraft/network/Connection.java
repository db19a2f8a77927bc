// Stand-in for Minecraft Connection: only the members this mod calls.
package net.minecraft.network;

/** A player's network connection; in process there is no network, so it carries nothing. */
public class Connection {
}
