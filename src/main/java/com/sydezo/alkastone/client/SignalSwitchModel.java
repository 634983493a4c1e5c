/*
 * GeckoLib block-entity model for the signal switch, which loads its geometry, texture and
 * animation from the "item" subtype assets that the switch item model also uses.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalSwitchModel
    extends DefaultedBlockGeoModel<SignalSwitchBlockEntity> {

    public SignalSwitchModel() {
        super(Identifier.fromNamespaceAndPath(
            "alkastone", "signal_switch"
        ));
    }

    @Override
    protected String subtype() { return "item"; }
}
