/*
 * Item form of the redstone clock, drawn through GeckoLib with RedstoneClockItemRenderer. It
 * registers a single "item" controller, and its predicate never plays anything on its own. The
 * constructor registers the item as a synced animatable.
 */
package com.sydezo.alkastone.block.redstoneclock;

import com.sydezo.alkastone.client.RedstoneClockItemRenderer;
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

public class RedstoneClockBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RedstoneClockBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate returns STOP, so this controller stays idle unless an animation is
        // triggered on it.
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private RedstoneClockItemRenderer renderer;

            @Override
            public RedstoneClockItemRenderer getGeoItemRenderer() {
                // The renderer is built on the first request and then reused by this provider.
                if (this.renderer == null) this.renderer = new RedstoneClockItemRenderer();
                return this.renderer;
            }
        });
    }
}
