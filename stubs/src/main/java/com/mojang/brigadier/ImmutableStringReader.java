// Stand-in for Brigadier ImmutableStringReader: only the members this mod calls.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
