/*
 * Makes the wireless signal reader's item render through GeckoLib. The client asks
 * createGeoRenderer for a provider, and that provider builds a WirelessSignalReaderItemRenderer on
 * the first request and returns it again on every later one. The item registers no animation
 * controllers, so its cache never holds triggerable animations.
 */
package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.client.WirelessSignalReaderItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * BlockItem for the wireless signal reader.
 * Registers a {@link WirelessSignalReaderItemRenderer} as the item's GeckoLib renderer.
 */
public class WirelessSignalReaderBlockItem extends BlockItem implements GeoItem {

    /**
     * Tied to this item object, which every stack of the item shares.
     */
    private final AnimatableInstanceCache cache =
            new InstancedAnimatableInstanceCache(this);

    public WirelessSignalReaderBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    // ── Client renderer registration ──────────────────────────────────────────

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            // Held per provider, so each call to createGeoRenderer gives a provider with its own
            // renderer.
            private WirelessSignalReaderItemRenderer renderer;

            @Override
            public WirelessSignalReaderItemRenderer getGeoItemRenderer() {
                // Built only on the first call, not when the provider is made, and reused after
                // that.
                if (renderer == null) renderer = new WirelessSignalReaderItemRenderer();
                return renderer;
            }
        });
    }

    // ── GeoItem boilerplate ───────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar c) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
