// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.model.GeoBone;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * The model, animation and texture of an animatable named by an asset id and a subtype folder:
 * assets/&lt;ns&gt;/geckolib/models/&lt;subtype&gt;/&lt;name&gt;.geo.json,
 * assets/&lt;ns&gt;/geckolib/animations/&lt;subtype&gt;/&lt;name&gt;.animation.json and
 * assets/&lt;ns&gt;/textures/&lt;subtype&gt;/&lt;name&gt;.png. Construction throws when one is missing
 * from the resources. The stand-in reads no geometry, so it has no bones.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Identifier textureResource;

    protected GeoModel(Identifier assetId) {
        String name = subtype() + "/" + assetId.getPath();
        resource(assetId.withPath("geckolib/models/" + name + ".geo.json"));
        resource(assetId.withPath("geckolib/animations/" + name + ".animation.json"));
        textureResource = resource(assetId.withPath("textures/" + name + ".png"));
    }

    /** The asset folder the model's files sit in, e.g. "block" or "item". */
    protected abstract String subtype();

    public Identifier getTextureResource() { return textureResource; }

    public Optional<GeoBone> getBone(String name) { return Optional.empty(); }

    private static Identifier resource(Identifier id) {
        if (GeoModel.class.getResource("/assets/" + id.getNamespace() + "/" + id.getPath()) == null)
            throw new IllegalStateException("Missing GeckoLib resource: " + id);
        return id;
    }
}
