/*
 * Exercises the signal inverter in a TestWorld with the inverter at the origin facing east, a blue
 * wire one block west as its input, and a power block two blocks west driving that wire. Each test
 * changes the layout or the inverter's screen, ticks three ticks so signals settle, then reads
 * what the inverter emits on each face.
 */
package com.sydezo.alkastone.block.inverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.SignalInverterScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 13: the inverter emits its strength while its input is off, 0 while it is on. */
class SignalInverterTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos inv = new BlockPos(0, 0, 0);
    /**
     * The layout runs west to east as source, wire, inverter, so the wire's east connector faces
     * the inverter and its west connector faces the source.
     */
    private final BlockPos wire = inv.relative(Direction.WEST);
    private final BlockPos source = wire.relative(Direction.WEST);

    /** An inverter facing east, its input a wire led from a block of redstone. */
    private void inverterOnAWire() {
        world.place(Alkastone.SIGNAL_INVERTER_ITEM.get(), inv, Direction.EAST);
        world.wires(WireColor.BLUE, wire);
        world.connect(wire, Direction.EAST);
        world.connect(wire, Direction.WEST);
        world.tick(3);
    }

    @Test
    void emitsItsStrengthWhileTheInputIsOff() {
        inverterOnAWire();
        assertEquals(15, world.emits(inv, Direction.EAST));
        world.place(TestWorld.POWER.asItem(), source, Direction.EAST);
        world.tick(3);
        assertEquals(0, world.emits(inv, Direction.EAST));

        assertInstanceOf(SignalInverterScreen.class, world.open(inv));
        world.client.setShiftDown(true);
        // Shift-minus moves the default strength 15 down to 10, and the plain plus that follows
        // adds one, giving 11.
        world.click("-", 0);
        assertTrue(world.drawnText().contains("10"));
        world.client.setShiftDown(false);
        world.click("+", 0);
        assertTrue(world.drawnText().contains("11"));
        // The new strength is stored but not emitted while the input stays powered; it shows only
        // after the source is broken.
        assertEquals(0, world.emits(inv, Direction.EAST));

        world.player.destroyBlock(source);
        world.tick(3);
        assertEquals(11, world.emits(inv, Direction.EAST));
        for (Direction side : Direction.values())
            if (side != Direction.EAST) assertEquals(0, world.emits(inv, side), side.toString());
    }

    @Test
    void strengthStaysWithinOneToThirty() {
        inverterOnAWire();
        world.open(inv);
        world.client.setShiftDown(true);
        world.click("+", 0);
        world.click("+", 0);
        world.click("+", 0);
        // Three shift-ups from 15 land on the ceiling 30 and four shift-downs stop at the floor 1,
        // so the strength never leaves the range 1 to 30.
        assertEquals(30, world.emits(inv, Direction.EAST));
        for (int i = 0; i < 4; i++) world.click("-", 0);
        assertEquals(1, world.emits(inv, Direction.EAST));
    }

    @Test
    void aWireWithoutAConnectorTowardItIsNoInput() {
        world.place(Alkastone.SIGNAL_INVERTER_ITEM.get(), inv, Direction.EAST);
        world.wires(WireColor.BLUE, wire);
        // Only the west connector is put on, so the wire touches the inverter without facing it
        // and the inverter keeps emitting its full 15 even with the source powered.
        world.connect(wire, Direction.WEST);
        world.place(TestWorld.POWER.asItem(), source, Direction.EAST);
        world.tick(3);
        assertEquals(15, world.emits(inv, Direction.EAST));
    }
}
