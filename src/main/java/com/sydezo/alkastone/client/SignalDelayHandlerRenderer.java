/*
 * Renders the signal delay handler block entity by passing SignalDelayHandlerModel to
 * SingleDirectionalRenderer, adding nothing else of its own.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SignalDelayHandlerRenderer extends SingleDirectionalRenderer<SignalDelayHandlerBlockEntity> {

    public SignalDelayHandlerRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new SignalDelayHandlerModel());
    }
}
