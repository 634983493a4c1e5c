/*
 * GeckoLib model for the amplifier block entity; overriding subtype to "item" makes it read its
 * assets from the item subfolder, the same ones the item renderer's DefaultedItemGeoModel uses.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class AmplifierModel extends DefaultedBlockGeoModel<AmplifierBlockEntity> {

    public AmplifierModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_amplifier"));
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
