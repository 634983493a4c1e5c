// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.constant.dataticket;

/** A typed key for a value carried in a render state; each ticket is its own key. */
public final class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    @Override
    public String toString() { return "DataTicket{" + id + ": " + objectType.getSimpleName() + "}"; }
}
