/*
 * Supplies the signal comparator block entity's GeckoLib model from the alkastone
 * signal_comparator identifier.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.comparator.SignalComparatorBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalComparatorModel extends DefaultedBlockGeoModel<SignalComparatorBlockEntity> {
    public SignalComparatorModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_comparator"));
    }

    /**
     * Returning item makes the block model resolve its asset paths under the item subtype, the
     * same one the defaulted item model reads.
     */
    @Override
    protected String subtype() {
        return "item";
    }
}
