/*
 * Draws the six color_bone_reciever_* bones of a GeckoLib block model in per-face colors read from
 * an int[] render-data ticket indexed by Direction ordinal. preRender registers a bone updater
 * that hides those bones from the normal pass. addPerBoneRender then hands each colored face's
 * bone to the supplied consumer along with a colored render built by GeoColorUtil. An optional
 * second array of bone names gets the same treatment, but only for faces that have a color.
 */
package com.sydezo.alkastone.client;

import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ReceiverColorLayer extends GeoRenderLayer {

    /** One bone per Direction ordinal: DOWN, UP, NORTH, SOUTH, WEST, EAST. */
    private static final String[] BONE_NAMES = {
            "color_bone_reciever_down", "color_bone_reciever_up",
            "color_bone_reciever_north", "color_bone_reciever_south",
            "color_bone_reciever_west", "color_bone_reciever_east"
    };

    private final DataTicket<int[]> faceColorsTicket;
    /**
     * Fixed at 6, and BONE_NAMES and any extraBoneNames array are indexed 0..5, so extraBoneNames
     * needs at least six entries.
     */
    private final int numFaces;
    private final String[] extraBoneNames;

    public ReceiverColorLayer(GeoBlockRenderer<?, ?> renderer, DataTicket<int[]> faceColorsTicket) {
        this(renderer, faceColorsTicket, null);
    }

    /** @param extraBoneNames optional second set of bones per face to also skip/recolor
     *  — {@code null} to skip. */
    public ReceiverColorLayer(GeoBlockRenderer<?, ?> renderer, DataTicket<int[]> faceColorsTicket,
                              String[] extraBoneNames) {
        super(renderer);
        this.faceColorsTicket = faceColorsTicket;
        this.numFaces = 6;
        this.extraBoneNames = extraBoneNames;
    }

    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
        // Nothing is registered for passes that will not draw.
        if (!renderPassInfo.willRender()) return;
        // Missing data defaults to all -1, and -1 (also opaque white as ARGB) means no color, so
        // every face counts as uncolored.
        int[] colors = renderPassInfo.renderState().getOrDefaultGeckolibData(
                faceColorsTicket, new int[]{-1, -1, -1, -1, -1, -1});

        // Skip the normal pass for all receiver bones; colored faces are drawn per-bone.
        // Extra bones are skipped only for faces that have a color.
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            for (int i = 0; i < numFaces; i++) {
                // Receiver bones are skipped whatever their color, so a face holding -1 shows no
                // receiver bone at all. Colored faces reappear only through addPerBoneRender.
                boneSnapshots.ifPresent(BONE_NAMES[i], s -> s.skipRender(true));
            }
            if (extraBoneNames != null) {
                for (int i = 0; i < numFaces; i++) {
                    if (colors[i] != -1) {
                        boneSnapshots.ifPresent(extraBoneNames[i], s -> s.skipRender(true));
                    }
                }
            }
        });
    }

    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        if (!renderPassInfo.willRender()) return;

        int[] colors = renderPassInfo.renderState().getOrDefaultGeckolibData(
                faceColorsTicket, new int[]{-1, -1, -1, -1, -1, -1});

        for (int i = 0; i < numFaces; i++) {
            // Example: colors {-1, 0xFF00FF00, -1, -1, -1, -1} redraws only
            // color_bone_reciever_up, in green.
            if (colors[i] == -1) continue;
            int wireColor = colors[i];

            String boneName = BONE_NAMES[i];
            // Only cuboid bones are passed on; a missing name or a bone of another type is left
            // out.
            renderPassInfo.model().getBone(boneName)
                    .filter(b -> b instanceof CuboidGeoBone)
                    .ifPresent(bone -> biConsumer.accept(bone,
                            GeoColorUtil.createColoredBoneRender((GeoBlockRenderer<?, ?>) getRenderer(), wireColor)));

            if (extraBoneNames != null) {
                String extraName = extraBoneNames[i];
                renderPassInfo.model().getBone(extraName)
                        .filter(b -> b instanceof CuboidGeoBone)
                        .ifPresent(bone -> biConsumer.accept(bone,
                                GeoColorUtil.createColoredBoneRender((GeoBlockRenderer<?, ?>) getRenderer(), wireColor)));
            }
        }
    }

    /**
     * All drawing for this layer happens through the per-bone renders above.
     */
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {}
}
