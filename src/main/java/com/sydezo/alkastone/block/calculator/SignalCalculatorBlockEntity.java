/*
 * Holds all mutable state of a calculator: whether each of the five input connectors and the
 * output connector is attached, a wire colour per world face, the last input signals, the output
 * value and the formula. The block's scheduled tick writes this state through the setters. On the
 * server, each connect or disconnect transition triggers the GeckoLib "out" or "in" animation on
 * that connector's controller. The same keys are used for saving and for the client update tag. On
 * the client, a load before the first tick captures the connections, so tick can replay the held
 * "out" animations five ticks later.
 */
package com.sydezo.alkastone.block.calculator;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.base.AlkastoneAnimatedBlockEntity;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import java.util.Arrays;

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

public class SignalCalculatorBlockEntity extends BlockEntity implements GeoBlockEntity, AlkastoneAnimatedBlockEntity {
    /**
     * Instanced cache, so every placed calculator animates its connectors independently.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /** Connection state per connector: [east, south, west, up, down] */
    private final boolean[] inputConnected = new boolean[5];
    /**
     * Output connector state; its animation controller is "north", the output's model side.
     */
    private boolean outputConnected = false;

    /** Per-face wire color indexed by Direction.get3DDataValue(), -1 = no wire. */
    private final int[] faceColors = new int[] { -1, -1, -1, -1, -1, -1 };

    /** Current input signal values: [A, B, C, D, E] */
    private final int[] inputSignals = new int[5];

    /** Current output signal value */
    private int outputSignal = 0;

    /** The formula used to compute the output signal */
    private String formula = "";

    /**
     * Counts ticks since this object was created; it is used only to time the client animation
     * replay.
     */
    private int tickCount = 0;
    /**
     * Connection snapshot taken in loadAdditional only while tickCount is still 0.
     */
    private final boolean[] inputConnectedAtCreation = new boolean[5];
    private boolean outputConnectedAtCreation = false;
    /**
     * Ensures the replay happens at most once per object.
     */
    private boolean hasRestoredAnims = false;

    /**
     * Controller names for inputs 0..4, matching the model directions in
     * SignalCalculatorBlock.INPUT_MODEL_DIRS.
     */
    private static final String[] DIRS = {"east", "south", "west", "up", "down"};

