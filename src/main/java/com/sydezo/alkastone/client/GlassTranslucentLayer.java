package com.sydezo.alkastone.client;

import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.Collections;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Renders glass bone groups in translucent mode after the opaque model pass.
 * The opaque model suppresses glass bones; this layer re-renders them with white
 * vertex colour so the texture's own alpha channel drives transparency.
 *
 * <p>Pass a {@code java.util.Set<String>} via {@code .addGeckolibData(HIDDEN_GLASS, set)}
 * to skip specific bone names on a per-instance basis. Use Collections.emptySet()
 * (or simply omit the data) to show all bones.
 */
@OnlyIn(Dist.CLIENT)
public class GlassTranslucentLayer extends GeoRenderLayer {

    /** Optional per-instance set of bone names to hide (e.g. covered side faces). */
    public static final DataTicket<java.util.Set> HIDDEN_GLASS =
            DataTickets.create("hidden_glass_bones", java.util.Set.class);

    /**
     * Every listed bone is hidden in the opaque pass and redrawn translucent here, unless it is
     * named in HIDDEN_GLASS.
     */
    private final String[] glassBoneNames;

    public GlassTranslucentLayer(GeoBlockRenderer renderer, String... glassBoneNames) {
        super(renderer);
        this.glassBoneNames = glassBoneNames;
    }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
        if (!renderPassInfo.willRender()) return;
        // Suppress ALL glass bones in the opaque model pass — they render translucently instead.
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            // Names that are missing from the model are ignored.
            for (String name : glassBoneNames)
                boneSnapshots.ifPresent(name, s -> s.skipRender(true));
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        if (!renderPassInfo.willRender()) return;

        // With no data attached, the default is an empty set, so every glass bone is drawn.
        java.util.Set hidden = renderPassInfo.renderState()
                .getOrDefaultGeckolibData(HIDDEN_GLASS, Collections.emptySet());

        for (String name : glassBoneNames) {
            // A bone named in the hidden set is skipped in both passes, so it disappears entirely.
            if (hidden.contains(name)) continue;
            // Non-cuboid bones are filtered out, because the bone render casts to CuboidGeoBone.
            renderPassInfo.model().getBone(name)
                    .filter(b -> b instanceof CuboidGeoBone)
                    .ifPresent(bone ->
                            biConsumer.accept(bone,
                                    GeoColorUtil.createTranslucentBoneRender(
                                            (GeoBlockRenderer) getRenderer(), 0xFFFFFFFF)));
        }
    }

    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {}
}
