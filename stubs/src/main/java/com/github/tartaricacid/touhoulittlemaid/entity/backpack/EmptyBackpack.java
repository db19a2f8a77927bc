// Stand-in for Touhou Little Maid EmptyBackpack: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.backpack;

/** No backpack: the maid's six own slots. */
public class EmptyBackpack implements IMaidBackpack {
}
