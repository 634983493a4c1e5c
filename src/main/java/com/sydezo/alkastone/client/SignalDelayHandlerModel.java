/*
 * Supplies the signal delay handler block entity's GeckoLib model from the alkastone
 * signal_delay_handler identifier.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalDelayHandlerModel extends DefaultedBlockGeoModel<SignalDelayHandlerBlockEntity> {
    public SignalDelayHandlerModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "signal_delay_handler"));
    }

    /**
     * Returning item makes asset paths resolve under the item subtype, matching the defaulted item
     * model.
     */
    @Override
    protected String subtype() {
        return "item";
    }
}
