/*
 * Implements a wrench that works only on the server: it breaks or edits the mod's blocks when the
 * player sneaks and rotates a directional block otherwise. Sneak-use on a wire removes the
 * connector on the clicked face, drops it and re-propagates the wire network; if that face has no
 * connector, the whole wire is broken. Sneak-use on any other block accepted by isAlkastoneBlock
 * breaks it with drops, unless a camouflage block handles the wrench itself. Plain use steps the
 * block's FACING through cycleDirection after clearing its block entity's connections. Blocks
 * matched by neither path get PASS.
 */
package com.sydezo.alkastone.item;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireNetwork;
import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.base.AlkastoneAnimatedBlockEntity;
import com.sydezo.alkastone.block.base.ICamouflageBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlock;
import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlock;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlock;
import com.sydezo.alkastone.block.flipflop.TFlipFlopBlock;
import com.sydezo.alkastone.block.inverter.SignalInverterBlock;
import com.sydezo.alkastone.block.junction.JunctionBlock;
import com.sydezo.alkastone.block.logicgate.LogicGateBlock;
import com.sydezo.alkastone.block.pulser.PulserBlock;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlock;
import com.sydezo.alkastone.block.rsnor.RSNorLatchBlock;
import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlock;
import com.sydezo.alkastone.block.transformer.TransformerBlock;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlock;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class AlkawrenchItem extends Item {

    public AlkawrenchItem(Properties properties) {
        super(properties);
    }

    /**
     * Decides which blocks the sneak-break path accepts. Wires are listed but reach their own
     * branch before this check. Junction, redstone clock and transformer are listed but have no
     * rotation branch, so plain use on them passes.
     */
    private boolean isAlkastoneBlock(BlockState state) {
        Block block = state.getBlock();
        return block instanceof WireBlock
                || block instanceof AmplifierBlock
                || block instanceof PulserBlock
                || block instanceof TFlipFlopBlock
                || block instanceof SignalTransmitterBlock
                || block instanceof LogicGateBlock
                || block instanceof SignalComparatorBlock
                || block instanceof JunctionBlock
                || block instanceof SignalDelayHandlerBlock
                || block instanceof RedstoneClockBlock
                || block instanceof EnderPistonBlock
                || block instanceof RSNorLatchBlock
                || block instanceof TransformerBlock
                || block instanceof SignalInverterBlock
                || block instanceof SignalSwitchBlock
                || block instanceof SignalCalculatorBlock
                || block instanceof WirelessSignalReaderBlock;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);

        // The client reports success without changing anything, so the hand swings while the
        // server applies the actual change.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // A null player, as from a non-player use, skips the sneak path and goes straight to
        // rotation.
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            if (state.getBlock() instanceof WireBlock) {
                Direction face = context.getClickedFace();

                // Only a connector on the exact clicked face is removed. Clicking a face without
                // one breaks the whole wire instead.
                if (level.getBlockEntity(pos) instanceof WireBlockEntity wbe && wbe.hasConnector(face)) {
                    wbe.setConnector(face, false);
                    wbe.sync();
                    // Drops one connector item at the wire, returning what ConnectorItem consumed
                    // when placing it.
                    Block.popResource(level, pos, new ItemStack(Alkastone.CONNECTOR_ITEM.get()));

                    // The block on the far side of the removed connector re-reads its inputs, and
                    // then the network is recomputed from this wire so the lost link takes effect.
                    BlockPos neighborPos = pos.relative(face);
                    level.neighborChanged(neighborPos, state.getBlock(), null);
                    WireNetwork.propagateSignal(level, pos);
                } else {
                    // Runs the wire's own break hook before destroying it with drops, matching a
                    // hand break.
                    state.getBlock().playerWillDestroy(level, pos, state, context.getPlayer());
                    level.destroyBlock(pos, true, context.getPlayer());
                }
                return InteractionResult.SUCCESS;
            } else if (isAlkastoneBlock(state)) {
                // A camouflaged block may handle the wrench itself and report true; otherwise the
                // block runs its own break clean-up, as for a hand break, and is broken with drops.
                if (state.getBlock() instanceof ICamouflageBlock camo
                        && camo.handleWrenchRemove(context.getPlayer(), level, pos, state)) {
                    return InteractionResult.SUCCESS;
                }
                state.getBlock().playerWillDestroy(level, pos, state, context.getPlayer());
                level.destroyBlock(pos, true, context.getPlayer());
                return InteractionResult.SUCCESS;
            }
            // Sneak-use on blocks outside the mod's list is left to other handling.
            return InteractionResult.PASS;
        }

        // Each branch below repeats the same four steps for one block class, reading and writing
        // that class's own FACING property. A new directional block therefore needs its own branch
        // here.
        if (state.getBlock() instanceof AmplifierBlock) {
            Direction current = state.getValue(AmplifierBlock.FACING);
            Direction next = cycleDirection(current);
            // Connections are cleared and synced while the block still has its old facing, before
            // setBlock replaces the state.
            clearConnections(level, pos);
            // UPDATE_ALL notifies neighbours and sends the new state to clients.
            level.setBlock(pos, state.setValue(AmplifierBlock.FACING, next), Block.UPDATE_ALL);
            // Invokes the block's own neighbour handler at its own position, so it re-evaluates
            // its inputs under the new facing without waiting for an outside change.
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof PulserBlock) {
            Direction current = state.getValue(PulserBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(PulserBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof TFlipFlopBlock) {
            Direction current = state.getValue(TFlipFlopBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(TFlipFlopBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalTransmitterBlock) {
            Direction current = state.getValue(SignalTransmitterBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalTransmitterBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof LogicGateBlock) {
            Direction current = state.getValue(LogicGateBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(LogicGateBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalComparatorBlock) {
            Direction current = state.getValue(SignalComparatorBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalComparatorBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalDelayHandlerBlock) {
            Direction current = state.getValue(SignalDelayHandlerBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalDelayHandlerBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof EnderPistonBlock) {
            Direction current = state.getValue(EnderPistonBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(EnderPistonBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof RSNorLatchBlock) {
            Direction current = state.getValue(RSNorLatchBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(RSNorLatchBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalInverterBlock) {
            Direction current = state.getValue(SignalInverterBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalInverterBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalSwitchBlock) {
            Direction current = state.getValue(SignalSwitchBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalSwitchBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof SignalCalculatorBlock) {
            Direction current = state.getValue(SignalCalculatorBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(SignalCalculatorBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        } else if (state.getBlock() instanceof WirelessSignalReaderBlock) {
            Direction current = state.getValue(WirelessSignalReaderBlock.FACING);
            Direction next = cycleDirection(current);
            clearConnections(level, pos);
            level.setBlock(pos, state.setValue(WirelessSignalReaderBlock.FACING, next), Block.UPDATE_ALL);
            level.neighborChanged(pos, state.getBlock(), null);
            return InteractionResult.SUCCESS;
        }
        // Plain use on a block without a rotation branch, including wires, junctions, clocks and
        // transformers, changes nothing.
        return InteractionResult.PASS;
    }

    /**
     * Only block entities extending AlkastoneAnimatedBlockEntity have connections to clear; any
     * other block entity, or none, is left untouched. The clear is followed by sync.
     */
    private void clearConnections(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof AlkastoneAnimatedBlockEntity be) {
            be.clearConnectionsInstant();
            be.sync();
        }
    }

    /**
     * Steps through all six directions in a fixed loop: NORTH, EAST, SOUTH, WEST, UP, DOWN and
     * back to NORTH, so six uses return a block to its start. For example, a block facing WEST
     * faces UP after one use and DOWN after two. The switch covers every Direction constant, so it
     * needs no default.
     */
    private Direction cycleDirection(Direction current) {
        return switch (current) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.UP;
            case UP -> Direction.DOWN;
            case DOWN -> Direction.NORTH;
        };
    }
}
