/*
 * A block item for the amplifier that renders through GeckoLib. The constructor registers it as a
 * synced animatable, and its single controller never plays anything on its own. The render
 * provider creates one AmplifierItemRenderer lazily, on first request, and reuses it afterwards.
 */
package com.sydezo.alkastone.block.amplifier;

import com.sydezo.alkastone.client.AmplifierItemRenderer;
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

public class AmplifierBlockItem extends BlockItem implements GeoItem {

    /**
     * Created once per item instance and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AmplifierBlockItem(Block block, Item.Properties properties) {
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
            private AmplifierItemRenderer renderer;
            @Override
            public AmplifierItemRenderer getGeoItemRenderer() {
                // Created lazily so the renderer is built only when first requested, then reused
                // for later calls.
                if (renderer == null) renderer = new AmplifierItemRenderer();
                return renderer;
            }
        });
    }
}
