/*
 * The block item for the calculator, also a GeckoLib animatable item. It is registered as a synced
 * animatable when constructed. Its single controller never plays on its own. Rendering goes
 * through a SignalCalculatorItemRenderer created on first request.
 */
package com.sydezo.alkastone.block.calculator;

import com.sydezo.alkastone.client.SignalCalculatorItemRenderer;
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

public class SignalCalculatorBlockItem extends BlockItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SignalCalculatorBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Returning STOP means this controller never starts an animation by itself.
        controllers.add(new AnimationController("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalCalculatorItemRenderer renderer;

            @Override
            public SignalCalculatorItemRenderer getGeoItemRenderer() {
                // The renderer is built lazily and then reused by this provider.
                if (renderer == null) renderer = new SignalCalculatorItemRenderer();
                return renderer;
            }
        });
    }
}
