/*
 * Holds the state of one signal comparator: which of five inputs and the single output are wired,
 * which inputs carry a signal, the wire colour on each face, the comparison mode and the output
 * strength. The connection setters update this state and pick inputs A and B in the order they
 * connect. On the server they also fire GeckoLib connector and signal animations. The same fields
 * are saved to disk and sent to clients in the update tag. On the client, tick replays the extend
 * and signal animations for connections that existed when the data was first loaded.
 */
package com.sydezo.alkastone.block.comparator;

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

public class SignalComparatorBlockEntity extends BlockEntity implements GeoBlockEntity, AlkastoneAnimatedBlockEntity {

    /**
     * Per-instance GeckoLib cache, so each comparator keeps its own animation state.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /**
     * Indexed by input slot 0..4, which is the position of the model direction in
     * SignalComparatorBlock.INPUT_MODEL_DIRS and also the index into INPUT_CONTROLLERS.
     */
    private final boolean[] inputConnected = {false, false, false, false, false};
    private final boolean[] inputActive = {false, false, false, false, false};
    private boolean outputConnected = false;
    /**
     * Indexed by Direction.get3DDataValue (0..5, one per world face); holds the ordinal of the
     * neighbouring wire's colour, or -1 when that face has no wire connection.
     */
    private final int[] faceColors = {-1, -1, -1, -1, -1, -1};
    private int outputSignal = 0;
    /** 0=A>B, 1=A<B, 2=A=B, 3=A>=B, 4=A<=B, 5=A-B, 6=B-A, 7=Max, 8=Min */
    private int mode = 0;
    /**
     * Counts tick calls and stays 0 until the first one; loadAdditional uses this to tell the
     * first load from later ones.
     */
    private int tickCount = 0;

    /**
     * Snapshot of the connections as first loaded, read once by tick to replay animations.
     */
    private final boolean[] inputConnectedAtCreation = {false, false, false, false, false};
    private boolean outputConnectedAtCreation = false;
    /**
     * Set once the replay in tick has run, so it never repeats.
     */
    private boolean hasRestoredAnims = false;

    /**
     * Controller names for input slots 0..4; the output always uses the "north" controller.
     */
    private static final String[] INPUT_CONTROLLERS = {"south", "east", "west", "up", "down"};
    private static final String[] SIGNAL_ON_ANIMS  = {"south_signal_on",  "east_signal_on",  "west_signal_on",  "up_signal_on",  "down_signal_on"};
    private static final String[] SIGNAL_OFF_ANIMS = {"south_signal_off", "east_signal_off", "west_signal_off", "up_signal_off", "down_signal_off"};

    /**
     * Labels in mode order, so MODE_NAMES[mode] names the current mode; MODE_TOOLTIPS uses the
     * same order.
     */
    public static final String[] MODE_NAMES = {
        "A > B", "A < B", "A = B", "A ≥ B", "A ≤ B",
        "A - B", "B - A", "Max", "Min"
    };

    public static final String[] MODE_TOOLTIPS = {
        "Output ON if A is stronger than B",
        "Output ON if A is weaker than B",
        "Output ON if A equals B",
        "Output ON if A is greater or equal to B",
        "Output ON if A is less or equal to B",
        "Output = A minus B (signal strength)",
        "Output = B minus A (signal strength)",
        "Output = whichever input is higher",
        "Output = whichever input is lower"
    };

