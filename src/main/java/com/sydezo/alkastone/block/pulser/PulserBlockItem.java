/*
 * Makes the pulser's placeable item a GeckoLib animatable with a synced instance cache, one idle
 * controller and a lazily built PulserItemRenderer.
 */
package com.sydezo.alkastone.block.pulser;

import com.sydezo.alkastone.client.PulserItemRenderer;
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

public class PulserBlockItem extends BlockItem implements GeoItem {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public PulserBlockItem(Block block, Item.Properties properties) {
		super(block, properties);
		// Registers the item for synced animation so triggered animations can reach clients.
		GeoItem.registerSyncedAnimatable(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The controller stops unless an animation is triggered, so the item shows no animation by
		// default.
		controllers.add(new AnimationController<>("item", 0, state -> PlayState.STOP));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private PulserItemRenderer renderer;

			@Override
			public PulserItemRenderer getGeoItemRenderer() {
				// The renderer is built on first request and reused by this provider afterwards.
				if (renderer == null) {
					renderer = new PulserItemRenderer();
				}
				return renderer;
			}
		});
	}
}
