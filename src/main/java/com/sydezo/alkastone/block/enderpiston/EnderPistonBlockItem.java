/*
 * Item form of the Ender Piston block, drawn in hand and in inventories by a GeckoLib renderer.
 * The constructor registers it as a synced animatable. It has one controller that returns STOP on
 * every call, and its render provider builds an EnderPistonItemRenderer when first asked and hands
 * back that same instance every time after.
 */
package com.sydezo.alkastone.block.enderpiston;

import com.sydezo.alkastone.client.EnderPistonItemRenderer;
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

public class EnderPistonBlockItem extends BlockItem implements GeoItem {

    /**
     * Cache made through GeckoLibUtil for this item, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EnderPistonBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private EnderPistonItemRenderer renderer;

            @Override
            public EnderPistonItemRenderer getGeoItemRenderer() {
                // The renderer is created lazily on first use, and that one instance is reused
                // afterwards.
                if (renderer == null) renderer = new EnderPistonItemRenderer();
                return renderer;
            }
        });
    }
}
