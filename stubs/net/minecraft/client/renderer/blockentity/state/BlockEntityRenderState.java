// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.blockentity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

/**
 * What a block entity renderer captured for one frame. GeckoLib makes every such state a
 * GeoRenderState (the mod casts it), so the stand-in implements it here.
 */
public class BlockEntityRenderState implements GeoRenderState {
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public <D> void addGeckolibData(DataTicket<D> ticket, D data) { geckolibData.put(ticket, data); }

    @Override
    @SuppressWarnings("unchecked")
    public <D> D getGeckolibData(DataTicket<D> ticket) { return (D) geckolibData.get(ticket); }
}
