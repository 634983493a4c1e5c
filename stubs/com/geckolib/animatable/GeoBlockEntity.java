// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animatable;

/** A block entity animated by GeckoLib. */
public interface GeoBlockEntity extends GeoAnimatable {

    /**
     * Starts a triggerable animation of the named controller; the stand-in records it as that
     * controller's last triggered animation. An unknown controller or animation does nothing.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManager().tryTriggerAnimation(controllerName, animName);
    }
}
