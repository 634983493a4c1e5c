/*
 * Holds a transmitter's active flag and its strength, clamped to 1–30 by setStrength. It saves
 * both and sends them to clients through the superclass hooks saveExtra, loadExtra and
 * writeUpdateTag. setActive triggers the bulb animation on the server. setStrength clamps the
 * value, syncs it, and while active notifies the block in front and its surroundings so the new
 * level propagates. Loading records the active flag so onRelogRestore can replay the matching bulb
 * pose.
 */
package com.sydezo.alkastone.block.transmitter;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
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

public class SignalTransmitterBlockEntity extends SingleDirectionalBlockEntity {

    /** Whether the transmitter is currently emitting its signal. */
    private boolean active = false;
    /** Programmed signal strength 1–30. Default 15. */
    private int strength = 15;
    /**
     * Holds the active value read in loadExtra; it stays false for a newly placed block.
     */
    private boolean activeAtCreation = false;

    public SignalTransmitterBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_TRANSMITTER_BE.get(), pos, state);
    }

    public boolean isActive() { return active; }
    public int getStrength() { return strength; }

    public void setActive(boolean active) {
        // An unchanged value returns early, so the bulb animation is not restarted.
        if (this.active == active) return;
        this.active = active;
        setChanged();
        // Animations are triggered only on the server side.
        if (level != null && !level.isClientSide()) {
            triggerAnim("bulb", active ? "on" : "off");
        }
    }

    public void setStrength(int strength) {
        // Clamps out-of-range input, so 0 becomes 1 and 45 becomes 30. sync runs even when the
        // value did not change.
        this.strength = Math.max(1, Math.min(30, strength));
        sync();
        // An inactive transmitter emits 0, so neighbours are notified only while active.
        if (level != null && !level.isClientSide() && active) {
            BlockState state = getBlockState();
            Direction output = state.getValue(SingleDirectionalBlock.FACING);
            level.neighborChanged(worldPosition.relative(output), state.getBlock(), null);
            level.updateNeighborsAtExceptFromFacing(worldPosition.relative(output), state.getBlock(), output.getOpposite(), null);
        }
    }

    @Override
    protected void onRelogRestore() {
        // Plays the bulb pose matching the active flag that was loaded, not the current one.
        triggerAnim("bulb", activeAtCreation ? "on" : "off");
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putBoolean("active", active);
        output.putInt("strength", strength);
    }

    @Override
    protected void loadExtra(ValueInput input) {
        active = input.getBooleanOr("active", false);
        // Missing keys default to inactive and 15; the loaded strength is not clamped here.
        strength = input.getIntOr("strength", 15);
        activeAtCreation = active;
    }

    @Override
    protected void writeUpdateTag(CompoundTag tag) {
        tag.putBoolean("active", active);
        tag.putInt("strength", strength);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Only a "north" connector controller is registered, plus the bulb controller; both bulb
        // animations hold their last frame.
        controllers.add(new AnimationController<>("north", 0, state -> PlayState.STOP)
            .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
            .triggerableAnim("in",  RawAnimation.begin().thenPlay("north_connector_in")));

        controllers.add(new AnimationController<>("bulb", 0, state -> PlayState.STOP)
            .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("turned_on"))
            .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("turned_off")));
    }
}
