/*
 * Locates the block's GeckoLib model assets by the wireless_signal_reader identifier.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class WirelessSignalReaderModel
        extends DefaultedBlockGeoModel<WirelessSignalReaderBlockEntity> {

    public WirelessSignalReaderModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "wireless_signal_reader"));
    }

    /**
     * Returning "item" makes the block use the same asset subtype as the item renderer's
     * DefaultedItemGeoModel.
     */
    @Override
    protected String subtype() {
        return "item";
    }
}
