package com.sydezo.alkastone.client;

import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Per-bone color tinting for the Reset-Set NOR Latch.
 *
 * The Color_bone_* bones are hidden in the base pass (preRender).  In
 * addPerBoneRender the set and reset bones are resolved to CuboidGeoBone
 * and rendered again with a per-bone render task that tints them with the
 * set or reset colour.
 */
@OnlyIn(Dist.CLIENT)
public class RSNorLatchColorLayer extends GeoRenderLayer {

    public static final int COLOR_SET   = 0xFF00CC44; // green
    public static final int COLOR_RESET = 0xFFCC2222; // red

    // Index (0=south, 1=east, 2=west) → bone name
    private static final String[] COLOR_BONES = {
        "Color_bone_south", "Color_bone_east", "Color_bone_west"
    };

    public RSNorLatchColorLayer(GeoBlockRenderer renderer) {
        super(renderer);
    }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector nodeCollector) {
        // Both hooks return early when the pass will not render, so no updater or per-bone task is
        // queued for it.
        if (!renderPassInfo.willRender()) return;

        // Skip all 3 color bones in the PARENT pass so the base model renders
        // without them.  They are rendered separately in addPerBoneRender with
        // the correct per-bone color.
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            for (String name : COLOR_BONES) {
                boneSnapshots.ifPresent(name, snap -> snap.skipRender(true));
            }
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer consumer) {
        if (!renderPassInfo.willRender()) return;

        // SR_INDICES holds the color-bone index (0=S,1=E,2=W) for the set and
        // reset sides, or -1 if there is none.
        int[] sr = renderPassInfo.renderState()
            .getOrDefaultGeckolibData(RSNorLatchRenderer.SR_INDICES, new int[]{-1, -1});

        tintBone(renderPassInfo, consumer, sr[0], COLOR_SET);
        tintBone(renderPassInfo, consumer, sr[1], COLOR_RESET);
    }

    private void tintBone(RenderPassInfo renderPassInfo, BiConsumer consumer,
                          int boneIndex, int color) {
        // Negative or out-of-range indices are ignored, which is how -1 means "no such side".
        if (boneIndex < 0 || boneIndex >= COLOR_BONES.length) return;
        // Resolve bone directly from the model
        renderPassInfo.model().getBone(COLOR_BONES[boneIndex])
            .filter(b -> b instanceof CuboidGeoBone)
            .ifPresent(cb -> consumer.accept(cb,
                GeoColorUtil.createColoredBoneRender((GeoBlockRenderer) getRenderer(), color)));
    }

    /**
     * Nothing is submitted here, because all of the drawing happens through the per-bone renders.
     */
    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector nodeCollector) {
        // no-op
    }
}
