/*
 * Tests the logic gate at the origin by placing it facing a direction, feeding its faces through
 * WireFeed lines that switch on and off, opening its screen and stepping the mode with the arrow
 * buttons, then ticking and reading the facing side. The checks cover the truth table of each
 * mode, the output face not acting as an input, the model's back face lighting for a wire below an
 * upward gate, XOR as parity, and a filled item frame counting as an input that is on.
 */
package com.sydezo.alkastone.block.logicgate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.WireFeed;
import com.sydezo.alkastone.client.LogicGateRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

/** Job 6: the logic gate's six modes over its inputs, changed with its screen's arrows. */
class LogicGateTest {

    private final TestWorld w = new TestWorld();
    private final BlockPos gate = BlockPos.ZERO;

    /**
     * Reads north, which is the facing side of every gate in the tests that call this.
     */
    private int outputAfterTicks(int ticks) {
        w.tick(ticks);
        return w.emits(gate, Direction.NORTH);
    }

    private void press(String arrow, int times) {
        for (int i = 0; i < times; i++) w.click(arrow, 0);
    }

    @Test
    void everyModeFollowsItsTruthTableAndTheArrowChangesItAtOnce() {
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), gate, Direction.NORTH);
        WireFeed a = new WireFeed(w, gate, Direction.EAST).on();
        WireFeed b = new WireFeed(w, gate, Direction.WEST);
        w.tick(3);
        w.open(gate);
        // (off, off), (on, off), (on, on) for AND OR NAND NOR XOR XNOR
        int[][] table = {{0, 0, 15}, {0, 15, 15}, {15, 15, 0}, {15, 0, 0}, {0, 15, 0}, {15, 0, 15}};
        for (int mode = 0; mode < 6; mode++) {
            String name = LogicGateBlockEntity.MODE_NAMES[mode];
            // Mode 0 is the gate's starting mode, so the arrow is pressed only from the second
            // mode on; with a on and b off, the first read checks the (on, off) column.
            if (mode > 0) press(">", 1);
            assertEquals(table[mode][1], outputAfterTicks(2), name + " (on, off) two ticks after the arrow");
            assertTrue(w.drawnText().contains(name), name);
            a.off();
            assertEquals(table[mode][0], outputAfterTicks(3), name + " (off, off)");
            a.on();
            b.on();
            assertEquals(table[mode][2], outputAfterTicks(3), name + " (on, on)");
            // Switching b off and settling leaves each mode starting from the same (on, off)
            // inputs as the first.
            b.off();
            w.tick(3);
        }
    }

    @Test
    void theOutputFaceIsNoInputAndAGateWithNoInputStaysOff() {
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), gate, Direction.NORTH);
        // The only powered feed sits on the output face, so OR still gives 0 because that face is
        // never read as an input.
        new WireFeed(w, gate, Direction.NORTH).on();
        w.tick(3);
        w.open(gate);
        press(">", 1);                                       // OR
        assertEquals(0, outputAfterTicks(2), "a powered wire on the output face");
        press("<", 4);                                       // AND, then round to XNOR, XOR, NOR
        assertTrue(w.drawnText().contains("NOR"));
        // With nothing connected NOR stays at 0 instead of treating absent inputs as off; adding
        // one unpowered input then gives 15.
        assertEquals(0, outputAfterTicks(2), "NOR with nothing connected");
        new WireFeed(w, gate, Direction.UP);
        assertEquals(15, outputAfterTicks(3), "NOR over one unpowered input");
    }

    @Test
    void facingUpItsWireBelowIsTheModelsBackFace() {
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), gate, Direction.UP);
        // Facing up, the wire below touches the gate's back, which the model treats as its south
        // face: the south controller triggers "out" and the south face colour differs from
        // 0xFFFFFFFF while north keeps it.
        w.wires(WireColor.RED, gate.relative(Direction.DOWN));
        w.connect(gate.relative(Direction.DOWN), Direction.UP);
        w.tick(3);
        LogicGateBlockEntity be = w.be(gate);
        assertEquals("out", be.getAnimatableInstanceCache().getManager().getAnimationControllers().get("south").getTriggeredAnimation());
        LogicGateRenderer renderer = (LogicGateRenderer) EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(Alkastone.LOGIC_GATE_BE.get());
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0);
        int[] faceArgb = state.getGeckolibData(LogicGateRenderer.FACE_ARGB);
        assertNotEquals(0xFFFFFFFF, faceArgb[Direction.SOUTH.get3DDataValue()]);
        assertEquals(0xFFFFFFFF, faceArgb[Direction.NORTH.get3DDataValue()]);
    }

    @Test
    void xorIsTheParityOfAllItsInputs() {
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), gate, Direction.NORTH);
        for (Direction side : new Direction[] {Direction.EAST, Direction.WEST, Direction.SOUTH}) new WireFeed(w, gate, side).on();
        w.tick(3);
        w.open(gate);
        press(">", 4);                                       // XOR
        // With three inputs on XOR gives 15, so it counts odd parity over all inputs rather than
        // requiring exactly one on.
        assertEquals(15, outputAfterTicks(2), "three inputs on");
    }

    @Test
    void anItemFrameWithAnItemIsAnInputThatIsOn() {
        // A stone east of the gate carries a frame holding an item; under the default AND that
        // frame alone is an on input, so the gate emits 15.
        w.level.setBlock(gate.east(1), TestWorld.STONE.defaultBlockState(), 3);
        w.hangFrame(gate.east(1), Direction.EAST, 0);
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), gate, Direction.NORTH);
        assertEquals(15, outputAfterTicks(3), "AND over a frame behind a stone");

        BlockPos other = new BlockPos(0, 0, 10);
        w.hangFrame(other, Direction.WEST, 0);
        w.place(Alkastone.LOGIC_GATE_ITEM.get(), other, Direction.NORTH);
        w.tick(3);
        assertEquals(15, w.emits(other, Direction.NORTH), "AND over a frame on the gate's west face");
    }
}
