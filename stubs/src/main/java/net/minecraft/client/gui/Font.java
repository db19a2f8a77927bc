// Stand-in for Minecraft Font: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

import java.util.ArrayList;
import java.util.List;

/** Text measure: six pixels a Latin character, nine a wide (Chinese) one, nine a line. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (char c : text.toCharArray()) width += c < 0x2E80 ? 6 : 9;
        return width;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    /** Breaks the text into lines no wider than the width. */
    public List<String> split(FormattedText text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (char c : text.getString().toCharArray()) {
            // This stub breaks at any character; Minecraft breaks between words where it can.
            if (c == '\n' || width(line.toString() + c) > maxWidth && line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
                if (c == '\n') continue;
            }
            line.append(c);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }
}
