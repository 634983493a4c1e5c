package com.sydezo.alkastone.block.junction;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireColor;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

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
 * Signal router block entity (registry id "signal_router").
 *
 * It holds the wire colour joined on each face. WireNetwork reads it to carry a network across
 * the router between faces of the same colour, and the renderer reads it to tint each face.
 */
public class JunctionBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * One cache per router instance, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /**
     * Indexed by Direction.get3DDataValue() (down, up, north, south, west, east); -1 means no wire
     * joined on that face, otherwise the wire colour's ordinal.
     */
    private final int[] faceColors = {-1, -1, -1, -1, -1, -1};

    public JunctionBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.JUNCTION_BE.get(), pos, state);
    }

    // ── Face colours ──────────────────────────────────────────────────────────

    @Nullable
    public WireColor getFaceColor(Direction dir) {
        // Colours are stored as ordinals, so reordering WireColor's constants changes which colour
        // a saved router shows.
        int ordinal = faceColors[dir.get3DDataValue()];
        // values() returns a fresh copy of the enum array on every call.
        return ordinal >= 0 ? WireColor.values()[ordinal] : null;
    }

    /**
     * A null colour clears the face, so WireNetwork no longer crosses the router through it.
     */
    public void setFaceColor(Direction dir, @Nullable WireColor color) {
        faceColors[dir.get3DDataValue()] = color != null ? color.ordinal() : -1;
        // This only marks the entity for saving; clients see the change after sync.
        setChanged();
    }

    /**
     * Returns the live array, so callers that write to it change this block's state without
     * marking it changed.
     */
    public int[] getFaceColorArray() { return faceColors; }

    /**
     * Server only: UPDATE_ALL both notifies neighbours and sends the block update to clients, which
     * then receive getUpdateTag data.
     */
    public void sync() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // Also marked for saving, so a synced change is always written to the save.
            setChanged();
        }
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Uses the same key as getUpdateTag, and loadAdditional reads it back.
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing array or one not of length 6 leaves the current colours untouched instead of
        // failing.
        input.getIntArray("faceColors").ifPresent(arr -> {
            // Six entries, one per Direction, in get3DDataValue order.
            if (arr.length == 6) {
                System.arraycopy(arr, 0, faceColors, 0, 6);
            }
        });
    }

    /**
     * Mirrors the saved colours so clients can tint the faces.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag's data, which includes the face colours.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── Animations ────────────────────────────────────────────────────────────

    /**
     * No controllers: a joined face shows through SignalRouterColorLayer's tint, not through an
     * animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
