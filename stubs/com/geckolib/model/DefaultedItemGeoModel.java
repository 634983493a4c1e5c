// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

/** A model whose files sit in the "item" subtype folders. */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedItemGeoModel(Identifier assetId) { super(assetId); }

    @Override
    protected String subtype() { return "item"; }
}
