/*
 * Stores the inverter's powered flag and output strength, saves and syncs both, and drives its
 * bulb animation. setStrength clamps the value and, on the server, re-notifies the output side and
 * schedules a block tick. setPowered is called from the block's scheduled tick and triggers the
 * bulb clip only when the flag changes. After a load, onRelogRestore replays the lit bulb if the
 * block was loaded powered.
 */
package com.sydezo.alkastone.block.inverter;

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

public class SignalInverterBlockEntity extends SingleDirectionalBlockEntity {

    /**
     * Starts powered, matching an inverter that has no input.
     */
    private boolean powered = true;
    /**
     * Powered state as loaded, read only by onRelogRestore.
     */
    private boolean poweredAtCreation = true;
    /**
     * Level emitted from the output face while powered; defaults to 15.
     */
    private int strength = 15;

    public SignalInverterBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_INVERTER_BE.get(), pos, state);
    }

    public boolean isPowered() { return powered; }

    public int getStrength() { return strength; }

    public void setStrength(int v) {
        // Clamped to 1 through 30: 0 becomes 1 and 42 becomes 30.
        strength = Math.max(1, Math.min(30, v));
        setChanged();
        // Syncing, neighbour updates and the scheduled tick happen only server-side with a level
        // set. On a client only the field and the dirty flag change.
        if (level != null && !level.isClientSide()) {
            sync();
            BlockState state = getBlockState();
            // FACING is taken as the output side for these notifications.
            Direction out = state.getValue(SingleDirectionalBlock.FACING);
            level.neighborChanged(worldPosition.relative(out), state.getBlock(), null);
            level.updateNeighborsAtExceptFromFacing(worldPosition.relative(out), state.getBlock(), out.getOpposite(), null);
            // Schedules a block tick at this position one game tick later.
            level.scheduleTick(worldPosition, state.getBlock(), 1);
        }
    }

    public void setPowered(boolean p) {
        // An early return when nothing changes avoids retriggering the bulb clip and marking the
        // entity dirty.
        if (this.powered == p) return;
        this.powered = p;
        setChanged();
        if (level != null && !level.isClientSide())
            triggerAnim("bulb", powered ? "on" : "off");
    }

    @Override
    protected void onRelogRestore() {
        // Only the lit bulb is replayed; an unpowered block gets no clip here.
        if (this.poweredAtCreation)
            triggerAnim("bulb", "on");
    }

    @Override protected void saveExtra(ValueOutput output) {
        output.putBoolean("powered", powered);
        output.putInt("strength", strength);
    }

    @Override protected void loadExtra(ValueInput input) {
        // Missing keys default to powered at strength 15, the same as a new entity.
        powered = input.getBooleanOr("powered", true);
        poweredAtCreation = powered;
        strength = input.getIntOr("strength", 15);
    }

    /**
     * Same keys and values as saveExtra.
     */
    @Override protected void writeUpdateTag(CompoundTag tag) {
        tag.putBoolean("powered", powered);
        tag.putInt("strength", strength);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("north", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("north_connector_out"))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay("north_connector_in")));
        controllers.add(new AnimationController<>("south", 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold("south_connector_out"))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay("south_connector_in")));
        // Both bulb clips hold their final pose after playing.
        controllers.add(new AnimationController<>("bulb", 0, state -> PlayState.STOP)
                .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("Connection_on"))
                .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("connection off")));
    }
}
