// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animatable.client;

import com.geckolib.renderer.GeoItemRenderer;

/** Hands the client the renderer that draws a GeckoLib item. */
public interface GeoRenderProvider {
    GeoItemRenderer<?> getGeoItemRenderer();
}
