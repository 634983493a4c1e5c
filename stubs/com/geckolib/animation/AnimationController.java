// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One named animation channel. The stand-in plays nothing: it keeps the triggerable animations
 * and which one was triggered last.
 */
public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private String triggeredAnimation;

    /**
     * This stub ignores transitionTicks and handler. GeckoLib uses them to blend between
     * animations and to pick the playing state.
     */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
    }

    public String getName() { return name; }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public void tryTriggerAnimation(String animName) {
        if (triggerableAnimations.containsKey(animName)) triggeredAnimation = animName;
    }

    /** The name of the last triggered animation, or null. */
    public String getTriggeredAnimation() { return triggeredAnimation; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(Object state);
    }
}
