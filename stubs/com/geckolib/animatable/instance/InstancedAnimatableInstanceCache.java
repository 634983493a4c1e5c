// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;

/** A cache of its own per animatable instance. */
public class InstancedAnimatableInstanceCache extends AnimatableInstanceCache {
    public InstancedAnimatableInstanceCache(GeoAnimatable animatable) { super(animatable); }
}
