package com.sydezo.alkastone.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A wire of one colour. Power, arms and connectors are kept in its {@link WireBlockEntity}: arms
 * join touching wires of the same colour, connectors join the wire to any other block. It is not
 * AlkastoneConnectable, so devices link to it only through a connector.
 */
public class WireBlock extends Block implements EntityBlock {

    /**
     * An 8-pixel cube in the centre of the block, from 4 to 12 on each axis. It is the core only;
     * the arms add no shape.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    private final WireColor color;

    public WireBlock(BlockBehaviour.Properties properties, WireColor color) {
        super(properties);
        this.color = color;
    }

    /**
     * updateArms compares this value by identity, so only wires that return the same colour get
     * arms toward each other.
     */
    public WireColor getWireColor() {
        return color;
    }

    // ── Visual ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Drawn by WireBlockEntityRenderer from the arms and connectors, not by a block model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // getShape also serves as the collision shape unless that is overridden, so players
        // collide with the core only.
        return SHAPE;
    }

    // ── Arms and power ───────────────────────────────────────────────────────

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos,
                           BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!level.isClientSide()) {
            // The arms are set first, so propagateSignal starts from this wire's current links.
            // neighborChanged keeps the same order.
            updateArms(level, pos);
            WireNetwork.propagateSignal(level, pos);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        // Handled at once rather than on a scheduled tick: devices tell their output wire through
        // neighborChanged and expect the network to follow.
        if (!level.isClientSide()) {
            updateArms(level, pos);
            WireNetwork.propagateSignal(level, pos);
        }
    }

    /**
     * Sets the arm toward each touching wire of this colour and clears the other arms, so a removed
     * neighbour loses its arm too. The entity is synced only when an arm changed.
     */
    private void updateArms(Level level, BlockPos pos) {
        // Without a WireBlockEntity at pos, nothing is changed.
        if (!(level.getBlockEntity(pos) instanceof WireBlockEntity be)) return;
        int oldArms = be.getArms();
        for (Direction dir : Direction.values()) {
            BlockState neighborState = level.getBlockState(pos.relative(dir));
            // Wires of different colours can touch without joining.
            be.setArm(dir, neighborState.getBlock() instanceof WireBlock wb && wb.getWireColor() == color);
        }
        if (be.getArms() != oldArms) be.sync();
    }

    // ── Redstone output ──────────────────────────────────────────────────────

    @Override
    protected boolean isSignalSource(BlockState state) {
        // This is true in every state, so vanilla asks getSignal for each face, and faces without
        // a connector answer 0.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the asking block toward this wire, so its opposite is the face the
        // block sits on; only a face with a connector gives power, in vanilla's 0-15 range.
        if (level.getBlockEntity(pos) instanceof WireBlockEntity be && be.hasConnector(direction.getOpposite()))
            return be.getVanillaPower();
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so a solid block behind a connector passes the signal on.
        return getSignal(state, level, pos, direction);
    }

    // ── Block entity ─────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WireBlockEntity(pos, state);
    }
}
