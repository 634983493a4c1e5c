/*
 * Tests the signal transformer at (3, 0, 0). setUp() powers a red line from a block at the origin
 * up to the transformer's west face with a connector toward it, lays a blue line east of it with
 * no connector, and ticks three ticks. powers() reads the red end, the blue end and the far blue
 * wire, showing where power crosses and how much is lost.
 */
package com.sydezo.alkastone.block.transformer;

import static com.sydezo.alkastone.block.WireColor.BLUE;
import static com.sydezo.alkastone.block.WireColor.RED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 8: the signal transformer joins wires of any colour across its faces, 2 lost per crossing. */
class SignalTransformerTest {

    private static final BlockPos TRANSFORMER = new BlockPos(3, 0, 0);
    private static final BlockPos RED_END = new BlockPos(2, 0, 0), BLUE_END = new BlockPos(4, 0, 0), BLUE_FAR = new BlockPos(5, 0, 0);

    private static List<Integer> powers(TestWorld w) {
        return List.of(w.<WireBlockEntity>be(RED_END).getPower(), w.<WireBlockEntity>be(BLUE_END).getPower(),
                w.<WireBlockEntity>be(BLUE_FAR).getPower());
    }

    /** A fed red line ending west of a transformer, connected to it, and a blue line east of it. */
    private static TestWorld setUp() {
        TestWorld w = new TestWorld();
        w.use(TestWorld.POWER.asItem(), new BlockPos(0, 0, 0), Direction.UP);
        w.use(Alkastone.SIGNAL_TRANSFORMER_ITEM.get(), TRANSFORMER, Direction.UP);
        w.wires(RED, new BlockPos(1, 0, 0), RED_END);
        w.wires(BLUE, BLUE_END, BLUE_FAR);
        w.connect(new BlockPos(1, 0, 0), Direction.WEST);
        w.connect(RED_END, Direction.EAST);
        w.tick(3);
        return w;
    }

    @Test
    void redAndBlueLinesSharePowerOnlyThroughConnectors() {
        TestWorld w = setUp();
        // Without a connector toward the transformer the blue line gets nothing, though it touches
        // the transformer's east face.
        assertEquals(List.of(29, 0, 0), powers(w));
        w.connect(BLUE_END, Direction.WEST);
        w.tick(3);
        // The red end's 29 loses 2 across the transformer, giving 27 on the blue end, and one more
        // wire gives 26.
        assertEquals(List.of(29, 27, 26), powers(w));
    }

    @Test
    void takingTheConnectorOffSplitsTheLinesAtTheNextTick() {
        TestWorld w = setUp();
        w.connect(BLUE_END, Direction.WEST);
        w.tick(3);
        // Sneak-using the wrench on the blue end's west face takes its connector off; after three
        // ticks the east face reports no connection and the blue line falls to 0.
        w.sneakUse(Alkastone.ALKAWRENCH.get(), BLUE_END, Direction.WEST);
        w.tick(3);
        assertFalse(w.<TransformerBlockEntity>be(TRANSFORMER).isConnected(Direction.EAST));
        assertEquals(List.of(29, 0, 0), powers(w));
    }
}
