// Stand-in for Touhou Little Maid PickType: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

/** What a maid picks up: everything, items only, or experience only. */
public enum PickType { ALL, ITEM, EXPERIENCE }
