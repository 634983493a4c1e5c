/*
 * Each test builds a transmitter through TestWorld, turns it on or off with an empty-hand
 * sneak-use, and changes its strength with the "+" and "-" buttons on its screen, then reads the
 * result back from the block's emitted signal, a red wire's power and the screen's drawn text. The
 * checks cover the default strength of 15, steps of 5 with shift held and 1 without, wrapping
 * within 1 to 30, and a vanilla output capped at 15 while the wire receives the full strength.
 */
package com.sydezo.alkastone.block.transmitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.SignalTransmitterScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 12: the transmitter is a constant source of its strength while active. */
class SignalTransmitterTest {
    /**
     * JUnit 5 creates a new test instance for each test method, so every test starts from a fresh,
     * empty world.
     */
    private final TestWorld world = new TestWorld();
    private final BlockPos tx = new BlockPos(0, 0, 0);
    private final BlockPos wire = tx.relative(Direction.EAST);

    /** A transmitter facing east into a red wire that has a connector on it. */
    private void transmitterIntoWire() {
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), tx, Direction.EAST);
        world.wires(WireColor.RED, wire);
        // The connector goes on the wire's west face, the face turned toward the transmitter at
        // tx.
        world.connect(wire, Direction.WEST);
        // Three ticks let the new blocks settle before any assertion runs.
        world.tick(3);
    }

    private int wirePower() {
        // The type witness tells be() to cast the block entity at the wire's position to a
        // WireBlockEntity.
        return world.<WireBlockEntity>be(wire).getPower();
    }

    @Test
    void aToggleReachesAWireBesideTheStoneInFront() {
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), tx, Direction.EAST);
        BlockPos beside = world.wireBehindStone(tx, Direction.EAST);
        world.sneakUse(null, tx, Direction.UP);
        // The transmitter is at its default strength of 15, yet the wire beside the stone is
        // expected to read 30.
        assertEquals(30, world.<WireBlockEntity>be(beside).getPower());
        world.sneakUse(null, tx, Direction.UP);
        assertEquals(0, world.<WireBlockEntity>be(beside).getPower());
    }

    @Test
    void sneakUseTogglesAndTheScreenSetsTheStrength() {
        transmitterIntoWire();
        // A freshly placed transmitter starts off, so it emits nothing until it is toggled.
        assertEquals(0, world.emits(tx, Direction.EAST));
        world.sneakUse(null, tx, Direction.UP);
        assertEquals(15, world.emits(tx, Direction.EAST));
        assertEquals(15, wirePower());

        assertInstanceOf(SignalTransmitterScreen.class, world.open(tx));
        // With shift held, "-" steps by 5, so 15 becomes 10.
        world.client.setShiftDown(true);
        world.click("-", 0);
        assertEquals(10, world.emits(tx, Direction.EAST));
        assertEquals(10, wirePower());
        assertTrue(world.drawnText().contains("10"));
        world.client.setShiftDown(false);
        // Without shift, the step is 1, so 10 becomes 11.
        world.click("+", 0);
        assertEquals(11, wirePower());
        assertTrue(world.drawnText().contains("11"));

        world.sneakUse(null, tx, Direction.UP);
        assertEquals(0, world.emits(tx, Direction.EAST));
        assertEquals(0, wirePower());
    }

    @Test
    void emitsOnlyOutOfItsOutputFaceAndAtMostFifteen() {
        transmitterIntoWire();
        world.sneakUse(null, tx, Direction.UP);
        world.open(tx);
        world.click("+", 0);
        // Starting from 15, one "+" sets the strength to 16, above the vanilla maximum.
        assertTrue(world.drawnText().contains("16"));
        // Vanilla signals stop at 15; the wire takes the transmitter's full strength.
        assertEquals(16, wirePower());
        // All six directions are checked, and only the east output face carries a signal.
        for (Direction side : Direction.values())
            assertEquals(side == Direction.EAST ? 15 : 0, world.emits(tx, side), side.toString());
    }

    @Test
    void strengthWrapsAroundOneToThirty() {
        transmitterIntoWire();
        world.open(tx);
        world.client.setShiftDown(true);
        world.click("-", 0);
        world.click("-", 0);
        assertTrue(world.drawnText().contains("30"));
        world.client.setShiftDown(false);
        world.click("+", 0);
        // The screen is expected to pad the strength to two digits, showing "01".
        assertTrue(world.drawnText().contains("01"));
        world.click("-", 0);
        assertTrue(world.drawnText().contains("30"));
    }

    @Test
    void onlyAnEmptyHandToggles() {
        transmitterIntoWire();
        // Neither a stone nor a connector in hand turns the transmitter on.
        world.sneakUse(TestWorld.STONE.asItem(), tx, Direction.UP);
        world.sneakUse(Alkastone.CONNECTOR_ITEM.get(), tx, Direction.UP);
        assertEquals(0, world.emits(tx, Direction.EAST));
        // A plain right-click opens the screen and leaves it off.
        world.open(tx);
        assertEquals(0, world.emits(tx, Direction.EAST));
    }
}
