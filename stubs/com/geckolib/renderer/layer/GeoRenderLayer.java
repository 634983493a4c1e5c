// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer.layer;

import com.geckolib.cache.model.GeoBone;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.PerBoneRender;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;

/** Extra render work added to a renderer: runs before, per bone, and after its model pass. */
public abstract class GeoRenderLayer {
    private final GeoBlockRenderer<?, ?> renderer;

    /**
     * Takes only a block renderer in this stub; GeckoLib's layers take any GeoRenderer.
     */
    protected GeoRenderLayer(GeoBlockRenderer<?, ?> renderer) { this.renderer = renderer; }

    public GeoBlockRenderer<?, ?> getRenderer() { return renderer; }

    /** Before the model pass; may queue bone updaters. */
    public void preRender(RenderPassInfo<?> renderPassInfo, SubmitNodeCollector collector) {}

    /** Hands the renderer extra per-bone render work. */
    public void addPerBoneRender(RenderPassInfo<?> renderPassInfo, BiConsumer<GeoBone, PerBoneRender> consumer) {}

    /** After the model pass. */
    public void submitRenderTask(RenderPassInfo<?> renderPassInfo, SubmitNodeCollector collector) {}
}
