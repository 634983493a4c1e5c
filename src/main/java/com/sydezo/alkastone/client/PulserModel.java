/*
 * GeckoLib block model for the placed Signal Pulser, keyed to alkastone:signal_pulser, whose
 * "item" subtype makes it load the same asset paths as the defaulted item model.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.pulser.PulserBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

/**
 * Block model for the Signal Pulser.
 */
public class PulserModel
        extends DefaultedBlockGeoModel<PulserBlockEntity> {

    public PulserModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_pulser"));
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
