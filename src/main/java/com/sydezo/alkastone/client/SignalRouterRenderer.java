/*
 * Renders the signal router block entity with GeckoLib. captureDefaultRenderState copies the block
 * entity's face colours into the render state and turns them into a FACE_ARGB array through
 * GeoColorUtil. SignalRouterColorLayer and ReceiverColorLayer read that array to tint the faces,
 * GlassTranslucentLayer handles the six glass bones, and the base colour is left untinted.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.junction.JunctionBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SignalRouterRenderer
    extends GeoBlockRenderer<JunctionBlockEntity, BlockEntityRenderState> {

    /**
     * Holds a copy of the raw face colour array as the block entity returns it.
     */
    public static final DataTicket<int[]> FACE_COLORS = DataTickets
        .create("signal_router_colors", int[].class);

    /**
     * One packed ARGB value per face, where -1 marks a face that SignalRouterColorLayer leaves
     * untinted.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets
        .create("signal_router_argb", int[].class);

    public SignalRouterRenderer(
        BlockEntityRendererProvider.Context context
    ) {
        super(context, new SignalRouterModel());

        // Core connectors tinted per face
        withRenderLayer(
            renderer ->
                new SignalRouterColorLayer(renderer)
        );

        // Per-face receiver colors
        withRenderLayer(
            new ReceiverColorLayer(
                this,
                FACE_ARGB
            )
        );

        // Glass pieces
        withRenderLayer(
            new GlassTranslucentLayer(
                this,
                "glass",
                "glass2",
                "glass3",
                "glass4",
                "glass5",
                "glass6"
            )
        );
    }

    @Override
    public void captureDefaultRenderState(
        JunctionBlockEntity be,
        Void relatedObject,
        BlockEntityRenderState renderState,
        float partialTick
    ) {
        super.captureDefaultRenderState(
            be, relatedObject, renderState, partialTick
        );

        // The state gets its own clone, so it never shares the array object that the block entity
        // returned.
        int[] faceColors = be.getFaceColorArray();
        ((GeoRenderState) renderState).addGeckolibData(
            FACE_COLORS, faceColors.clone()
        );

        // The router always passes a fixed NORTH facing, whereas the switch passes its block's
        // FACING.
        int[] faceArgb = GeoColorUtil.buildFaceArgb( 
            faceColors, 
            Direction.NORTH, 
            be.getLevel(), 
            be.getBlockPos()
        );
        ((GeoRenderState) renderState).addGeckolibData(
            FACE_ARGB, faceArgb
        );

    }
    /**
     * Divides each RGB channel by 3, keeping full alpha.
     */
    static int darken(int argb) {
        // Example: 0xFFFF8040 gives 255/3 = 85, 128/3 = 42 and 64/3 = 21, so 0xFF552A15; integer
        // division rounds down and any input alpha is dropped.
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8)  & 0xFF) / 3;
        int b = ((argb)       & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public int getRenderColor(
        JunctionBlockEntity animatable,
        Void relatedObject,
        float partialTick
    ) {
        // -1 is opaque white, so the base pass is not tinted.
        return -1;
    }
}
