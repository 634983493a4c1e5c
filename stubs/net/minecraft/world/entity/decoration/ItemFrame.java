// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A frame hung on a block face. The stand-in world puts no item in one, so it gives no signal. */
public class ItemFrame extends Entity {
    private final Direction direction;

    public ItemFrame(Level level, double x, double y, double z, Direction direction) {
        super(level);
        this.direction = direction;
        setPos(x, y, z);
    }

    public Direction getDirection() { return direction; }

    public int getAnalogOutput() { return 0; }
}
