// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A frame hung on a block face: it stands in the cell in front of that face, facing out, and flat
 * against the block. Its signal is 0 when empty, else its item's rotation (0..7) plus one.
 */
public class ItemFrame extends Entity {
    private final Direction direction;
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        super(level);
        this.direction = direction;
        setPos(pos.getX() + 0.5 - 0.46875 * direction.getStepX(),
            pos.getY() + 0.5 - 0.46875 * direction.getStepY(),
            pos.getZ() + 0.5 - 0.46875 * direction.getStepZ());
    }

    public Direction getDirection() { return direction; }

    public void setItem(ItemStack item) { this.item = item; }

    public void setRotation(int rotation) { this.rotation = rotation; }

    public int getAnalogOutput() { return item.isEmpty() ? 0 : rotation % 8 + 1; }
}
