/*
 * GeckoLib model for the signal calculator block entity. Because subtype returns "item", its
 * resource lookup for the alkastone signal_calculator id uses the item-subtype paths.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalCalculatorModel extends DefaultedBlockGeoModel<SignalCalculatorBlockEntity> {

    public SignalCalculatorModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_calculator"));
    }

    @Override
    protected String subtype() {
        return "item";
    }

}
