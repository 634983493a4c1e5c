// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer.base;

import com.geckolib.model.GeoModel;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

/** One render pass of a GeckoLib model: its state, pose, model, light, and bone updaters. */
public class RenderPassInfo<R extends GeoRenderState> {
    private final R renderState;
    private final PoseStack poseStack;
    private final GeoModel<?> model;
    private final int packedLight;
    private final int packedOverlay;
    private final boolean willRender;
    private final List<BoneUpdater<R>> boneUpdaters = new ArrayList<>();

    public RenderPassInfo(R renderState, PoseStack poseStack, GeoModel<?> model, int packedLight, int packedOverlay,
                          boolean willRender) {
        this.renderState = renderState;
        this.poseStack = poseStack;
        this.model = model;
        this.packedLight = packedLight;
        this.packedOverlay = packedOverlay;
        this.willRender = willRender;
    }

    public R renderState() { return renderState; }
    public PoseStack poseStack() { return poseStack; }
    public GeoModel<?> model() { return model; }
    public int packedLight() { return packedLight; }
    public int packedOverlay() { return packedOverlay; }
    /** False when this pass only captures state and draws nothing. */
    public boolean willRender() { return willRender; }

    /** Queues a change to the bones, applied before the model pass. */
    public void addBoneUpdater(BoneUpdater<R> updater) { boneUpdaters.add(updater); }

    /** Applies the queued bone updaters, in the order they were added. */
    public void updateBones(BoneSnapshots snapshots) {
        for (BoneUpdater<R> updater : boneUpdaters) updater.update(this, snapshots);
    }

    @FunctionalInterface
    public interface BoneUpdater<R extends GeoRenderState> {
        void update(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots);
    }
}
