/*
 * Turns a signal arriving on the input side of the block into an output signal of adjustable
 * strength on its output side. updateConnections picks which of the two faces count as connected.
 * onScheduledTick reads the connected input and flips the block entity's powered flag. getSignal
 * and getDirectSignal then report the stored strength only toward the output face, and only while
 * powered. The block entity holds all state, right-clicking opens a menu to change the strength,
 * and the ticker forwards every tick to the block entity.
 */
package com.sydezo.alkastone.block.amplifier;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;
import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.sydezo.alkastone.item.AlkawrenchItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class AmplifierBlock extends SingleDirectionalBlock {

    public AmplifierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void updateConnections(Level level, BlockPos pos, BlockState state, SingleDirectionalBlockEntity be) {
        Direction input  = getInputDirection(state);
        Direction output = getOutputDirection(state);

        // Only the input and output faces are checked, so the other four sides are never changed
        // here.
        for (Direction dir : new Direction[]{input, output}) {
            BlockPos neighborPos = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighborPos);

            boolean shouldConnect;
            // A wire connects only if its block entity has a connector facing back at this block.
            // Any AlkastoneConnectable connects unconditionally. A plain solid-render block
            // connects only on the input side, so it can feed a signal in but never counts as an
            // output connection.
            if (neighborState.getBlock() instanceof WireBlock) {
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                        && wbe.hasConnector(dir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                shouldConnect = true;
            } else if (dir == input) {
                shouldConnect = neighborState.isSolidRender();
            } else {
                shouldConnect = false;
            }
            // Writes only when the value differs, so a call with unchanged neighbours leaves the
            // block entity untouched.
            if (be.isConnected(dir) != shouldConnect) be.setConnected(dir, shouldConnect);
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AmplifierBlockEntity(pos, state);
    }

    @Override
    protected void onScheduledTick(BlockState state, ServerLevel level,
                                   BlockPos pos, SingleDirectionalBlockEntity be) {
        if (!(be instanceof AmplifierBlockEntity amp)) return;

        Direction input  = getInputDirection(state);
        Direction output = getOutputDirection(state);
        BlockPos inputPos = pos.relative(input);
        boolean shouldPower = false;
        // The input is read only when that face is connected, so an unconnected input always
        // drives the amplifier off.
        if (amp.isConnected(input)) {
            BlockState inputState = level.getBlockState(inputPos);
            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe)
                    shouldPower = wbe.getPower() > 0;
            } else {
                // For non-wire neighbours the signal is read from the face pointing back at this
                // block, which is the input direction reversed.
                shouldPower = readSolidSignal(level, inputPos, inputState, input.getOpposite()) > 0;
            }
        }

        // Everything below runs only on a change of state. The powered flag is stored before the
        // notifications so that neighbours querying getSignal see the new value. The block in
        // front is then told to update, and so are its neighbours, except the face that points
        // back at this amplifier.
        if (amp.isPowered() != shouldPower) {
            amp.setPowered(shouldPower);
            amp.sync();
            BlockPos outputPos = pos.relative(output);
            level.neighborChanged(outputPos, this, null);
            level.updateNeighborsAtExceptFromFacing(outputPos, this, output.getOpposite(), null);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // On the client the click is reported as handled without doing anything, and the menu is
        // opened only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Holding the wrench returns PASS, so the menu does not open and the click is left to
        // other handling.
        if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof AmplifierBlockEntity be) {
            if (player instanceof ServerPlayer sp) {
                // The position written here is what AmplifierMenu's buffer constructor reads on
                // the client to find the same block entity.
                sp.openMenu(new AmplifierMenuProvider(be),
                        buf -> buf.writeBlockPos(pos));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!(level.getBlockEntity(pos) instanceof AmplifierBlockEntity be)) return 0;
        if (!be.isPowered()) return 0;
        Direction outputDir = getOutputDirection(state);
        // The direction is the side the querying neighbour looks from. With output north, the
        // block to the north queries with south, which is the opposite of north, and receives the
        // strength (1 to 30). Every other side gets 0.
        if (direction == outputDir.getOpposite()) return be.getStrength();
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Returning the same value as a direct signal strongly powers the block in front, so a
        // solid block there passes the signal on.
        return getSignal(state, level, pos, direction);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The same ticker is returned for every level side and type, and the cast relies on
        // newBlockEntity creating only AmplifierBlockEntity for this block.
        return (lvl, pos, st, be) -> ((AmplifierBlockEntity) be).tick();
    }
}
