/*
 * Turns a redstone level on one input side into timed pulses on an output side, with the timing
 * kept in PulserBlockEntity. Each scheduled tick reads the input and reports it to the entity as
 * on or off. The entity's ticker advances the pulse timer every game tick. While a pulse is high,
 * the block gives out full power toward its output side only. On the server, right-clicking
 * without the wrench opens the settings menu.
 */
package com.sydezo.alkastone.block.pulser;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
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

public class PulserBlock extends SingleDirectionalBlock {

	public PulserBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@Override
	@Nullable
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new PulserBlockEntity(pos, state);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The client claims the click without doing anything, so the menu is opened only on the
		// server.
		if (level.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		
		// Holding the wrench returns PASS, so this click is not taken as a menu request.
		if (player.getMainHandItem().getItem() instanceof AlkawrenchItem) {
			return InteractionResult.PASS;
		}
		
		if (level.getBlockEntity(pos) instanceof PulserBlockEntity be && player instanceof ServerPlayer sp) {
			// The position is written into the open packet so the client-side PulserMenu
			// constructor can read it back and find the block entity.
			sp.openMenu(new PulserMenuProvider(be), buf -> buf.writeBlockPos(pos));
		}
		return InteractionResult.SUCCESS;
	}
	
	@Override
	protected void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos, SingleDirectionalBlockEntity be) {
		if (!(be instanceof PulserBlockEntity pulser)) return;

		Direction input = getInputDirection(state);
		BlockPos inputPos = pos.relative(input);
		boolean shouldActivate = false;

		// An unconnected input side never activates the pulser, whatever lies next to it.
		if (pulser.isConnected(input)) {
			BlockState inputState = level.getBlockState(inputPos);

			// For a non-wire neighbour, any positive signal in any direction except the one
			// pointing back at the pulser counts, and one hit is enough.
			if (!(inputState.getBlock() instanceof WireBlock)) {
				for (Direction checkDir : Direction.values()) {
					if (checkDir != input.getOpposite() && level.getSignal(inputPos, checkDir) > 0) {
						shouldActivate = true;
						break;
					}
				}
			} else if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe) {
				// A wire is read through its stored power, not through redstone signal queries.
				shouldActivate = wbe.getPower() > 0;
			}
		}

		// This runs on every scheduled tick, but setInputActive only acts when the value changes,
		// so a steady input does not restart the pulse.
		pulser.setInputActive(shouldActivate);
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		if (!(level.getBlockEntity(pos) instanceof PulserBlockEntity be)) return 0;
		if (!be.isPulseHigh()) return 0;

		Direction outputDir = getOutputDirection(state);
		// The direction points from the neighbour toward this block. For example, with output
		// north, the block to the north asks with SOUTH and gets 15; every other side gets 0.
		if (direction == outputDir.getOpposite()) {
			return 15;
		}
		return 0;
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Strong power equals weak power, so the block in front is strongly powered and can pass
		// power on to its own neighbours.
		return getSignal(state, level, pos, direction);
	}

	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The cast assumes this block's ticker only ever receives PulserBlockEntity instances.
		return (lvl, pos, st, be) -> ((PulserBlockEntity) be).tick();
	}
}
