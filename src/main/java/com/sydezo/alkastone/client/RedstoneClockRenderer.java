/*
 * Renders the redstone clock block entity with GeckoLib plus a camouflage layer. Each capture
 * stores, under IS_CAMO, whether the entity's camo inventory holds camouflage. The
 * CamoGeoRenderLayer added in the constructor reads that flag together with its list of bone
 * names. tryRotateByBlockstate is empty, so the pose is left as it is.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.base.CamoGeoRenderLayer;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RedstoneClockRenderer extends GeoBlockRenderer<RedstoneClockBlockEntity, BlockEntityRenderState> {

    /**
     * Ticket created by CamoGeoRenderLayer under the redstone_clock key. The same instance is
     * written in capture and read by the layer.
     */
    public static final DataTicket<Boolean> IS_CAMO =
            CamoGeoRenderLayer.createTicket("redstone_clock");

    public RedstoneClockRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new RedstoneClockModel());

        // Bone names are passed exactly as spelled in the model, so renaming a bone there requires
        // changing it here too.
        withRenderLayer(renderer -> new CamoGeoRenderLayer(renderer, IS_CAMO,
                // Mod model
                "redstone_clock",
                // North receiver
                "reciever_North_on",
                "reciever_North_off",
                // Down receiver
                "reciever_down_on",
                "reciever_down_off",
                // Up receiver
                "reciever_up_on",
                "reciever_up_off",
                // West receiver
                "reciever_west_on",
                "reciever_west_off",
                // East receiver
                "reciever_East_on",
                "reciever_East_off",
                // South receiver
                "reciever_South_on",
                "reciever_South_off",
                // Camo block
                "Camoflage_block"
        ));
    }

    @Override
    public void captureDefaultRenderState(RedstoneClockBlockEntity animatable, Void relatedObject,
                                          BlockEntityRenderState renderState, float partialTick) {
        // Base capture runs first; IS_CAMO is then added to the same render state and refreshed on
        // every capture.
        super.captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);

        ((GeoRenderState) renderState).addGeckolibData(IS_CAMO,
                CamoGeoRenderLayer.hasCamo(animatable.camoInventory));
    }

    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        // No-op: the model is not rotated by block state.
    }
}
