// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Placing a block: getClickedPos is where the block goes, the cell beside the clicked face, or
 * the clicked cell itself when that holds only air.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), new net.minecraft.world.phys.BlockHitResult(
                context.getClickedFace(), context.getClickedPos()));
        BlockPos clicked = context.getClickedPos();
        // Only air is reused here; Minecraft reuses any clicked block that can be replaced.
        this.placePos = context.getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() { return placePos; }

    /** The axis direction the player's look is nearest to. */
    public Direction getNearestLookingDirection() {
        if (getPlayer() == null) return Direction.NORTH;
        double pitch = Math.toRadians(getPlayer().getXRot());
        double yaw = Math.toRadians(getPlayer().getYRot());
        double x = -Math.sin(yaw) * Math.cos(pitch);
        double y = -Math.sin(pitch);
        double z = Math.cos(yaw) * Math.cos(pitch);
        if (Math.abs(y) >= Math.abs(x) && Math.abs(y) >= Math.abs(z)) return y > 0 ? Direction.UP : Direction.DOWN;
        if (Math.abs(x) >= Math.abs(z)) return x > 0 ? Direction.EAST : Direction.WEST;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
