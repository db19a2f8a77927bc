// Stand-in for Minecraft Style: only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ClickEvent getClickEvent() { return clickEvent; }

    /** withColor */
    public Style m_131140_(ChatFormatting value) { return new Style(value, bold, italic, clickEvent, hoverEvent); }

    /** withBold */
    public Style m_131136_(Boolean value) { return new Style(color, value, italic, clickEvent, hoverEvent); }

    public Style withItalic(Boolean value) { return new Style(color, bold, value, clickEvent, hoverEvent); }

    /** withClickEvent */
    public Style m_131142_(ClickEvent value) { return new Style(color, bold, italic, value, hoverEvent); }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent value) { return new Style(color, bold, italic, clickEvent, value); }

    /** applyFormat: a colour sets the colour, BOLD and ITALIC set their flag, RESET clears. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return m_131140_(format);
        if (format == ChatFormatting.BOLD) return m_131136_(true);
        if (format == ChatFormatting.ITALIC) return withItalic(true);
        return this;
    }
}
