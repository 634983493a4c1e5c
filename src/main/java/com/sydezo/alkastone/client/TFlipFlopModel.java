/*
 * Defines the block-side geo model for the T flip-flop.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.flipflop.TFlipFlopBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class TFlipFlopModel extends DefaultedBlockGeoModel<TFlipFlopBlockEntity> {
    public TFlipFlopModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "t_flip_flop"));
    }

    @Override
    protected String subtype() {
        // Points the defaulted asset lookup at the "item" subtype instead of the block one.
        return "item";
    }
}
