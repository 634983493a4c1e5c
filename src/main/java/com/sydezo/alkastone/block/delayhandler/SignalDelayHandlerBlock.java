/*
 * Runs a redstone delay line. Each scheduled tick samples the input side, pushes that sample into
 * the block entity's ring buffer and emits the value from delay ticks earlier, unless an
 * instant-on or instant-off edge rule applies. The output level lives in the block entity and is
 * what getSignal reports, so the tick updates lastOutput before notifying the block in front.
 * Ticks keep rescheduling one tick apart while the buffer still holds values that differ from the
 * output. Using the block by hand opens the settings menu, unless the player holds the wrench.
 */
package com.sydezo.alkastone.block.delayhandler;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.sydezo.alkastone.item.AlkawrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class SignalDelayHandlerBlock extends SingleDirectionalBlock {

    public SignalDelayHandlerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                   SingleDirectionalBlockEntity be) {
        // Ticks for a block entity of another type do nothing.
        if (!(be instanceof SignalDelayHandlerBlockEntity dh)) return;
        Direction input        = getInputDirection(state);
        // If the input side is not connected, the input counts as 0.
        int      signal        = 0;
        if (dh.isConnected(input)) {
            BlockPos   inputPos   = pos.relative(input);
            BlockState inputState = level.getBlockState(inputPos);
            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe) {
                    // Stored on the vanilla 0..15 scale, as the wire itself gives; a wire fed by
                    // the output doubles it back.
                    signal = wbe.getPower() / 2;
                }
            } else {
                // For any other neighbour, the strongest level it reports over every direction
                // except the opposite of the input side is taken. A neighbour giving 9 one way and
                // 4 another feeds 9.
                for (Direction checkDir : Direction.values()) {
                    if (checkDir == input.getOpposite()) continue;
                    int s = level.getSignal(inputPos, checkDir);
                    if (s > signal) signal = s;
                }
            }
        }

        // The previous input is read before it is overwritten, so the edge tests below compare
        // against the last tick.
        int prevInput   = dh.getLastInput();
        dh.setLastInput(signal);

        // The buffer is read before the push, so the value returned is the input from delay ticks
        // ago. With delay 20, a signal pushed at tick 0 comes out at tick 20.
        int delayed    = dh.getDelayedSignal();
        dh.pushSignal(signal);
        int output;
        // Edges are judged on the raw input, not the delayed value, so a change from 3 to 8 is
        // neither rising nor falling.
        boolean rising  = signal > 0 && prevInput == 0;
        boolean falling = signal == 0 && prevInput > 0;

        // On a bypassed edge the whole buffer is refilled with the new level; otherwise the older
        // samples would still come out over the next delay ticks and undo the jump. For example,
        // with delay 20 and instant-on, input 0 then 7 gives 7 now and 7 on every later read.
        if (rising && dh.isNoDelayOn()) {
            output = signal;
            dh.fillBuffer(signal);
        } else if (falling && dh.isNoDelayOff()) {
            output = 0;
            dh.fillBuffer(0);
        } else {
            output = delayed;
        }

        // Neighbours are told only when the level actually changes. lastOutput is set first
        // because getSignal reads it when they query again.
        if (output != dh.getLastOutput()) {
            dh.setLastOutput(output);
            dh.sync();
            Direction outputSide = getOutputDirection(state);
            level.neighborChanged(pos.relative(outputSide), this, null);
            // Notifies the block in front and then that block's own neighbours, skipping the side
            // that faces back here.
            level.updateNeighborsAtExceptFromFacing(pos.relative(outputSide), this, outputSide.getOpposite(), null);
        }

        // Once every buffered value equals the output, no more ticks are scheduled, so a steady
        // input stops the block from ticking.
        if (dh.hasPendingSignal()) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Power is given only toward the output neighbour. Vanilla passes the direction from the
        // asking block toward this one, which is the opposite of the output side. Values above 15
        // are capped.
        if (level.getBlockEntity(pos) instanceof SignalDelayHandlerBlockEntity be) {
            if (direction == getOutputDirection(state).getOpposite()) {
                return Math.min(be.getLastOutput(), 15);
            }
            return 0;
        }
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Returns the same value as weak power, so the block in front is strongly powered and
        // passes it on.
        return getSignal(state, level, pos, direction);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // With the wrench in the main hand, the click is passed on so the wrench's own use runs
        // instead of opening the menu.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (!level.isClientSide() && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof SignalDelayHandlerBlockEntity be) {
            // The position is written to the open packet, and the menu's client constructor reads
            // it back to find the block entity.
            sp.openMenu(new SignalDelayHandlerMenuProvider(pos, be), buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalDelayHandlerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // The ticker ignores the requested type and casts, so it relies on being asked only for
        // this block's own entity.
        return (lvl, pos, st, be) -> ((SignalDelayHandlerBlockEntity) be).tick();
    }
}
