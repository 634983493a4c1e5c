/*
 * Block entity for a redstone clock that flips between an on phase and an off phase, each lasting
 * a set number of ticks. clockTick counts calls and, when the current phase's duration is reached,
 * toggles `on`, plays the matching animation on all six faces, writes the POWERED block-state
 * property, and notifies each neighbour. Wire neighbours are updated through WireNetwork and all
 * others through neighborChanged. The durations, phase, counter and camouflage item are saved to
 * disk. Client sync carries everything except the tick counter, and the camouflage item is dropped
 * from here before the block is removed.
 */
package com.sydezo.alkastone.block.redstoneclock;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireNetwork;
import com.sydezo.alkastone.block.base.CamouflageHelper;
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
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

public class RedstoneClockBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);
    public final SimpleContainer camoInventory = CamouflageHelper.createInventory(this);

    /**
     * Phase lengths in ticks; 10 is also the fallback used when a saved value is missing.
     */
    private int onTime  = 10;
    private int offTime = 10;
    private boolean on  = false;
    /**
     * Copy of the `on` value taken at the end of loadAdditional.
     */
    private boolean onAtCreation = false;
    /**
     * Calls counted in the current phase; reset to 0 on every flip.
     */
    private int tickCounter = 0;

    /**
     * Parallel arrays: index i names a controller and its two animations, listed in the same order
     * as Direction.values().
     */
    private static final String[] FACE_CONTROLLERS = {"down", "up", "north", "south", "west", "east"};
    private static final String[] ON_ANIMS = {"down_on", "up_on", "north_on", "south_on", "west_on", "east_on"};
    private static final String[] OFF_ANIMS = {"down_off", "up_off", "north_off", "south_off", "west_off", "east_off"};

    public RedstoneClockBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.REDSTONE_CLOCK_BE.get(), pos, state);
    }

    public boolean isOn() {
        return on;
    }

    public int getOnTime() {
        return onTime;
    }

    public int getOffTime() {
        return offTime;
    }

    public void setOnTime(int v) {
        // Clamps to 1..200, so setOnTime(0) stores 1 and setOnTime(250) stores 200.
        this.onTime = Math.max(1, Math.min(200, v));
        setChanged();
    }

    public void setOffTime(int v) {
        this.offTime = Math.max(1, Math.min(200, v));
        setChanged();
    }

    /**
     * The counter is incremented before the comparison, so a phase lasts exactly `period` calls:
     * with offTime 10, the tenth call while off sets the counter to 10, resets it and turns the
     * clock on. The period comes from the phase being left, so onTime governs how long the clock
     * stays on.
     */
    public void clockTick(ServerLevel level, BlockPos pos, Block block) {
        tickCounter++;
        int period = on ? onTime : offTime;
        if (tickCounter < period) return;
        tickCounter = 0;
        on = !on;
        setChanged();
        // "on" and "off" are the trigger names registered on every controller in
        // registerControllers.
        for (int i = 0; i < 6; i++) triggerAnim(FACE_CONTROLLERS[i], on ? "on" : "off");

        BlockState thisState = level.getBlockState(pos);
        // UPDATE_CLIENTS only syncs the new state and does not notify neighbours, which is why the
        // loop below updates all six sides by hand.
        level.setBlock(pos, thisState.setValue(RedstoneClockBlock.POWERED, on), Block.UPDATE_CLIENTS);

        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighbor);
            if (neighborState.getBlock() instanceof WireBlock) {
                // A wire neighbour has its whole network recomputed; any other block gets a plain
                // neighbour update with this block as the source.
                WireNetwork.propagateSignal(level, neighbor);
            } else {
                level.neighborChanged(neighbor, block, null);
            }
        }
    }

    @Override
    public ModelData getModelData() {
        return CamouflageHelper.getModelData(camoInventory);
    }

    /** Runs on the server before the block is removed, whether a player or anything else removes it. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // The camo item lives in this entity, not in the loot table, so it is dropped here while
        // the entity still exists.
        if (level != null && state.getBlock() instanceof RedstoneClockBlock clock) clock.handlePlayerDestroy(level, pos, this);
    }

    /**
     * Only acts on the server with a level present: it pushes the current state to clients and
     * marks the entity dirty.
     */
    public void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("onTime", onTime);
        output.putInt("offTime", offTime);
        output.putBoolean("on", on);
        // Saving the counter lets a reloaded clock resume partway through its phase instead of
        // restarting it.
        output.putInt("tickCounter", tickCounter);
        CamouflageHelper.save(output, camoInventory);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to the constructor defaults; loaded times are not passed through
        // the 1..200 clamp.
        onTime  = input.getIntOr("onTime", 10);
        offTime = input.getIntOr("offTime", 10);
        on      = input.getBooleanOr("on", false);
        tickCounter = input.getIntOr("tickCounter", 0);
        onAtCreation = on;
        CamouflageHelper.load(input, camoInventory);
    }

    @Override 
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        // The client copy gets the times, the phase and the camouflage item, but not tickCounter,
        // which only the server needs.
        CompoundTag tag = super.getUpdateTag(reg);
        tag.putInt("onTime", onTime);
        tag.putInt("offTime", offTime);
        tag.putBoolean("on", on);
        CamouflageHelper.writeTag(tag, reg, camoInventory);

        return tag;
    }

    @Override
    @Nullable 
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override 
    public void onDataPacket(Connection net, ValueInput input) {
        super.onDataPacket(net, input);

        // The client redraws the camouflage after a data packet has been applied.
        if (level != null && level.isClientSide())
            CamouflageHelper.refreshClient(this);
    }

    @Override 
    public void handleUpdateTag(ValueInput input) {
        super.handleUpdateTag(input);
        if (level != null && level.isClientSide()) {
            // After super applies the incoming data, the camouflage is read again from a tag
            // rebuilt from this entity's current fields, and then the client model is refreshed.
            CamouflageHelper.readTag(getUpdateTag(level.registryAccess()), level.registryAccess(), camoInventory);
            CamouflageHelper.refreshClient(this);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        for (int i = 0; i < 6; i++) {
            // The predicate always returns STOP, so a face animates only when triggered.
            // thenPlayAndHold keeps the last frame, so a face stays lit or unlit until the next
            // flip.
            controllers.add(new AnimationController<>(FACE_CONTROLLERS[i], 0, state -> PlayState.STOP)
                    .triggerableAnim("on", RawAnimation.begin().thenPlayAndHold(ON_ANIMS[i]))
                    .triggerableAnim("off", RawAnimation.begin().thenPlayAndHold(OFF_ANIMS[i]))
            );
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
