/*
 * Drives a directional block that combines up to three side inputs into one output on the block it
 * faces. Placement and neighbour changes schedule a block tick two game ticks later; the tick
 * first refreshes the connection flags stored on the SignalComparatorBlockEntity, syncs, then
 * evaluates. Evaluation reads each connected input on a 0–30 scale, applies the mode chosen on the
 * block entity to inputs A and B, clamps to 0–30 and stores the result. getSignal then emits that
 * stored value, capped at 15, only to the block in front. Right-clicking opens a menu unless the
 * player holds an Alkawrench.
 */
package com.sydezo.alkastone.block.comparator;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;
import com.sydezo.alkastone.block.base.IComparatorLike;
import com.sydezo.alkastone.item.AlkawrenchItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Signal Comparator block — compares or combines two of its inputs.
 *
 * <h3>Modes</h3>
 * <ul>
 *   <li>{@code A > B}, {@code A < B}, {@code A == B}, {@code A >= B},
 *       {@code A <= B} — comparisons returning 0 or 15</li>
 *   <li>{@code A - B}, {@code B - A} — saturated subtraction</li>
 *   <li>{@code Max(A, B)}, {@code Min(A, B)}</li>
 * </ul>
 *
 * <h3>Sides</h3>
 * <p>Three lateral input sides; which of them act as A and B is configured
 * in the {@link SignalComparatorBlockEntity}.
 */
public class SignalComparatorBlock extends Block implements EntityBlock, AlkastoneConnectable, IComparatorLike {

    /**
     * The output side; can be any of the six directions, and every input side is derived from it
     * through modelToWorld.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * A centred 8×8×8 pixel cube, used for the outline.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    /**
     * Model-space directions of the three inputs, rotated to world space
     * by {@link #modelToWorld}.
     */
    public static final Direction[] INPUT_MODEL_DIRS = {
        Direction.SOUTH,
        Direction.EAST,
        Direction.WEST
    };

