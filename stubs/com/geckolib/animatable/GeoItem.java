// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;

/** An item animated by GeckoLib, drawn by the renderer its provider gives. */
public interface GeoItem extends GeoAnimatable {
    Set<Item> SYNCED = new LinkedHashSet<>();

    /** Lets the server trigger this item's animations per stack. */
    static void registerSyncedAnimatable(Item item) { SYNCED.add(item); }

    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);
}
