/*
 * Item form of the display panel, drawn through GeckoLib. createGeoRenderer passes a provider that
 * builds a WirelessSignalDisplayPanelItemRenderer the first time it is asked and then reuses that
 * renderer. No animation controllers are registered.
 */
package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.client.WirelessSignalDisplayPanelItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class WirelessSignalDisplayPanelBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache =
            new InstancedAnimatableInstanceCache(this);

    public WirelessSignalDisplayPanelBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    // ── GeoItem ───────────────────────────────────────────────────────────────

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            // This holds one renderer for each provider. It stays null until the first render
            // request.
            private WirelessSignalDisplayPanelItemRenderer renderer;

            @Override
            public WirelessSignalDisplayPanelItemRenderer getGeoItemRenderer() {
                // The renderer is built only on first use, so no renderer exists until the item is
                // actually drawn.
                if (renderer == null)
                    renderer = new WirelessSignalDisplayPanelItemRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // no animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the cache built with this item as its animatable.
        return cache;
    }
}
