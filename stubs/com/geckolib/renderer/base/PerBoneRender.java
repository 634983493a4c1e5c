// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer.base;

import com.geckolib.cache.model.GeoBone;

import net.minecraft.client.renderer.SubmitNodeCollector;

/** Extra render work for one bone, queued by a layer's addPerBoneRender. */
@FunctionalInterface
public interface PerBoneRender {
    void submitRenderTask(RenderPassInfo<?> renderPassInfo, GeoBone bone, SubmitNodeCollector collector);
}
