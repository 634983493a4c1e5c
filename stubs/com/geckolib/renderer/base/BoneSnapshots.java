// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer.base;

import java.util.function.Consumer;

/** The per-frame state of a model's bones, by bone name. */
public class BoneSnapshots {

    /** Runs the action on the named bone's snapshot; the stand-in models have no bones, so none is present. */
    public void ifPresent(String boneName, Consumer<BoneSnapshot> action) {}

    /** One bone for one frame. */
    public static class BoneSnapshot {
        /** A skipped bone is left out of this frame's model pass. */
        public void skipRender(boolean skip) {}
    }
}
