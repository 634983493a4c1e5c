/*
 * Defines the block-side geo model for the signal transmitter.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalTransmitterModel extends DefaultedBlockGeoModel<SignalTransmitterBlockEntity> {

    public SignalTransmitterModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_transmitter"));
    }

    @Override
    protected String subtype() {
        // Replaces the block subtype with "item", so the block loads its defaulted assets from the
        // same subtype as the item model.
        return "item";
    }
}
