/*
 * GeckoLib model for the ender piston block entity; its public subtype override makes asset lookup
 * use the item subfolder shared with the item renderer.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class EnderPistonModel extends DefaultedBlockGeoModel<EnderPistonBlockEntity> {

    public EnderPistonModel() {
        super(Identifier.fromNamespaceAndPath("alkastone", "ender_piston"));
    }

    @Override
    public String subtype() {
        return "item";
    }
}
