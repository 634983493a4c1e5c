/*
 * Recolors the border bone and the display and back panel bones of the wireless display panel
 * model with colors from the render state. preRender hides a bone from the normal pass only when
 * its color differs from 0xFFFFFFFF. addPerBoneRender then submits a tinted copy under the same
 * condition through tintBone. A bone whose color is 0xFFFFFFFF is drawn once by the normal pass
 * and never tinted.
 */
package com.sydezo.alkastone.client;

import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WirelessSignalDisplayPanelColorLayer extends GeoRenderLayer {

    private static final String BONE_BORDER = "Color_bones";
    private static final String BONE_DISPLAY = "Display_panel";
    private static final String BONE_BACK = "Back_panels";

    public WirelessSignalDisplayPanelColorLayer(GeoBlockRenderer renderer) { super(renderer); }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
        if (!renderPassInfo.willRender()) return;
        GeoRenderState grs = renderPassInfo.renderState();
        int borderColor = grs.getOrDefaultGeckolibData(WirelessSignalDisplayPanelRenderer.BORDER_COLOR, 0xFFFFFFFF);
        int panelColor  = grs.getOrDefaultGeckolibData(WirelessSignalDisplayPanelRenderer.PANEL_COLOR, 0xFFFFFFFF);
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            // These tests must match the early return in tintBone, since a bone hidden here but
            // skipped there would not be drawn at all.
            if (borderColor != 0xFFFFFFFF) boneSnapshots.ifPresent(BONE_BORDER, s -> s.skipRender(true));
            if (panelColor != 0xFFFFFFFF) boneSnapshots.ifPresent(BONE_DISPLAY, s -> s.skipRender(true));
            if (panelColor != 0xFFFFFFFF) boneSnapshots.ifPresent(BONE_BACK, s -> s.skipRender(true));
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        if (!renderPassInfo.willRender()) return;
        GeoRenderState grs = renderPassInfo.renderState();
        int borderColor = grs.getOrDefaultGeckolibData(WirelessSignalDisplayPanelRenderer.BORDER_COLOR, 0xFFFFFFFF);
        int panelColor  = grs.getOrDefaultGeckolibData(WirelessSignalDisplayPanelRenderer.PANEL_COLOR, 0xFFFFFFFF);
        tintBone(renderPassInfo, biConsumer, BONE_BORDER, borderColor);
        // The display and back panels share the panel color; only the border bone uses the border
        // color.
        tintBone(renderPassInfo, biConsumer, BONE_DISPLAY, panelColor);
        tintBone(renderPassInfo, biConsumer, BONE_BACK, panelColor);
    }

    private void tintBone(RenderPassInfo renderPassInfo, BiConsumer biConsumer, String boneName, int color) {
        // 0xFFFFFFFF serves as the untinted marker, so such bones keep their normal-pass
        // rendering.
        if (color == 0xFFFFFFFF) return;
        renderPassInfo.model().getBone(boneName)
                .filter(b -> b instanceof CuboidGeoBone)
                .ifPresent(bone -> biConsumer.accept(bone,
                        GeoColorUtil.createColoredBoneRender((GeoBlockRenderer) getRenderer(), color)));
    }

    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {}
}
