package com.sydezo.alkastone.block;

import static com.sydezo.alkastone.block.WireColor.BLUE;
import static com.sydezo.alkastone.block.WireColor.RED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3 and the wire part of job 4: wires, the connector item, the wrench on wires. */
class WireTest {

    private static final BlockPos SOURCE = new BlockPos(0, 0, 0);

    private static BlockPos at(int x) { return new BlockPos(x, 0, 0); }

    private static int power(TestWorld w, BlockPos pos) {
        // This throws if pos holds no wire block entity.
        return w.<WireBlockEntity>be(pos).getPower();
    }

    /** A POWER block with a red line east of it, fed through a connector on the first wire. */
    private static TestWorld fedLine(int wires) {
        TestWorld w = new TestWorld();
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        for (int x = 1; x <= wires; x++) w.wires(RED, at(x));
        w.connect(at(1), Direction.WEST);
        return w;
    }

    /** Ids of the items lying in the world. */
    private static List<String> drops(TestWorld w) {
        // The ±50 box takes in every cell these tests use.
        return w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-50, -50, -50, 50, 50, 50), e -> true)
                .stream().map(e -> e.getItem().getItem().getId().getPath()).toList();
    }

    /** Uses the connector item from a stack of `count`; returns what is left in hand. */
    private static int connectFrom(TestWorld w, int count, BlockPos wire, Direction face) {
        w.player.getInventory().setItem(0, new ItemStack(Alkastone.CONNECTOR_ITEM.get(), count));
        w.player.useItemOn(wire, face);
        // The count left in hand shows whether one connector was spent: one fewer if placed,
        // unchanged if refused or in creative.
        return w.player.getMainHandItem().getCount();
    }

    @Test
    void lineCarriesPowerConnectorPowersBeyondWrenchTakesItOffAndRemovalClears() {
        TestWorld w = fedLine(3);
        // The blue wire touches at(2) but joins no red network, so it stays at 0.
        w.wires(BLUE, new BlockPos(2, 0, 1));
        // The power falls by one per wire: 30, 29, 28 from the source outward.
        assertEquals(List.of(30, 29, 28), List.of(power(w, at(1)), power(w, at(2)), power(w, at(3))));
        assertEquals(0, power(w, new BlockPos(2, 0, 1)));
        assertEquals(28, ((WireBlockEntity) w.client.level.getBlockEntity(at(3))).getPower());  // synced to the client

        BlockPos beyond = at(4);
        assertEquals(0, w.level.getBestNeighborSignal(beyond));
        assertEquals(2, connectFrom(w, 3, at(3), Direction.EAST));
        // The wire's 28 shows as 14 to the cell beyond its connector: half.
        assertEquals(14, w.level.getBestNeighborSignal(beyond));

        w.sneakUse(Alkastone.ALKAWRENCH.get(), at(3), Direction.EAST);
        assertFalse(w.<WireBlockEntity>be(at(3)).hasConnector(Direction.EAST));
        assertEquals(0, w.level.getBestNeighborSignal(beyond));
        // Taking the connector off drops it as an item; nothing else drops.
        assertEquals(List.of("connector"), drops(w));

        w.player.destroyBlock(SOURCE);
        assertEquals(List.of(0, 0, 0), List.of(power(w, at(1)), power(w, at(2)), power(w, at(3))));
    }

    @Test
    void connectorItemRefusesArmAndConnectorFacesAndIsFreeInCreative() {
        TestWorld w = fedLine(2);
        WireBlockEntity first = w.be(at(1));
        // Faces with an arm or an existing connector are refused. The stack keeps all 5.
        assertEquals(5, connectFrom(w, 5, at(1), Direction.EAST));   // arm toward the second wire
        assertFalse(first.hasConnector(Direction.EAST));
        assertEquals(5, connectFrom(w, 5, at(1), Direction.WEST));   // already has a connector
        assertEquals(5, connectFrom(w, 5, SOURCE, Direction.UP));    // not a wire

        w.player.setCreative(true);
        // In creative the count stays 5 even though the connector is placed.
        assertEquals(5, connectFrom(w, 5, at(2), Direction.UP));
        assertTrue(w.<WireBlockEntity>be(at(2)).hasConnector(Direction.UP));
    }

    @Test
    void wrenchBreaksAWireFaceWithoutConnectorAndTheCutOffPartFalls() {
        TestWorld w = fedLine(3);
        // Sneak-using the wrench on a face without a connector breaks the wire itself.
        assertEquals(InteractionResult.SUCCESS, w.sneakUse(Alkastone.ALKAWRENCH.get(), at(2), Direction.UP));
        assertTrue(w.level.getBlockState(at(2)).isAir());
        assertEquals(List.of("red_wire"), drops(w));
        assertEquals(30, power(w, at(1)));
        assertEquals(0, power(w, at(3)));
        // at(3) loses its arm toward the broken cell, and with it any feed from at(1).
        assertFalse(w.<WireBlockEntity>be(at(3)).hasArm(Direction.WEST));
    }

    @Test
    void solidBlockFeedsAWireOnlyWhenPoweredFromOutsideItsNetwork() {
        // A blue line powers a stone through its connector; a red wire connected to that stone is
        // fed by it, the blue wire being outside the red network.
        TestWorld w = new TestWorld();
        BlockPos stone = new BlockPos(3, 0, 0);
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        w.use(TestWorld.STONE.asItem(), stone, Direction.UP);
        w.wires(BLUE, at(1), at(2));
        w.connect(at(1), Direction.WEST);
        w.connect(at(2), Direction.EAST);
        BlockPos red = new BlockPos(3, 1, 0);
        w.wires(RED, red);
        w.connect(red, Direction.DOWN);
        // The blue at(2) has 29; the red wire above the stone gets one less, 28.
        assertEquals(29, power(w, at(2)));
        assertEquals(28, power(w, red));

        // A line that feeds a stone which feeds it back does not hold itself on once its source
        // is gone.
        TestWorld loop = fedLine(1);
        loop.use(TestWorld.STONE.asItem(), new BlockPos(1, 1, 0), Direction.UP);
        loop.connect(at(1), Direction.UP);
        loop.player.destroyBlock(SOURCE);
        // With the source gone, the wire must not keep itself on through the stone it powers.
        assertEquals(0, power(loop, at(1)));
    }
}
