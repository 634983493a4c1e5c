/*
 * Renders wire blocks from the combo_wire geo model. Each frame, captureDefaultRenderState copies
 * the entity's arms, connectors, power state and a power-dependent colour onto the render state
 * under four tickets. WireColorLayer reads those tickets back when the layers draw.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedBlockGeoModel;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WireBlockEntityRenderer extends GeoBlockRenderer<WireBlockEntity, BlockEntityRenderState> {

    /**
     * These tickets are package-private so that WireColorLayer, in the same package, can read the
     * values captured below.
     */
    static final DataTicket<Integer> ARMS        = DataTickets.create("wire_arms",        Integer.class);
    static final DataTicket<Integer> CONNECTORS  = DataTickets.create("wire_connectors",  Integer.class);
    static final DataTicket<Integer> WIRE_COLOR  = DataTickets.create("wire_color_argb",  Integer.class);
    static final DataTicket<Boolean> POWERED     = DataTickets.create("wire_powered",     Boolean.class);

    public WireBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // An anonymous model subclass switches the defaulted asset subtype to "item".
        super(context, new DefaultedBlockGeoModel<>(
                Identifier.fromNamespaceAndPath("alkastone", "combo_wire")) {
            @Override
            protected String subtype() {
                return "item";
            }
        });
        // The constructor reference acts as a factory, so the layer is created with this renderer
        // as its argument.
        withRenderLayer(WireColorLayer::new);
    }

    @Override
    public void captureDefaultRenderState(WireBlockEntity be, Void relatedObject,
                                          BlockEntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);
        GeoRenderState grs = (GeoRenderState) renderState;
        // The cast requires every block carrying a WireBlockEntity to be a WireBlock; any other
        // block throws ClassCastException.
        WireColor color = ((WireBlock) be.getBlockState().getBlock()).getWireColor();
        boolean powered = be.getPower() > 0;
        // Only power above zero counts as powered. OR-ing in 0xFF000000 forces full alpha whatever
        // getColor returns. Unpowered wires get the darkened colour.
        int argb = powered ? (0xFF000000 | color.getColor()) : darken(0xFF000000 | color.getColor());
        grs.addGeckolibData(ARMS,       be.getArms());
        grs.addGeckolibData(CONNECTORS, be.getConnectors());
        grs.addGeckolibData(WIRE_COLOR, argb);
        grs.addGeckolibData(POWERED,    powered);
    }

    /**
     * Divides each colour channel by three, rounding down, and always returns an opaque colour.
     * For example, 0xFF30C060 becomes 0xFF104020: 48 becomes 16, 192 becomes 64, and 96 becomes
     * 32.
     */
    private static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8)  & 0xFF) / 3;
        int b =  (argb        & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
