// Stand-in for Brigadier Suggestions: only the members this mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() { return suggestions; }
    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        if (input.isEmpty()) {
            return EMPTY;
        }
        if (input.size() == 1) {
            return input.iterator().next();
        }
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions s : input) {
            all.addAll(s.getList());
        }
        return create(command, all);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.getRange().getStart());
            end = Math.max(end, s.getRange().getEnd());
        }
        StringRange range = StringRange.between(start, end);
        Set<Suggestion> unique = new LinkedHashSet<>();
        for (Suggestion s : suggestions) {
            unique.add(s.expand(command, range));
        }
        List<Suggestion> sorted = new ArrayList<>(unique);
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(range, List.copyOf(sorted));
    }

    @Override
    public String toString() {
        return "Suggestions{" + range + ", " + suggestions + "}";
    }
}
