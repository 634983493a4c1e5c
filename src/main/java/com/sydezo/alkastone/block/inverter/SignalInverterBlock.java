/*
 * Implements an inverter that outputs a configurable strength from its output face while its input
 * face is unpowered, and nothing while it is powered. The scheduled-tick hook reads the input,
 * stores the inverted result in the block entity and notifies the output side when it changes.
 * getSignal reads that stored state and strength. Using the block without the wrench opens a menu
 * for adjusting the strength; the block position is written into the open-menu buffer so the
 * client can find the block entity.
 */
package com.sydezo.alkastone.block.inverter;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;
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

public class SignalInverterBlock extends SingleDirectionalBlock {

    public SignalInverterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalInverterBlockEntity(pos, state);
    }

    @Override
    protected void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                    SingleDirectionalBlockEntity be) {
        // Any other block entity type here leaves the output state untouched.
        if (!(be instanceof SignalInverterBlockEntity inv)) return;
        Direction out = getOutputDirection(state);
        Direction in = getInputDirection(state);
        boolean hasInput = false;
        // An unconnected input reads as no input, so the output stays powered.
        if (inv.isConnected(in)) {
            BlockPos inputPos = pos.relative(in);
            BlockState inputState = level.getBlockState(inputPos);
            // Wire is read through its block entity's power level; a wire block without a matching
            // block entity reads as no input.
            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe)
                    hasInput = wbe.getPower() > 0;
            } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
                // Connectable blocks: a signal in any direction counts
                for (Direction d : Direction.values())
                    if (level.getSignal(inputPos, d) > 0) { hasInput = true; break; }
            } else {
                // Other blocks: only the signal they send toward this block counts
                hasInput = level.getSignal(inputPos, in) > 0;
            }
        }
        // Example: a wire at power 3 gives hasInput true, so the output turns off. An unpowered or
        // unconnected input turns it on.
        boolean shouldPower = !hasInput;
        // Only a change updates state and notifies neighbours, so steady ticks cause no block
        // updates.
        if (inv.isPowered() != shouldPower) {
            inv.setPowered(shouldPower);
            inv.sync();
            // The output-side block is told, and so are the blocks around it other than this one,
            // since strong output can reach them through that block.
            level.neighborChanged(pos.relative(out), this, null);
            level.updateNeighborsAtExceptFromFacing(pos.relative(out), this, out.getOpposite(), null);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // The client reports success without acting; the menu opens only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the wrench in the main hand the block returns PASS and no menu opens.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem)
            return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof SignalInverterBlockEntity be) {
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new SignalInverterMenuProvider(be), buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!(level.getBlockEntity(pos) instanceof SignalInverterBlockEntity be)) return 0;
        // A powered inverter emits its stored strength only to the neighbour on the output side,
        // which asks with the opposite of the output direction. Every other side gets 0.
        if (!be.isPowered()) return 0;
        // Only emit from our output face
        if (direction == getOutputDirection(state).getOpposite()) return be.getStrength();
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power matches weak power, so the output-side block is strongly powered.
        return getSignal(state, level, pos, direction);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                    BlockEntityType<T> type) {
        // Returned on both sides; the cast relies on newBlockEntity creating a
        // SignalInverterBlockEntity for this block.
        return (lvl, p, st, b) -> ((SignalInverterBlockEntity) b).tick();
    }
}
