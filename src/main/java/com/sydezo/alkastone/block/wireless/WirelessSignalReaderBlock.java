package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.item.AlkawrenchItem;

import java.util.Set;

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
 * Reads the redstone signal at its input face and publishes it to a wireless
 * channel through ChannelSavedData.
 *
 * Behaviour
 * ---------
 * • A tick is scheduled 2 game ticks after placement and after every neighbour change.
 * • If the input neighbour is a WireBlock, connection is only considered when
 *   the wire has a connector on the reader's input face (direction-aware).
 *   A wire running past untouched does NOT trigger a connection.
 * • If the input neighbour is any other block it is treated as connected only
 *   when it is a solid-rendering block.
 */
public class WirelessSignalReaderBlock extends Block implements EntityBlock {

    /**
     * Points at the input face, as getInputFace returns this value.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    // Collision/selection box: only the core (8×8×8 pixels centred on the cube).
    // The fins/wires are visual-only and must not block physics or targeting.
    private static final VoxelShape SHAPE =
            Block.box(4, 4, 4, 12, 12, 12);

    public WirelessSignalReaderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    /**
     * Faces the player's nearest looking direction; unless the player looks up or
     * down by at least 55°, the horizontal facing is used instead.
     */

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction look = context.getNearestLookingDirection();
        // Without a player the pitch counts as 0, so the horizontal direction is used.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;
        // For example, looking 60° down faces DOWN, while looking 40° down uses the horizontal
        // facing.
        if (Math.abs(xRot) < 55f)
            look = context.getHorizontalDirection();
        return defaultBlockState().setValue(FACING, look);
    }

    // ── Static utility ────────────────────────────────────────────────────────

    public static Direction getInputFace(BlockState state) {
        return state.getValue(FACING);
    }

    // ── Visual shape ──────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // The block model is not drawn as part of the chunk.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    // ── Scheduled tick ────────────────────────────────────────────────────────

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Nothing happens without the reader block entity.
        if (!(level.getBlockEntity(pos) instanceof WirelessSignalReaderBlockEntity be)) return;

        Direction inputFace = getInputFace(state);
        BlockPos  inputPos  = pos.relative(inputFace);
        BlockState inputState = level.getBlockState(inputPos);

        // ── Connection detection ──────────────────────────────────────────────
        // Wire block: only treat the face as connected if the wire itself has a
        // connector pointing at us. A wire that happens to run under/adjacent
        // to the reader from a different direction must not count.
        // Any other block: require a solid-rendering block at the attachment face.
        boolean shouldConnect;
        if (inputState.getBlock() instanceof WireBlock) {
            shouldConnect = level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe
                    && wbe.hasConnector(inputFace.getOpposite());
        } else {
            shouldConnect = inputState.isSolidRender();
        }

        // Connection is updated even while the channel is blank, so it is correct before any
        // channel is set.
        if (be.isConnected() != shouldConnect) {
            be.setConnected(shouldConnect);
            be.sync(); // immediate — connection changes are render-critical
        }

        // With a blank channel there is no reading, no pairing check and no publishing.
        if (be.getChannel().isBlank()) return;

        // ── Signal reading ────────────────────────────────────────────────────
        int signal = 0;
        if (shouldConnect) {
            if (inputState.getBlock() instanceof WireBlock) {
                signal = level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe
                        ? wbe.getPower() : 0;
            } else {
                // Takes the signal the block sends toward the reader. Levels run 0..15, so the
                // result is at most 15.
                signal = level.getSignal(inputPos, inputFace);
            }
        }

        // ── Pairing state ─────────────────────────────────────────────────────
        var data = ChannelSavedData.get(level);
        // Pairing is refreshed on every tick that has a channel, independently of any signal
        // change.
        boolean hasListeners = data.hasListeners(be.getChannel());
        if (be.isPaired() != hasListeners) {
            be.setPaired(hasListeners);
            be.sync();
        }

        // ── Signal change ─────────────────────────────────────────────────────
        if (signal != be.getLastSignal()) {
            be.setLastSignal(signal);
            be.sync();

            // The value is also stored, and panels that register later read it through getSignal.
            Set<BlockPos> panelPositions = data.updateChannel(be.getChannel(), signal);

            // Schedule a tick on each linked panel one game tick from now.
            for (BlockPos panelPos : panelPositions) {
                // The tick goes to whatever block currently stands at each position.
                level.scheduleTick(panelPos, level.getBlockState(panelPos).getBlock(), 1);
            }
        }
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player, BlockHitResult hit) {
        // The client just reports success; the server opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the wrench in the main hand the menu is not opened, and the interaction passes on.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof WirelessSignalReaderBlockEntity be) {
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new WirelessSignalReaderMenuProvider(be), buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // ── EntityBlock ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WirelessSignalReaderBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returned on both sides for any type, and the cast assumes the entity at this block is a
        // reader block entity.
        return (lvl, p, st, be) -> ((WirelessSignalReaderBlockEntity) be).tick();
    }
}
