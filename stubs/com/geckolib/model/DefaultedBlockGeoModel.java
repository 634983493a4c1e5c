// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

/** A model whose files sit in the "block" subtype folders unless subtype() says otherwise. */
public class DefaultedBlockGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedBlockGeoModel(Identifier assetId) { super(assetId); }

    @Override
    protected String subtype() { return "block"; }
}
