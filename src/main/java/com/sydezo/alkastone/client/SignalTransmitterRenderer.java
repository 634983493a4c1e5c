/*
 * Renders placed signal transmitters through SingleDirectionalRenderer's facing rotation and face
 * colouring, plus one more glass layer.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SignalTransmitterRenderer extends SingleDirectionalRenderer<SignalTransmitterBlockEntity> {

    public SignalTransmitterRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new SignalTransmitterModel());
        // The superclass constructor has already registered its glass and colour layers, so this
        // layer is appended after both.
        withRenderLayer(new GlassTranslucentLayer(this, "glass"));
    }
}
