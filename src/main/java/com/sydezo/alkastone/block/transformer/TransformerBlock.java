package com.sydezo.alkastone.block.transformer;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Signal transformer: joins wires of any colour across its faces. A face is connected when the
 * wire beside it has a connector facing the transformer; WireNetwork then carries power between
 * the connected faces, 2 lost per crossing. It has no facing.
 */
public class TransformerBlock extends Block implements EntityBlock {

    /**
     * 8×8×8 core box centred in the block, pixels 4 to 12 on each axis.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    public TransformerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // ── Visual ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Rendered by GeckoLib through TransformerRenderer, not by a block model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // ── Scheduled tick ───────────────────────────────────────────────────────

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos,
                           BlockState oldState, boolean movedByPiston) {
        // The base placement runs first; the face check only follows two ticks later.
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A 2-tick delay lets the neighbours and the block entity settle before faces are checked.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation,
                                   boolean movedByPiston) {
        // Same 2-tick delay. A tick already pending for this position absorbs the new request, so
        // several neighbour changes lead to one face check.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Without a transformer entity nothing is checked and no network is rebuilt.
        if (!(level.getBlockEntity(pos) instanceof TransformerBlockEntity be)) return;

        boolean changed = false;
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            // A wire counts only with a connector facing back at the transformer, of any colour.
            boolean shouldConnect = level.getBlockState(neighborPos).getBlock() instanceof WireBlock
                    && level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                    && wbe.hasConnector(dir.getOpposite());
            // Only changes are applied, because setConnected plays the connector animations.
            if (be.isConnected(dir) != shouldConnect) {
                be.setConnected(dir, shouldConnect);
                changed = true;
            }
        }
        // Unchanged faces mean no sync and no network rebuild.
        if (!changed) return;

        be.sync();
        // WireNetwork never notifies transformers, so the networks on every face are rebuilt here
        // to join or split them across the changed faces.
        for (Direction dir : Direction.values()) {
            // All six faces are rebuilt, not just the changed ones, even where the neighbour is
            // not a wire.
            WireNetwork.propagateSignal(level, pos.relative(dir));
        }
    }

    // ── Block entity ─────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TransformerBlockEntity(pos, state);
    }

    /**
     * The cast assumes this block's own entity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returned on both sides; tick() only replays the connector animations after loading.
        return (lvl, p, st, be) -> ((TransformerBlockEntity) be).tick();
    }
}
