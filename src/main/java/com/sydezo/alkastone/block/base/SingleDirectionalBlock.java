/*
 * Base block for small directional parts whose output side is FACING and whose input side is, by
 * default, the opposite face. Placement picks FACING from the player's pitch and look direction,
 * unless the block is placed against a wire, in which case the clicked face is used. When the
 * block is placed, and whenever a neighbour changes, the server schedules a tick two game ticks
 * later. That tick refreshes the input and output connection flags in the block entity, syncs it
 * to clients, and then runs the subclass logic. The vanilla model is invisible, and the hitbox is
 * a small centred cube.
 */
package com.sydezo.alkastone.block.base;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;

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

public abstract class SingleDirectionalBlock extends Block implements EntityBlock, AlkastoneConnectable {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Spans pixels 4 to 12 on every axis, giving an 8×8×8 cube centred in the block space.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    public SingleDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    // ══════════════════════════════════════════════
    // BlockState
    // ══════════════════════════════════════════════

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // For example, a pitch of 30 degrees falls back to the horizontal facing, while a pitch of
        // -70 keeps the nearest look direction, which is UP.
        Direction look = context.getNearestLookingDirection();
        // With no player the pitch is taken as 0, so the horizontal direction is always used.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0.0f;
        if (Math.abs(xRot) < 55.0f) {
            look = context.getHorizontalDirection();
        }

        // Se il blocco viene piazzato contro un filo, il facing viene determinato
        // dalla faccia cliccata (il filo resta sul lato di input).
        BlockPos pos = context.getClickedPos();
        Direction clickedFace = context.getClickedFace();
        // The block that was clicked sits behind the clicked face. For example, clicking the top
        // of a wire gives clickedFace UP and a target below, so FACING becomes UP and the default
        // input, DOWN, faces the wire.
        BlockPos targetPos = pos.relative(clickedFace.getOpposite());
        BlockState targetState = context.getLevel().getBlockState(targetPos);

        if (targetState.getBlock() instanceof WireBlock) {
            // clickedFace punta in direzione opposta al filo: diventa l'output.
            return defaultBlockState().setValue(FACING, clickedFace);
        }

        // FACING is the output side, so the block outputs the way the player looks and reads
        // input from the player's side.
        return defaultBlockState().setValue(FACING, look);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE stops the vanilla block model from being drawn; only the shape below gives the
        // block a hitbox.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // ══════════════════════════════════════════════
    // Direzioni
    // Quasi tutti i SingleDirectionalBlock hanno input/output opposti.
    // Sovrascrivere solo se il comportamento è diverso.
    // ══════════════════════════════════════════════

    /** Direzione su cui riceve il segnale. Default: opposto a FACING (sul retro). */
    public Direction getInputDirection(BlockState state) {
        // Subclasses that override this should keep it in step with the entity's animation
        // mapping, which reads FACING directly.
        return state.getValue(FACING).getOpposite();
    }

    /** Direzione su cui emette il segnale. Default: FACING (sul fronte). */
    public Direction getOutputDirection(BlockState state) {
        return state.getValue(FACING);
    }

    // ══════════════════════════════════════════════
    // Scheduling
    // ══════════════════════════════════════════════

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos,
                           BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Both this and neighborChanged use the same 2-tick delay on the server only; client-side
        // calls do nothing.
        if (!level.isClientSide())
            level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        if (!level.isClientSide())
            level.scheduleTick(pos, this, 2);
    }

    // ══════════════════════════════════════════════
    // Connessioni
    // Aggiorna i flag input/output nel BE tramite setConnected(),
    // sia per i fili sia per i blocchi AlkastoneConnectable.
    // ══════════════════════════════════════════════

    protected void updateConnections(Level level, BlockPos pos, BlockState state,
                                     SingleDirectionalBlockEntity be) {
        Direction input  = getInputDirection(state);
        Direction output = getOutputDirection(state);

        // Only the input and output faces are checked, so the bits for the other four faces are
        // never changed here.
        for (Direction dir : new Direction[]{ input, output }) {
            BlockPos neighborPos = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighborPos);
            boolean shouldConnect;
            if (neighborState.getBlock() instanceof WireBlock) {
                // A neighbouring wire counts only if its block entity has a connector pointing
                // back at this block. A wire block with no WireBlockEntity, or with the connector
                // absent, leaves the face unconnected.
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                        && wbe.hasConnector(dir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                // Any AlkastoneConnectable neighbour connects unconditionally, including another
                // SingleDirectionalBlock facing any way.
                shouldConnect = true;
            } else {
                shouldConnect = false;
            }
            // setConnected is called only on an actual change, because each call marks the entity
            // dirty and may trigger an animation.
            if (be.isConnected(dir) != shouldConnect)
                be.setConnected(dir, shouldConnect);
        }
    }

    /** Legge il segnale dall'input (raddoppiato), usando quello analogico se disponibile. */
    public static int readSolidSignal(Level level, BlockPos inputPos,
                                      BlockState inputState, Direction fromDir) {
        // An analog output is preferred over the plain redstone signal, and either value is
        // doubled to give a range of 0 to 30. For example, a comparator reading of 7 yields 14.
        // The side queried on the neighbour is fromDir reversed.
        if (inputState.hasAnalogOutputSignal())
            return inputState.getAnalogOutputSignal(level, inputPos, fromDir.getOpposite()) * 2;
        return level.getSignal(inputPos, fromDir.getOpposite()) * 2;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the block entity is missing or of another type, the whole tick, including the
        // subclass logic, is skipped.
        if (!(level.getBlockEntity(pos) instanceof SingleDirectionalBlockEntity be)) return;

        // Connections are refreshed and synced before onScheduledTick runs, so the subclass always
        // sees flags that are current for this tick.
        updateConnections(level, pos, state, be);
        be.sync();
        onScheduledTick(state, level, pos, be);
    }

    /**
     * Logica specifica di ogni sottoclasse.
     */
    protected abstract void onScheduledTick(BlockState state, ServerLevel level,
                                            BlockPos pos, SingleDirectionalBlockEntity be);

    // ══════════════════════════════════════════════
    // Redstone
    // Ogni blocco è sempre sorgente di segnale.
    // ══════════════════════════════════════════════

    protected boolean isSignalSource(BlockState state) { return true; }

    // ══════════════════════════════════════════════
    // Block entity
    // ══════════════════════════════════════════════

    @Nullable @Override public abstract BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    /**
     * Subclasses supply the ticker that drives SingleDirectionalBlockEntity.tick, which the client
     * needs to replay connection animations after a load.
     */
    @Nullable
    @Override
    public abstract <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type);
}
