// Stand-in for Minecraft Component: only the members this mod calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message, FormattedText {
    Style getStyle();

    /** The text of this component alone: the literal text or the resolved translation. */
    String getContentsText();

    List<Component> getSiblings();

    /** The whole text, this component and its siblings. */
    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder(getContentsText());
        for (Component sibling : getSiblings()) builder.append(sibling.getString());
        return builder.toString();
    }

    /** copy */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
