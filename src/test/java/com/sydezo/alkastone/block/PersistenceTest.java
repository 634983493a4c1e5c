/*
 * Builds a world holding one of each configurable block, set up through their screens as a player
 * would. It then saves that world with level.save and loads the result with ServerLevel.load. The
 * first test reads back each block entity's settings, inventories and facing, plus the channel
 * data that the reader and panel share. The second test ticks the original world and the loaded
 * copy side by side and compares them, then drives the loaded copy further. In furnished(), each
 * block's screen is opened right after the block is placed, because press, type and click act on
 * whichever screen is open at the time.
 */
package com.sydezo.alkastone.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlock;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockEntity;
import com.sydezo.alkastone.block.wireless.ChannelSavedData;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 22: block entities and the channel data save with the world and load back. */
class PersistenceTest {
    private static final BlockPos AMP = new BlockPos(0, 0, 2);
    private static final BlockPos CLOCK = new BlockPos(2, 0, 0);
    private static final BlockPos CALC = new BlockPos(0, 0, -2);
    private static final BlockPos PANEL = new BlockPos(-2, 0, 0);
    private static final BlockPos PISTON = new BlockPos(2, 0, 3);
    private static final BlockPos READER = new BlockPos(-2, 0, -3);
    /**
     * SOURCE is the cell on the reader's west side, the direction the reader is placed facing; the
     * power block later put there is what the reader reads.
     */
    private static final BlockPos SOURCE = READER.relative(Direction.WEST);
    private static final BlockPos DELAY = new BlockPos(-4, 0, 4);

    /**
     * n chooses among widgets that share a label; for example, the clock's second "-" (n = 1) sets
     * its off time.
     */
    private static void press(TestWorld w, String label, int n, int times) {
        for (int i = 0; i < times; i++) w.click(label, n);
    }

    /** Clicks the open screen's text field, clears it and types the text. */
    private static void type(TestWorld w, String text) {
        // The text field is the first widget whose label is empty.
        w.click("", 0);
        for (int i = 0; i < 32; i++) w.client.screen.pressKey(259);
        w.client.screen.type(text);
    }

    /** Shift-clicks a stack from hotbar slot 1 into the open menu; hotbar slot 1 is menu slot `menuSlot`. */
    private static void shiftClickIn(TestWorld w, ItemStack stack, int menuSlot) {
        // The menu index of hotbar slot 1 depends on the open menu: it is 29 in the clock's menu
        // and 30 in the piston's.
        w.player.getInventory().setItem(1, stack);
        w.player.containerMenu.quickMoveStack(w.player, menuSlot);
    }

