/*
 * Renders placed signal transformers through GeckoLib without the facing rotation of
 * SingleDirectionalRenderer. Each frame, captureDefaultRenderState builds the entity's face
 * colours into an ARGB array. It stores that array under this class's own FACE_ARGB ticket, and
 * the ReceiverColorLayer built with that ticket reads it back.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transformer.TransformerBlockEntity;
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
public class TransformerRenderer extends GeoBlockRenderer<TransformerBlockEntity, BlockEntityRenderState> {

    /**
     * This is a separate ticket from SingleDirectionalRenderer.FACE_ARGB, so the two renderers
     * never share the key.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets.create("transformer_face_argb", int[].class);

    public TransformerRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new TransformerModel());
        // The glass layer is given six names, "glass" through "glass6", and is registered before
        // the colour layer.
        withRenderLayer(new GlassTranslucentLayer(this, "glass", "glass2", "glass3", "glass4", "glass5", "glass6"));
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB));
    }

    @Override
    public void captureDefaultRenderState(TransformerBlockEntity be, Void relatedObject, BlockEntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);

        // A fixed NORTH is passed as the facing, where SingleDirectionalRenderer passes the
        // block's FACING value.
        int[] faceArgb = GeoColorUtil.buildFaceArgb(be.getFaceColors(), Direction.NORTH, be.getLevel(), be.getBlockPos());

        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);
    }

    private static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8) & 0xFF) / 3;
        int b = (argb & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;}
}
