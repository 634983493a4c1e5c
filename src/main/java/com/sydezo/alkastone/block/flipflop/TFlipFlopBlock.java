/*
 * Implements a toggle flip-flop that flips a stored on/off state each time its input face goes
 * from no signal to a signal, and emits full strength only through its output face while on. The
 * scheduled-tick hook reads the input, compares it with the previous reading kept in the block
 * entity, toggles and notifies the output side. getSignal then reads the stored toggle state back.
 * Both the toggle state and the last reading live in the block entity, so edge detection carries
 * across saves.
 */
package com.sydezo.alkastone.block.flipflop;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class TFlipFlopBlock extends SingleDirectionalBlock {

    public TFlipFlopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                    SingleDirectionalBlockEntity be) {
        // Any other block entity type at this position leaves everything untouched, including the
        // stored previous reading.
        if (!(be instanceof TFlipFlopBlockEntity ff)) return;

        Direction input = getInputDirection(state);
        boolean hasSignal = false;

        // An unconnected input face leaves hasSignal false, so a previously seen signal counts as
        // having fallen.
        if (ff.isConnected(input)) {
            BlockPos inputPos = pos.relative(input);
            BlockState inputState = level.getBlockState(inputPos);
            // Wire is read from its block entity's stored power rather than through the level's
            // signal query. A wire block without a matching block entity gives no signal.
            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe)
                    hasSignal = wbe.getPower() > 0;
            } else {
                // Only the signal the block sends toward this one counts
                hasSignal = level.getSignal(inputPos, input) > 0;
            }
        }

        // Edge detection — only fire on rising edge (signal turns on)
        if (hasSignal && !ff.wasSignalActive()) {
            // Example: readings off, on, on, off, on toggle only on the second and fifth ticks,
            // because the stored previous reading is already true on the third.
            ff.toggle();
            ff.sync();
            Direction output = getOutputDirection(state);
            // The block on the output side is told about the change, since that is the only face
            // that emits, and so are the blocks around it, which it may pass strong power to.
            level.neighborChanged(pos.relative(output), this, null);
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }
        // Stored on every tick that gets this far, not only on edges. A falling signal therefore
        // re-arms the detector for the next rising edge.
        ff.setWasSignalActive(hasSignal);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!(level.getBlockEntity(pos) instanceof TFlipFlopBlockEntity be)) return 0;
        if (!be.isToggled()) return 0;
        // The direction is the side as seen from the asking neighbour. With the output facing
        // NORTH, the block to the north asks with SOUTH and gets 15.
        if (direction == getOutputDirection(state).getOpposite()) return 15;
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so the block on the output side is strongly powered and
        // can pass it on to its own neighbours.
        return getSignal(state, level, pos, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TFlipFlopBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                    BlockEntityType<T> type) {
        // The same ticker is returned on both sides for any type. The cast relies on
        // newBlockEntity creating a TFlipFlopBlockEntity for this block.
        return (lvl, pos, st, be) -> ((TFlipFlopBlockEntity) be).tick();
    }
}
