// Stand-in for Touhou Little Maid BigBackpack: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

/** The largest backpack: every inventory slot open. */
public class BigBackpack implements IMaidBackpack {
}
