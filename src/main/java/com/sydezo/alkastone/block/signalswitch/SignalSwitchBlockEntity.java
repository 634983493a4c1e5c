/*
 * Holds the switch's per-face connection flags, output state and wire colours, and turns changes
 * into GeckoLib animation triggers on the server. SignalSwitchBlock's tick feeds it through the
 * setters, which mark it dirty and animate only on a real change, then calls sync, which sends the
 * update tag to clients. The same fields are written to disk and to the client. The first load
 * before any tick also snapshots them, so the client can replay connector, bulb and switch
 * animations once, at its fifth tick.
 */
package com.sydezo.alkastone.block.signalswitch;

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

public class SignalSwitchBlockEntity extends BlockEntity
        implements GeoBlockEntity, AlkastoneAnimatedBlockEntity {

    /**
     * One animation state per block entity instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    // Connection states: true=connector out, false=connector in
    private boolean northConnected = false;
    private boolean southConnected = false;
    private boolean eastConnected  = false;
    private boolean westConnected  = false;

    // Per-face output colors
    // Index 0=DOWN, 1=UP, 2=NORTH, 3=SOUTH, 4=WEST, 5=EAST
    // Value: wire color ordinal, -1=no color
    private final int[] faceColors = { -1, -1, -1, -1, -1, -1 };

    // Redstone output state
    private boolean powered  = false;
    // Switch active → main output blocked
    private boolean switched = false;

    // Restore tracking at load
    private int     tickCount             = 0;
    /**
     * Snapshot of the loaded flags, taken only while tickCount is still 0, for the client-side
     * replay in tick.
     */
    private boolean northAtCreation       = false;
    private boolean southAtCreation       = false;
    private boolean eastAtCreation        = false;
    private boolean westAtCreation        = false;
    private boolean poweredAtCreation     = false;
    private boolean switchedAtCreation    = false;
    /**
     * Keeps the replay to at most once per instance.
     */
    private boolean hasRestoredAnims      = false;

    public SignalSwitchBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.SIGNAL_SWITCH_BE.get(), pos, state);
    }

    // ─── Getters ────────────────────────────────────────────────

    @Override public void clearConnectionsInstant() {
        // Server only. Each extended connector plays "in" and its flag is cleared directly,
        // bypassing the setters; all colours reset to -1, while powered and switched are left as
        // they are.
        if (level == null || level.isClientSide()) return;
        if (northConnected) { triggerAnim("north",         "in"); northConnected = false; }
        if (southConnected) { triggerAnim("south",         "in"); southConnected = false; }
        if (eastConnected)  { triggerAnim("east",          "in"); eastConnected  = false; }
        if (westConnected)  { triggerAnim("west",          "in"); westConnected  = false; }
        Arrays.fill(faceColors, -1);
        setChanged();
    }
    public boolean isNorthConnected() { return northConnected; }
    public boolean isSouthConnected() { return southConnected; }
    public boolean isEastConnected()  { return eastConnected;  }
    public boolean isWestConnected()  { return westConnected;  }
    public boolean isPowered()        { return powered;        }
    public boolean isSwitched()       { return switched;       }

    // ─── Setters ─────────────────────────────────────────────────

    public void setNorthConnected(boolean connected, Direction worldDir) {
        // Names follow the model frame: north is the output face, south the input, east and west
        // the switch sides. worldDir is the matching world face and picks the colour slot.
        // Returning on no change keeps the block's repeated calls from re-triggering animations or
        // marking the entity dirty.
        if (northConnected == connected) return;
        northConnected = connected;
        updateFaceColor(worldDir, connected);
        setChanged();
        if (level != null && !level.isClientSide())
            triggerAnim("north", connected ? "out" : "in");
    }

    public void setSouthConnected(boolean connected, Direction worldDir) {
        if (southConnected == connected) return;
        southConnected = connected;
        updateFaceColor(worldDir, connected);
        setChanged();
        if (level != null && !level.isClientSide())
            triggerAnim("south", connected ? "out" : "in");
    }

    public void setEastConnected(boolean connected, Direction worldDir) {
        if (eastConnected == connected) return;
        eastConnected = connected;
        updateFaceColor(worldDir, connected);
        setChanged();
        if (level != null && !level.isClientSide())
            triggerAnim("east", connected ? "out" : "in");
    }

    public void setWestConnected(boolean connected, Direction worldDir) {
        if (westConnected == connected) return;
        westConnected = connected;
        updateFaceColor(worldDir, connected);
        setChanged();
        if (level != null && !level.isClientSide())
            triggerAnim("west", connected ? "out" : "in");
    }

    private void updateFaceColor(Direction worldDir, boolean connected) {
        // Example: a wire connected on the world EAST face writes its colour ordinal into slot 5;
        // a connectable that is not a wire, or a disconnect, writes -1.
        int index = worldDir.get3DDataValue();
        if (connected && level != null) {
            BlockState neighbor = level.getBlockState(worldPosition.relative(worldDir));
            if (neighbor.getBlock() instanceof WireBlock wb) {
                faceColors[index] = wb.getWireColor().ordinal();
            } else {
                faceColors[index] = -1;
            }
        } else {
            faceColors[index] = -1;
        }
    }

    /**
     * Returns the live array, so callers see later updates, and any write through it changes this
     * entity's state.
     */
    public int[] getFaceColors() { return faceColors; }

    public void setPowered(boolean newPowered) {
        if (powered == newPowered) return;
        powered = newPowered;
        setChanged();
        if (level != null && !level.isClientSide()) {
            // The bulb and switch_anim controllers both follow the output; each holds its last
            // frame, so a change swaps one held pose for the other.
            triggerAnim("bulb",        newPowered ? "on" : "off");
            triggerAnim("switch_anim", newPowered ? "on" : "off");
        }
    }

    public void setSwitched(boolean active) {
        // No change check and no animation: the flag is simply stored and marked dirty on each
        // evaluation.
        switched = active;
        setChanged();
    }

    // ─── Tick ────────────────────────────────────────────────────

    public void tick() {
        if (level == null) return;
        // Counts on both sides; on the server the count matters only for loadAdditional's
        // tickCount == 0 check.
        tickCount++;

        // Restore animations on the client
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;
            if (northAtCreation) triggerAnim("north",         "out");
            if (southAtCreation) triggerAnim("south",         "out");
            if (eastAtCreation)  triggerAnim("east",          "out");
            if (westAtCreation)  triggerAnim("west",          "out");
            if (poweredAtCreation) {
                triggerAnim("bulb",        "on");
                triggerAnim("switch_anim", "on");
            }
        }
    }

    @Override
    public void sync() {
        if (level != null && !level.isClientSide()) {
            // Re-sending the unchanged state with UPDATE_ALL makes the server send
            // getUpdatePacket, carrying getUpdateTag, to clients tracking this chunk; the client
            // reads it through loadAdditional.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // ─── Serialization ───────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Keys must match loadAdditional and getUpdateTag; tickCount and the snapshot are not
        // saved.
        super.saveAdditional(output);
        output.putBoolean("northConnected", northConnected);
        output.putBoolean("southConnected", southConnected);
        output.putBoolean("eastConnected",  eastConnected);
        output.putBoolean("westConnected",  westConnected);
        output.putBoolean("powered",        powered);
        output.putBoolean("switched",       switched);
        output.putIntArray("faceColors",    faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        northConnected = input.getBooleanOr("northConnected", false);
        southConnected = input.getBooleanOr("southConnected", false);
        eastConnected  = input.getBooleanOr("eastConnected",  false);
        westConnected  = input.getBooleanOr("westConnected",  false);
        powered        = input.getBooleanOr("powered",        false);
        switched       = input.getBooleanOr("switched",       false);
        // A colour array of any other length is ignored, and the current colours, all -1 for a
        // fresh entity, stay.
        input.getIntArray("faceColors").ifPresent(arr -> {
            if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6);
        });

        // Only the first load, before the entity has ticked, is snapshotted; later sync updates
        // change the live flags but not what tick replays.
        if (tickCount == 0) {
            northAtCreation    = northConnected;
            southAtCreation    = southConnected;
            eastAtCreation     = eastConnected;
            westAtCreation     = westConnected;
            poweredAtCreation  = powered;
            switchedAtCreation = switched;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Writes the same keys as saveAdditional, so the client's loadAdditional fills the same
        // fields from chunk data and from sync packets.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putBoolean("northConnected", northConnected);
        tag.putBoolean("southConnected", southConnected);
        tag.putBoolean("eastConnected",  eastConnected);
        tag.putBoolean("westConnected",  westConnected);
        tag.putBoolean("powered",        powered);
        tag.putBoolean("switched",       switched);
        tag.putIntArray("faceColors",    faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ─── GeckoLib ────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller per connector, named like the keys the setters trigger; the handler
        // always returns STOP, so only triggered animations play, with no blend time. "out" holds
        // the extended pose, and "in" plays once.
        for (String dir : new String[]{"north", "south", "east", "west"}) {
            controllers.add(new AnimationController(dir, 0,
                    state -> PlayState.STOP)
                    .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(dir + "_connector_out"))
                    .triggerableAnim("in",  RawAnimation.begin().thenPlay(dir + "_connector_in")));
        }
        // Triggered with "on" and "off" by setPowered and the client replay; GeckoLib looks these
        // animation names up exactly as written.
        controllers.add(new AnimationController("bulb", 0,
                state -> PlayState.STOP)
                .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("Connection_on")) // Name with capital C
                .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("connection off")));

        controllers.add(new AnimationController("switch_anim", 0,
                state -> PlayState.STOP)
                .triggerableAnim("on",  RawAnimation.begin().thenPlayAndHold("switch_on"))
                .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold("switch_off")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
