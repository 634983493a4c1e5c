package com.sydezo.alkastone.block.redstoneclock;

import com.sydezo.alkastone.block.base.ICamouflageBlock;
import com.sydezo.alkastone.item.AlkawrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Redstone clock: a source with no facing that emits 15 on all six sides during the on phase of
 * its block entity and nothing during the off phase. A block item in its camo slot camouflages it.
 */
public class RedstoneClockBlock extends Block implements EntityBlock, ICamouflageBlock {

    /**
     * Mirrors the block entity's phase; set by clockTick, and read by getSignal and by
     * WireNetwork, which gives wires 30 while it is true.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public RedstoneClockBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed clock starts unpowered and emits nothing until clockTick first sets
        // POWERED.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // POWERED must be registered here, or setting it in the constructor and in clockTick
        // throws for an unknown property.
        builder.add(POWERED);
    }

    // ── Visual ────────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL so the alkastone:redstone_clock_dynamic block model can draw the camo block; the
        // clock's own body is drawn by its GeckoLib renderer.
        return RenderShape.MODEL;
    }

    // ── Signal ────────────────────────────────────────────────────────────────

    @Override
    protected boolean isSignalSource(BlockState state) {
        // The clock stays a source even in the off phase, and getSignal then returns 0.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Same value on every side, so direction is not looked at.
        return state.getValue(POWERED) ? 15 : 0;
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings; the server decides whether a menu
        // opens.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // With the wrench in hand the wrench's own use handles the block (camo removal, breaking).
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof RedstoneClockBlockEntity be) {
            // The position is sent with the menu's extra data so the client side can find this
            // clock.
            if (player instanceof ServerPlayer sp)
                sp.openMenu(new RedstoneClockMenuProvider(pos, be), buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        // Without a clock entity at pos the interaction passes on.
        return InteractionResult.PASS;
    }

    // ── Camouflage ────────────────────────────────────────────────────────────

    @Override
    public SimpleContainer getCamoInventory(BlockEntity be) {
        // null tells ICamouflageBlock there is no clock entity here.
        return be instanceof RedstoneClockBlockEntity clock ? clock.camoInventory : null;
    }

    // ── EntityBlock ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed clock gets its own entity, which holds the phase and the camo slot.
        return new RedstoneClockBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Server only: the phase and POWERED are decided there and reach clients through the
        // block state. The cast assumes this block's own entity.
        if (level.isClientSide()) return null;
        // Casting lvl to ServerLevel holds because this ticker is never returned on the client.
        return (lvl, pos, st, be) -> ((RedstoneClockBlockEntity) be).clockTick((ServerLevel) lvl, pos, this);
    }
}
