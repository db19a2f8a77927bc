// Stand-in for Brigadier SuggestionsBuilder: only the members this mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final String remaining;
    private final String remainingLowerCase;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
        this.remainingLowerCase = remaining.toLowerCase(Locale.ROOT);
    }

    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remainingLowerCase; }

    public SuggestionsBuilder suggest(String text) {
        return suggest(text, null);
    }

    public SuggestionsBuilder suggest(String text, Message tooltip) {
        // Suggesting exactly what is already typed adds nothing.
        if (!text.equals(remaining)) {
            result.add(new Suggestion(StringRange.between(start, input.length()), text, tooltip));
        }
        return this;
    }

    public Suggestions build() {
        return Suggestions.create(input, result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }

}
