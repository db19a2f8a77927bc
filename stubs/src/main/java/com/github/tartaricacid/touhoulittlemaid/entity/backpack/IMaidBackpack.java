// Stand-in for Touhou Little Maid IMaidBackpack: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

/** A backpack a maid wears; it decides how many inventory slots she has. */
public interface IMaidBackpack {
}
