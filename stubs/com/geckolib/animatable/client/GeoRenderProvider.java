// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animatable.client;

import com.geckolib.renderer.GeoItemRenderer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/** Hands the client the renderer that draws a GeckoLib item. */
public interface GeoRenderProvider {
    /** The renderer built for each GeoItem at resource load. */
    Map<Item, GeoItemRenderer<?>> RENDERERS = new LinkedHashMap<>();

    GeoItemRenderer<?> getGeoItemRenderer();
}
