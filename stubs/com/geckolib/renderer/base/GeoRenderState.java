// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

/**
 * Values captured for one frame of a GeckoLib render, by ticket. The host's render states carry
 * it (the stand-in BlockEntityRenderState implements it).
 */
public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> ticket, D data);

    /** The value under the ticket, or null. */
    <D> D getGeckolibData(DataTicket<D> ticket);

    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D fallback) {
        D data = getGeckolibData(ticket);
        return data != null ? data : fallback;
    }
}
