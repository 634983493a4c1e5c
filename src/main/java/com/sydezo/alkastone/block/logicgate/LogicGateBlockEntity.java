/*
 * Holds one logic gate's state: a six-bit mask of connected faces, the wire colour seen on each
 * connected face, a mode from 0 to 5 that indexes MODE_NAMES, and a powered flag. All of it is
 * saved and also sent to clients in the update tag. On the server, each change to a face's
 * connection triggers a GeckoLib "out" or "in" animation. The animation runs on a controller named
 * for that face in model space, found by undoing the block's FACING rotation. On the client, the
 * connections loaded before the first tick are replayed as "out" animations on the fifth tick.
 */
package com.sydezo.alkastone.block.logicgate;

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

public class LogicGateBlockEntity extends BlockEntity implements GeoBlockEntity, AlkastoneAnimatedBlockEntity {

    /**
     * Each block entity gets its own animation cache, so every placed gate animates on its own.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    /**
     * Bit i is set when the face whose 3D data value is i is connected; for example DOWN is bit 1
     * and NORTH (value 2) is bit 4.
     */
    private int connections = 0;
    /**
     * Indexed by 3D data value, it stores the wire colour ordinal of the neighbouring WireBlock at
     * the moment of connection, or -1 when the face is unconnected or the neighbour is not a wire.
     */
    private final int[] faceColors = {-1, -1, -1, -1, -1, -1};
    /**
     * Indexes MODE_NAMES; setMode clamps it to 0..5.
     */
    private int mode = 0;
    private boolean powered = false;
    /**
     * Only reaches 5 once for the animation replay. While it is still 0, it also tells
     * loadAdditional that no tick has run yet.
     */
    private int tickCount = 0;
    /**
     * Snapshot of connections from a load that happened before the first tick; only tick() reads
     * it.
     */
    private int connectionsAtCreation = 0;
    private boolean hasRestoredAnims = false;

    /**
     * Ordered by Direction 3D data value (DOWN, UP, NORTH, SOUTH, WEST, EAST). These are also the
     * controller names, and OUT_ANIMS and IN_ANIMS use the same index.
     */
    private static final String[] CONTROLLER_NAMES = {
        "down", "up", "north", "south", "west", "east"
    };

    private static final String[] OUT_ANIMS = {
        "down_connector_out", "up_connector_out", "north_connector_out",
        "south_connector_out", "west_connector_out", "east_connector_out"
    };

    private static final String[] IN_ANIMS = {
        "down_connector_in", "up_connector_in", "north_connector_in",
        "south_connector_in", "west_connector_in", "east_connector_in"
    };

    public LogicGateBlockEntity(BlockPos pos, BlockState blockState) {
        super(Alkastone.LOGIC_GATE_BE.get(), pos, blockState);
    }

    // --- Conexiones ---

    public boolean isConnected(Direction dir) {
        // NORTH has data value 2, so this tests connections & 4.
        return (connections & (1 << dir.get3DDataValue())) != 0;
    }

    public void setConnected(Direction dir, boolean connected) {
        int bit = 1 << dir.get3DDataValue();
        // The old bit is read before the mask changes, so an animation fires only on a real
        // transition.
        boolean was = (connections & bit) != 0;
        if (connected) connections |= bit;
        else connections &= ~bit;
        int i = dir.get3DDataValue();
        // The colour is sampled from the neighbour only at connect time; a later change to that
        // wire is not seen here.
        if (connected && this.level != null) {
            var neighbor = this.level.getBlockState(this.worldPosition.relative(dir));
            if (neighbor.getBlock() instanceof WireBlock wb) {
                faceColors[i] = wb.getWireColor().ordinal();
            } else {
                faceColors[i] = -1;
            }
        } else {
            faceColors[i] = -1;
        }
        setChanged();
        // Animations are triggered only from the server side.
        if (level != null && !level.isClientSide()) {
            String modelDir = worldToModelDir(dir);
            if (modelDir == null) return;
            // Setting an already connected face to connected, or clearing an unconnected one,
            // plays nothing.
            if (!was && connected) triggerAnim(modelDir, "out");
            else if (was && !connected) triggerAnim(modelDir, "in");
        }
    }

    /**
     * Callers get the backing array itself, so any writes to it change the stored colours.
     */
    public int[] getFaceColors() { return faceColors; }

    /**
     * Maps a world face to the controller name of the matching face on the unrotated model.
     */
    private String worldToModelDir(Direction worldDir) {
        BlockState state = getBlockState();
        Direction facing = state.getValue(LogicGateBlock.FACING);
        Direction modelDir = rotateInverse(worldDir, facing);
        return CONTROLLER_NAMES[modelDir.get3DDataValue()];
    }

