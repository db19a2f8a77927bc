// Stand-in for Touhou Little Maid IMaidTask: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import net.minecraft.resources.ResourceLocation;

/** A maid's job, known by its id. */
public interface IMaidTask {
    ResourceLocation getUid();
}
