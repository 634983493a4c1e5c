// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item that places its block against the clicked face. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        // This stub only places into air. Minecraft also places into replaceable blocks such as
        // tall grass or water, and checks entity collision.
        if (!place.getLevel().getBlockState(place.getClickedPos()).isAir()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(place);
        if (state == null) return InteractionResult.FAIL;
        if (place.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        place.getLevel().setBlock(place.getClickedPos(), state, Block.UPDATE_ALL);
        if (place.getPlayer() == null || !place.getPlayer().isCreative()) place.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
