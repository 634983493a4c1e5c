/*
 * Tracks which of the six faces are connected, as a bitmask, and the wire colour seen on each
 * connected face. It saves both values and sends them to clients, and drives one GeckoLib
 * connector animation controller per face. setConnected updates the bit and the colour together,
 * marks the entity dirty, and triggers "out" or "in" only when the bit actually flips. sync pushes
 * the block update that carries getUpdateTag data to clients. tick replays "out" once on the fifth
 * tick so faces loaded as connected show their extended pose.
 */
package com.sydezo.alkastone.block.transformer;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Transformer block entity.
 *
 * Each face has its own animation controller with triggerable connector
 * animations; they play when setConnected() changes a face's connection,
 * and connected faces are re-triggered a few ticks after loading.
 */
public class TransformerBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Per-instance GeckoLib cache that holds the six face controllers registered below.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /**
     * Bit i is set when the face whose get3DDataValue() is i is connected, so DOWN (0) is 1 and
     * EAST (5) is 32.
     */
    private int     connections = 0;
    /**
     * Indexed like the bitmask; each entry is a wire colour ordinal, or -1 when the face is
     * disconnected or its neighbour is not a wire.
     */
    private final int[] faceColors = {-1, -1, -1, -1, -1, -1};
    /**
     * Counts ticks since this instance was created, so the replay at 5 happens once per instance,
     * including after a reload.
     */
    private int tickCount = 0;

    // ── Animation name arrays ─────────────────────────────────────────────────
    private static final String[] OUT_ANIMS   = {
        "down_connector_out", "up_connector_out", "north_connector_out",
            "south_connector_out", "west_connector_out", "east_connector_out"
    };
    /**
     * These arrays are indexed by get3DDataValue(), so their order must stay down, up, north,
     * south, west, east.
     */
    private static final String[] IN_ANIMS    = {
        "down_connector_in", "up_connector_in", "north_connector_in",
            "south_connector_in", "west_connector_in", "east_connector_in"
    };
    /**
     * Controller names double as the keys passed to triggerAnim.
     */
    private static final String[] CONTROLLER_NAMES = {
        "down", "up", "north", "south", "west", "east"
    };

    public TransformerBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.TRANSFORMER_BE.get(), pos, state);
    }

    // ── Connection API ────────────────────────────────────────────────────────

    public boolean isConnected(Direction dir) {
        return (connections & (1 << dir.get3DDataValue())) != 0;
    }

    /**
     * Sets or clears one face's bit, refreshes that face's colour, marks the entity dirty and
     * plays the matching connector animation.
     */
    public void setConnected(Direction dir, boolean connected) {
        int bit = 1 << dir.get3DDataValue();
        // The old bit is read before the change so the transition can pick "out" or "in" below.
        boolean was = (connections & bit) != 0;
        if (connected) connections |=  bit;
        else           connections &= ~bit;

        int i = dir.get3DDataValue();
        // The colour is read from the neighbour only when connecting, and only if a level exists;
        // any other block leaves -1.
        if (connected && level != null) {
            BlockState neighbor = level.getBlockState(worldPosition.relative(dir));
            if (neighbor.getBlock() instanceof WireBlock wb) {
                faceColors[i] = wb.getWireColor().ordinal();
            } else {
                faceColors[i] = -1;
            }
        } else {
            faceColors[i] = -1;
        }
        // This only marks the entity for saving; clients see the new state only after sync() or
        // another block update.
        setChanged();

        // Setting a face to its current value changes no animation, so repeated calls do not
        // restart it.
        if (!was && connected) {
            triggerAnim(CONTROLLER_NAMES[dir.get3DDataValue()], "out");
        } else if (was && !connected) {
            triggerAnim(CONTROLLER_NAMES[dir.get3DDataValue()], "in");
        }
    }

    /**
     * Returns the live array, not a copy, so writes into it change this entity's state.
     */
    public int[] getFaceColors() { return faceColors; }
    public int getConnections() { return connections; }

    public void tick() {
        if (level == null) return;
        tickCount++;
        // The check is == 5, not >= 5, so the replay runs on a single tick; it only re-triggers
        // "out" on set bits and never plays "in".
        if (tickCount == 5) {
            for (int i = 0; i < 6; i++) {
                if ((connections & (1 << i)) != 0) {
                    triggerAnim(CONTROLLER_NAMES[i], "out");
                }
            }
        }
    }

    /**
     * Server only: UPDATE_ALL both notifies neighbours and sends the block update to clients, which
     * then receive getUpdateTag data.
     */
    public void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // Also marks the entity dirty, so the state that was just sent is saved.
            setChanged();
        }
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match the ones loadAdditional and getUpdateTag use.
        output.putInt("connections", connections);
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key gives 0, meaning every face is disconnected.
        connections = input.getIntOr("connections", 0);

        input.getIntArray("faceColors").ifPresent(arr -> {
            // An array of any length other than 6 is ignored, so the current colours (initially
            // all -1) are kept.
            if (arr.length == 6) {
                System.arraycopy(arr, 0, faceColors, 0, 6);
            }
        });
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Writes the same keys as saveAdditional, so the client receives both connection state and
        // colours.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("connections", connections);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so sync() carries exactly those fields.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── Animations ────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller per face: its predicate always returns STOP, so it plays only triggered
        // animations. "out" holds its final pose, while "in" plays once.
        for (int i = 0; i < 6; i++) {
            controllers.add(
                new AnimationController<>(CONTROLLER_NAMES[i], 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(OUT_ANIMS[i]))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay(IN_ANIMS[i]))
            );
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
