/*
 * Block item for the signal comparator, rendered with GeckoLib. The constructor registers it as a
 * synced animatable, and its single "item" controller never plays anything on its own. The render
 * provider builds one SignalComparatorItemRenderer on first request and reuses it after that.
 */
package com.sydezo.alkastone.block.comparator;

import com.sydezo.alkastone.client.SignalComparatorItemRenderer;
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

public class SignalComparatorBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SignalComparatorBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalComparatorItemRenderer renderer;

            @Override
            public SignalComparatorItemRenderer getGeoItemRenderer() {
                // The renderer is created on the first call and kept in the provider, so every
                // later call returns the same instance.
                if (renderer == null) renderer = new SignalComparatorItemRenderer();
                return renderer;
            }
        });
    }
}
