/*
 * Makes the placeable item for the delay handler a GeckoLib animatable, with its own instance
 * cache and a single idle controller, registered for synced animations at construction. Rendering
 * goes through a provider that creates the item renderer on first request and reuses it
 * afterwards.
 */
package com.sydezo.alkastone.block.delayhandler;

import com.sydezo.alkastone.client.SignalDelayHandlerItemRenderer;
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

public class SignalDelayHandlerBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SignalDelayHandlerBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller always stops, so the item shows its model without animating.
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalDelayHandlerItemRenderer renderer;

            @Override
            public SignalDelayHandlerItemRenderer getGeoItemRenderer() {
                // Built lazily, so the renderer is made only when something asks to draw the item.
                if (renderer == null) renderer = new SignalDelayHandlerItemRenderer();
                return renderer;
            }
        });
    }
}
