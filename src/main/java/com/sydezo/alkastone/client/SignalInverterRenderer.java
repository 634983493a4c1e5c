/*
 * Draws the signal inverter block entity by handing a new GeckoLib model to
 * SingleDirectionalRenderer, which holds all of the drawing behaviour.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.inverter.SignalInverterBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SignalInverterRenderer
    extends SingleDirectionalRenderer<SignalInverterBlockEntity> {

    public SignalInverterRenderer(
        BlockEntityRendererProvider.Context context
    ) {
        super(context, new SignalInverterModel());
    }
}
