/*
 * Checks that a change woven into Level makes a signal comparator look again at a neighbour whose
 * analog output changed. Box is a test block that reports its block entity's value as its analog
 * output. BoxEntity.put changes that value and calls setChanged. Each test places a comparator
 * beside or behind a box, changes the value, then reads either the comparator's output after a
 * tick or whether a tick was scheduled for it. The second test also uses reflection to prove that
 * Level carries a method merged from the mixin.
 */
package com.sydezo.alkastone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.block.comparator.SignalComparatorBlockEntity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Job 25: MixinLevel tells comparator-like blocks when a neighbour's analog output changes. (Here, not in
 * the mixin package: Mixin refuses to load any other class from a mixin package.)
 */
class MixinLevelTest {

    /** A container-like block whose analog output is its block entity's value. */
    static class Box extends Block implements EntityBlock {
        Box(boolean conductor) {
            // The lambda ignores state, level and pos, so every state of a box gives the same
            // conductor answer; BOX and SOLID_BOX differ only in this flag.
            super(BlockBehaviour.Properties.of().isRedstoneConductor((s, l, p) -> conductor));
        }
        @Override protected boolean hasAnalogOutputSignal(BlockState state) { return true; }
        @Override protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction dir) {
            // The cast relies on newBlockEntity below, which gives every box a BoxEntity.
            return ((BoxEntity) level.getBlockEntity(pos)).value;
        }
        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BoxEntity(pos, state); }
    }

    static class BoxEntity extends BlockEntity {
        int value;
        BoxEntity(BlockPos pos, BlockState state) { super(BOX_ENTITY, pos, state); }
        /**
         * Tests that must bypass setChanged write value directly instead of calling put.
         */
        void put(int value) {
            this.value = value;
            setChanged();
        }
    }

    /** Not a conductor, as a chest is not. */
    static final Box BOX = new Box(false);
    static final Box SOLID_BOX = new Box(true);
    /**
     * Must stay below BOX and SOLID_BOX, because static fields initialise in text order and both
     * blocks would still be null above it.
     */
    static final BlockEntityType<BoxEntity> BOX_ENTITY = new BlockEntityType<>(BoxEntity::new, BOX, SOLID_BOX);

    /**
     * JUnit builds a new instance for each test method, so each test gets its own world.
     */
    private final TestWorld w = new TestWorld();
    private final Block comparatorBlock = Alkastone.SIGNAL_COMPARATOR.get();

    /**
     * Setting the block with UPDATE_ALL lets the box create its BoxEntity, which w.be then returns
     * cast to the caller's type.
     */
    private BoxEntity box(BlockPos pos, Box block) {
        w.level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return w.be(pos);
    }

    private int output(BlockPos comparator) {
        return ((SignalComparatorBlockEntity) w.be(comparator)).getOutputSignal();
    }

    @Test
    void comparatorFollowsABoxBesideItWithNoOtherUpdate() {
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), BlockPos.ZERO, Direction.NORTH);
        BoxEntity box = box(BlockPos.ZERO.east(1), BOX);
        w.tick(3);
        assertEquals(0, output(BlockPos.ZERO));
        // No block update is sent here: the setChanged inside put is the only thing that can reach
        // the comparator.
        box.put(7);
        w.tick(1);
        assertEquals(14, output(BlockPos.ZERO), "analog 7 read one tick later, doubled");
    }

    @Test
    void theMixinIsWovenIntoLevelAndIsWhatTellsTheComparator() {
        // Passes only if some declared method of Level carries a MixinMerged annotation whose
        // mixin() names MixinLevel, that is, if the mixin was applied when Level loaded.
        assertTrue(Arrays.stream(Level.class.getDeclaredMethods())
                .map(m -> m.getAnnotation(MixinMerged.class))
                .anyMatch(a -> a != null && a.mixin().equals("com.sydezo.alkastone.mixin.MixinLevel")));

        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), BlockPos.ZERO, Direction.NORTH);
        BoxEntity box = box(BlockPos.ZERO.east(1), BOX);
        w.tick(3);
        // Writing the field directly skips setChanged, so the comparator hears nothing.
        box.value = 5;                                   // changed without telling anyone
        w.tick(5);
        assertEquals(0, output(BlockPos.ZERO), "nothing else makes the comparator look again");
        w.level.updateNeighbourForOutputSignal(box.getBlockPos(), BOX);   // its own body is empty here
        w.tick(1);
        assertEquals(10, output(BlockPos.ZERO));
    }

    @Test
    void reachesComparatorsBehindAConductorAndNoFarther() {
        BlockPos p = BlockPos.ZERO;
        BoxEntity box = box(p, BOX);
        w.level.setBlock(p.above(), TestWorld.STONE.defaultBlockState(), Block.UPDATE_ALL);
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), p.relative(Direction.UP, 2), Direction.NORTH);
        // The cell between the box and this comparator, one step west, stays air.
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), p.relative(Direction.WEST, 2), Direction.NORTH);   // air between
        BlockPos q = new BlockPos(10, 0, 0);
        BoxEntity solid = box(q, SOLID_BOX);
        w.level.setBlock(q.east(1), TestWorld.STONE.defaultBlockState(), Block.UPDATE_ALL);
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), q.east(2), Direction.NORTH);
        w.tick(5);

        box.put(3);
        solid.put(3);
        // Checked straight after put with no tick in between, so the scheduling must happen inside
        // put itself.
        assertTrue(w.level.hasScheduledTick(p.relative(Direction.UP, 2), comparatorBlock), "behind a conductor above a box");
        assertFalse(w.level.hasScheduledTick(p.relative(Direction.WEST, 2), comparatorBlock), "two cells away over air");
        assertTrue(w.level.hasScheduledTick(q.east(2), comparatorBlock), "behind a conductor beside a solid box");
    }
}
