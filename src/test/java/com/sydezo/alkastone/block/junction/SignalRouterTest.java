package com.sydezo.alkastone.block.junction;

import static com.sydezo.alkastone.block.WireColor.BLUE;
import static com.sydezo.alkastone.block.WireColor.RED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 7: the signal router joins wires of one colour across its faces, 2 lost per crossing. */
class SignalRouterTest {

    /**
     * One row along x: a power block at 0, red wire at 1 and 2, the router at 3, red wire at 4 and
     * 5, and a slot for a blue wire above the router.
     */
    private static final BlockPos ROUTER = new BlockPos(3, 0, 0);
    private static final BlockPos LEFT = new BlockPos(2, 0, 0), RIGHT = new BlockPos(4, 0, 0), FAR = new BlockPos(5, 0, 0);
    private static final BlockPos ABOVE = new BlockPos(3, 1, 0);

    private static int power(TestWorld w, BlockPos pos) {
        return w.<WireBlockEntity>be(pos).getPower();
    }

    /** A fed red line (1, 2) west of where the router goes, a red line (4, 5) east of it. */
    private static TestWorld lines() {
        TestWorld w = new TestWorld();
        w.use(TestWorld.POWER.asItem(), new BlockPos(0, 0, 0), Direction.UP);
        w.wires(RED, new BlockPos(1, 0, 0), LEFT);
        w.wires(RED, RIGHT, FAR);
        // This connector is what feeds the line from the power block at the origin.
        w.connect(new BlockPos(1, 0, 0), Direction.WEST);
        return w;
    }

    @Test
    void routerCarriesOneColourAcrossAndTheWrenchSplitsIt() {
        TestWorld w = lines();
        w.use(Alkastone.SIGNAL_ROUTER_ITEM.get(), ROUTER, Direction.UP);
        w.connect(LEFT, Direction.EAST);
        w.connect(RIGHT, Direction.WEST);
        w.wires(BLUE, ABOVE);
        // The blue wire faces the router through a connector, but its colour differs, so it must
        // stay unpowered.
        w.connect(ABOVE, Direction.DOWN);
        // Each wire step loses 1 and the router crossing loses 2. The wire at x 1 holds 30, so
        // LEFT is 29, RIGHT is 29 - 2 = 27 and FAR is 26.
        assertEquals(List.of(29, 27, 26), List.of(power(w, LEFT), power(w, RIGHT), power(w, FAR)));
        assertEquals(0, power(w, ABOVE));

        // A sneak-use of the wrench on RIGHT's west side removes its connector. The router's east
        // face then loses its colour and the far line goes dark.
        w.sneakUse(Alkastone.ALKAWRENCH.get(), RIGHT, Direction.WEST);
        assertNull(w.<JunctionBlockEntity>be(ROUTER).getFaceColor(Direction.EAST));
        assertEquals(List.of(29, 0, 0), List.of(power(w, LEFT), power(w, RIGHT), power(w, FAR)));
    }

    @Test
    void facesJoinOnlyThroughConnectorsEvenWhenTheRouterComesLast() {
        // The connectors are put on before the router exists; placing it joins both lines.
        TestWorld w = lines();
        w.connect(LEFT, Direction.EAST);
        w.connect(RIGHT, Direction.WEST);
        w.wires(RED, ABOVE);
        w.use(Alkastone.SIGNAL_ROUTER_ITEM.get(), ROUTER, Direction.UP);
        JunctionBlockEntity router = w.be(ROUTER);
        assertEquals(RED, router.getFaceColor(Direction.EAST));
        assertEquals(27, power(w, RIGHT));
        // A red wire beside the router without a connector toward it stays apart.
        assertNull(router.getFaceColor(Direction.UP));
        assertEquals(0, power(w, ABOVE));

        // Breaking the router splits the lines again.
        w.sneakUse(Alkastone.ALKAWRENCH.get(), ROUTER, Direction.UP);
        assertEquals(List.of(29, 0), List.of(power(w, LEFT), power(w, RIGHT)));
    }
}
