// Stand-in for Touhou Little Maid EntityMaidRenderer: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.client.renderer.entity;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;

/** Draws maids; drawing is only the game's output, so it holds nothing. */
public class EntityMaidRenderer extends MobRenderer<EntityMaid, EntityModel<EntityMaid>> {
    public EntityMaidRenderer(EntityRendererProvider.Context context) { super(context); }
}
