/*
 * Defines the block-side geo model for the signal transformer.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transformer.TransformerBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class TransformerModel extends DefaultedBlockGeoModel<TransformerBlockEntity> {

    public TransformerModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_transformer"));
    }

    @Override
    protected String subtype() {
        // Makes the block look up its defaulted assets under the "item" subtype.
        return "item";
    }
}
