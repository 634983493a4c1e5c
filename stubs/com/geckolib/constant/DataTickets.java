// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.constant;

import com.geckolib.constant.dataticket.DataTicket;

import net.minecraft.world.item.ItemDisplayContext;

public final class DataTickets {
    /** Where an item is being drawn: in a GUI slot, in hand, on the ground, in a frame. */
    public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE =
            create("item_render_perspective", ItemDisplayContext.class);

    private DataTickets() {}

    public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
        return new DataTicket<>(id, objectType);
    }
}
