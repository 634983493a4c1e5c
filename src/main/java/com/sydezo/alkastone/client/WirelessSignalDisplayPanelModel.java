/*
 * Provides the block-side GeckoLib model for the wireless display panel, resolving its resources
 * under the item subtype like the item renderer's model with the same id.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class WirelessSignalDisplayPanelModel extends DefaultedBlockGeoModel<WirelessSignalDisplayPanelBlockEntity> {

    public WirelessSignalDisplayPanelModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "wireless_signal_display_panel"));
    }

    @Override
    protected String subtype() {
        return "item";
    }
}
