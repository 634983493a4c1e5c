/*
 * Runs a directional switch whose whole logic lives in a scheduled server tick, and placement and
 * every neighbour change schedule that tick two game ticks ahead. The tick finds which faces meet
 * a facing wire connector or another connectable block: front, back and the two horizontal sides
 * relative to FACING. It stores those flags and the new output in SignalSwitchBlockEntity,
 * notifies the block in front if the output flipped, and syncs the entity to clients. getSignal
 * reads only that stored flag, so neighbours see a change only once the tick has run.
 */
package com.sydezo.alkastone.block.signalswitch;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Signal Switch Block.
 *
 * The signal from the rear input is passed to the front output,
 * unless one of the side switch inputs carries a signal.
 */
public class SignalSwitchBlock extends Block implements EntityBlock, AlkastoneConnectable {

    /**
     * Six-valued, so the switch can face up or down; it names the output face, and the input is
     * its opposite.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    private static final VoxelShape SHAPE = Block.box(4.0, 4.0, 4.0, 12.0, 12.0, 12.0);

    public SignalSwitchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Steep pitch (55 degrees or more) lets the switch face up or down. Otherwise only the
        // horizontal direction counts. Example: looking north at pitch 10 gives look = NORTH, so
        // FACING = NORTH, with the output on the far side from the player.
        Direction look = context.getNearestLookingDirection();
        // Without a player, pitch counts as 0, so the horizontal direction is always used.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0.0f;
        if (Math.abs(xRot) < 55.0f) {
            look = context.getHorizontalDirection();
        }
        return defaultBlockState().setValue(FACING, look);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) {
            // Server only; all evaluation is deferred to tick, which returns early if no
            // SignalSwitchBlockEntity is present at that point.
            level.scheduleTick(pos, this, 2);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   @Nullable Orientation orientation, boolean movedByPiston) {
        if (!level.isClientSide()) {
            level.scheduleTick(pos, this, 2);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof SignalSwitchBlockEntity be)) return;

        // Faces use the model's frame, where north is the output: north is the output, south the
        // input, and east and west the switch sides via rotateY. Example: FACING = EAST gives
        // input WEST, switchEast SOUTH and switchWest NORTH.
        Direction output    = state.getValue(FACING);
        Direction input     = output.getOpposite();
        Direction switchEast = rotateY(output, Direction.EAST);
        Direction switchWest = rotateY(output, Direction.WEST);

        // The setters ignore an unchanged flag, so calling them on every evaluation animates and
        // marks dirty only on a real change; the world face passed in picks the colour slot.
        be.setNorthConnected(shouldConnect(level, pos, output,     output), output);
        be.setSouthConnected(shouldConnect(level, pos, input,      output), input);
        be.setEastConnected(shouldConnect(level, pos, switchEast,  output), switchEast);
        be.setWestConnected(shouldConnect(level, pos, switchWest,  output), switchWest);

        // An unconnected rear neighbour reads as 0 even if it is powered.
        int mainSignal = be.isSouthConnected()
                ? readSignal(level, pos.relative(input), input) : 0;

        boolean switchActive = false;
        if (be.isEastConnected())
            switchActive |= readSignal(level, pos.relative(switchEast), switchEast) > 0;
        if (be.isWestConnected())
            switchActive |= readSignal(level, pos.relative(switchWest), switchWest) > 0;
        be.setSwitched(switchActive);

        // Example: rear 7 with both sides at 0 turns the output on at a full 15 (see getSignal),
        // and a side at 1 turns it off whatever the rear strength.
        boolean shouldPower = mainSignal > 0 && !switchActive;
        if (be.isPowered() != shouldPower) {
            be.setPowered(shouldPower);
            // Only on a change: the block in front re-reads this switch, then its neighbours other
            // than this switch are told, so a solid block in front passes the new strong power on.
            level.neighborChanged(pos.relative(output), this, null);
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }

        be.sync();
    }

    /**
     * A wire counts only if it has a connector on the face pointing back at this switch; any other
     * AlkastoneConnectable block, another switch included, always counts.
     */
    private boolean shouldConnect(ServerLevel level, BlockPos pos, Direction dir, Direction facing) {
        BlockPos neighborPos = pos.relative(dir);
        BlockState neighborState = level.getBlockState(neighborPos);
        if (neighborState.getBlock() instanceof WireBlock) {
            return level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                    && wbe.hasConnector(dir.getOpposite());
        }
        return neighborState.getBlock() instanceof AlkastoneConnectable;
    }

    /**
     * Wires give their stored power; other connectable blocks give the strongest level.getSignal
     * result over all six directions, not only toward this switch; anything else reads 0.
     */
    private int readSignal(ServerLevel level, BlockPos inputPos, Direction fromDir) {
        BlockState inputState = level.getBlockState(inputPos);
        if (inputState.getBlock() instanceof WireBlock) {
            return level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe
                    ? wbe.getPower() : 0;
        } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
            int max = 0;
            for (Direction d : Direction.values()) {
                int s = level.getSignal(inputPos, d);
                if (s > max) max = s;
            }
            return max;
        }
        return 0;
    }

    /**
     * Maps a side named for a north-facing model to the world side for this facing by turning
     * about the vertical axis; for UP and DOWN the default leaves east and west unchanged.
     */
    private Direction rotateY(Direction facing, Direction modelDir) {
        return switch (facing) {
            case NORTH -> modelDir;
            case SOUTH -> modelDir.getOpposite();
            case EAST  -> switch (modelDir) {
                case EAST  -> Direction.SOUTH;
                case WEST  -> Direction.NORTH;
                default    -> modelDir;
            };
            case WEST  -> switch (modelDir) {
                case EAST  -> Direction.NORTH;
                case WEST  -> Direction.SOUTH;
                default    -> modelDir;
            };
            default    -> modelDir;
        };
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!(level.getBlockEntity(pos) instanceof SignalSwitchBlockEntity be)) return 0;
        if (!be.isPowered()) return 0;
        // This is the direction used when the neighbour at pos.relative(FACING) asks, so power
        // leaves through the front face only, always at 15 whatever the input strength.
        if (direction == state.getValue(FACING).getOpposite()) return 15;
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Returning the same value as a direct signal strongly powers a solid block in front.
        return getSignal(state, level, pos, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalSwitchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks on both sides; the entity's tick only counts ticks and replays stored animations
        // once on the client.
        return (tickLevel, tickPos, tickState, blockEntity) -> ((SignalSwitchBlockEntity) blockEntity).tick();
    }
}
