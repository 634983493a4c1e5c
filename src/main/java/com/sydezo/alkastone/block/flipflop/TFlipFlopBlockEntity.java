/*
 * Holds the flip-flop's toggle state and the last input reading used for edge detection, saves
 * both, and drives the indicator animation. Toggling on the server triggers the indicator's on or
 * off clip. After a load, onRelogRestore replays the clip for the state that was loaded. Both
 * flags also go into the update tag, and the model gets controllers for two connector sides and
 * the indicator.
 */
package com.sydezo.alkastone.block.flipflop;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TFlipFlopBlockEntity extends SingleDirectionalBlockEntity {

    /**
     * Whether the output is on; the block's getSignal answers 15 or 0 from this.
     */
    private boolean toggled = false;
    /**
     * Input reading from the previous scheduled tick, compared against to detect a rising edge.
     */
    private boolean wasSignalActive = false;
    /**
     * Toggle state as last loaded, used only to pick the indicator clip on restore. toggle does
     * not update it.
     */
    private boolean toggledAtCreation = false;

    public TFlipFlopBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.T_FLIP_FLOP_BE.get(), pos, state);
    }

    public boolean isToggled() { return toggled; }
    public boolean wasSignalActive() { return wasSignalActive; }

    public void setWasSignalActive(boolean active) {
        // Marks the entity changed only when the value differs, so a steady input doesn't dirty it
        // every tick.
        if (wasSignalActive != active) { wasSignalActive = active; setChanged(); }
    }

    public void toggle() {
        toggled = !toggled;
        setChanged();
        // The clip is triggered only when the level is set and server-side. Otherwise only the
        // flag flips.
        if (level != null && !level.isClientSide())
            triggerAnim("indicator", toggled ? "on" : "off");
    }

    @Override
    protected void onRelogRestore() {
        // Both states replay a held clip, so the off pose is restored as well as the on pose.
        if (toggledAtCreation) {
            triggerAnim("indicator", "on");
        } else {
            triggerAnim("indicator", "off");
        }
    }

    @Override protected void saveExtra(ValueOutput output) {
        output.putBoolean("toggled", toggled);
        output.putBoolean("wasSignalActive", wasSignalActive);
    }

    @Override protected void loadExtra(ValueInput input) {
        // Missing keys default to off and no previous signal.
        toggled = input.getBooleanOr("toggled", false);
        wasSignalActive = input.getBooleanOr("wasSignalActive", false);
        // Snapshot of the loaded state; later toggles leave it unchanged.
        toggledAtCreation = toggled;
    }

    @Override protected void writeUpdateTag(CompoundTag tag) {
        // Same keys and values as saveExtra.
        tag.putBoolean("toggled", toggled);
        tag.putBoolean("wasSignalActive", wasSignalActive);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each controller's idle predicate returns STOP, so nothing plays until a named clip is
        // triggered. The connector "out" clips hold their last frame, while the "in" clips play
        // once.
        controllers.add(new AnimationController<>("north", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay("north_connector_in")));
        controllers.add(new AnimationController<>("south", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("south_connector_out"))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay("south_connector_in")));
        controllers.add(new AnimationController<>("indicator", 0, state -> PlayState.STOP)
                .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("Toggle_state_on"))
                .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("Toggle_state_off")));
    }
}
