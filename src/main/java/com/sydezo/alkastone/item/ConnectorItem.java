/*
 * Places a connector on the clicked face of a wire block, working only on the server; it is the
 * opposite of the wrench's sneak-removal. It refuses with PASS when that face already holds an arm
 * or a connector, when the block is not a wire, or when the wire has no block entity. After
 * setting and syncing the connector, it consumes one item, notifies the block on that side and
 * re-propagates the wire network.
 */
package com.sydezo.alkastone.item;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An item to place connectors on {@link WireBlock} faces.
 */
public class ConnectorItem extends Item {

    public ConnectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();

        // The client returns success early so the hand swings, and only the server places the
        // connector.
        if (world.isClientSide())
            return InteractionResult.SUCCESS;

        BlockPos pos = context.getClickedPos();
        BlockState state = world.getBlockState(pos);

        if (!(state.getBlock() instanceof WireBlock))
            return InteractionResult.PASS;

        Direction face = context.getClickedFace();

        if (world.getBlockEntity(pos) instanceof WireBlockEntity be) {
            if (!be.hasArm(face) && !be.hasConnector(face)) {
                be.setConnector(face, true);
                be.sync();
                // Creative players keep the item. A null player, as for a non-player use, still
                // uses one up.
                if (context.getPlayer() == null || !context.getPlayer().isCreative())
                    context.getItemInHand().shrink(1);
                // The neighbour across the new connector re-reads its inputs before the network
                // signal is recomputed from this wire.
                world.neighborChanged(pos.relative(face), state.getBlock(), null);
                WireNetwork.propagateSignal(world, pos);
                return InteractionResult.SUCCESS;
            }
        }

        return InteractionResult.PASS;
    }
}
