/*
 * GeckoLib block-entity model for the signal inverter, whose "item" subtype makes it look up the
 * same assets that a DefaultedItemGeoModel for this identifier uses.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.inverter.SignalInverterBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalInverterModel
    extends DefaultedBlockGeoModel<SignalInverterBlockEntity> {

    public SignalInverterModel() {
        super(
            Identifier.fromNamespaceAndPath(
                "alkastone",
                "signal_inverter"
            )
        );
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
