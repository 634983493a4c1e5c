/*
 * Registers one shared Jade tooltip provider on the client for five of the mod's block classes:
 * amplifier, delay handler, transmitter, ender piston and signal calculator. Looking at any of
 * these blocks shows the provider's lines. The @WailaPlugin annotation is how Jade finds this
 * class.
 */
package com.sydezo.alkastone.compat;

import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlock;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlock;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class AlkastoneJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Each call binds the same INSTANCE. The provider branches on the block entity's type, so
        // a block added here also needs a matching branch there before it shows any line.
        registration.registerBlockComponent(AlkastoneJadeProvider.INSTANCE, AmplifierBlock.class);
        registration.registerBlockComponent(AlkastoneJadeProvider.INSTANCE, SignalDelayHandlerBlock.class);
        registration.registerBlockComponent(AlkastoneJadeProvider.INSTANCE, SignalTransmitterBlock.class);
        registration.registerBlockComponent(AlkastoneJadeProvider.INSTANCE, EnderPistonBlock.class);
        registration.registerBlockComponent(AlkastoneJadeProvider.INSTANCE, SignalCalculatorBlock.class);
    }
}
