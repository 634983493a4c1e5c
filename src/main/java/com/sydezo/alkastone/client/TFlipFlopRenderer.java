/*
 * Renders placed T flip-flops with SingleDirectionalRenderer's facing rotation, glass and
 * face-colour layers, using TFlipFlopModel and no extra layers.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.flipflop.TFlipFlopBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TFlipFlopRenderer extends SingleDirectionalRenderer<TFlipFlopBlockEntity> {

    public TFlipFlopRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new TFlipFlopModel());
    }
}
