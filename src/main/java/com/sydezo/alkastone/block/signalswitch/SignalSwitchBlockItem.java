/*
 * Gives the switch's item form a GeckoLib renderer: createGeoRenderer hands over a provider that
 * builds one SignalSwitchItemRenderer on first request and reuses it afterwards. No animation
 * controllers are registered, so the item has no triggerable or running animations, and its
 * animation state lives in a per-instance cache.
 */
package com.sydezo.alkastone.block.signalswitch;

import com.sydezo.alkastone.client.SignalSwitchItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class SignalSwitchBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    public SignalSwitchBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private SignalSwitchItemRenderer renderer;
            @Override
            public SignalSwitchItemRenderer getGeoItemRenderer() {
                // Built lazily on the first request, then the same renderer is returned for every
                // later one from this provider.
                if (renderer == null) renderer = new SignalSwitchItemRenderer();
                return renderer;
            }
        });
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
