/*
 * Gives the inverter's item form a GeckoLib renderer, built lazily. The item registers no
 * animation controllers.
 */
package com.sydezo.alkastone.block.inverter;

import com.sydezo.alkastone.client.SignalInverterItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class SignalInverterBlockItem extends BlockItem implements GeoItem {

    /**
     * Built directly as an instanced cache rather than through GeckoLibUtil. Unlike the flip-flop
     * item, this item is not registered for synced animation.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    public SignalInverterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalInverterItemRenderer renderer;

            @Override
            public SignalInverterItemRenderer getGeoItemRenderer() {
                // Created on the first request and reused by this provider afterwards.
                if (renderer == null) renderer = new SignalInverterItemRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controller) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
