// Stand-in for Minecraft GuiGraphics: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

/** Nothing is drawn: the texts and widgets a screen asks for are kept, so a screen can be read. */
public class GuiGraphics {
    public record Text(int x, int y, String text, int color) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public List<Text> texts() { return texts; }

    public List<AbstractWidget> widgets() { return widgets; }

    /** Moves what is drawn next, as the pose stack's translation does. */
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(x + offsetX, y + offsetY, text.getString(), color));
        return x + font.width(text);
    }

    /** drawWordWrap */
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (String line : font.split(text, width)) {
            texts.add(new Text(x + offsetX, y + offsetY, line, color));
            y += font.lineHeight;
        }
    }

    public void widget(AbstractWidget widget) { widgets.add(widget); }
}
