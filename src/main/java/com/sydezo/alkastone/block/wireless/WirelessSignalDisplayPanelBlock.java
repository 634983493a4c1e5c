package com.sydezo.alkastone.block.wireless;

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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Shows the value published on a wireless channel by a WirelessSignalReaderBlock. The reader
 * schedules a tick on each listening panel when its signal changes, and the tick reads the value
 * from ChannelSavedData.
 */
public class WirelessSignalDisplayPanelBlock extends Block implements EntityBlock {

    /**
     * Chosen on placement the way the reader's FACING is; the renderer turns the panel by it.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * The placer's horizontal direction; on UP and DOWN mounts the renderer uses it to turn the
     * text upright.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Same core box as the reader: the visual parts must not block targeting.
    private static final VoxelShape SHAPE =
            Block.box(4, 4, 4, 12, 12, 12);

    public WirelessSignalDisplayPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both directions default to NORTH; getStateForPlacement overwrites both on placement.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING and HORIZONTAL_FACING are both needed: the renderer reads HORIZONTAL_FACING on UP
        // and DOWN mounts.
        builder.add(FACING, HORIZONTAL_FACING);
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Nearest of the six directions, vertical ones included.
        Direction look = context.getNearestLookingDirection();
        // Without a player the pitch counts as 0, so the horizontal direction is used.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;
        // Only a look at least 55° up or down mounts the panel facing UP or DOWN.
        if (Math.abs(xRot) < 55f)
            look = context.getHorizontalDirection();
        // HORIZONTAL_FACING is always set. When the pitch is under 55°, FACING equals it. From 45°
        // to 55° the nearest direction is already vertical (at 50°, sin 0.77 > cos 0.64), so the
        // 55° threshold keeps those placements horizontal.
        return defaultBlockState()
                .setValue(FACING, look)
                .setValue(HORIZONTAL_FACING, context.getHorizontalDirection());
    }

    // ── Visual shape ──────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Drawn by the GeckoLib renderer, which also draws the value text.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Only the core box is used for targeting and collision.
        return SHAPE;
    }

    // ── Scheduled tick ────────────────────────────────────────────────────────

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Without a panel entity the tick does nothing.
        if (!(level.getBlockEntity(pos) instanceof WirelessSignalDisplayPanelBlockEntity be)) return;
        // The reader stores the value before scheduling this tick, so the saved data is current.
        be.setDisplayValue(ChannelSavedData.get(level).getSignal(be.getChannel()));
        // The value is set first and then synced, so clients get the new value.
        be.sync();
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player, BlockHitResult hit) {
        // The client just reports success; the server opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the wrench in the main hand the menu is not opened, and the interaction passes on.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        // The menu opens only when a panel entity is present; otherwise the interaction passes on.
        if (level.getBlockEntity(pos) instanceof WirelessSignalDisplayPanelBlockEntity be) {
            // The position goes with the menu's extra data for the client side.
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new WirelessSignalDisplayPanelMenuProvider(be), buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // ── EntityBlock ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each panel gets its own entity, which holds its channel and its shown value.
        return new WirelessSignalDisplayPanelBlockEntity(pos, state);
    }

    /**
     * The cast assumes this block's own entity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides; tick() itself registers the panel on its channel on the server only. The
        // cast assumes this block's own entity.
        return (lvl, p, st, be) -> ((WirelessSignalDisplayPanelBlockEntity) be).tick();
    }
}
