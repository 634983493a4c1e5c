/*
 * Each test places one device at the origin and then reads its figures in two ways: the Jade
 * tooltip lines that WailaClientRegistration builds from the client's copy of the world, and the
 * HUD line drawn in a single client frame. Both are turned into "text #colour" strings, so one
 * assertion checks the wording and the colour together. Most values are set through the block's
 * screen, and some tests tick the world first. Green marks a device that is receiving or giving a
 * signal, grey marks an idle one, and the HUD colour also carries an alpha byte.
 */
package com.sydezo.alkastone.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.WailaClientRegistration;

/** Jobs 23 and 24: the Jade tooltip and the HUD show the looked-at block's figures. */
class JadeAndHudTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = BlockPos.ZERO;

    /** The tooltip lines for pos in the client's copy of the world, as "text #colour". */
    private List<String> tooltip() {
        // The lines are read from the client level, so the test checks values that reached the
        // client, not the server's copies.
        return WailaClientRegistration.INSTANCE.tooltip(world.client.level, pos).stream()
                .map(JadeAndHudTest::line).toList();
    }

    private static String line(Component c) {
        // Integer.toHexString drops leading zeros and writes lowercase letters, so green 0x55FF55
        // becomes "55FF55" after toUpperCase.
        return c.getString() + " #" + Integer.toHexString(((MutableComponent) c).getColor()).toUpperCase();
    }

    /** The player looks at pos; the HUD's text and colour, from one frame. */
    private String hud() {
        world.client.hitResult = new BlockHitResult(Direction.UP, pos);
        // The HUD line is taken as the second text drawn in the frame, at index 1.
        GuiGraphicsExtractor.Text t = world.client.drawFrame().texts().get(1);
        // A colour with a full alpha byte is a negative int, which toHexString writes as all eight
        // digits, so 0xFF55FF55 becomes "FF55FF55".
        return t.text() + " #" + Integer.toHexString(t.color()).toUpperCase();
    }

    @Test
    void poweredAmplifierShowsItsStrengthInGreen() {
        // The power block sits west of the amplifier and faces east into it.
        world.place(TestWorld.POWER.asItem(), pos.relative(Direction.WEST), Direction.EAST);
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), pos, Direction.EAST);
        world.tick(3);
        assertEquals(List.of("Signal: 30/30 #55FF55"), tooltip());
        assertEquals("Signal: 30/30 #FF55FF55", hud());

        world.player.destroyBlock(pos.relative(Direction.WEST));
        world.tick(3);
        // Once its source is gone, the amplifier still reports 30/30, but in grey.
        assertEquals(List.of("Signal: 30/30 #AAAAAA"), tooltip());
        assertEquals("Signal: 30/30 #FFAAAAAA", hud());
    }

    @Test
    void calculatorShowsItsFormulaAndOutput() {
        world.place(Alkastone.SIGNAL_CALCULATOR_ITEM.get(), pos, Direction.NORTH);
        // Transmitters of strength 3 and 4 feed the calculator from the east and the south, so
        // "A+B" is expected to give 7.
        transmitter(pos.relative(Direction.EAST), Direction.WEST, 3);
        transmitter(pos.relative(Direction.SOUTH), Direction.NORTH, 4);
        world.open(pos);
        // Clicking the first widget focuses it before the formula is typed.
        world.client.screen.click(world.client.screen.widgets().get(0));
        world.client.screen.type("A+B");
        world.tick(3);
        assertEquals(List.of("Formula: A+B #AAAAAA", "Output: 7/30 #55FF55"), tooltip());
        // The HUD has no figures for a calculator.
        assertEquals("HUD TEST #FFFF0000", hud());
    }

    private void transmitter(BlockPos at, Direction facing, int strength) {
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), at, facing);
        world.open(at);
        // Transmitters start at strength 15 and each "-" lowers it by one, so a strength of 3
        // takes 12 clicks. The sneak-use then switches the transmitter on.
        for (int s = 15; s > strength; s--) world.click("-", 0);
        world.sneakUse(null, at, Direction.UP);
    }

    @Test
    void enderPistonShowsTheDistanceSetOnTheServer() {
        world.place(Alkastone.ENDER_PISTON_ITEM.get(), pos, Direction.EAST);
        world.open(pos);
        // Four "+" clicks on the first button are expected to give a distance of 5.
        for (int i = 0; i < 4; i++) world.click("+", 0);
        world.tick(3);
        assertTrue(tooltip().get(0).startsWith("Distance: 5 "));
        assertTrue(hud().startsWith("Dist: 5 "));
        // The speed, which starts no scan, shows with no tick.
        for (int i = 0; i < 3; i++) world.click("+", 1);
        assertTrue(tooltip().get(0).endsWith("Speed: 5t #AAAAAA"));
    }

    @Test
    void transmitterAndDelayHandlerLines() {
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), pos, Direction.EAST);
        // Values set through the screens show with no tick, a transmitter's also while it is off.
        world.open(pos);
        // One "-" takes the strength from 15 to 14, shown in grey while the transmitter is still
        // off.
        world.click("-", 0);
        assertEquals(List.of("Signal: 14/30 #AAAAAA"), tooltip());
        world.sneakUse(null, pos, Direction.UP);
        assertEquals(List.of("Signal: 14/30 #55FF55"), tooltip());
        assertEquals("Signal: 14/30 #FF55FF55", hud());
        world.player.destroyBlock(pos);
        world.place(Alkastone.SIGNAL_DELAY_HANDLER_ITEM.get(), pos, Direction.EAST);
        world.open(pos);
        // One "+" is expected to raise the delay to 21 ticks.
        world.click("+", 0);
        assertEquals(List.of("Delay: 21 ticks #AAAAAA"), tooltip());
        assertEquals("Delay: 21 ticks #FFAAAAAA", hud());
    }

    @Test
    void otherBlocksGetNoLinesAndTheHudNeedsABlockLookedAt() {
        world.place(Alkastone.SIGNAL_INVERTER_ITEM.get(), pos, Direction.EAST);
        assertEquals(List.of(), tooltip());
        // With no block hit, the frame still draws the plain "HUD TEST" text, and only its wording
        // is checked.
        world.client.hitResult = null;
        assertEquals("HUD TEST", world.client.drawFrame().texts().get(1).text());
    }
}