    /**
     * Undoes the FACING rotation. For example, with facing EAST, world SOUTH maps to model EAST.
     * For DOWN and UP the turn is about the east–west axis, so EAST and WEST stay unchanged.
     */
    private Direction rotateInverse(Direction worldDir, Direction facing) {
        return switch (facing) {
            case NORTH -> worldDir;
            case SOUTH -> switch (worldDir) {
                case NORTH -> Direction.SOUTH;
                case SOUTH -> Direction.NORTH;
                case EAST  -> Direction.WEST;
                case WEST  -> Direction.EAST;
                default    -> worldDir;
            };
            case EAST  -> switch (worldDir) {
                case NORTH -> Direction.WEST;
                case SOUTH -> Direction.EAST;
                case EAST  -> Direction.NORTH;
                case WEST  -> Direction.SOUTH;
                default    -> worldDir;
            };
            case WEST  -> switch (worldDir) {
                case NORTH -> Direction.EAST;
                case SOUTH -> Direction.WEST;
                case EAST  -> Direction.SOUTH;
                case WEST  -> Direction.NORTH;
                default    -> worldDir;
            };
            case DOWN  -> switch (worldDir) {
                case NORTH -> Direction.UP;
                case SOUTH -> Direction.DOWN;
                case DOWN  -> Direction.NORTH;
                case UP    -> Direction.SOUTH;
                default    -> worldDir;
            };
            case UP    -> switch (worldDir) {
                case NORTH -> Direction.DOWN;
                case SOUTH -> Direction.UP;
                case DOWN  -> Direction.SOUTH;
                case UP    -> Direction.NORTH;
                default    -> worldDir;
            };
        };
    }

    @Override
    public void clearConnectionsInstant() {
        // Server only. Each connected face plays "in" before the mask and colours are reset.
        if (level == null || level.isClientSide()) return;
        var state = getBlockState();
        var facing = state.getValue(LogicGateBlock.FACING);
        for (var dir : Direction.values()) {
            if ((connections & (1 << dir.get3DDataValue())) != 0) {
                String modelDir = CONTROLLER_NAMES[rotateInverse(dir, facing).get3DDataValue()];
                triggerAnim(modelDir, "in");
            }
        }
        connections = 0;
        Arrays.fill(faceColors, -1);
        setChanged();
    }

    // --- Modo ---

    public int getMode() { return mode; }

    public void setMode(int mode) {
        // Out-of-range values clamp, so 7 becomes 5 and -2 becomes 0. On the server a block tick
        // is then scheduled one tick ahead.
        this.mode = Math.max(0, Math.min(5, mode));
        setChanged();
        if (level != null && !level.isClientSide()) level.scheduleTick(worldPosition, getBlockState().getBlock(), 1);
    }

    // --- Estado ---

    public static final String[] MODE_NAMES = {"AND", "OR", "NAND", "NOR", "XOR", "XNOR"};

    public boolean isPowered() { return powered; }

    public void setPowered(boolean powered) {
        this.powered = powered;
        setChanged();
    }

    // --- Tick (para restaurar animaciones en cliente) ---

    public void tick() {
        if (this.level == null) return;
        tickCount++;
        // Restaurar las animaciones de conexión una sola vez, en el quinto tick del cliente
        if (tickCount == 5 && this.level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;
            var state = getBlockState();
            var facing = state.getValue(LogicGateBlock.FACING);
            for (var dir : Direction.values()) {
                int idx = dir.get3DDataValue();
                // It uses the snapshot, not the live mask, so only connections present at load are
                // replayed.
                if ((connectionsAtCreation & (1 << idx)) != 0) {
                    String modelDir = CONTROLLER_NAMES[rotateInverse(dir, facing).get3DDataValue()];
                    triggerAnim(modelDir, "out");
                }
            }

        }
    }


    /** Sincroniza connections al cliente sin cambiar blockstate */
    @Override
    public void sync() {
        if (level != null && !level.isClientSide()) {
            // Passing the same state as old and new makes no blockstate change, yet still sends
            // the update packet built from getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    // --- Serialización ---

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match loadAdditional and getUpdateTag.
        output.putInt("connections", connections);
        output.putInt("mode", mode);
        output.putBoolean("powered", powered);
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to 0 or false. faceColors is left unchanged unless the stored
        // array has exactly six entries.
        connections = input.getIntOr("connections", 0);
        mode = input.getIntOr("mode", 0);
        powered = input.getBooleanOr("powered", false);
        input.getIntArray("faceColors").ifPresent(arr -> {
            if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6);
        });
        // Guardar el estado inicial de conexiones para restaurar animaciones
        if (tickCount == 0) {
            connectionsAtCreation = connections;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Repeats the saved fields so that clients receive connections, mode, powered and colours
        // on chunk load and on sync().
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("connections", connections);
        tag.putInt("mode", mode);
        tag.putBoolean("powered", powered);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet's payload comes from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // --- GeckoLib ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Un controller por dirección: .out mantiene la última frame, .in desconecta
        for (int i = 0; i < 6; i++) {
            // The predicate always returns STOP, so a controller plays only when triggered. "out"
            // holds its last frame, while "in" plays once.
            controllers.add(new AnimationController<>(CONTROLLER_NAMES[i], 0, state -> PlayState.STOP)
                .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(OUT_ANIMS[i]))
                .triggerableAnim("in", RawAnimation.begin().thenPlay(IN_ANIMS[i])));
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