    public SignalComparatorBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_COMPARATOR_BE.get(), pos, state);
    }

    /**
     * Server only: plays the "in" animation to retract each connected input and the output, clears
     * the A/B assignment and all face colours, then marks the entity changed. inputActive, mode
     * and outputSignal keep their values.
     */
    @Override
    public void clearConnectionsInstant() {
        if (level != null && !level.isClientSide()) {
            for (int i = 0; i < 5; i++) {
                if (inputConnected[i]) { triggerAnim(INPUT_CONTROLLERS[i], "in"); inputConnected[i] = false; }
            }
            if (outputConnected) { triggerAnim("north", "in"); outputConnected = false; }
            inputA = -1; inputB = -1;
            Arrays.fill(faceColors, -1);
            setChanged();
        }
    }

    /**
     * Returns false both for a direction that is not in INPUT_MODEL_DIRS and for an input that is
     * not connected.
     */
    public boolean isConnected(Direction modelDir) {
        int idx = inputIndex(modelDir);
        return idx >= 0 && inputConnected[idx];
    }

    /**
     * modelDir picks the input slot, while worldDir picks the neighbour to read the wire colour
     * from and the faceColors entry to write. An unknown modelDir makes the call a no-op. The
     * connector animation fires only on a real change ("out" on connect, "in" on disconnect) and
     * only on the server.
     */
    public void setConnected(Direction modelDir, boolean connected, Direction worldDir) {
        int idx = inputIndex(modelDir);
        if (idx < 0) return;
        boolean was = inputConnected[idx];
        inputConnected[idx] = connected;
        // Runs even when the connected state does not change; an input already in A or B keeps its
        // one slot.
        updateAB(idx, connected);
        int i = worldDir.get3DDataValue();
        // The colour comes from the block that actually sits toward worldDir; a connection to
        // anything other than a WireBlock records -1.
        if (connected && level != null && level.getBlockState(worldPosition.relative(worldDir)).getBlock() instanceof WireBlock wb) {
            faceColors[i] = wb.getWireColor().ordinal();
        } else {
            faceColors[i] = -1;
        }
        setChanged();
        if (level != null && !level.isClientSide()) {
            if (!was && connected) triggerAnim(INPUT_CONTROLLERS[idx], "out");
            else if (was && !connected) triggerAnim(INPUT_CONTROLLERS[idx], "in");
        }
    }

    public boolean isOutputConnected() { return outputConnected; }

    /**
     * Follows the same colour and animation rules as setConnected, but for the single output on
     * the "north" controller, and it leaves A and B alone.
     */
    public void setOutputConnected(boolean connected, Direction worldDir) {
        boolean was = outputConnected;
        outputConnected = connected;
        int i = worldDir.get3DDataValue();
        if (connected && level != null && level.getBlockState(worldPosition.relative(worldDir)).getBlock() instanceof WireBlock wb) {
            faceColors[i] = wb.getWireColor().ordinal();
        } else {
            faceColors[i] = -1;
        }
        setChanged();
        if (level != null && !level.isClientSide()) {
            if (!was && connected) triggerAnim("north", "out");
            else if (was && !connected) triggerAnim("north", "in");
        }
    }

    public int[] getFaceColors() { return faceColors; }

    public boolean isInputActive(int idx) { return inputActive[idx]; }

    /**
     * Returns early when the state is unchanged, so the signal animation fires only on an on/off
     * edge; idx must be 0..4 or the array access throws.
     */
    public void setInputActive(int idx, boolean active) {
        if (inputActive[idx] == active) return;
        inputActive[idx] = active;
        setChanged();
        if (level != null && !level.isClientSide()) {
            triggerAnim(INPUT_CONTROLLERS[idx] + "_signal", active ? "on" : "off");
        }
    }

    // Input A and B determined by connection order, not by direction
    private int inputA = -1;
    private int inputB = -1;
    public int getInputA() { return inputA; }
    public int getInputB() { return inputB; }

    /**
     * Puts a connecting input into the first free slot, A before B, and frees its slot on
     * disconnect. Example: connecting 2 gives A=2; connecting 0 gives B=0; connecting 1 is ignored
     * because both slots are taken; disconnecting 2 gives A=-1; connecting 1 again gives A=1 while
     * B stays 0. The inputA != idx and inputB != idx checks stop one input from taking both slots.
     */
    private void updateAB(int idx, boolean connected) {
        if (connected) {
            if (inputA == -1 && inputB != idx) inputA = idx;
            else if (inputB == -1 && inputA != idx) inputB = idx;
        } else {
            if (inputA == idx) inputA = -1;
            else if (inputB == idx) inputB = -1;
        }
    }

    public int getOutputSignal() { return outputSignal; }

    public void setOutputSignal(int signal) { outputSignal = signal; setChanged(); }

    public int getMode() { return mode; }

    /**
     * Clamps the mode to 0..8, so 12 becomes 8 and -3 becomes 0. On the server it then schedules a
     * block tick at this position one game tick later.
     */
    public void setMode(int mode) {
        this.mode = Math.max(0, Math.min(8, mode));
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.scheduleTick(worldPosition, getBlockState().getBlock(), 1);
        }
    }

    /** Client: replays the connector and signal animations a few ticks after loading. */
    public void tick() {
        if (level == null) return;
        tickCount++;
        // Runs once, on the fifth call and only on the client. It extends each input that was
        // connected at load, turns on its signal if that input was active, then extends the
        // output.
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;
            for (int i = 0; i < 5; i++) {
                if (inputConnectedAtCreation[i]) {
                    triggerAnim(INPUT_CONTROLLERS[i], "out");
                    if (inputActive[i]) triggerAnim(INPUT_CONTROLLERS[i] + "_signal", "on");
                }
            }
            if (outputConnectedAtCreation) triggerAnim("north", "out");
        }
    }

    /**
     * Server only: sendBlockUpdated with UPDATE_ALL makes the game send the packet from
     * getUpdatePacket, built from getUpdateTag, to clients watching this block.
     */
    @Override
    public void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // ---- Persistence ----

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Booleans are stored in slot order as int arrays of 0s and 1s; loadAdditional reads them
        // back with != 0.
        super.saveAdditional(output);
        output.putIntArray("inputConnected", new int[]{
            toInt(inputConnected[0]), toInt(inputConnected[1]), toInt(inputConnected[2]),
            toInt(inputConnected[3]), toInt(inputConnected[4])
        });
        output.putIntArray("inputActive", new int[]{
            toInt(inputActive[0]), toInt(inputActive[1]), toInt(inputActive[2]),
            toInt(inputActive[3]), toInt(inputActive[4])
        });
        output.putBoolean("outputConnected", outputConnected);
        output.putInt("outputSignal", outputSignal);
        output.putInt("inputA", inputA);
        output.putInt("inputB", inputB);
        output.putInt("mode", mode);
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // An array shorter than five leaves the remaining slots unchanged, and a longer one is cut
        // at five. A missing array key keeps the current values, while the scalar fields below
        // fall back to their defaults.
        input.getIntArray("inputConnected").ifPresent(arr -> {
            for (int i = 0; i < Math.min(arr.length, 5); i++) inputConnected[i] = arr[i] != 0;
        });
        input.getIntArray("inputActive").ifPresent(arr -> {
            for (int i = 0; i < Math.min(arr.length, 5); i++) inputActive[i] = arr[i] != 0;
        });
        outputConnected  = input.getBooleanOr("outputConnected", false);
        outputSignal     = input.getIntOr("outputSignal", 0);
        inputA           = input.getIntOr("inputA", -1);
        inputB           = input.getIntOr("inputB", -1);
        mode             = input.getIntOr("mode", 0);
        input.getIntArray("faceColors").ifPresent(arr -> {
            // faceColors is copied only when exactly six entries are present; any other length
            // keeps the current colours.
            if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6);
        });
        // Only a load before the first tick fills the snapshot, so later client updates do not
        // change what tick replays.
        if (tickCount == 0) {
            System.arraycopy(inputConnected, 0, inputConnectedAtCreation, 0, 5);
            outputConnectedAtCreation = outputConnected;
        }
    }

    // ---- Sync to client ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries the same fields as saveAdditional, so the client copy, read back through
        // loadAdditional, matches the server state.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putIntArray("inputConnected", new int[]{
            toInt(inputConnected[0]), toInt(inputConnected[1]), toInt(inputConnected[2]),
            toInt(inputConnected[3]), toInt(inputConnected[4])
        });
        tag.putIntArray("inputActive", new int[]{
            toInt(inputActive[0]), toInt(inputActive[1]), toInt(inputActive[2]),
            toInt(inputActive[3]), toInt(inputActive[4])
        });
        tag.putBoolean("outputConnected", outputConnected);
        tag.putInt("inputA", inputA);
        tag.putInt("inputB", inputB);
        tag.putInt("outputSignal", outputSignal);
        tag.putInt("mode", mode);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---- Animations ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 4 connector controllers (north=output, south/east/west=inputs)
        for (String dir : new String[]{"north", "south", "east", "west"}) {
            // Each controller's state handler always returns STOP, so it plays only what
            // triggerAnim fires. "out" holds its last frame so the connector stays extended, while
            // "in" plays once.
            controllers.add(new AnimationController<>(dir, 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(dir + "_connector_out"))
                .triggerableAnim("in",  RawAnimation.begin().thenPlay(dir + "_connector_in")));
        }
        // 3 signal controllers (one per horizontal input direction)
        for (String dir : new String[]{"south", "east", "west"}) {
            // "on" and "off" both hold their last frame, so the indicator keeps its last state
            // until the next trigger.
            controllers.add(new AnimationController<>(dir + "_signal", 0, state -> PlayState.STOP)
                .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold(dir + "_signal_on"))
                .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold(dir + "_signal_off")));
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ---- Helpers ----

    private int inputIndex(Direction modelDir) {
        // Returns the position of modelDir in SignalComparatorBlock.INPUT_MODEL_DIRS, or -1 if it
        // is absent; this index is the input slot used by every per-input array here.
        for (int i = 0; i < SignalComparatorBlock.INPUT_MODEL_DIRS.length; i++)
            if (SignalComparatorBlock.INPUT_MODEL_DIRS[i] == modelDir) return i;
        return -1;
    }

    private int toInt(boolean v) { return v ? 1 : 0; }
}
