package com.sydezo.alkastone.block.enderpiston;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.base.ICamouflageBlock;
import com.sydezo.alkastone.item.AlkawrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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

import org.jetbrains.annotations.Nullable;

/**
 * Ender piston block: passes the redstone power it receives on any side to its block entity, which
 * places blocks from its inventory along FACING on a rising edge and takes them back on a falling
 * one. A block item in its camo slot camouflages it.
 */
public class EnderPistonBlock extends Block implements EntityBlock, ICamouflageBlock {

    // Direction the blocks are placed in
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public EnderPistonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default, because getStateForPlacement always sets FACING itself.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest look may be UP or DOWN. For shallower looks it is replaced below.
        Direction look = context.getNearestLookingDirection();
        // Without a player the pitch counts as 0, which falls into the horizontal branch below.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;

        // Only a look steeper than 55 degrees up or down gives an UP or DOWN facing.
        if (Math.abs(xRot) < 55f) {
            // For example, a pitch of 40 keeps the piston horizontal, while a pitch of 60 or -60
            // keeps the vertical look.
            look = context.getHorizontalDirection();
        }

        // Stuck onto a wire, the piston faces away from it, along the clicked face's normal.
        Direction clickedFace = context.getClickedFace();
        // The clicked block is the one behind the clicked face, one step against its normal.
        boolean placingOnWire = context.getLevel()
                .getBlockState(context.getClickedPos().relative(clickedFace.getOpposite()))
                .getBlock() instanceof WireBlock;
        // A wire overrides the look. Clicking a wire's east face gives FACING east, whatever the
        // player is looking at.
        if (placingOnWire) return defaultBlockState().setValue(FACING, clickedFace);

        // Faces the placer's look, toward whatever the player is looking at.
        return defaultBlockState().setValue(FACING, look);
    }

    // ── Visual ────────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL so the alkastone:ender_piston_dynamic block model can draw the camo block; the
        // piston's own body is drawn by its GeckoLib renderer.
        return RenderShape.MODEL;
    }

    // ── Redstone input ────────────────────────────────────────────────────────

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The block entity does not exist yet while onPlace runs, so the power is read in a tick
        // 2 game ticks later.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        // Unlike onPlace, this reads the power at once. If there is no entity yet, updatePowered
        // does nothing.
        if (!level.isClientSide()) updatePowered(level, pos, state);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Runs the power read that onPlace scheduled.
        updatePowered(level, pos, state);
    }

    /**
     * Only whether any side is powered reaches the entity; the signal's level is not passed on.
     * FACING is read from the current state on every call.
     */
    private void updatePowered(Level level, BlockPos pos, BlockState state) {
        // setPowered acts only on edges, so repeating the same power level is harmless.
        if (level.getBlockEntity(pos) instanceof EnderPistonBlockEntity be)
            be.setPowered(level.hasNeighborSignal(pos), state.getValue(FACING));
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client always reports SUCCESS, and the menu is opened on the server only.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the wrench in hand the wrench's own use handles the block (rotation, camo removal,
        // breaking).
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof EnderPistonBlockEntity be) {
            // The position is written to the menu's buffer for the client side of the menu.
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new EnderPistonMenuProvider(be), buf -> buf.writeBlockPos(pos));
            // Returns SUCCESS even for a player that is not a ServerPlayer; in that case no menu
            // opens.
            return InteractionResult.SUCCESS;
        }
        // With no piston entity here, the use passes on.
        return InteractionResult.PASS;
    }

    // ── Camouflage ────────────────────────────────────────────────────────────

    @Override
    public SimpleContainer getCamoInventory(BlockEntity be) {
        // null tells ICamouflageBlock there is no piston entity here.
        return be instanceof EnderPistonBlockEntity piston ? piston.camoInventory : null;
    }

    // ── EntityBlock ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnderPistonBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // The cast assumes this block's own entity. Pushing and pulling run on the server only.
        if (level.isClientSide()) return (lvl, pos, st, be) -> ((EnderPistonBlockEntity) be).clientTick();
        // The server ticker casts the level to ServerLevel. The cast holds because this ticker is
        // used only when isClientSide is false.
        return (lvl, pos, st, be) -> ((EnderPistonBlockEntity) be).gameTick((ServerLevel) lvl, pos, st);
    }
}
