/*
 * Block item for the logic gate, drawn through GeckoLib. It keeps its own instance cache and
 * registers itself as a synced animatable when constructed. Its single "item" controller never
 * plays anything. Its render provider creates one LogicGateItemRenderer the first time it is asked
 * and reuses it after that.
 */
package com.sydezo.alkastone.block.logicgate;

import com.sydezo.alkastone.client.LogicGateItemRenderer;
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

public class LogicGateBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LogicGateBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Registration happens once per item instance, at construction.
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller sin estados ni animaciones
        controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private LogicGateItemRenderer renderer;

            @Override
            public LogicGateItemRenderer getGeoItemRenderer() {
                // Built lazily, so the renderer is created only when rendering first asks for it.
                if (renderer == null)
                    renderer = new LogicGateItemRenderer();
                return renderer;
            }
        });
    }
}
