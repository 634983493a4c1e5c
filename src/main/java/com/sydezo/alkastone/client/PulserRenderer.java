/*
 * Block-entity renderer for the Signal Pulser that adds nothing to SingleDirectionalRenderer
 * except binding it to a new PulserModel.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.pulser.PulserBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PulserRenderer
        extends SingleDirectionalRenderer<PulserBlockEntity> {

    public PulserRenderer(BlockEntityRendererProvider.Context ctx) {
        super(ctx, new PulserModel());
    }
}
