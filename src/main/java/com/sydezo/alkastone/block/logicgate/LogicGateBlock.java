package com.sydezo.alkastone.block.logicgate;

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

/**
 * Logic Gate block — combines its inputs with one boolean function.
 *
 * <h3>Modes</h3>
 * <ul>
 *   <li>{@code AND}, {@code OR}, {@code NAND}, {@code NOR}, {@code XOR},
 *       {@code XNOR} — over the connected inputs, each on while its signal is above 0</li>
 * </ul>
 *
 * <h3>Sides</h3>
 * <p>FACING is the output, which emits 15 while the result is true; the other
 * five faces are inputs. The mode is kept in the {@link LogicGateBlockEntity}.
 */
public class LogicGateBlock extends Block implements EntityBlock, AlkastoneConnectable {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * The same 8-pixel core as the wire, from 4 to 12 on each axis.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    public LogicGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // This is only the default, because getStateForPlacement always sets FACING.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // May be UP or DOWN. It is replaced below for shallower looks.
        Direction look = context.getNearestLookingDirection();
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;
        // Unless the player looks steeply up or down (55 degrees or more), placement is
        // horizontal, using the player's horizontal facing.
        if (Math.abs(xRot) < 55f) look = context.getHorizontalDirection();
        Direction clickedFace = context.getClickedFace();
        // The block behind the clicked face, i.e. the one the player clicked on.
        BlockPos targetPos = context.getClickedPos().relative(clickedFace.getOpposite());
        // Placed against a wire, the gate faces away from that wire, so the wire is an input.
        if (context.getLevel().getBlockState(targetPos).getBlock() instanceof WireBlock) {
            // For example, clicking a wire's top face places the gate facing UP, with the wire
            // below it as an input.
            return defaultBlockState().setValue(FACING, clickedFace);
        }
        return defaultBlockState().setValue(FACING, look);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                               CollisionContext context) {
        return SHAPE;
    }

    /**
     * True in every state; getSignal then gives 15 on the FACING side only, and only while
     * powered.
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
        // Two-tick delay batches nearby changes and lets neighbours settle before reading them.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock,
                                   @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        // Only schedules; reading neighbours now could see half-updated state during the same
        // update pass.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    /**
     * Each run reads every face again, so an extra scheduled tick changes nothing while the inputs
     * stay the same.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With no gate entity at pos, there is no read and no change to the output.
        if (!(level.getBlockEntity(pos) instanceof LogicGateBlockEntity be)) return;
        Direction output = state.getValue(FACING);
        // Connections are refreshed before evaluation because evaluate only reads faces marked
        // connected.
        updateConnections(level, pos, be, output);
        // Pushes connection changes to clients even when the output stays the same.
        be.sync();
        // Evaluation runs after the sync, so a change in output leads to a second sync inside
        // evaluate.
        evaluate(level, pos, be, output);
    }

    // -------------------------------------------------------------------------
    // Connections
    // -------------------------------------------------------------------------

    private void updateConnections(ServerLevel level, BlockPos pos, LogicGateBlockEntity be,
                                   Direction output) {
        // All six faces are refreshed, the output included. On the output, only a wire or a mod
        // block can be connected.
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighborPos);
            boolean shouldConnect;

            // Wires are checked first, so a wire without a connector facing this block stays
            // unconnected, even on the output side.
            if (neighborState.getBlock() instanceof WireBlock) {
                // A wire counts only if it has a connector facing back toward this block.
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                                && wbe.hasConnector(dir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                // Mod blocks connect on any face, including the output.
                shouldConnect = true;
            } else if (dir == output) {
                // The output connects only to a wire or another mod block, never to plain blocks.
                shouldConnect = false;
            } else {
                // Plain blocks connect as inputs if they can supply or conduct a signal, or hold a
                // matching item frame.
                shouldConnect = neighborState.hasAnalogOutputSignal()
                    || neighborState.isSolidRender()
                    || neighborState.isRedstoneConductor(level, neighborPos)
                    || SignalComparatorBlock.hasItemFrame(level, neighborPos, dir);
            }

            // The value is written only when it differs from the stored one.
            if (be.isConnected(dir) != shouldConnect) {
                be.setConnected(dir, shouldConnect);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Evaluation
    // -------------------------------------------------------------------------

    private void evaluate(ServerLevel level, BlockPos pos, LogicGateBlockEntity be,
                          Direction output) {
        // The output face never counts as an input, even when it is marked connected.
        int connectedCount = 0;
        int activeCount = 0;
        for (Direction dir : Direction.values()) {
            if (dir == output || !be.isConnected(dir)) continue;
            connectedCount++;
            // An input counts as on at any strength above 0, so a wire at power 1 counts the same
            // as one at 30.
            if (readInput(level, pos.relative(dir), dir) > 0) activeCount++;
        }

        // With no input connected the gate stays off in every mode, as the comparator gives 0;
        // otherwise AND, NOR and XNOR would power the output of a gate with nothing connected.
        boolean result = connectedCount > 0
            && computeResult(be.getMode(), connectedCount, activeCount);

        // Neighbours are notified only on change, which avoids tick loops through adjacent blocks.
        if (be.isPowered() != result) {
            be.setPowered(result);
            be.sync();
            // The block in front is told, as the output side is the only one that emits, and so
            // are the blocks around it, which it may pass strong power to.
            level.neighborChanged(pos.relative(output), this, null);
            // This skips the gate itself, because from the front block, output.getOpposite()
            // points back at the gate.
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }
    }

    /** Gate result for the given mode, from how many inputs are connected and how many are on. */
    private boolean computeResult(int mode, int connected, int active) {
        // Example with three inputs, two of them on: AND false, OR true, NAND true, NOR false, XOR
        // false, XNOR true.
        return switch (mode) {
            case 0 -> active == connected;  // AND
            case 1 -> active > 0;           // OR
            case 2 -> active < connected;   // NAND
            case 3 -> active == 0;          // NOR
            // Parity of the inputs that are on, so with three inputs all on XOR is true.
            case 4 -> active % 2 == 1;      // XOR
            case 5 -> active % 2 == 0;      // XNOR
            // A mode outside 0 to 5 keeps the output off.
            default -> false;
        };
    }

    /**
     * Reads one input the way the comparator does; only whether it is above 0 matters here, so
     * vanilla values are not doubled.
     */
    private int readInput(ServerLevel level, BlockPos inputPos, Direction worldDir) {
        BlockState inputState = level.getBlockState(inputPos);

        if (inputState.getBlock() instanceof WireBlock) {
            // A wire gives its own power, not the vanilla value its connectors emit.
            return level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe ? wbe.getPower() : 0;
        } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
            // Takes the strongest signal the neighbour emits in any direction, not just toward
            // this block.
            int signal = 0;
            for (Direction d : Direction.values()) signal = Math.max(signal, level.getSignal(inputPos, d));
            return signal;
        } else if (inputState.hasAnalogOutputSignal()) {
            // Containers and other analog blocks give their comparator value.
            return inputState.getAnalogOutputSignal(level, inputPos, worldDir);
        } else if (inputState.isRedstoneConductor(level, inputPos)) {
            // A solid block passes on the strongest signal around it.
            return Math.max(level.getBestNeighborSignal(inputPos),
                SignalComparatorBlock.getItemFrameSignal(level, inputPos, worldDir));
        }
        // Other blocks: item frame or the signal the block sends toward this gate, worldDir
        // pointing from the gate to it.
        return Math.max(SignalComparatorBlock.getItemFrameSignal(level, inputPos, worldDir),
            level.getSignal(inputPos, worldDir));
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Without a gate entity, every face reads 0.
        if (!(level.getBlockEntity(pos) instanceof LogicGateBlockEntity be)) return 0;
        if (!be.isPowered()) return 0;
        // direction points from the asking neighbour toward this block, so only the neighbour on
        // the FACING side receives the 15.
        if (direction == state.getValue(FACING).getOpposite()) return 15;
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos,
                                   Direction direction) {
        // Strong power equals weak power, so a solid block in front of the output passes the 15
        // on.
        return getSignal(state, level, pos, direction);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // The client always reports SUCCESS, and the menu opens on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Defers to the wrench item so its own use handles the block instead of opening the menu.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem)
            return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof LogicGateBlockEntity be) {
            // The position goes in the buffer so the client menu can find the block entity.
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new LogicGateMenuProvider(be), buf -> buf.writeBlockPos(pos));
            // Returns SUCCESS even without a ServerPlayer; in that case no menu opens.
            return InteractionResult.SUCCESS;
        }
        // With no gate entity here, the use passes on.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LogicGateBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The cast holds only while this ticker serves this block's own block entity type, as it
        // ignores type.
        return (lvl, pos, st, be) -> ((LogicGateBlockEntity) be).tick();
    }
}
