// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.saveddata;

/** Data kept per world beside its blocks. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { dirty = true; }
}
