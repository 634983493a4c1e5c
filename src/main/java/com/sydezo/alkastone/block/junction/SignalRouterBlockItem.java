/*
 * The signal router's item form, drawn through GeckoLib: the constructor registers it as a synced
 * animatable, registerControllers gives GeckoLib one controller that always stops, and
 * createGeoRenderer hands over a provider that builds its SignalRouterItemRenderer on first
 * request and reuses it afterwards.
 */
package com.sydezo.alkastone.block.junction;

import com.sydezo.alkastone.client.SignalRouterItemRenderer;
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

/**
 * BlockItem for the signal router, rendered through GeckoLib by SignalRouterItemRenderer.
 */
public class SignalRouterBlockItem extends BlockItem implements GeoItem {

    /**
     * The cache GeckoLib reads through getAnimatableInstanceCache, created once for this item
     * instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SignalRouterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Registers the item with GeckoLib so that animation state triggered on the server can
        // reach clients.
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller that always stops; the item drives no animation.
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalRouterItemRenderer renderer;

            @Override
            public SignalRouterItemRenderer getGeoItemRenderer() {
                // Built on the first request rather than when the provider is made, and the same
                // renderer is returned on every later call.
                if (this.renderer == null) {
                    this.renderer = new SignalRouterItemRenderer();
                }
                return this.renderer;
            }
        });
    }
}
