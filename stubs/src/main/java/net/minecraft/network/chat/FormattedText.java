// Stand-in for Minecraft FormattedText: only the members this mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
