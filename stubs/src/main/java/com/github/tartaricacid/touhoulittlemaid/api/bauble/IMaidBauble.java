// Stand-in for Touhou Little Maid IMaidBauble: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.api.bauble;

/** An item's effect when worn in a maid's bauble slots. */
public interface IMaidBauble {
}
