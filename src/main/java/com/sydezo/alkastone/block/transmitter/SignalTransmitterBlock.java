/*
 * Block behaviour for a directional transmitter with a single output face. updateConnections
 * decides from the neighbour's type whether that face counts as connected and stores the result on
 * the block entity. Right-click toggles the transmitter or opens its strength menu on the server.
 * getSignal and getDirectSignal report the block entity's strength, capped at 15, only toward the
 * output neighbour and only while active. The ticker forwards each tick to the block entity on
 * both sides.
 */
package com.sydezo.alkastone.block.transmitter;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlock;
import com.sydezo.alkastone.block.logicgate.LogicGateBlock;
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

/**
 * Signal Transmitter.
 * Emits its programmed signal strength (capped at 15 for redstone) from its
 * output face only while active; emits nothing when inactive.
 * Shift+right-click with an empty hand toggles the active state;
 * a plain right-click opens the strength menu.
 */
public class SignalTransmitterBlock extends SingleDirectionalBlock {

    public SignalTransmitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void updateConnections(Level level, BlockPos pos, BlockState state, SingleDirectionalBlockEntity be) {
        // Only the output face is ever examined; every other face is left as it is.
        Direction output = getOutputDirection(state);
        BlockPos neighborPos = pos.relative(output);
        BlockState neighborState = level.getBlockState(neighborPos);

        boolean shouldConnect;
        if (neighborState.getBlock() instanceof WireBlock) {
            // A wire counts only if its block entity has a connector on the side that faces back
            // at this transmitter.
            shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe && wbe.hasConnector(output.getOpposite());
        } else if (neighborState.getBlock() instanceof SingleDirectionalBlock sdb) {
            // Another directional block counts only when its input side faces this output.
            shouldConnect = sdb.getInputDirection(neighborState) == output.getOpposite();
        } else if (neighborState.getBlock() instanceof LogicGateBlock || neighborState.getBlock() instanceof SignalComparatorBlock) {
            // Gates and comparators count unless their FACING equals the direction pointing back
            // at this block. For example, with output EAST, a gate facing WEST is not connected.
            Direction neighborFacing = neighborState.getValue(SingleDirectionalBlock.FACING);
            shouldConnect = output.getOpposite() != neighborFacing;
        } else {
            // Any other block counts when it renders as a solid block.
            shouldConnect = neighborState.isSolidRender();
        }

        // setConnected is called only on a real change, so an unchanged face is neither re-marked
        // dirty nor re-animated.
        if (be.isConnected(output) != shouldConnect) {
            be.setConnected(output, shouldConnect);
        }
    }

    /**
     * Left empty: this block has no scheduled-tick behaviour.
     */
    @Override
    protected void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos, SingleDirectionalBlockEntity be) {}

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports success without changing anything; all state changes happen on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // PASS lets the wrench item handle the click itself.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof SignalTransmitterBlockEntity be) {
            if (player.isShiftKeyDown() && player.getMainHandItem().isEmpty()) {
                // Toggle active state and update neighbors
                be.setActive(!be.isActive());
                // Sends the new active flag to clients right after the toggle.
                be.sync();
                // The block in front is notified, since that is the only face that ever emits, and
                // so are the blocks around it, which it may pass strong power to.
                Direction outputSide = getOutputDirection(state);
                level.neighborChanged(pos.relative(outputSide), this, null);
                level.updateNeighborsAtExceptFromFacing(pos.relative(outputSide), this, outputSide.getOpposite(), null);
                return InteractionResult.SUCCESS;
            }

            // The block position goes into the open packet so the client-side menu constructor can
            // find the block entity.
            if (player instanceof ServerPlayer sp) {
                sp.openMenu(new SignalTransmitterMenuProvider(be), buf -> buf.writeBlockPos(pos));
            }
            return InteractionResult.SUCCESS;
        }
        // Without a transmitter block entity there is nothing to toggle or configure.
        return InteractionResult.PASS;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (level.getBlockEntity(pos) instanceof SignalTransmitterBlockEntity be) {
            if (!be.isActive()) return 0; // Cut signal when inactive
            // Minecraft passes the side as seen from the querying neighbour, so the block at the
            // output face asks with the opposite direction. With output NORTH, the block to the
            // north queries with SOUTH.
            if (direction == getOutputDirection(state).getOpposite()) {
                // Strengths above 15 are clamped for redstone, so a strength of 22 emits 15.
                return Math.min(be.getStrength(), 15);
            }
            return 0;
        }
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so the block in front can pass the signal on to its own
        // neighbours.
        return getSignal(state, level, pos, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalTransmitterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The same ticker is returned on both client and server.
        return (lvl, pos, st, be) -> ((SignalTransmitterBlockEntity) be).tick();
    }
}
