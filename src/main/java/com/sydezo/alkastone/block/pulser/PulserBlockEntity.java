/*
 * Holds the pulse settings and runs a small state machine for them. A rising input edge starts a
 * high phase of pulseLength ticks. It alternates with low phases of pulseDelay ticks until
 * pulseCount pulses have finished. The pulser then stays idle until the input goes low again. A
 * pulseCount of 0 repeats until the input drops. Each change of pulseHigh notifies the output
 * neighbours and triggers the matching "pulse" animation. Settings and state are saved, and the
 * client receives the settings plus pulseHigh.
 */
package com.sydezo.alkastone.block.pulser;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PulserBlockEntity extends SingleDirectionalBlockEntity {

	// Settings
	private int pulseLength = 5;
	/**
	 * A value of 0 means unlimited, because the finish check in tick also requires pulseCount > 0.
	 */
	private int pulseCount = 1;
	private int pulseDelay = 5;

	// State
	private boolean inputActive = false;
	private boolean pulsing = false;
	/**
	 * Set when a counted run ends; it blocks startPulsing until the input goes off and clears it.
	 */
	private boolean waitingForReset = false;
	private int currentPulse = 0;
	private int pulseTimer = 0;
	private boolean pulseHigh = false;
	/**
	 * A copy of pulseHigh taken at load, used only by onRelogRestore to replay the "on" animation.
	 */
	private boolean pulseHighAtCreation = false;

	public PulserBlockEntity(BlockPos pos, BlockState state) {
		super(Alkastone.PULSER_BE.get(), pos, state);
	}

	// ===== SETTINGS API =====
	public int getPulseLength() { return pulseLength; }
	public int getPulseCount() { return pulseCount; }
	public int getPulseDelay() { return pulseDelay; }

	public void setPulseLength(int v) {
		// Clamped to 1..99, so for example 150 becomes 99 and 0 becomes 1; count alone may be 0.
		this.pulseLength = Math.max(1, Math.min(99, v));
		setChanged();
	}

	public void setPulseCount(int v) {
		this.pulseCount = Math.max(0, Math.min(99, v));
		setChanged();
	}

	public void setPulseDelay(int v) {
		this.pulseDelay = Math.max(1, Math.min(99, v));
		setChanged();
	}

	public boolean isPulseHigh() {
		return pulseHigh;
	}

	// ===== PULSING LOGIC =====
	public void startPulsing() {
		// A rising edge during a run, or after a finished counted run, is ignored.
		if (pulsing || waitingForReset) {
			return;
		}
		pulsing = true;
		currentPulse = 0;
		// -1 because this runs in the block tick and the entity ticker of the same game tick
		// counts it, so the first pulse is as long as the others.
		pulseTimer = -1;
		pulseHigh = true;
		if (level != null && !level.isClientSide()) {
			triggerAnim("pulse", "on");
		}
		setChanged();
		notifyOutput();
	}

	public void stopPulsing() {
		pulsing = false;
		pulseHigh = false;
		currentPulse = 0;
		pulseTimer = 0;
		if (level != null && !level.isClientSide()) {
			triggerAnim("pulse", "off");
		}
		setChanged();
		notifyOutput();
	}

	public void setInputActive(boolean active) {
		// Only edges matter, so repeated calls with the same value do nothing.
		if (inputActive == active) {
			return;
		}
		inputActive = active;

		if (active) {
			startPulsing();
		} else {
			// Input turned off — reset and allow restart on next on-edge
			waitingForReset = false;
			if (pulsing) {
				stopPulsing();
			}
		}
	}

	@Override
	public void tick() {
		super.tick();

		// Timing runs only on the server while pulsing; the client never advances the timer.
		if (level == null || !pulsing || level.isClientSide()) {
			return;
		}

		pulseTimer++;

		if (pulseHigh) {
			// In high phase, waiting for pulseLength ticks
			if (pulseTimer >= pulseLength) {
				pulseHigh = false;
				pulseTimer = 0;
				currentPulse++;
				triggerAnim("pulse", "off");
				notifyOutput();
				// Check if pulse count finished
				if (currentPulse >= pulseCount && pulseCount > 0) {
					// Pulse count finished — wait for input reset
					pulsing = false;
					waitingForReset = true;
				}
			}
		} else {
			// In low phase, waiting for pulseDelay ticks
			if (pulseTimer >= pulseDelay) {
				pulseHigh = true;
				pulseTimer = 0;
				triggerAnim("pulse", "on");
				notifyOutput();
			}
		}
	}

	private void notifyOutput() {
		if (level == null || level.isClientSide()) return;
		BlockState state = getBlockState();
		Direction output = state.getValue(PulserBlock.FACING);
		BlockPos outputPos = worldPosition.relative(output);
		// The block in front is told, and so are the blocks around it, which it may pass strong
		// power to.
		level.neighborChanged(outputPos, state.getBlock(), null);
		// The update skips the face that points back at the pulser.
		level.updateNeighborsAtExceptFromFacing(outputPos, state.getBlock(), output.getOpposite(), null);
	}

	// ===== RESTORE =====
	@Override
	protected void onRelogRestore() {
		// Only the "on" state is replayed; the "off" animation is not triggered here.
		if (pulseHighAtCreation) {
			triggerAnim("pulse", "on");
		}
	}

	// ===== SAVE / LOAD =====
	@Override
	protected void saveExtra(ValueOutput output) {
		output.putInt("pulseLength", pulseLength);
		output.putInt("pulseCount", pulseCount);
		output.putInt("pulseDelay", pulseDelay);
		output.putBoolean("inputActive", inputActive);
		output.putBoolean("pulsing", pulsing);
		output.putInt("currentPulse", currentPulse);
		output.putInt("pulseTimer", pulseTimer);
		output.putBoolean("pulseHigh", pulseHigh);
	}

	@Override
	protected void loadExtra(ValueInput input) {
		// A missing key falls back to the same value the field starts with.
		pulseLength = input.getIntOr("pulseLength", 5);
		pulseCount = input.getIntOr("pulseCount", 1);
		pulseDelay = input.getIntOr("pulseDelay", 5);
		inputActive = input.getBooleanOr("inputActive", false);
		pulsing = input.getBooleanOr("pulsing", false);
		currentPulse = input.getIntOr("currentPulse", 0);
		pulseTimer = input.getIntOr("pulseTimer", 0);
		pulseHigh = input.getBooleanOr("pulseHigh", false);
		pulseHighAtCreation = pulseHigh;
	}

	@Override
	protected void writeUpdateTag(CompoundTag tag) {
		// Only the settings and pulseHigh are sent to clients; timer and counters stay on the
		// server.
		tag.putInt("pulseLength", pulseLength);
		tag.putInt("pulseCount", pulseCount);
		tag.putInt("pulseDelay", pulseDelay);
		tag.putBoolean("pulseHigh", pulseHigh);
	}

	// ===== ANIMATIONS =====
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Each controller's predicate returns STOP, so animations play only when triggered by
		// name. "out" holds its last frame, "in" plays once, and "on"/"off" are the names used by
		// triggerAnim in this class.
		controllers.add(new AnimationController<>("north", 0, state -> PlayState.STOP)
				.triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
				.triggerableAnim("in", RawAnimation.begin().thenPlay("north_connector_in")));

		controllers.add(new AnimationController<>("south", 0, state -> PlayState.STOP)
				.triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("south_connector_out"))
				.triggerableAnim("in", RawAnimation.begin().thenPlay("south_connector_in")));

		controllers.add(new AnimationController<>("pulse", 0, state -> PlayState.STOP)
				.triggerableAnim("on", RawAnimation.begin().thenLoop("pulse_on"))
				.triggerableAnim("off", RawAnimation.begin().thenLoop("pulse_off")));
	}
}
