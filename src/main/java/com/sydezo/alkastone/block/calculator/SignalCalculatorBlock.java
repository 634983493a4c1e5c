/*
 * Reads up to five input signals from the neighbours around the block, evaluates the formula held
 * by its block entity with those signals as the variables a to e, and emits the result on its
 * output side. Placement and neighbour changes only schedule a tick two game ticks later. That
 * tick first refreshes which connectors are attached, storing the changes and their animations in
 * the block entity, then syncs it to clients, then evaluates. The block entity holds all mutable
 * state: connections, last inputs, output value and formula. Using the block without holding the
 * wrench opens the formula menu for that block entity.
 */
package com.sydezo.alkastone.block.calculator;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlock;
import com.sydezo.alkastone.item.AlkawrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class SignalCalculatorBlock extends Block implements EntityBlock, AlkastoneConnectable {

    /**
     * World direction of the output side; each input's world side is derived from it through
     * SignalComparatorBlock.modelToWorld, so rotating the block rotates all six connectors
     * together.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * An 8-pixel cube centred in the block space, spanning 4 to 12 of 16 on each axis.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    /** Input connector directions in model space, in order A..E (north is the output side). */
    public static final Direction[] INPUT_MODEL_DIRS = {
            Direction.EAST, Direction.SOUTH, Direction.WEST,
            Direction.UP, Direction.DOWN
    };

    /**
     * Names and letters share indices with INPUT_MODEL_DIRS and the signal array, so index 0 is
     * Alpha, letter A, model east and formula variable a.
     */
    public static final String[] INPUT_NAMES   = {"Alpha", "Bravo", "Charlie", "Delta", "Echo"};
    public static final char[]   INPUT_LETTERS = {'A', 'B', 'C', 'D', 'E'};

    public SignalCalculatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only the facing is stored in the block state; everything else lives in the block entity.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Unless looking steeply up or down, use the player's horizontal facing
        Direction look = context.getNearestLookingDirection();
        // The pitch is in degrees. Below 55 degrees either way, the output faces the way the
        // player is facing.
        float pitch = context.getPlayer() != null ? context.getPlayer().getXRot() : 0;
        // Example: pitch 30 gives the horizontal facing, while pitch -70 (looking steeply up)
        // keeps the nearest looking direction, which can be up or down. Without a player the pitch
        // is taken as 0, so the horizontal direction is used.
        if (Math.abs(pitch) < 55f) {
            look = context.getHorizontalDirection();
        }

        // If clicking a wire face, output faces outward from that wire
        Direction clickedFace = context.getClickedFace();
        // The clicked face points away from the block that was clicked, so its opposite leads back
        // to it. When that block is a wire, the wire ends up directly behind the output.
        BlockPos wirePos = context.getClickedPos().relative(clickedFace.getOpposite());
        if (context.getLevel().getBlockState(wirePos).getBlock() instanceof WireBlock) {
            return this.defaultBlockState().setValue(FACING, clickedFace);
        }

        // Default: output faces the player's look direction
        return this.defaultBlockState().setValue(FACING, look);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // The block's own model is not drawn; its look comes from the block entity, which is a
        // GeckoLib animatable.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Marks the block as a redstone source, so neighbours query getSignal and getDirectSignal
        // on it.
        return true;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!level.isClientSide()) {
            // Connections and the output are never computed in these callbacks; all such work is
            // deferred to tick, two game ticks later, on the server only.
            level.scheduleTick(pos, this, 2);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   @Nullable Orientation orientation, boolean movedByPiston) {
        // Any neighbour change, on any side, leads to a full reconnect and re-evaluation in the
        // scheduled tick.
        if (!level.isClientSide()) {
            level.scheduleTick(pos, this, 2);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Without the matching block entity there is no formula or state, so the tick does
        // nothing.
        if (!(level.getBlockEntity(pos) instanceof SignalCalculatorBlockEntity be)) return;

        Direction output = state.getValue(FACING);

        // Update connections
        updateConnections(level, pos, state, be, output);
        // Sync is sent on every scheduled tick, even when no connection changed, before the output
        // is evaluated.
        be.sync();

        // Evaluate formula
        evaluate(level, pos, state, be, output);
    }

    /**
     * An input counts as connected when the neighbour on its side is a wire whose block entity has
     * a connector facing back at this block, or is any AlkastoneConnectable block. Because the
     * wire test comes first, a wire counts only through that connector.
     */
    private void updateConnections(ServerLevel level, BlockPos pos, BlockState state,
                                   SignalCalculatorBlockEntity be, Direction output) {
        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            Direction worldDir = SignalComparatorBlock.modelToWorld(INPUT_MODEL_DIRS[i], output);
            BlockPos neighborPos = pos.relative(worldDir);
            BlockState neighborState = level.getBlockState(neighborPos);

            boolean shouldConnect;
            if (neighborState.getBlock() instanceof WireBlock) {
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                        && wbe.hasConnector(worldDir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                shouldConnect = true;
            } else {
                shouldConnect = false;
            }

            // The setter is called only when the state flips, because it triggers the connector
            // animation and stores a wire colour.
            if (be.isConnected(i) != shouldConnect) {
                be.setConnected(i, shouldConnect, worldDir);
            }
        }

        // Output connection
        BlockPos outputPos = pos.relative(output);
        BlockState outputState = level.getBlockState(outputPos);
        boolean outConnected;
        // The output follows a similar rule: connected when the block in front is a wire with a
        // connector facing back here; otherwise connected whenever that block is
        // AlkastoneConnectable.
        if (outputState.getBlock() instanceof WireBlock
                && level.getBlockEntity(outputPos) instanceof WireBlockEntity outWbe
                && outWbe.hasConnector(output.getOpposite())) {
            outConnected = true;
        } else {
            outConnected = outputState.getBlock() instanceof AlkastoneConnectable;
        }

        if (be.isOutputConnected() != outConnected) {
            be.setOutputConnected(outConnected, output);
        }
    }

    private void evaluate(ServerLevel level, BlockPos pos, BlockState state,
                          SignalCalculatorBlockEntity be, Direction output) {
        // Unconnected inputs stay 0. A wire supplies its stored power. Any other connectable block
        // supplies the strongest of the six values Level.getSignal reports at its position.
        int[] signals = new int[5];

        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            if (be.isConnected(i)) {
                Direction worldDir = SignalComparatorBlock.modelToWorld(INPUT_MODEL_DIRS[i], output);
                BlockPos inputPos = pos.relative(worldDir);
                BlockState inputState = level.getBlockState(inputPos);

                if (inputState.getBlock() instanceof WireBlock) {
                    if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe) {
                        signals[i] = wbe.getPower();
                    }
                } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
                    // Example: a neighbour that reports 4 toward one side and 9 toward another
                    // gives the input 9.
                    for (Direction d : Direction.values()) {
                        int s = level.getSignal(inputPos, d);
                        if (s > signals[i]) signals[i] = s;
                    }
                }
            }
        }

        // The inputs are stored even when the output does not change, so the menu can show the
        // current values.
        be.setInputSignals(signals);

        double raw = FormulaEvaluator.evaluate(be.getFormula(), signals);
        // Parse errors give 0. Other results are clamped to 0..30, then truncated: 42.7 gives 30,
        // -3 gives 0, 7.9 gives 7. An empty formula evaluates to 0.
        int result = Double.isNaN(raw) ? 0 : (int) Math.max(0, Math.min(30, raw));

        if (be.getOutputSignal() != result) {
            be.setOutputSignal(result);
            be.sync();
            // The block on the output side is notified of the new value, and so are the blocks
            // around it, which it may pass strong power to.
            level.neighborChanged(pos.relative(output), this, null);
            // Skipping the side facing back toward this calculator keeps it out of the neighbour
            // update it just caused.
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!(level.getBlockEntity(pos) instanceof SignalCalculatorBlockEntity be)) return 0;

        // The stored output can reach 30, but the vanilla signal returned below is capped at 15.
        int sig = be.getOutputSignal();
        if (sig == 0) return 0;

        // A neighbour asks with the direction pointing from itself toward this block, so only the
        // block on the FACING side sees the opposite of FACING here.
        Direction outputSide = state.getValue(FACING).getOpposite();
        if (direction == outputSide) {
            return Math.min(sig, 15);
        }
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so the block in front is strongly powered and can pass
        // the signal on to its own neighbours.
        return getSignal(state, level, pos, direction);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports success without doing anything; the menu is opened on the server
        // only.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // While the wrench is held, the menu is not opened and the interaction is left for other
        // handlers.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;

        if (level.getBlockEntity(pos) instanceof SignalCalculatorBlockEntity be) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The block position is written into the extra data sent with the menu opening.
                serverPlayer.openMenu(
                        new SignalCalculatorMenuProvider(be),
                        buf -> buf.writeBlockPos(pos)
                );
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalCalculatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The same ticker is returned on both sides; the block entity's tick only does work on the
        // client, where it replays connector animations.
        return (lvl, p, st, be) -> ((SignalCalculatorBlockEntity) be).tick();
    }
}
