/*
 * A block entity that stores which faces are connected as a bitmask indexed by
 * Direction.get3DDataValue, along with the wire colour seen on each face and a GeckoLib animation
 * cache. On the server, setConnected flips a bit, records the neighbouring wire's colour, and
 * plays an "out" or "in" animation on the "north" (output) or "south" (input) controller. The
 * bitmask and the colours are written to NBT and to the client update tag. A snapshot taken when
 * data loads before the first tick lets the client replay the "out" animations on its fifth tick.
 * Subclasses add their own fields through the three abstract hooks.
 */
package com.sydezo.alkastone.block.base;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;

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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public abstract class SingleDirectionalBlockEntity extends BlockEntity implements GeoBlockEntity, AlkastoneAnimatedBlockEntity {

    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /**
     * Bit i is set when the face with 3D data value i is connected. For example, NORTH (2) and
     * SOUTH (3) connected give 4 | 8 = 12.
     */
    private int     connections         = 0;
    /**
     * Counts calls to tick(). The animation restore fires at a count of 5, and a count of 0 marks
     * loads that happen before the first tick.
     */
    private int     tickCount           = 0;
    /**
     * Set only by loads before the first tick, so later update packets do not change what gets
     * replayed.
     */
    private int     connectionsAtCreation = 0;
    private boolean hasRestoredAnims    = false;

    // Colore di ogni faccia: -1 = nessun filo, altrimenti WireColor.ordinal()
    // Indice corrisponde a Direction.get3DDataValue() (0=DOWN,1=UP,2=NORTH,3=SOUTH,4=WEST,5=EAST)
    private final int[]     faceColors        = {-1, -1, -1, -1, -1, -1};

    public SingleDirectionalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // ── Connessioni ───────────────────────────────────────────────────────────

    public boolean isConnected(Direction dir) {
        return (connections & (1 << dir.get3DDataValue())) != 0;
    }

    public void setConnected(Direction dir, boolean connected) {
        // For example, EAST has a 3D data value of 5, so its bit is 32.
        int bit = 1 << dir.get3DDataValue();
        boolean was = (connections & bit) != 0;
        if (connected) connections |= bit;
        else           connections &= ~bit;

        // Aggiorna il colore della faccia
        int i = dir.get3DDataValue();
        // A colour is kept only for a connected face whose neighbour is a wire block entity; an
        // AlkastoneConnectable neighbour stores -1.
        if (connected && level != null) {
            BlockEntity neighbor = level.getBlockEntity(worldPosition.relative(dir));
            if (neighbor instanceof WireBlockEntity wbe) {
                WireColor wc = ((WireBlock) level.getBlockState(worldPosition.relative(dir)).getBlock()).getWireColor();
                faceColors[i] = wc.ordinal();
            } else {
                faceColors[i] = -1;
            }
        } else {
            faceColors[i] = -1;
        }

        setChanged();

        // The bit and the colour change on both sides, but animations are triggered only from the
        // server.
        if (level != null && !level.isClientSide()) {
            String animDir = getModelDirection(dir);
            // Side faces map to no controller, so they update state without playing any animation.
            if (animDir == null) return;
            // A new connection plays "out", a removed one plays "in", and a call that changes
            // nothing plays neither.
            if (!was && connected)      triggerAnim(animDir, "out");
            else if (was && !connected) triggerAnim(animDir, "in");
        }
    }

    public void clearConnectionsInstant() {
        // Server only. The method clears state and marks the entity dirty, but it sends no block
        // update itself.
        if (level == null || level.isClientSide()) return;

        BlockState state   = getBlockState();
        Direction  output  = state.getValue(SingleDirectionalBlock.FACING);
        Direction  input   = output.getOpposite();

        // "in" plays only for the front and back faces that were connected, before the mask is
        // wiped.
        if ((connections & (1 << output.get3DDataValue())) != 0) triggerAnim("north", "in");
        if ((connections & (1 << input.get3DDataValue()))  != 0) triggerAnim("south", "in");

        // All six bits and colours are reset, not just the input and output faces.
        connections = 0;
        Arrays.fill(faceColors, -1);
        setChanged();
    }

    /** Ritorna i colori delle 6 facce (ordinal WireColor o -1). */
    public int[] getFaceColors() { return faceColors; }
    /**
     * Returns the raw bitmask in the same layout described for the connections field.
     */
    public int   getConnections() { return connections; }

    /**
     * Maps a world direction to a model controller: the output face is always "north" and the
     * input is always "south", whatever the world facing; any other face returns null.
     */
    private String getModelDirection(Direction worldDir) {
        BlockState state  = getBlockState();
        Direction  output = state.getValue(SingleDirectionalBlock.FACING);
        Direction  input  = output.getOpposite();
        if (worldDir == output) return "north";
        if (worldDir == input)  return "south";
        return null;
    }

    // ── Animazioni ────────────────────────────────────────────────────────────

    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ── Tick ─────────────────────────────────────────────────────────────────

    public void tick() {
        // The counter keeps rising on both sides, but only the client acts on it, and only once,
        // at its fifth tick.
        if (level == null) return;
        tickCount++;
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;

            BlockState state  = getBlockState();
            Direction  output = state.getValue(SingleDirectionalBlock.FACING);
            Direction  input  = output.getOpposite();
            // The load-time snapshot is used instead of the live mask, so the restore reflects
            // what was saved, not later changes.
            int conns = connectionsAtCreation;

            if ((conns & (1 << output.get3DDataValue())) != 0) triggerAnim("north", "out");
            if ((conns & (1 << input.get3DDataValue()))  != 0) triggerAnim("south", "out");

            // Runs once on the client, right after the connection animations are replayed.
            onRelogRestore();
        }
    }

    /** Chiamato una volta sul client dopo il relog — override per stati iniziali. */
    protected void onRelogRestore() {}

    // ── Sync ─────────────────────────────────────────────────────────────────

    public void sync() {
        // Sending the same old and new state asks clients for the block entity data through
        // getUpdatePacket, without changing the block.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // ── Salvataggio ──────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("connections", connections);
        output.putIntArray("faceColors", faceColors);
        // Subclass fields are written after the base fields, into the same output.
        saveExtra(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key gives 0, meaning no faces are connected.
        connections = input.getIntOr("connections", 0);
        input.getIntArray("faceColors").ifPresent(arr -> {
            // An array of any length other than 6 is ignored, and the existing colours are kept.
            if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6);
        });
        // This runs on every load, but only loads before the first tick update the snapshot.
        if (tickCount == 0) connectionsAtCreation = connections;
        loadExtra(input);
    }

    // ── Update packet (client sync) ───────────────────────────────────────────

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("connections", connections);
        tag.putIntArray("faceColors", faceColors);
        // Subclasses write their client fields straight into the same compound, after the base
        // keys.
        writeUpdateTag(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the compound built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── Metodi astratti per subclass ──────────────────────────────────────────

    /** Salva campi extra nel NBT. */
    protected abstract void saveExtra(ValueOutput output);

    /** Carica campi extra dal NBT. */
    protected abstract void loadExtra(ValueInput input);

    /** Aggiunge campi extra al compound di update (sync client). */
    protected abstract void writeUpdateTag(CompoundTag tag);
}
