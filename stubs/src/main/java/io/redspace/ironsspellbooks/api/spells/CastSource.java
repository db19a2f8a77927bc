// Stand-in for Iron's Spells CastSource: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

/** Where a cast comes from. */
public enum CastSource { SPELLBOOK, SCROLL, SWORD, NONE }
