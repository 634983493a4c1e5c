/*
 * Defaulted GeckoLib block model pointed at the alkastone rs_nor_latch assets, whose subtype
 * returns "item", so those assets resolve under the item subtype.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.rsnor.RSNorLatchBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class RSNorLatchModel extends DefaultedBlockGeoModel<RSNorLatchBlockEntity> {

    public RSNorLatchModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "rs_nor_latch"));
    }

    public String subtype() {
        return "item";
    }
}