    public SignalComparatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // With NORTH, modelToWorld returns model directions unchanged.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Starts from the nearest look direction, which may point up or down.
        Direction look = context.getNearestLookingDirection();
        // Without a player, xRot is 0, so placement falls back to the horizontal direction.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;
        // Unless the player looks steeply up or down (55 degrees or more), placement is
        // horizontal, using the player's horizontal facing.
        if (Math.abs(xRot) < 55f) look = context.getHorizontalDirection();
        Direction clickedFace = context.getClickedFace();
        // clickedPos is where the new block goes, so stepping back against the clicked face gives
        // the block that was clicked on.
        BlockPos targetPos = context.getClickedPos().relative(clickedFace.getOpposite());
        // When placed against a wire, the output points away from it; the model SOUTH input maps
        // to the side opposite FACING for every facing, so the wire feeds the rear input.
        if (context.getLevel().getBlockState(targetPos).getBlock() instanceof WireBlock) {
            return defaultBlockState().setValue(FACING, clickedFace);
        }
        return defaultBlockState().setValue(FACING, look);
    }

    /**
     * No block model is rendered from the state; the shape is still used for outline and hit
     * tests.
     */
    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                                   CollisionContext context) {
        return SHAPE;
    }

    /**
     * Marks the block as a signal source, so redstone neighbours query getSignal and
     * getDirectSignal.
     */
    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    // -------------------------------------------------------------------------
    // Neighbour update → schedule tick
    // -------------------------------------------------------------------------

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos,
                           BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only the server schedules the evaluation; the two-tick delay lets a newly placed block
        // see settled neighbours.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock,
                                   @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Does nothing if the block entity is missing or of another type.
        if (!(level.getBlockEntity(pos) instanceof SignalComparatorBlockEntity be)) return;
        Direction output = state.getValue(FACING);
        // Connections must be updated before evaluate, which reads only inputs flagged as
        // connected.
        updateConnections(level, pos, state, be, output);
        be.sync();
        evaluate(level, pos, state, be, output);
    }

    // -------------------------------------------------------------------------
    // Connections
    // -------------------------------------------------------------------------

    private void updateConnections(ServerLevel level, BlockPos pos, BlockState state,
                                           SignalComparatorBlockEntity be, Direction output) {
        for (Direction modelDir : INPUT_MODEL_DIRS) {
            // Example: with FACING EAST, model SOUTH becomes WEST, the side behind the output.
            Direction worldDir = modelToWorld(modelDir, output);
            BlockPos neighborPos = pos.relative(worldDir);
            BlockState neighborState = level.getBlockState(neighborPos);
            boolean shouldConnect;

            if (neighborState.getBlock() instanceof WireBlock) {
                // A wire counts only if it has a connector pointing back at this block.
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                                && wbe.hasConnector(worldDir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                shouldConnect = true;
            } else {
                // A vanilla-style neighbour connects if it has an analog output, is solid,
                // conducts redstone, or has an item frame in its cell facing away from this block.
                shouldConnect = neighborState.hasAnalogOutputSignal()
                    || neighborState.isSolidRender()
                    || neighborState.isRedstoneConductor(level, neighborPos)
                    || hasItemFrame(level, neighborPos, worldDir);
            }

            // The setter runs only on a change, so an unchanged side causes no extra work in the
            // block entity.
            if (be.isConnected(modelDir) != shouldConnect) {
                be.setConnected(modelDir, shouldConnect, worldDir);
            }
        }

        // Output-side connection
        BlockPos outputPos = pos.relative(output);
        BlockState outputState = level.getBlockState(outputPos);
        // The output side connects only to a wire with a connector facing back or to an Alkastone
        // block; vanilla blocks never set the output flag.
        boolean outputConnected = (outputState.getBlock() instanceof WireBlock
            && level.getBlockEntity(outputPos) instanceof WireBlockEntity outWbe
            && outWbe.hasConnector(output.getOpposite()))
            || (outputState.getBlock() instanceof AlkastoneConnectable);

        if (be.isOutputConnected() != outputConnected) {
            be.setOutputConnected(outputConnected, output);
        }
    }

    // -------------------------------------------------------------------------
    // Evaluation
    // -------------------------------------------------------------------------

    private void evaluate(ServerLevel level, BlockPos pos, BlockState state,
                          SignalComparatorBlockEntity be, Direction output) {
        // Entries stay 0 for unconnected sides; index i matches INPUT_MODEL_DIRS, isInputActive
        // and the A/B indices.
        int[] signals = new int[3];
        int connectedCount = 0;

        // Read signal from each connected side
        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            Direction modelDir = INPUT_MODEL_DIRS[i];
            if (!be.isConnected(modelDir)) continue;
            connectedCount++;
            Direction worldDir = modelToWorld(modelDir, output);
            BlockPos inputPos = pos.relative(worldDir);
            BlockState inputState = level.getBlockState(inputPos);

            // Wire power is used as is, while vanilla-scale readings below are doubled into the
            // 0–30 range; item-frame output is not doubled.
            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe)
                    signals[i] = wbe.getPower();
            } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
                // Takes the strongest signal the Alkastone block emits in any of the six
                // directions.
                for (Direction d : Direction.values()) {
                    int s = level.getSignal(inputPos, d);
                    if (s > signals[i]) signals[i] = s;
                }
            } else if (inputState.hasAnalogOutputSignal()) {
                // Example: a block whose analog output is 7 contributes 14.
                signals[i] = inputState.getAnalogOutputSignal(level, inputPos, worldDir) * 2;
            } else if (inputState.isRedstoneConductor(level, inputPos)) {
                int conductedSignal = level.getBestNeighborSignal(inputPos) * 2;
                // Looks for an item frame on the conductor facing away from this block and keeps
                // the larger of the two readings.
                int frameSignal = getItemFrameSignal(level, inputPos, worldDir);
                signals[i] = Math.max(conductedSignal, frameSignal);
            } else {
                // Other blocks: item frame or the block's own signal
                int frameSignal = getItemFrameSignal(level, inputPos, worldDir);
                int blockSignal = level.getSignal(inputPos, worldDir) * 2;
                signals[i] = Math.max(frameSignal, blockSignal);
            }
        }

        // Update input active state (signal > 0)
        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            // Unconnected sides are always inactive because their signal stays 0.
            boolean hasSignal = signals[i] > 0;
            if (be.isInputActive(i) != hasSignal) be.setInputActive(i, hasSignal);
        }

        // Compute result based on mode
        int result = 0;
        if (connectedCount >= 2) {
            // A negative index means the input is not assigned and reads as 0.
            int aIdx = be.getInputA(), bIdx = be.getInputB();
            int a = aIdx >= 0 ? signals[aIdx] : 0;
            int b = bIdx >= 0 ? signals[bIdx] : 0;
            // Example: mode 5 with A = 20 and B = 8 gives 12.
            result = computeResult(be.getMode(), a, b);
        } else if (connectedCount == 1) {
            // With a single connection, A's signal passes through unchanged whatever the mode; if
            // the connected side is not A, the result is 0.
            int aIdx = be.getInputA();
            result = aIdx >= 0 ? signals[aIdx] : 0;
        }
        // Keeps the stored output within 0–30; comparison modes only ever give 0 or 15.
        result = Math.max(0, Math.min(30, result));

        // Neighbours are updated only when the output changes, not on every tick.
        if (be.getOutputSignal() != result) {
            be.setOutputSignal(result);
            be.sync();
            // The block in front is told, as the output side is the only one that emits, and so
            // are the blocks around it, which it may pass strong power to.
            level.neighborChanged(pos.relative(output), this, null);
            // The block in front may be strongly powered via getDirectSignal, so its own
            // neighbours are told too, except this block.
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }
    }

    /** Compute output signal for the given mode and A/B signal values. */
    private int computeResult(int mode, int a, int b) {
        // Mode numbers 0–8 come from the block entity; any other value gives 0. Example: mode 6
        // with A = 10 and B = 4 gives 0, since B − A is negative.
        return switch (mode) {
            case 0 -> a > b  ? 15 : 0;     // A > B
            case 1 -> a < b  ? 15 : 0;     // A < B
            case 2 -> a == b ? 15 : 0;     // A == B
            case 3 -> a >= b ? 15 : 0;     // A >= B
            case 4 -> a <= b ? 15 : 0;     // A <= B
            case 5 -> Math.max(0, a - b);  // A - B
            case 6 -> Math.max(0, b - a);  // B - A
            case 7 -> Math.max(a, b);      // Max(A, B)
            case 8 -> Math.min(a, b);      // Min(A, B)
            default -> 0;
        };
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    public static boolean hasItemFrame(Level level, BlockPos pos,
                                       Direction facingBack) {
        // The box is exactly the neighbour's block cell; only frames whose direction equals
        // facingBack count.
        AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(),
            pos.getX()+1, pos.getY()+1, pos.getZ()+1);
        return !level.getEntitiesOfClass(ItemFrame.class, box,
                f -> f.getDirection() == facingBack).isEmpty();
    }

    public static int getItemFrameSignal(Level level,
                                         BlockPos pos, Direction facingBack) {
        // The box extends half a block past the cell, so frames hanging on any face of that block
        // are found.
        AABB box = new AABB(
            pos.getX()-0.5, pos.getY()-0.5, pos.getZ()-0.5,
            pos.getX()+1.5, pos.getY()+1.5, pos.getZ()+1.5);
        List<ItemFrame> frames = level.getEntitiesOfClass(ItemFrame.class, box,
            f -> f.getDirection() == facingBack);
        // Uses the analog output of the first frame returned by the search; with none, the signal
        // is 0.
        return frames.isEmpty() ? 0 : frames.get(0).getAnalogOutput();
    }

    /**
     * Rotates a model-space direction into world space for the given facing.
     */
    public static Direction modelToWorld(Direction modelDir, Direction facing) {
        // Rotates around the facing: NORTH is the identity, SOUTH a half turn, EAST and WEST
        // quarter turns, while UP and DOWN send model NORTH and SOUTH vertical and keep EAST and
        // WEST. Example: facing WEST maps model EAST to NORTH. Model UP and DOWN stay unchanged.
        return switch (facing) {
            case NORTH -> modelDir;
            case SOUTH -> switch (modelDir) {
                case NORTH -> Direction.SOUTH;
                case SOUTH -> Direction.NORTH;
                case EAST  -> Direction.WEST;
                case WEST  -> Direction.EAST;
                default    -> modelDir;
            };
            case EAST  -> switch (modelDir) {
                case NORTH -> Direction.EAST;
                case SOUTH -> Direction.WEST;
                case EAST  -> Direction.SOUTH;
                case WEST  -> Direction.NORTH;
                default    -> modelDir;
            };
            case WEST  -> switch (modelDir) {
                case NORTH -> Direction.WEST;
                case SOUTH -> Direction.EAST;
                case EAST  -> Direction.NORTH;
                case WEST  -> Direction.SOUTH;
                default    -> modelDir;
            };
            case UP    -> switch (modelDir) {
                case NORTH -> Direction.UP;
                case SOUTH -> Direction.DOWN;
                case EAST  -> Direction.EAST;
                case WEST  -> Direction.WEST;
                default    -> modelDir;
            };
            case DOWN  -> switch (modelDir) {
                case NORTH -> Direction.DOWN;
                case SOUTH -> Direction.UP;
                case EAST  -> Direction.EAST;
                case WEST  -> Direction.WEST;
                default    -> modelDir;
            };
        };
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Reads the stored output from the block entity; without one the block emits nothing.
        if (!(level.getBlockEntity(pos) instanceof SignalComparatorBlockEntity be)) return 0;
        int sig = be.getOutputSignal();
        if (sig == 0) return 0;
        // Only the query from the block in front arrives with the direction opposite FACING; the
        // 0–30 value is capped to vanilla's 15, so 30 gives 15 and 9 gives 9.
        if (direction == state.getValue(FACING).getOpposite()) return Math.min(sig, 15);
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos,
                                   Direction direction) {
        // Direct signal equals the weak signal, so the block in front is strongly powered.
        return getSignal(state, level, pos, direction);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // The client only reports success; the menu is opened by the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Passing lets the wrench item handle the click instead of opening the menu.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem)
            return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof SignalComparatorBlockEntity be) {
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new SignalComparatorMenuProvider(be), buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(
            BlockPos pos, BlockState state) {
        return new SignalComparatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity>
            BlockEntityTicker<T> getTicker(
            Level level, BlockState state,
            BlockEntityType<T> type) {
        // Runs the block entity's own tick every game tick on both logical sides, separate from
        // the scheduled block tick above.
        return (lvl, pos, st, be) -> ((SignalComparatorBlockEntity) be).tick();
    }
}
