// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN));
    /**
     * Minecraft names this property facing; the stub names it horizontal_facing.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("horizontal_facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty POWERED = new BooleanProperty("powered");

    private BlockStateProperties() {}
}
