/*
 * The latch's item form is a GeckoLib animatable item: the constructor registers it for synced
 * animation, one "item" controller is declared, and the item renderer is built on the first
 * request and then reused.
 */
package com.sydezo.alkastone.block.rsnor;

import com.sydezo.alkastone.client.RSNorLatchItemRenderer;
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
 * BlockItem con rendering custom via RSNorLatchItemRenderer.
 */
public class RSNorLatchBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RSNorLatchBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The state handler returns STOP on every frame and no triggerable animations are
        // attached, so this controller plays nothing by itself.
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private RSNorLatchItemRenderer renderer;

            @Override
            public RSNorLatchItemRenderer getGeoItemRenderer() {
                // The renderer is created on the first call and reused afterward; the field
                // belongs to this anonymous provider, so each createGeoRenderer call gets its own
                // instance.
                if (renderer == null) renderer = new RSNorLatchItemRenderer();
                return renderer;
            }
        });
    }
}
