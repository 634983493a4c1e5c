package com.sydezo.alkastone.block;

import com.sydezo.alkastone.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * A straight line of red wire leading away from a device's side, joined to the device by a
 * connector on its first wire and to a source cell by one on its last: the input a player builds.
 * The first wire carries 31 - length while the source is on.
 */
public final class WireFeed {
    private final TestWorld world;
    private final BlockPos source;
    /** The wire touching the device. */
    public final BlockPos wire;

    public WireFeed(TestWorld world, BlockPos device, Direction side, int length) {
        this.world = world;
        this.wire = device.relative(side);
        // The source cell lies one past the last wire, where on() places the power block.
        this.source = device.relative(side, length + 1);
        for (int i = 1; i <= length; i++) world.wires(WireColor.RED, device.relative(side, i));
        // The connector on the last wire faces the source.
        world.connect(device.relative(side, length), side);
        // The connector on the first wire faces the device. The first wire then carries 31 -
        // length: with length 3, that is 28.
        world.connect(wire, side.getOpposite());
    }

    public WireFeed(TestWorld world, BlockPos device, Direction side) {
        this(world, device, side, 1);
    }

    /** Places the power block at the far end. */
    public WireFeed on() {
        world.use(TestWorld.POWER.asItem(), source, Direction.UP);
        return this;
    }

    /** Breaks the power block again. */
    public WireFeed off() {
        world.player.destroyBlock(source);
        return this;
    }
}