    /** Builds every block and sets it up through its screen, as a player would. */
    private static TestWorld furnished() {
        TestWorld w = new TestWorld();
        w.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), AMP, Direction.SOUTH);
        w.open(AMP);
        press(w, "-", 0, 3);                                  // strength 30 -> 27

        w.place(Alkastone.REDSTONE_CLOCK_ITEM.get(), CLOCK, Direction.UP);
        w.open(CLOCK);
        press(w, "-", 0, 7);                                  // on 3
        press(w, "-", 1, 5);                                  // off 5
        // The stone ends up in slot 0 of clock.camoInventory, which is checked after loading.
        shiftClickIn(w, new ItemStack(TestWorld.STONE.asItem()), 29);

        w.place(Alkastone.SIGNAL_CALCULATOR_ITEM.get(), CALC, Direction.NORTH);
        w.open(CALC);
        // Typed in lower case; after loading the formula reads "A*B+1", so it is stored or
        // returned upper-cased.
        type(w, "a*b+1");

        w.place(Alkastone.ENDER_PISTON_ITEM.get(), PISTON, Direction.EAST);
        w.open(PISTON);
        // Speed is never pressed here, yet it loads as 2, so 2 is the value the piston starts
        // with.
        press(w, "+", 0, 2);                                  // distance 3
        press(w, "+", 2, 1);                                  // offset 2
        // According to the assertions, the five stone land in piston.inventory slot 0 and the
        // power block lands in camoInventory slot 0.
        shiftClickIn(w, new ItemStack(TestWorld.STONE.asItem(), 5), 30);
        shiftClickIn(w, new ItemStack(TestWorld.POWER.asItem()), 30);

        // This power block is what the reader publishes on channel A: 15, the value the panel is
        // later expected to show.
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        w.place(Alkastone.WIRELESS_READER_ITEM.get(), READER, Direction.WEST);
        w.open(READER);
        type(w, "A");
        w.click("Set", 0);
        w.tick(5);

        w.place(Alkastone.WIRELESS_PANEL_ITEM.get(), PANEL, Direction.NORTH);
        w.open(PANEL);
        type(w, "A");
        w.click("Set", 0);
        // The third widget with an empty label (n = 2) opens the panel's colour picker.
        w.click("", 2);                                       // the panel colour picker
        var panelButton = w.client.screen.widgets().stream().filter(b -> b.getMessage().getString().isEmpty()).toList().get(2);
        // The click lands 3 + 9 * 11 + 5 = 107 pixels right of the button and 11 pixels above it;
        // the 9 * 11 term lines up with the colour index 9 asserted after loading.
        w.client.screen.mouseClicked(new MouseButtonEvent(panelButton.getX() + 3 + 9 * 11 + 5, panelButton.getY() - 11, 0), false);
        // The fifth widget with an empty label; after loading, isShowReaderId is false.
        w.click("", 4);                                       // Show ID off
        w.tick(5);
        return w;
    }

    @Test
    void savedWorldLoadsBackEverySettingInventoryAndChannel() {
        // The world is saved and loaded with no tick in between, so every value read below has
        // come through the save data.
        ServerLevel loaded = ServerLevel.load(furnished().level.save());

        AmplifierBlockEntity amp = (AmplifierBlockEntity) loaded.getBlockEntity(AMP);
        assertEquals(27, amp.getStrength());
        assertEquals(Direction.SOUTH, loaded.getBlockState(AMP).getValue(AmplifierBlock.FACING));

        RedstoneClockBlockEntity clock = (RedstoneClockBlockEntity) loaded.getBlockEntity(CLOCK);
        assertEquals(List.of(3, 5), List.of(clock.getOnTime(), clock.getOffTime()));
        assertEquals(TestWorld.STONE.asItem(), clock.camoInventory.getItem(0).getItem());

        assertEquals("A*B+1", ((SignalCalculatorBlockEntity) loaded.getBlockEntity(CALC)).getFormula());

        EnderPistonBlockEntity piston = (EnderPistonBlockEntity) loaded.getBlockEntity(PISTON);
        assertEquals(List.of(3, 2, 2), List.of(piston.getDistance(), piston.getSpeed(), piston.getOffset()));
        assertEquals("5 " + TestWorld.STONE.asItem(), piston.inventory.getItem(0).toString());
        assertEquals(TestWorld.POWER.asItem(), piston.camoInventory.getItem(0).getItem());
        assertEquals(Direction.EAST, loaded.getBlockState(PISTON).getValue(EnderPistonBlock.FACING));

        WirelessSignalDisplayPanelBlockEntity panel = (WirelessSignalDisplayPanelBlockEntity) loaded.getBlockEntity(PANEL);
        assertEquals("A", panel.getChannel());
        assertEquals(9, panel.getPanelColorIndex());
        assertFalse(panel.isShowReaderId());
        assertEquals(15, panel.getDisplayValue());
        WirelessSignalReaderBlockEntity reader = (WirelessSignalReaderBlockEntity) loaded.getBlockEntity(READER);
        assertEquals("A", reader.getChannel());
        assertEquals(reader.getPanelId(), panel.getReaderId());

        // Channel data is kept apart from the block entities: it must still name READER as the
        // owner of A, hold its 15 and keep the panel as a listener.
        ChannelSavedData channels = ChannelSavedData.get(loaded);
        assertTrue(channels.isOwner("A", READER));
        assertEquals(15, channels.getSignal("A"));
        assertTrue(channels.hasListeners("A"));
    }

    @Test
    void loadedWorldGoesOnWhereTheSavedOneStood() {
        TestWorld w = furnished();
        w.place(Alkastone.SIGNAL_DELAY_HANDLER_ITEM.get(), DELAY, Direction.EAST);
        BlockPos input = DELAY.relative(Direction.WEST);
        w.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), input, Direction.EAST);
        w.tick(3);
        w.open(DELAY);
        // Fifteen presses take the delay down to 5.
        press(w, "-", 0, 15);                                 // delay 5
        // The save happens three ticks later, before the five-tick delay has run out, so the
        // queued change must survive loading.
        w.sneakUse(null, input, Direction.UP);                // its input on: out 15 after the save
        BlockPos lever = PISTON.relative(Direction.WEST);
        w.use(TestWorld.POWER.asItem(), lever, Direction.UP);
        w.tick(3);                                            // two of three blocks placed
        ServerLevel loaded = ServerLevel.load(w.level.save());

        // The clock keeps its phase and count, the delay handler its queued ticks: both worlds
        // tick on alike.
        StringBuilder saved = new StringBuilder(), reloaded = new StringBuilder();
        // Each tick adds the clock's state and the delay handler's output to the string. With on 3
        // and off 5 the clock's period is 8, so 16 ticks cover two full cycles.
        for (int i = 0; i < 16; i++) {
            w.tick(1);
            loaded.tick(1);
            saved.append(((RedstoneClockBlockEntity) w.be(CLOCK)).isOn() ? '#' : '.')
                    .append(w.level.getSignal(DELAY, Direction.WEST));
            reloaded.append(((RedstoneClockBlockEntity) loaded.getBlockEntity(CLOCK)).isOn() ? '#' : '.')
                    .append(loaded.getSignal(DELAY, Direction.WEST));
        }
        // Equal strings mean both worlds matched on every one of the 16 ticks, not only at the
        // end.
        assertEquals(saved.toString(), reloaded.toString());

        // The piston took its count along: the falling signal takes back all three placed blocks.
        assertFalse(loaded.getBlockState(PISTON.east(4)).isAir());
        // Removing the power block beside the piston is the falling signal that makes it take its
        // blocks back.
        loaded.removeBlock(lever, false);
        loaded.tick(10);
        for (int i = 1; i <= 5; i++) assertTrue(loaded.getBlockState(PISTON.east(i)).isAir());
        // Three stone were placed and three came back, restoring the 5 the piston loaded with.
        assertEquals(5, ((EnderPistonBlockEntity) loaded.getBlockEntity(PISTON)).inventory.getItem(0).getCount());

        // The panel still listens: the reader's new value reaches it.
        loaded.removeBlock(SOURCE, false);
        // The display reads 0 only if the loaded panel is still registered as a listener on
        // channel A.
        loaded.tick(5);
        assertEquals(0, ((WirelessSignalDisplayPanelBlockEntity) loaded.getBlockEntity(PANEL)).getDisplayValue());
    }
}
