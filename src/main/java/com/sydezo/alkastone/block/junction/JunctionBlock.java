package com.sydezo.alkastone.block.junction;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.WireNetwork;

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
 * Signal router (registry id "signal_router") — joins wires of one colour across its faces.
 *
 * <p>Each face takes the colour of the wire beside it when that wire has a connector facing the
 * router. WireNetwork then carries a network from one face to the other faces of the same colour,
 * losing 2 power per crossing. The router has no facing and is not a signal source.
 */
public class JunctionBlock extends Block implements EntityBlock {

    /**
     * The same 8-pixel core as the wire, from 4 to 12 on each axis.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    public JunctionBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // ── Visual ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Rendered by GeckoLib through SignalRouterRenderer, not by a block model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // ── Face colours ─────────────────────────────────────────────────────────

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos,
                           BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Wires with connectors may already face this spot, so they join as soon as it is placed.
        if (!level.isClientSide()) updateFaces(level, pos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock,
                                   @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        // Done at once, not on a scheduled tick: the connector item and the wrench notify the
        // router right before they propagate, and that propagation must see the new faces.
        if (!level.isClientSide()) updateFaces(level, pos);
    }

    /**
     * Recomputes all six face colours from the neighbours. A change on any face triggers the sync
     * and the six propagations below.
     */
    private void updateFaces(Level level, BlockPos pos) {
        // Without a router entity, no face is updated and nothing propagates.
        if (!(level.getBlockEntity(pos) instanceof JunctionBlockEntity be)) return;
        boolean changed = false;

        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            // Stays null, which clears the face, unless the checks below find a joined wire.
            WireColor color = null;
            // A wire joins only through a connector facing back at the router; a wire that merely
            // passes by stays apart.
            if (level.getBlockState(neighborPos).getBlock() instanceof WireBlock wb
                    && level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                    && wbe.hasConnector(dir.getOpposite())) {
                color = wb.getWireColor();
            }
            // The colour is compared before writing, so setFaceColor and its setChanged run only
            // for faces that really change.
            if (be.getFaceColor(dir) != color) {
                be.setFaceColor(dir, color);
                changed = true;
            }
        }

        // Nothing to redo when no face changed, which also ends the update chain here.
        if (!changed) return;
        // sync sends UPDATE_ALL, which also notifies the neighbours, before the wires are
        // propagated below.
        be.sync();
        // WireNetwork never notifies routers, so the wires on every side are propagated again
        // here to join or split their networks across the router; a side with no wire is ignored
        // by propagateSignal.
        for (Direction dir : Direction.values()) {
            // Six calls, one per side, even when only one face changed.
            WireNetwork.propagateSignal(level, pos.relative(dir));
        }
    }

    // ── Block entity ─────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new JunctionBlockEntity(pos, state);
    }
}
