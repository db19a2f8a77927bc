// Stand-in for Brigadier Suggestion: only the members this mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

import java.util.Objects;

public class Suggestion {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The same suggestion widened to cover {@code wider}, filling in the extra characters from the command. */
    public Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) {
            return this;
        }
        String before = command.substring(wider.getStart(), range.getStart());
        String after = command.substring(range.getEnd(), wider.getEnd());
        return new Suggestion(wider, before + text + after, tooltip);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text)
                && Objects.equals(s.tooltip, tooltip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(range, text, tooltip);
    }

    @Override
    public String toString() {
        return "Suggestion{" + text + " @" + range.getStart() + ".." + range.getEnd() + "}";
    }
}
