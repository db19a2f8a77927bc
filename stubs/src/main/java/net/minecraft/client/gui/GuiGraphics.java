// Stand-in for Minecraft GuiGraphics: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.List;

/** Nothing is drawn: what a screen asks to draw is kept, so a screen can be read. */
public class GuiGraphics {
    public record Text(int x, int y, String text, int color) {}

    public record Texture(ResourceLocation location, int x, int y, boolean found) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<Texture> textures = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final List<LivingEntity> entities = new ArrayList<>();
    private int offsetX;
    private int offsetY;
    private int fills;

    public List<Text> texts() { return texts; }

    public List<Texture> textures() { return textures; }

    public List<AbstractWidget> widgets() { return widgets; }

    public List<LivingEntity> entities() { return entities; }

    public int fills() { return fills; }

    /** Moves what is drawn next, as the pose stack's translation does. */
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    /** blit: a texture, found when the resource is on the class path under assets/. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        textures.add(new Texture(texture, x + offsetX, y + offsetY, GuiGraphics.class.getClassLoader().getResource(path) != null));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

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

    public void entity(LivingEntity entity) { entities.add(entity); }
}
