/*
 * Holds an amplifier's powered flag and output strength, saves and loads both, and includes both
 * in the client update tag. The block's scheduled tick calls setPowered, which also triggers the
 * bulb animation on the server. The menu calls setStrength, and while the amplifier is powered
 * this re-notifies the block in front so receivers pick up the new level. poweredAtCreation keeps
 * the loaded powered state so onRelogRestore can replay the bulb-on animation.
 */
package com.sydezo.alkastone.block.amplifier;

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

public class AmplifierBlockEntity extends SingleDirectionalBlockEntity {

    private boolean powered        = false;
    /**
     * Set only in loadExtra and never by setPowered, so it reflects the state read from saved
     * data.
     */
    private boolean poweredAtCreation = false;
    /**
     * The default of 30 matches the fallback used in loadExtra when no strength was saved.
     */
    private int     strength       = 30;

    public AmplifierBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.AMPLIFIER_BE.get(), pos, state);
    }

    public boolean isPowered() { return powered; }
    public int getStrength() { return strength; }

    public void setStrength(int v) {
        // Clamped to 1..30. For example, 0 becomes 1 and 45 becomes 30.
        strength = Math.max(1, Math.min(30, v));
        setChanged(); sync();
        // Only the server sends notifications, and only while powered; when unpowered getSignal
        // returns 0 whatever the strength, so receivers have nothing new to see.
        if (level != null && !level.isClientSide() && powered) {
            BlockState state = getBlockState();
            Direction output = state.getValue(SingleDirectionalBlock.FACING);
            level.neighborChanged(worldPosition.relative(output), state.getBlock(), null);
            level.updateNeighborsAtExceptFromFacing(worldPosition.relative(output), state.getBlock(), output.getOpposite(), null);
        }
    }

    public void setPowered(boolean powered) {
        // The early return keeps a repeated value from marking the entity dirty again or
        // re-triggering the animation.
        if (this.powered == powered) return;
        this.powered = powered;
        setChanged();
        // Unlike setStrength this does not call sync; AmplifierBlock calls sync itself after
        // setPowered.
        if (level != null && !level.isClientSide()) {
            triggerAnim("bulb", powered ? "on" : "off");
        }
    }

    @Override
    protected void onRelogRestore() {
        if (poweredAtCreation) {
            triggerAnim("bulb", "on");
        }
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putBoolean("powered", powered);
        output.putInt("strength", strength);
    }

    @Override
    protected void loadExtra(ValueInput input) {
        // Missing keys fall back to unpowered and strength 30.
        powered = input.getBooleanOr("powered", false);
        poweredAtCreation = powered;
        strength = input.getIntOr("strength", 30);
    }

    @Override
    protected void writeUpdateTag(CompoundTag tag) {
        // Carries the same two values as the save data; poweredAtCreation is not sent.
        tag.putBoolean("powered", powered);
        tag.putInt("strength", strength);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each controller's predicate returns STOP, so nothing plays unless triggered. The
        // connector "out" animations hold their last frame, "in" plays once, and both bulb
        // animations hold.
        controllers.add(new AnimationController<>("north", 0, s -> PlayState.STOP)
                .triggerableAnim("out",  RawAnimation.begin().thenPlayAndHold("north_connector_out"))
                .triggerableAnim("in",   RawAnimation.begin().thenPlay("north_connector_in")));
        controllers.add(new AnimationController<>("south", 0, s -> PlayState.STOP)
                .triggerableAnim("out",  RawAnimation.begin().thenPlayAndHold("south_connector_out"))
                .triggerableAnim("in",   RawAnimation.begin().thenPlay("south_connector_in")));
        controllers.add(new AnimationController<>("bulb",  0, s -> PlayState.STOP)
                .triggerableAnim("on",   RawAnimation.begin().thenPlayAndHold("Connection_on"))
                .triggerableAnim("off",  RawAnimation.begin().thenPlayAndHold("connection_off")));
    }
}
