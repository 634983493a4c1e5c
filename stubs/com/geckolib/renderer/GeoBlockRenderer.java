// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Draws a GeckoLib block entity: captures its render state, then runs a pass through the layers.
 * The stand-in draws nothing itself; what the layers submit goes to the given collector.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable, R extends BlockEntityRenderState>
        implements BlockEntityRenderer<T, R> {
    /** The block's FACING (or else HORIZONTAL_FACING), captured by captureDefaultRenderState. */
    public static final DataTicket<Direction> DIRECTION_FACING = DataTickets.create("direction_facing", Direction.class);

    private static final int FULL_BRIGHT = 0xF000F0;
    private final GeoModel<T> model;
    private final List<GeoRenderLayer> layers = new ArrayList<>();

    public GeoBlockRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) {
        this.model = model;
    }

    /** Adds a layer; layers run in the order added. */
    public void withRenderLayer(GeoRenderLayer layer) { layers.add(layer); }

    public void withRenderLayer(Function<? super GeoBlockRenderer<T, R>, ? extends GeoRenderLayer> factory) {
        layers.add(factory.apply(this));
    }

    /** The stand-in's render states are all BlockEntityRenderState. */
    @Override
    @SuppressWarnings("unchecked")
    public R createRenderState() { return (R) new BlockEntityRenderState(); }

    @Override
    public void extractRenderState(T blockEntity, R renderState, float partialTick) {
        captureDefaultRenderState(blockEntity, null, renderState, partialTick);
    }

    /**
     * Only the facing is captured in this stub; GeckoLib also captures other values, such as the
     * partial tick.
     */
    public void captureDefaultRenderState(T animatable, Void relatedObject, R renderState, float partialTick) {
        BlockState state = animatable.getBlockState();
        for (EnumProperty<Direction> facing : List.of(BlockStateProperties.FACING, BlockStateProperties.HORIZONTAL_FACING)) {
            if (state.hasProperty(facing)) {
                renderState.addGeckolibData(DIRECTION_FACING, state.getValue(facing));
                return;
            }
        }
    }

    /** ARGB tint for the whole model; opaque white leaves it untinted. */
    public int getRenderColor(T animatable, Void relatedObject, float partialTick) { return 0xFFFFFFFF; }

    public Identifier getTextureLocation(GeoRenderState renderState) { return model.getTextureResource(); }

    public RenderType getRenderType(GeoRenderState renderState, Identifier texture) {
        return RenderTypes.entityCutoutNoCull(texture);
    }

    /** Turns the model to the block's facing; the default leaves it as it is. */
    protected void tryRotateByBlockstate(RenderPassInfo<?> renderPassInfo, PoseStack poseStack) {}

    /** Last changes to the bones before the model pass. */
    public void adjustModelBonesForRender(RenderPassInfo<?> renderPassInfo, BoneSnapshots boneSnapshots) {}

    /**
     * One pass: centre on the block, rotate by facing, run each layer's preRender, apply the bone
     * updaters and adjustModelBonesForRender, submit the layers' per-bone work, then each layer's
     * submitRenderTask.
     */
    @Override
    public void submit(R renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // This stub gives every pass full-bright light and no overlay, where GeckoLib uses the
        // light captured for the block.
        RenderPassInfo<R> info = new RenderPassInfo<>(renderState, poseStack, model, FULL_BRIGHT, 0, true);
        poseStack.pushPose();
        poseStack.translate(0.5, 0, 0.5);
        // Always a no-op in this stub, unlike GeckoLib, whose default turns the model to the
        // captured DIRECTION_FACING.
        tryRotateByBlockstate(info, poseStack);
        for (GeoRenderLayer layer : layers) layer.preRender(info, collector);
        BoneSnapshots snapshots = new BoneSnapshots();
        info.updateBones(snapshots);
        adjustModelBonesForRender(info, snapshots);
        for (GeoRenderLayer layer : layers)
            layer.addPerBoneRender(info, (bone, render) -> render.submitRenderTask(info, bone, collector));
        for (GeoRenderLayer layer : layers) layer.submitRenderTask(info, collector);
        poseStack.popPose();
    }
}
