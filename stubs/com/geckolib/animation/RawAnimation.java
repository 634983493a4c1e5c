// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** A sequence of named animation stages, each played once, held on its last frame, or looped. */
public final class RawAnimation {
    public enum Loop { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, Loop loop) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String name) { return then(name, Loop.PLAY_ONCE); }
    public RawAnimation thenPlayAndHold(String name) { return then(name, Loop.HOLD_ON_LAST_FRAME); }
    public RawAnimation thenLoop(String name) { return then(name, Loop.LOOP); }

    private RawAnimation then(String name, Loop loop) {
        stages.add(new Stage(name, loop));
        return this;
    }
}
