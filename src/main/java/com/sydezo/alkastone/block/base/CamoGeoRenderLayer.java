/*
 * A GeckoLib render layer that hides a fixed set of named bones when a boolean render-data ticket
 * reports that a camo block is present. preRender checks that the pass will render, then reads the
 * ticket with a default of false. If the ticket is true, it registers a bone updater that flags
 * each listed bone to skip rendering. The per-bone and submit overrides are empty, so the layer
 * draws nothing of its own. Two static helpers are provided: one builds the ticket from a block
 * id, and one checks whether slot 0 of a container holds a block item.
 */
package com.sydezo.alkastone.block.base;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.BlockItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Layer GeckoLib generico per occultare le bone dell'esterno quando
 * è presente un blocco camo.
 *
 * Uso:
 *   addRenderLayer(new CamoGeoRenderLayer(this, IS_CAMO_TICKET, "external_part", "other_bone"));
 */
@OnlyIn(Dist.CLIENT)
public class CamoGeoRenderLayer extends GeoRenderLayer {

    private final DataTicket<Boolean> isCamoTicket;
    /**
     * Bone names are matched exactly against the model's bones; names the model lacks are ignored
     * by ifPresent below.
     */
    private final String[] boneNames;

    public CamoGeoRenderLayer(GeoBlockRenderer renderer, DataTicket<Boolean> isCamoTicket, String... boneNames) {
        super(renderer);
        this.isCamoTicket = isCamoTicket;
        this.boneNames = boneNames;
    }

    @Override
    public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
        // Skipping passes that will not render avoids registering an updater that would never be
        // used.
        if (!renderPassInfo.willRender())
            return;

        // Boolean.TRUE.equals also treats a null lookup result as false, so a missing value leaves
        // every bone visible.
        boolean isCamo = Boolean.TRUE.equals(
                renderPassInfo.renderState().getOrDefaultGeckolibData(isCamoTicket, false));
        if (!isCamo)
            return;

        // The updater is added afresh on each camo pass, so once the ticket turns false the bones
        // render again on the next frame.
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            for (String bone : boneNames)
                boneSnapshots.ifPresent(bone, snap -> snap.skipRender(true));
        });
    }

    @Override
    public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer consumer) {
    }

    @Override
    public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
    }

    /** Helper per creare il ticket nel blocco/renderer. */
    public static DataTicket<Boolean> createTicket(String blockId) {
        // The ticket id is the block id with a suffix, for example "foo" gives "foo_is_camo".
        return DataTickets.create(blockId + "_is_camo", Boolean.class);
    }

    /** Helper per controllare se una container ha un camo valido. */
    public static boolean hasCamo(SimpleContainer camoInventory) {
        // Only the item type is tested, not the stack size; an empty slot or a non-block item
        // counts as no camo.
        return !camoInventory.getItem(0).isEmpty()
                && camoInventory.getItem(0).getItem() instanceof BlockItem;
    }
}
