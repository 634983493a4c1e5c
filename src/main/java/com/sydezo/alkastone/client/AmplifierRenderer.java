/*
 * Block entity renderer for amplifiers that inherits all drawing from SingleDirectionalRenderer
 * and only supplies a fresh AmplifierModel for each context it is built with.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmplifierRenderer extends SingleDirectionalRenderer<AmplifierBlockEntity> {

    public AmplifierRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new AmplifierModel());
    }
}
