/*
 * Tints up to two of a signal comparator's three face bones. Both hooks read the A and B indices
 * from SignalComparatorRenderer.AB_INDICES, defaulting to -1 when none were stored. The bone
 * updater hides the chosen bones, and addPerBoneRender re-adds them with COLOR_A and COLOR_B.
 * submitRenderTask is left empty, so the only drawing this layer does is through those per-bone
 * renders.
 */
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
 * Tints the face cubes selected as inputs A and B: their plain render is skipped
 * and a coloured per-bone render is added for each of them instead.
 */
@OnlyIn(Dist.CLIENT)
public class SignalComparatorColorLayer extends GeoRenderLayer {

    /** Light blue — signal A. */
    public static final int COLOR_A = 0xFF00AAFF;
    /** Orange — signal B. */
    public static final int COLOR_B = 0xFFFF8800;

    /**
     * Index 0 selects south, 1 east and 2 west. Any index outside 0–2 selects nothing.
     */
    private static final String[] COLOR_BONES = {"Color_bone_south", "Color_bone_east", "Color_bone_west"};

    public SignalComparatorColorLayer(GeoBlockRenderer renderer) {
        super(renderer);
    }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector nodeCollector) {
        if (!renderPassInfo.willRender())
            return;

        // With the default {-1, -1}, neither index passes the bounds checks, so nothing is hidden
        // or tinted.
        int[] ab = renderPassInfo.renderState().getOrDefaultGeckolibData(SignalComparatorRenderer.AB_INDICES, new int[]{-1, -1});

        // Skip the plain render of the A/B face bones; they are drawn tinted in addPerBoneRender
        renderPassInfo.addBoneUpdater((boneInfo, boneSnapshots) -> {
            // These bounds checks match those in tintBone, so exactly the bones that are hidden
            // here are the ones re-added in colour.
            if (ab[0] >= 0 && ab[0] < COLOR_BONES.length)
                boneSnapshots.ifPresent(COLOR_BONES[ab[0]], snap -> snap.skipRender(true));
            if (ab[1] >= 0 && ab[1] < COLOR_BONES.length)
                boneSnapshots.ifPresent(COLOR_BONES[ab[1]], snap -> snap.skipRender(true));
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        if (!renderPassInfo.willRender())
            return;

        int[] ab = renderPassInfo.renderState().getOrDefaultGeckolibData(SignalComparatorRenderer.AB_INDICES, new int[]{-1, -1});

        tintBone(renderPassInfo, biConsumer, ab[0], COLOR_A);
        tintBone(renderPassInfo, biConsumer, ab[1], COLOR_B);
    }

    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector nodeCollector) {}

    private void tintBone(RenderPassInfo renderPassInfo, BiConsumer biConsumer, int idx, int argb) {
        if (idx < 0 || idx >= COLOR_BONES.length)
            return;
        // A bone is tinted only if the model has a bone with that name and it is a CuboidGeoBone.
        // Otherwise no coloured render is added.
        renderPassInfo.model().getBone(COLOR_BONES[idx]).filter(CuboidGeoBone.class::isInstance)
                .ifPresent(bone -> biConsumer.accept(bone, GeoColorUtil.createColoredBoneRender((GeoBlockRenderer) getRenderer(), argb)));
    }
}
