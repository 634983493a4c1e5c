/*
 * Hides and recolors parts of a wire block's GeckoLib model from three render-state values: an arm
 * mask and a connector mask, whose low six bits each stand for one face, and a wire color.
 * preRender registers a bone updater that marks bones to skip in the normal pass. addPerBoneRender
 * hands the center bone, plus each used face's color arm and glass bone, to the renderer as tinted
 * or translucent per-bone renders. Both methods read the same masks with matching face tests, so a
 * change to one test needs the same change in the other.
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
public class WireColorLayer extends GeoRenderLayer {

    // Half-arm bones keyed by face ordinal: down, up, north, south, west, east
    private static final String[] ARM_BONES        = {"half_arm_down", "half_arm_up", "half_arm_north", "half_arm_south", "half_arm_west", "half_arm_east"};
    /**
     * All four arrays follow the same face order, so index i in any of them and bit i of either
     * mask refer to one face; reordering one array alone would attach bones to the wrong side.
     */
    private static final String[] CONNECTOR_BONES  = {"connector_down", "connector_up", "connector_north", "connector_south", "connector_west", "connector_east"};
    private static final String[] COLOR_ARM_BONES  = {"Color_bone_arm_down", "Color_bone_arm_up", "Color_bone_arm_north",
            "Color_bone_arm_south", "Color_bone_arm_west", "Color_bone_arm_east"};
    private static final String[] GLASS_BONES      = {"half_arm_glass_down", "half_arm_glass_up",
            "half_arm_glass_north", "half_arm_glass_south", "half_arm_glass_west", "half_arm_glass_east"};

    public WireColorLayer(GeoBlockRenderer renderer) { super(renderer); }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
        if (!renderPassInfo.willRender()) return;

        GeoRenderState grs = renderPassInfo.renderState();
        // A missing mask reads as 0, so no face counts as having an arm or a connector.
        int arms        = grs.getOrDefaultGeckolibData(WireBlockEntityRenderer.ARMS, 0);
        int connectors  = grs.getOrDefaultGeckolibData(WireBlockEntityRenderer.CONNECTORS, 0);

        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            // Hide the white center core bone — we render the tinted copy
            boneSnapshots.ifPresent("Color_bone_center", s -> s.skipRender(true));

            // Bit i of each mask selects face i; for example arms = 5 (binary 000101) marks faces
            // 0 and 2, which are down and north.
            for (int i = 0; i < 6; i++) {
                boolean hasArm       = (arms & (1 << i)) != 0;
                boolean hasConnector = (connectors & (1 << i)) != 0;

                if (!hasArm && !hasConnector) {
                    // No arm or connector — hide base geometry, the white color arm, and the glass
                    boneSnapshots.ifPresent(ARM_BONES[i],        s -> s.skipRender(true));
                    boneSnapshots.ifPresent(COLOR_ARM_BONES[i],  s -> s.skipRender(true));
                    boneSnapshots.ifPresent(GLASS_BONES[i],      s -> s.skipRender(true));
                } else {
                    // Arm exists: hide white color bone, keep base half_arm visible, hide old glass.
                    // addPerBoneRender renders the tinted color bone and the translucent glass instead.
                    boneSnapshots.ifPresent(COLOR_ARM_BONES[i],  s -> s.skipRender(true));
                    boneSnapshots.ifPresent(GLASS_BONES[i],      s -> s.skipRender(true));
                }

                // With only the arm bit set, the half arm stays and the connector is hidden; with
                // the connector bit set, the face keeps both its half arm and its connector.
                if (!hasConnector) {
                    // No connector — hide it
                    boneSnapshots.ifPresent(CONNECTOR_BONES[i], s -> s.skipRender(true));
                }
                // Connector present: keep visible
            }
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        if (!renderPassInfo.willRender()) return;

        GeoRenderState grs = renderPassInfo.renderState();
        // An absent color falls back to 0xFFFFFFFF, and masks default to 0, which leaves the
        // center bone as the only colored render.
        int color       = grs.getOrDefaultGeckolibData(WireBlockEntityRenderer.WIRE_COLOR, 0xFFFFFFFF);
        int arms        = grs.getOrDefaultGeckolibData(WireBlockEntityRenderer.ARMS, 0);
        int connectors  = grs.getOrDefaultGeckolibData(WireBlockEntityRenderer.CONNECTORS, 0);

        // Colored center bone — rendered for ALL wires
        renderPassInfo.model()
                .getBone("Color_bone_center")
                .filter(b -> b instanceof CuboidGeoBone)
                .ifPresent(bone -> biConsumer.accept(bone,
                        GeoColorUtil.createColoredBoneRender((GeoBlockRenderer) getRenderer(), color)));

        // Colored arm and translucent glass bones — only rendered when the face has an arm OR a connector
        for (int i = 0; i < 6; i++) {
            boolean hasArm       = (arms & (1 << i)) != 0;
            boolean hasConnector = (connectors & (1 << i)) != 0;

            // This is the negation of the hide test in preRender, so exactly the faces whose base
            // half arm stays visible get a colored arm and a glass render.
            if (hasArm || hasConnector) {
                String colorBoneName = COLOR_ARM_BONES[i];
                String glassBoneName = GLASS_BONES[i];
                // Bones missing from the model, or not cuboid, are passed over without error.
                renderPassInfo.model().getBone(colorBoneName)
                        .filter(b -> b instanceof CuboidGeoBone)
                        .ifPresent(bone -> biConsumer.accept(bone,
                                GeoColorUtil.createColoredBoneRender((GeoBlockRenderer) getRenderer(), color)));

                // Glass is given 0xFFFFFFFF through the translucent render rather than the wire
                // color.
                renderPassInfo.model().getBone(glassBoneName)
                        .filter(b -> b instanceof CuboidGeoBone)
                        .ifPresent(bone -> biConsumer.accept(bone,
                                GeoColorUtil.createTranslucentBoneRender((GeoBlockRenderer) getRenderer(), 0xFFFFFFFF)));
            }
        }
    }

    /**
     * All drawing for this layer goes through the bone updater and the per-bone renders above.
     */
    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {}
}
