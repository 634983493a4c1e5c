package com.sydezo.alkastone.block.delayhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.WireFeed;
import com.sydezo.alkastone.client.SignalDelayHandlerScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 16: the output follows the input `delay` ticks later; options pass an edge at once. */
class SignalDelayHandlerTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos handler = new BlockPos(0, 0, 0);
    private final BlockPos input = handler.relative(Direction.WEST);

    /** A delay handler facing east; its input a transmitter facing it, still off. */
    private void handlerWithASwitch() {
        world.place(Alkastone.SIGNAL_DELAY_HANDLER_ITEM.get(), handler, Direction.EAST);
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), input, Direction.EAST);
        world.tick(3);
    }

    private void toggleInput() {
        world.sneakUse(null, input, Direction.UP);
    }

    /** Sets the delay through the screen, from the default 20. */
    private void setDelay(int delay) {
        // Shift with "-" takes the default 20 down to 10, and each further "-" lowers it by one,
        // so this only reaches delays of 10 or less.
        world.client.setShiftDown(true);
        world.click("-", 0);
        world.client.setShiftDown(false);
        // For a delay of 4: six clicks from 10.
        for (int d = 10; d > delay; d--) world.click("-", 0);
    }

    /** The output after each of n ticks, 1 for on and 0 for off. */
    private String watch(int n) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < n; i++) {
            world.tick(1);
            seen.append(world.emits(handler, Direction.EAST) > 0 ? '1' : '0');
        }
        return seen.toString();
    }

    /** The delay the screen shows. */
    private String shownDelay() {
        // The delay is drawn as three zero-padded digits, e.g. "004"; the first such text is
        // taken.
        return world.drawnText().stream().filter(t -> t.matches("\\d{3}")).findFirst().orElseThrow();
    }

    @Test
    void delaysARisingAndAFallingEdge() {
        handlerWithASwitch();
        assertInstanceOf(SignalDelayHandlerScreen.class, world.open(handler));
        setDelay(4);
        assertEquals("004", shownDelay());
        // The input is read two ticks after it changes, and comes out four ticks after that.
        toggleInput();
        assertEquals("0000011111", watch(10));
        toggleInput();
        assertEquals("1111100000", watch(10));
    }

    @Test
    void eachOptionPassesItsEdgeAtOnce() {
        handlerWithASwitch();
        world.open(handler);
        setDelay(4);
        // Ticking option 0 lets the rising edge out after one tick while the fall still waits the
        // full delay.
        world.click(" ", 0);
        toggleInput();
        assertEquals("0111111111", watch(10));
        toggleInput();
        assertEquals("1111100000", watch(10));

        // Ticking the other option clears the first.
        world.click(" ", 1);
        toggleInput();
        assertEquals("0000011111", watch(10));
        toggleInput();
        // With option 1 the falling edge passes at once, after one tick.
        assertEquals("1000000000", watch(10));
    }

    @Test
    void aPulseShorterThanTheDelayStillComesOut() {
        handlerWithASwitch();
        world.open(handler);
        setDelay(4);
        toggleInput();
        // Three ticks on is shorter than the two read ticks plus the delay of 4.
        assertEquals("000", watch(3));
        toggleInput();
        // It starts on time and ends; its length is not asserted: the rising input is read two
        // ticks after it comes, the falling one a tick after, the block then ticking each tick.
        String seen = watch(8);
        assertEquals("0011", seen.substring(0, 4));
        assertTrue(seen.endsWith("00"));
    }

    @Test
    void aWireLineThroughTheHandlerKeepsItsStrength() {
        // A line at 10/30 into the handler, and a wire out of it.
        world.place(Alkastone.SIGNAL_DELAY_HANDLER_ITEM.get(), handler, Direction.EAST);
        WireFeed feed = new WireFeed(world, handler, Direction.WEST, 21);
        BlockPos out = handler.relative(Direction.EAST);
        world.wires(WireColor.RED, out);
        world.connect(out, Direction.WEST);
        feed.on();
        // No delay is set here, so the default 20 applies; 25 ticks cover it plus the read ticks.
        world.tick(25);
        assertEquals(10, world.<WireBlockEntity>be(feed.wire).getPower());
        assertEquals(10, world.<WireBlockEntity>be(out).getPower());
    }

    @Test
    void raisingTheDelayKeepsTheOutputAndWhatIsQueued() {
        handlerWithASwitch();
        world.open(handler);
        setDelay(3);
        toggleInput();
        watch(10);
        // Held on, 3 raised to 10; a block placed beside makes it tick: the new slots hold the
        // output, which stays on.
        world.client.setShiftDown(true);
        world.click("+", 0);
        world.place(TestWorld.STONE.asItem(), handler.relative(Direction.NORTH), Direction.UP);
        assertEquals("111111111111", watch(12));
        // 10 raised to 20 while the falling edge is queued: it is still the last value read.
        toggleInput();
        assertEquals("1111", watch(4));
        // Shift is still held from above, so this click raises the delay from 10 to 20.
        world.click("+", 0);
        // 4 + 17 = 21 ones match delay 4's five ones plus 16, so the queued fall comes out as if
        // the delay had been 20 all along.
        assertEquals("111111111111111110000000", watch(24));
    }

    @Test
    void delayWrapsAroundOneToTwoHundred() {
        handlerWithASwitch();
        world.open(handler);
        setDelay(1);
        assertEquals("001", shownDelay());
        world.click("-", 0);
        // "-" on 1 wraps to 200, and "+" on 200 wraps back to 1.
        assertEquals("200", shownDelay());
        world.click("+", 0);
        assertEquals("001", shownDelay());
        world.client.setShiftDown(true);
        // Shift with "-" on 1 also lands on 200.
        world.click("-", 0);
        assertEquals("200", shownDelay());
    }
}
