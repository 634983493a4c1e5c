/*
 * GeckoLib block model for the placed Logic Gate, keyed to alkastone:logic_gate, whose "item"
 * subtype makes it load the same asset paths as the defaulted item model.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.logicgate.LogicGateBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

/**
 * Block model for the Logic Gate.
 */
public class LogicGateModel
        extends DefaultedBlockGeoModel<LogicGateBlockEntity> {

    public LogicGateModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "logic_gate"));
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
