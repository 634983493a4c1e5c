/*
 * Makes the flip-flop's item form animatable with GeckoLib: it registers the item for synced
 * animation, keeps a per-item animation cache and supplies a lazily built item renderer.
 */
package com.sydezo.alkastone.block.flipflop;

import com.sydezo.alkastone.client.TFlipFlopItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TFlipFlopBlockItem extends BlockItem implements GeoItem {

    /**
     * Animation state created through GeckoLib's util and handed back by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TFlipFlopBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Registering at construction lets animations triggered on the server reach clients for
        // this item.
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller whose predicate always returns STOP, so it plays nothing on its own.
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private TFlipFlopItemRenderer renderer;

            @Override
            public TFlipFlopItemRenderer getGeoItemRenderer() {
                // Created on the first request and reused by this provider afterwards.
                if (renderer == null) renderer = new TFlipFlopItemRenderer();
                return renderer;
            }
        });
    }
}
