/*
 * Defaulted GeckoLib block model for the redstone clock block entity, bound to the alkastone
 * redstone_clock assets. Its subtype returns "item" for asset path resolution.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class RedstoneClockModel extends DefaultedBlockGeoModel<RedstoneClockBlockEntity> {

    public RedstoneClockModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "redstone_clock"));
    }

    protected String subtype() {
        return "item";
    }
}
