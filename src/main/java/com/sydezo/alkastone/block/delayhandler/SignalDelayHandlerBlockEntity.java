/*
 * Holds the state of the delay line: a ring buffer with one slot per tick of delay, the last input
 * and output levels, and the two edge-bypass flags. The block reads getDelayedSignal and then
 * calls pushSignal once per tick, so head always points at the oldest sample, the one from delay
 * ticks ago. Menu changes arrive through setDelay and the flag setters. Everything is saved to
 * disk, but only the settings and the output level are sent to clients.
 */
package com.sydezo.alkastone.block.delayhandler;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SignalDelayHandlerBlockEntity extends SingleDirectionalBlockEntity {

    /**
     * Number of ticks of delay, which is also the buffer length; setDelay and loading keep it
     * between 1 and 200.
     */
    private int delay = 20;
    private int[] buffer;
    private int head = 0;
    private int lastOutput = 0;
    private int lastInput = 0;
    private boolean noDelayOn = false;
    private boolean noDelayOff = false;

    public SignalDelayHandlerBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_DELAY_HANDLER_BE.get(), pos, state);
        this.buffer = new int[delay];
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int d) {
        d = Math.max(1, Math.min(200, d));
        if (d == delay) return;

        int[] newBuf = new int[d];
        // The newest min(new, old) entries are kept in order, oldest first, at the end, so they
        // are the last read from head 0; the new slots before them hold the current output. For
        // example, going from 5 to 3 with head 2 copies old slots 4, 0 and 1.
        int copy = Math.min(d, delay);
        // Growing from 3 to 5 leaves two leading slots at the current output, so the output holds
        // for two extra ticks before the kept samples come out.
        Arrays.fill(newBuf, lastOutput);
        for (int i = 0; i < copy; i++) {
            newBuf[d - copy + i] = buffer[(head - copy + i + delay) % delay];
        }
        delay = d;
        buffer = newBuf;
        // After the copy, head 0 is the oldest slot, matching the layout above.
        head = 0;
        sync();
    }

    /**
     * Overwrites the oldest sample and advances, so after delay pushes the value written here is
     * back at head.
     */
    public void pushSignal(int signal) {
        buffer[head] = signal;
        head = (head + 1) % delay;
    }

    public int getDelayedSignal() {
        return buffer[head];
    }

    /**
     * Head stays where it is, and every later read returns this value until new pushes replace it.
     */
    public void fillBuffer(int signal) {
        Arrays.fill(buffer, signal);
    }

    /**
     * True while any stored sample differs from the output, meaning a change is still to come out;
     * the block keeps scheduling ticks while this holds.
     */
    public boolean hasPendingSignal() {
        for (int v : buffer) {
            if (v != lastOutput) return true;
        }
        return false;
    }

    public int getLastOutput() {
        return lastOutput;
    }

    public void setLastOutput(int v) {
        lastOutput = v;
        setChanged();
    }

    public int getLastInput() {
        return lastInput;
    }

    /**
     * Does not mark the entity changed, though the value is written whenever the entity is saved.
     */
    public void setLastInput(int v) {
        lastInput = v;
    }

    public boolean isNoDelayOn() {
        return noDelayOn;
    }

    public boolean isNoDelayOff() {
        return noDelayOff;
    }

    public void setNoDelayOn(boolean v) {
        noDelayOn = v;
        setChanged();
    }

    public void setNoDelayOff(boolean v) {
        noDelayOff = v;
        setChanged();
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putInt("delay", delay);
        output.putInt("head", head);
        output.putInt("lastOutput", lastOutput);
        output.putInt("lastInput", lastInput);
        output.putBoolean("noDelayOn", noDelayOn);
        output.putBoolean("noDelayOff", noDelayOff);
        // Each buffer slot gets its own key, buf0 up to buf(delay-1), so the number of keys
        // follows the saved delay.
        for (int i = 0; i < buffer.length; i++) {
            output.putInt("buf" + i, buffer[i]);
        }
    }

    @Override
    protected void loadExtra(ValueInput input) {
        int savedDelay = input.getIntOr("delay", 20);
        delay = Math.max(1, Math.min(200, savedDelay));
        buffer = new int[delay];
        // Head is wrapped into the loaded buffer length, and any slot missing from the save reads
        // as 0.
        head = input.getIntOr("head", 0) % delay;
        lastOutput = input.getIntOr("lastOutput", 0);
        lastInput = input.getIntOr("lastInput", 0);
        noDelayOn = input.getBooleanOr("noDelayOn", false);
        noDelayOff = input.getBooleanOr("noDelayOff", false);
        for (int i = 0; i < delay; i++) {
            buffer[i] = input.getIntOr("buf" + i, 0);
        }
    }

    @Override
    protected void writeUpdateTag(CompoundTag tag) {
        // Client copies get only the settings and the output level; the buffer, head and last
        // input stay on the server.
        tag.putInt("delay", delay);
        tag.putInt("lastOutput", lastOutput);
        tag.putBoolean("noDelayOn", noDelayOn);
        tag.putBoolean("noDelayOff", noDelayOff);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Two controllers, one per connector side, each with an "out" animation held at its end
        // and a one-shot "in" animation. The controller state is always STOP, so they move only
        // when triggered by name.
        controllers.add(new AnimationController<>("north", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
                .triggerableAnim("in", RawAnimation.begin().thenPlay("north_connector_in")));
        controllers.add(new AnimationController<>("south", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("south_connector_out"))
                .triggerableAnim("in", RawAnimation.begin().thenPlay("south_connector_in")));
    }
}