    public SignalCalculatorBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_CALCULATOR_BE.get(), pos, state);
    }

    /**
     * Server only: retracts each attached connector, clears every flag and all six face colours,
     * and marks the entity for saving.
     */
    @Override
    public void clearConnectionsInstant() {
        if (level == null || level.isClientSide()) return;
        for (int i = 0; i < 5; i++) {
            if (inputConnected[i]) { triggerAnim(DIRS[i], "in"); inputConnected[i] = false; }
        }
        if (outputConnected) { triggerAnim("north", "in"); outputConnected = false; }
        Arrays.fill(faceColors, -1);
        setChanged();
    }

    // ---- Connection getters/setters ----

    public boolean isConnected(int idx) {
        // Out-of-range indices report false instead of throwing.
        return idx >= 0 && idx < 5 && inputConnected[idx];
    }

    /**
     * The colour slot is picked by world direction, not input index: east is 3D data value 5, for
     * instance. A connectable neighbour that is not a wire stores -1. The animation fires only on
     * a real transition, and no sync is sent here; the block syncs after updating connections.
     */
    public void setConnected(int idx, boolean connected, Direction worldDir) {
        boolean was = inputConnected[idx];
        inputConnected[idx] = connected;
        // Store (or clear) the wire color for this specific face by world direction
        int i = worldDir.get3DDataValue();
        if (connected && level != null) {
            BlockPos neighborPos = worldPosition.relative(worldDir);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (neighborState.getBlock() instanceof WireBlock wb) {
                faceColors[i] = wb.getWireColor().ordinal();
            } else {
                faceColors[i] = -1;
            }
        } else {
            faceColors[i] = -1;
        }
        setChanged();
        if (level != null && !level.isClientSide()) {
            if (!was && connected) triggerAnim(DIRS[idx], "out");
            else if (was && !connected) triggerAnim(DIRS[idx], "in");
        }
    }

    public boolean isOutputConnected() { return outputConnected; }

    /**
     * Same colour and animation rules as the inputs, applied to the output face.
     */
    public void setOutputConnected(boolean connected, Direction worldDir) {
        boolean was = outputConnected;
        outputConnected = connected;
        // Store (or clear) the wire color for this output face by world direction
        int i = worldDir.get3DDataValue();
        if (connected && level != null) {
            BlockPos neighborPos = worldPosition.relative(worldDir);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (neighborState.getBlock() instanceof WireBlock wb) {
                faceColors[i] = wb.getWireColor().ordinal();
            } else {
                faceColors[i] = -1;
            }
        } else {
            faceColors[i] = -1;
        }
        setChanged();
        if (level != null && !level.isClientSide()) {
            if (!was && connected) triggerAnim("north", "out");
            else if (was && !connected) triggerAnim("north", "in");
        }
    }

    /** Per-face wire colors indexed by Direction.get3DDataValue() (0-5). */
    public int[] getFaceColors() { return faceColors; }

    // ---- Signal getters/setters ----

    public int[] getInputSignals() { return inputSignals; }

    /**
     * Copies exactly five values, so a shorter array makes System.arraycopy throw.
     */
    public void setInputSignals(int[] signals) {
        System.arraycopy(signals, 0, inputSignals, 0, 5);
        setChanged();
    }

    public int getOutputSignal() { return outputSignal; }

    /**
     * No clamping here; the block clamps results to 0..30 before calling this.
     */
    public void setOutputSignal(int signal) {
        this.outputSignal = signal;
        setChanged();
    }

    // ---- Formula ----

    public String getFormula() { return formula; }

    public void setFormula(String formula) {
        // A null formula becomes empty; a formula of 300 characters keeps only its first 256.
        this.formula = formula == null ? "" : formula.substring(0, Math.min(formula.length(), 256));
        setChanged();
    }

    // ---- Tick ----

    public void tick() {
        // On the server this only counts ticks.
        if (level == null) return;
        tickCount++;
        // Shortly after loading on the client, replay the connector animations for saved connections
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;
            for (int i = 0; i < 5; i++) {
                if (inputConnectedAtCreation[i]) triggerAnim(DIRS[i], "out");
            }
            if (outputConnectedAtCreation) triggerAnim("north", "out");
        }
    }

    // ---- Sync ----

    @Override
    public void sync() {
        // Server only. Passing the same state as old and new makes the level send this entity's
        // update packet to watching clients without changing the block. UPDATE_ALL also notifies
        // neighbours.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // ---- NBT serialization ----

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        int[] connArr = new int[5];
        for (int i = 0; i < 5; i++) connArr[i] = inputConnected[i] ? 1 : 0;
        output.putIntArray("inputConnected", connArr);
        output.putBoolean("outputConnected", outputConnected);
        // Connection flags are written as 0/1 ints, which loadAdditional reads back with the
        // matching key.
        output.putIntArray("inputSignals", inputSignals.clone());
        output.putInt("outputSignal", outputSignal);
        output.putString("formula", formula);
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Arrays of the wrong length are ignored, so the previous values stay.
        input.getIntArray("inputConnected").ifPresent(arr -> {
            if (arr.length == 5) for (int i = 0; i < 5; i++) inputConnected[i] = arr[i] != 0;
        });
        outputConnected = input.getBooleanOr("outputConnected", false);
        input.getIntArray("inputSignals").ifPresent(arr -> {
            if (arr.length == 5) System.arraycopy(arr, 0, inputSignals, 0, 5);
        });
        outputSignal = input.getIntOr("outputSignal", 0);
        // A missing key gives "A", whereas a new entity starts with an empty formula, which
        // evaluates to 0.
        formula = input.getStringOr("formula", "A");
        input.getIntArray("faceColors").ifPresent(arr -> {
            if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6);
        });
        // Later update packets arrive after ticks have run, so only the first load fixes what the
        // client replays. Example: a chunk loads on the client, the tag loads at tickCount 0, and
        // at tick 5 each saved connector extends again.
        if (tickCount == 0) {
            System.arraycopy(inputConnected, 0, inputConnectedAtCreation, 0, 5);
            outputConnectedAtCreation = outputConnected;
        }
    }

    // ---- Client sync ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries the same keys as saveAdditional, so the client applies it through
        // loadAdditional.
        CompoundTag tag = super.getUpdateTag(registries);
        int[] connArr = new int[5];
        for (int i = 0; i < 5; i++) connArr[i] = inputConnected[i] ? 1 : 0;
        tag.putIntArray("inputConnected", connArr);
        tag.putBoolean("outputConnected", outputConnected);
        tag.putIntArray("inputSignals", inputSignals.clone());
        tag.putInt("outputSignal", outputSignal);
        tag.putString("formula", formula);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Six controllers: one per input side plus "north" for the output. Each plays only when
        // triggered; "out" holds its last frame so an extended connector stays out, while "in"
        // plays once.
        for (String dir : new String[]{"north", "east", "south", "west", "up", "down"}) {
            controllers.add(new AnimationController(dir, 0, state -> PlayState.STOP)
                    .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(dir + "_connector_out"))
                    .triggerableAnim("in", RawAnimation.begin().thenPlay(dir + "_connector_in")));
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
