/*
 * Recomputes signal strength across a connected group of wires, on the server only.
 * propagateSignal blocks reentry with a static flag and runs doPropagate in four phases: a
 * breadth-first search gathers the network from the start wire through arms and through connectors
 * that pass via junctions or transformers, and each wire's connectors are then read for outside
 * signals to seed power. A second breadth-first pass spreads that power, losing 1 per arm hop and
 * 2 per hop through a junction or transformer. Last, only wires whose stored power changed are
 * written, synced, and their connector neighbours notified.
 */
package com.sydezo.alkastone.block;

import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
import com.sydezo.alkastone.block.inverter.SignalInverterBlock;
import com.sydezo.alkastone.block.junction.JunctionBlock;
import com.sydezo.alkastone.block.junction.JunctionBlockEntity;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlock;
import com.sydezo.alkastone.block.transformer.TransformerBlock;
import com.sydezo.alkastone.block.transformer.TransformerBlockEntity;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlock;
import com.sydezo.alkastone.block.transmitter.SignalTransmitterBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WireNetwork {

    /**
     * Static and shared by all levels; while set, nested calls started by the neighbour updates at
     * the end of doPropagate return at once, so one propagation never runs inside another, and the
     * finally block clears it even if doPropagate throws.
     */
    private static boolean propagating = false;

    public static void propagateSignal(Level level, BlockPos startPos) {
        if (level.isClientSide()) return;
        if (propagating) return;
        propagating = true;
        try {
            doPropagate(level, startPos);
        } finally {
            propagating = false;
        }
    }

    private static void doPropagate(Level level, BlockPos startPos) {
        BlockState startState = level.getBlockState(startPos);
        // Nothing happens unless the start is a wire; its colour is the one junction faces must
        // match during both discovery and spreading.
        if (!(startState.getBlock() instanceof WireBlock startBlock)) return;

        WireColor color = startBlock.getWireColor();

        Set<BlockPos> network = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(startPos);
        network.add(startPos);

        // Discovery pass: the network set doubles as the visited set, and a position is added to
        // it before it is queued, so each wire is queued at most once.
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState currentState = level.getBlockState(current);
            if (!(currentState.getBlock() instanceof WireBlock)) continue;

            for (Direction dir : Direction.values()) {
                // An arm hop joins only a wire of the current wire's colour, and after a
                // transformer hop that colour may differ from the start colour.
                if (level.getBlockEntity(current) instanceof WireBlockEntity cbe && cbe.hasArm(dir)) {
                    BlockPos neighbor = current.relative(dir);
                    if (network.contains(neighbor)) continue;
                    BlockState neighborState = level.getBlockState(neighbor);
                    WireColor currentColor = ((WireBlock) currentState.getBlock()).getWireColor();
                    if (neighborState.getBlock() instanceof WireBlock wb && wb.getWireColor() == currentColor) {
                        network.add(neighbor);
                        queue.add(neighbor);
                    }
                }

                // A connector reaches a junction or transformer, which is not itself added to the
                // network; only the wires on its far faces are.
                if (level.getBlockEntity(current) instanceof WireBlockEntity cbe && cbe.hasConnector(dir)) {
                    BlockPos neighbor = current.relative(dir);
                    BlockState neighborState = level.getBlockState(neighbor);

                    // Si el vecino es una junction, continuar propagación en otras caras del mismo color
                    if (neighborState.getBlock() instanceof JunctionBlock) {
                        if (level.getBlockEntity(neighbor) instanceof JunctionBlockEntity jbe) {
                            for (Direction otherDir : Direction.values()) {
                                // Skips the face the wire enters from, so the bridge never leads
                                // back to the current wire.
                                if (otherDir == dir.getOpposite()) continue;
                                WireColor otherFaceColor = jbe.getFaceColor(otherDir);
                                // A junction bridges only through faces tagged with the start
                                // colour and only to wires of that colour.
                                if (otherFaceColor != null && otherFaceColor == color) {
                                    BlockPos otherSide = neighbor.relative(otherDir);
                                    if (!network.contains(otherSide)) {
                                        BlockState otherState = level.getBlockState(otherSide);
                                        if (otherState.getBlock() instanceof WireBlock wb2 && wb2.getWireColor() == color) {
                                            network.add(otherSide);
                                            queue.add(otherSide);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Si el vecino es un transformer, continuar propagación por las caras conectadas
                    else if (neighborState.getBlock() instanceof TransformerBlock) {
                        if (level.getBlockEntity(neighbor) instanceof TransformerBlockEntity tbe) {
                            for (Direction otherDir : Direction.values()) {
                                if (otherDir == dir.getOpposite()) continue;
                                // A transformer bridges through every connected face to any wire,
                                // with no colour check.
                                if (tbe.isConnected(otherDir)) {
                                    BlockPos otherSide = neighbor.relative(otherDir);
                                    if (!network.contains(otherSide)) {
                                        BlockState otherState = level.getBlockState(otherSide);
                                        if (otherState.getBlock() instanceof WireBlock) {
                                            network.add(otherSide);
                                            queue.add(otherSide);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Seeding pass: powerMap keeps the best power found for each wire, and propQueue holds the
        // wires that got some.
        Map<BlockPos, Integer> powerMap = new HashMap<>();
        Queue<BlockPos> propQueue = new LinkedList<>();

        for (BlockPos wirePos : network) {
            if (!(level.getBlockEntity(wirePos) instanceof WireBlockEntity wireBe)) continue;

            for (Direction dir : Direction.values()) {
                if (wireBe.hasConnector(dir)) {
                    BlockPos externalPos = wirePos.relative(dir);
                    BlockState externalState = level.getBlockState(externalPos);
                    // Wires, junctions and transformers route the signal, so they are never read
                    // as sources.
                    if (externalState.getBlock() instanceof WireBlock) continue;
                    if (externalState.getBlock() instanceof JunctionBlock) continue;
                    if (externalState.getBlock() instanceof TransformerBlock) continue;
                    int rawSignal;
                    if (externalState.getBlock() instanceof RedstoneClockBlock) {
                        // A clock counts as full strength 30 while POWERED and 0 otherwise.
                        rawSignal = externalState.getValue(RedstoneClockBlock.POWERED) ? 30 : 0;
                    } else {
                        rawSignal = level.getSignal(externalPos, dir);
                        // getSignal caps the transmitter and the calculator at 15 for vanilla; a
                        // wire facing their output takes their full 0..30 value.
                        BlockEntity source = rawSignal > 0 ? level.getBlockEntity(externalPos) : null;
                        if (source instanceof SignalTransmitterBlockEntity tbe) {
                            rawSignal = tbe.getStrength();
                        } else if (source instanceof SignalCalculatorBlockEntity cbe) {
                            rawSignal = cbe.getOutputSignal();
                        }
                    }
                    // Las señales vanilla (0-15) se escalan al rango 0-30
                    int signal = (externalState.getBlock() instanceof SignalTransmitterBlock ||
                            externalState.getBlock() instanceof RedstoneClockBlock ||
                            externalState.getBlock() instanceof AmplifierBlock ||
                            externalState.getBlock() instanceof SignalInverterBlock ||
                            externalState.getBlock() instanceof SignalCalculatorBlock)
                            ? rawSignal : rawSignal * 2;

                    if (signal > 0) {
                        if (externalState.getBlock() instanceof RedstoneClockBlock || externalState.isSignalSource()) {
                            // Taking the max keeps the strongest input when a wire has several
                            // connectors with a signal.
                            powerMap.put(wirePos, Math.max(signal, powerMap.getOrDefault(wirePos, 0)));
                            propQueue.add(wirePos);
                        } else {
                            // Un bloque que no es fuente solo cuenta si lo alimenta una fuente ajena a la red
                            boolean hasExternalSource = false;
                            // A non-source block such as a powered solid block counts only if a
                            // neighbour that is neither this wire nor in the network is an active
                            // signal source, so the network cannot power itself through a block it
                            // powers.
                            for (Direction checkDir : Direction.values()) {
                                BlockPos sourcePos = externalPos.relative(checkDir);
                                if (sourcePos.equals(wirePos)) continue;
                                if (network.contains(sourcePos)) continue;
                                BlockState sourceState = level.getBlockState(sourcePos);
                                if (sourceState.isSignalSource() && sourceState.getSignal(level, sourcePos, checkDir) > 0) {
                                    hasExternalSource = true;
                                    break;
                                }
                            }
                            if (hasExternalSource) {
                                powerMap.put(wirePos, Math.max(signal, powerMap.getOrDefault(wirePos, 0)));
                                propQueue.add(wirePos);
                            }
                        }
                    }
                }
            }
        }

        // Spreading pass: a wire is queued again only when its power rises, and values are
        // bounded, so the loop ends; from a seed of 30 an arm neighbour gets 29 and a wire past a
        // junction gets 28.
        while (!propQueue.isEmpty()) {
            BlockPos current = propQueue.poll();
            int currentPower = powerMap.getOrDefault(current, 0);
            // At power 1 or below, an arm hop would give 0 and a bridge hop less, which never
            // beats the default, so the wire is skipped.
            if (currentPower <= 1) continue;

            for (Direction dir : Direction.values()) {
                if (level.getBlockEntity(current) instanceof WireBlockEntity pbe && pbe.hasArm(dir)) {
                    BlockPos neighbor = current.relative(dir);
                    // Spreading follows network membership only; colour was already settled during
                    // discovery.
                    if (network.contains(neighbor)) {
                        int newPower = currentPower - 1;
                        if (newPower > powerMap.getOrDefault(neighbor, 0)) {
                            powerMap.put(neighbor, newPower);
                            propQueue.add(neighbor);
                        }
                    }
                }

                if (level.getBlockEntity(current) instanceof WireBlockEntity pbe && pbe.hasConnector(dir)) {
                    BlockPos neighbor = current.relative(dir);
                    BlockState neighborState = level.getBlockState(neighbor);

                    if (neighborState.getBlock() instanceof JunctionBlock) {
                        if (level.getBlockEntity(neighbor) instanceof JunctionBlockEntity jbe) {
                            for (Direction otherDir : Direction.values()) {
                                if (otherDir == dir.getOpposite()) continue;
                                WireColor otherFaceColor = jbe.getFaceColor(otherDir);
                                if (otherFaceColor != null && otherFaceColor == color) {
                                    BlockPos otherSide = neighbor.relative(otherDir);
                                    if (network.contains(otherSide)) {
                                        // Crossing a junction costs 2, so a wire at 20 gives 18 to
                                        // the wire on the far face.
                                        int newPower = currentPower - 2;
                                        if (newPower > powerMap.getOrDefault(otherSide, 0)) {
                                            powerMap.put(otherSide, newPower);
                                            propQueue.add(otherSide);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (neighborState.getBlock() instanceof TransformerBlock) {
                        if (level.getBlockEntity(neighbor) instanceof TransformerBlockEntity tbe) {
                            for (Direction otherDir : Direction.values()) {
                                if (otherDir == dir.getOpposite()) continue;
                                if (tbe.isConnected(otherDir)) {
                                    BlockPos otherSide = neighbor.relative(otherDir);
                                    if (network.contains(otherSide)) {
                                        int newPower = currentPower - 2;
                                        if (newPower > powerMap.getOrDefault(otherSide, 0)) {
                                            powerMap.put(otherSide, newPower);
                                            propQueue.add(otherSide);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Write pass: a wire not reached in spreading gets 0 through getOrDefault, so a network
        // cut off from every source drops to 0; only wires whose value differs are collected.
        Set<BlockPos> changed = new HashSet<>();
        for (BlockPos wirePos : network) {
            if (level.getBlockEntity(wirePos) instanceof WireBlockEntity be) {
                int oldPower = be.getPower();
                int newPower = powerMap.getOrDefault(wirePos, 0);
                if (oldPower != newPower) {
                    be.setPower(newPower);
                    changed.add(wirePos);
                }
            }
        }

        // Notifications start only after every wire in the network has its new power, so any block
        // reacting to them reads the final values.
        for (BlockPos wirePos : changed) {
            if (level.getBlockEntity(wirePos) instanceof WireBlockEntity be) {
                // sync sends an UPDATE_ALL update from the server, carrying the new power to
                // clients.
                be.sync();
                BlockState wireState = level.getBlockState(wirePos);
                level.sendBlockUpdated(wirePos, wireState, wireState, Block.UPDATE_CLIENTS);
                for (Direction dir : Direction.values()) {
                    if (be.hasConnector(dir)) {
                        BlockPos adj = wirePos.relative(dir);
                        BlockState adjState = level.getBlockState(adj);
                        // No actualizar vecinos que sean junction o transformer
                        if (!(adjState.getBlock() instanceof JunctionBlock) &&
                                !(adjState.getBlock() instanceof TransformerBlock)) {
                            // Notifies the block on each connector face; propagating is still set
                            // here, so any propagateSignal call this triggers returns at once.
                            level.neighborChanged(adj, wireState.getBlock(), null);
                            // A solid block there passes the wire's strong power to its neighbours.
                            level.updateNeighborsAtExceptFromFacing(adj, wireState.getBlock(), dir.getOpposite(), null);
                        }
                    }
                }
            }
        }
    }
}
