package com.sydezo.alkastone.block.wireless;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Jobs 20 and 21: the wireless reader publishes on a channel, the display panel shows it. */
class WirelessTest {
    /** The POWER block sits at the origin; wires run east from x=1 to x=19, where power is 30 - 18 = 12. */
    private static final BlockPos SOURCE = BlockPos.ZERO;
    private static final BlockPos LAST_WIRE = SOURCE.east(19);
    /**
     * The reader sits one block past the last wire, which is the block its west face touches.
     */
    private static final BlockPos READER = SOURCE.east(20);
    private static final BlockPos PANEL = new BlockPos(18, 0, 3);

    /** A reader west-facing at the end of a wire line at power 12, wire connector facing it. */
    private static TestWorld readerOnWire() {
        TestWorld w = new TestWorld();
        w.player.setPos(18, 0, 1);       // within reach of the reader and the panel
        for (int x = 1; x <= 19; x++) w.wires(WireColor.RED, SOURCE.east(x));
        // This connector, facing west, lets the line take power from the POWER block at the
        // origin.
        w.connect(SOURCE.east(1), Direction.WEST);
        // The reader reads only a wire whose connector faces it (see the second test), so this one
        // faces east.
        w.connect(LAST_WIRE, Direction.EAST);
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        w.place(Alkastone.WIRELESS_READER_ITEM.get(), READER, Direction.WEST);
        return w;
    }

    /** Opens the screen at pos, types the channel into its field and presses Set. */
    private static void setChannel(TestWorld w, BlockPos pos, String channel) {
        w.open(pos);
        // The channel field has no label, so clicking the first unlabelled widget focuses it and
        // lets the typing reach it.
        w.click("", 0);
        // This clears at most 32 characters, so a longer channel already in the field would not be
        // fully cleared.
        for (int i = 0; i < 32; i++) w.client.screen.pressKey(259);   // Backspace clears the field
        w.client.screen.type(channel);
        w.click("Set", 0);
    }

    /** The reader on channel "A" with a panel set to "A" beside it, both settled. */
    private static TestWorld pairedOnA() {
        TestWorld w = readerOnWire();
        setChannel(w, READER, "A");
        w.place(Alkastone.WIRELESS_PANEL_ITEM.get(), PANEL, Direction.NORTH);
        setChannel(w, PANEL, "A");
        // Both blocks must settle before the tests read the panel.
        w.tick(5);
        return w;
    }

    private static ChannelSavedData channels(TestWorld w) {
        return ChannelSavedData.get(w.level);
    }

    /** Opens the panel's picker n (1 border, 2 panel, 3 text) and clicks its swatch col. */
    private static void pickColour(TestWorld w, int picker, int col) {
        // Unlabelled widgets in order are: 0 the channel field, 1 to 3 the border, panel and text
        // pickers, and 4 the Show ID toggle.
        AbstractWidget button = w.client.screen.widgets().stream()
                .filter(b -> b.getMessage().getString().isEmpty()).toList().get(picker);
        w.client.screen.click(button);
        // Swatches lie in a row 11 px above the button, 11 px apart from 3 px in, and each is hit
        // at its centre. For col 14 that is x + 3 + 154 + 5 = x + 162.
        w.client.screen.mouseClicked(new MouseButtonEvent(button.getX() + 3 + col * 11 + 5, button.getY() - 11, 0), false);
    }

    @Test
    void readerPublishesWirePowerAndPanelSetThroughItsScreenShowsAndFollowsIt() {
        TestWorld w = readerOnWire();
        assertEquals(12, ((WireBlockEntity) w.be(LAST_WIRE)).getPower());
        setChannel(w, READER, "A");
        w.tick(3);
        WirelessSignalReaderBlockEntity reader = w.be(READER);
        assertEquals("A", reader.getChannel());
        assertEquals(12, channels(w).getSignal("A"));

        w.place(Alkastone.WIRELESS_PANEL_ITEM.get(), PANEL, Direction.NORTH);
        setChannel(w, PANEL, "A");
        // One tick is enough for the client's copy of the panel to show the reader's value.
        w.tick(1);
        WirelessSignalDisplayPanelBlockEntity onClient =
                (WirelessSignalDisplayPanelBlockEntity) w.client.level.getBlockEntity(PANEL);
        assertEquals(12, onClient.getDisplayValue());
        assertTrue(reader.isPaired());
        assertEquals(reader.getPanelId(), onClient.getReaderId());

        // A removed source must blank the panel, and a new source must bring the value back, with
        // the pairing kept.
        w.level.removeBlock(SOURCE, false);
        w.tick(5);
        assertEquals(0, onClient.getDisplayValue());
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        w.tick(5);
        assertEquals(12, onClient.getDisplayValue());

        BlockPos second = READER.relative(Direction.NORTH);
        w.place(Alkastone.WIRELESS_READER_ITEM.get(), second, Direction.WEST);
        setChannel(w, second, "A");
        // The reader is refused "A" because READER owns it, and its channel stays empty.
        assertEquals("", ((WirelessSignalReaderBlockEntity) w.be(second)).getChannel());
        assertTrue(channels(w).isOwner("A", READER));
        // Refused "B", which the second reader owns, the reader stays on "A" and its panel with it.
        setChannel(w, second, "B");
        setChannel(w, READER, "B");
        w.tick(5);
        assertEquals("A", reader.getChannel());
        assertTrue(channels(w).isOwner("A", READER));
        assertEquals(12, onClient.getDisplayValue());

        w.open(PANEL);
        pickColour(w, 1, 14);
        pickColour(w, 2, 11);
        pickColour(w, 3, 4);
        w.click("", 4);                  // Show ID off
        WirelessSignalDisplayPanelBlockEntity panel = w.be(PANEL);
        assertEquals(14, panel.getBorderColorIndex());
        assertEquals(11, panel.getPanelColorIndex());
        assertEquals(4, panel.getTextColorIndex());
        assertFalse(panel.isShowReaderId());
        assertEquals("A", panel.getChannel());
        // Its channel cleared, the panel shows 0.
        setChannel(w, PANEL, "");
        assertEquals(0, onClient.getDisplayValue());
    }

    @Test
    void readerReadsOnlyAWireWhoseConnectorFacesItAndBothScreensShowThePairing() {
        TestWorld w = new TestWorld();
        w.player.setPos(18, 0, 1);
        for (int x = 1; x <= 19; x++) w.wires(WireColor.RED, SOURCE.east(x));
        w.connect(SOURCE.east(1), Direction.WEST);
        w.use(TestWorld.POWER.asItem(), SOURCE, Direction.UP);
        w.place(Alkastone.WIRELESS_READER_ITEM.get(), READER, Direction.WEST);
        setChannel(w, READER, "A");
        w.tick(5);
        WirelessSignalReaderBlockEntity reader = w.be(READER);
        // Only the connector at x=1 exists, so the reader sees no wire, and the channel carries 0
        // even though the wire is powered.
        assertFalse(reader.isConnected());
        assertEquals(0, channels(w).getSignal("A"));
        // The reader's screen, opened by setChannel, is still the one drawn.
        assertTrue(w.drawnText().contains("Signal: 0"), w.drawnText().toString());

        w.connect(LAST_WIRE, Direction.EAST);
        w.tick(5);
        assertTrue(reader.isConnected());
        assertEquals(12, channels(w).getSignal("A"));
        w.place(Alkastone.WIRELESS_PANEL_ITEM.get(), PANEL, Direction.NORTH);
        setChannel(w, PANEL, "A");
        w.tick(5);
        // The panel's screen is the one drawn now, and it shows the reader it paired with.
        assertTrue(w.drawnText().contains("Reader ID: " + reader.getPanelId()), w.drawnText().toString());
        w.open(READER);
        assertTrue(w.drawnText().containsAll(List.of("Signal: 12", "Panel ID: " + reader.getPanelId())),
                w.drawnText().toString());
    }

    @Test
    void leavingAChannelZeroesItsPanelsAndFreesOrUnpairsIt() {
        // The reader moves to "B": the panel on "A" shows 0 and "A" is free.
        TestWorld w = pairedOnA();
        setChannel(w, READER, "B");
        w.tick(5);
        WirelessSignalDisplayPanelBlockEntity panel = w.be(PANEL);
        assertEquals(0, panel.getDisplayValue());
        assertEquals(null, channels(w).getOwnerPos("A"));
        // The reader carries the wire's 12 over to its new channel.
        assertEquals(12, channels(w).getSignal("B"));

        // The panel moves to "B": it pairs with the reader there; "A" keeps no listener.
        setChannel(w, PANEL, "B");
        w.tick(1);
        assertEquals(12, panel.getDisplayValue());
        assertFalse(channels(w).hasListeners("A"));
        WirelessSignalReaderBlockEntity reader = w.be(READER);
        assertEquals(reader.getPanelId(), panel.getReaderId());

        // The panel moves to "C", where nobody publishes: the reader on "B" is unpaired.
        setChannel(w, PANEL, "C");
        w.tick(1);
        assertFalse(reader.isPaired());
        // An unpaired panel reports an empty id, not null.
        assertEquals("", panel.getReaderId());
        assertEquals(0, panel.getDisplayValue());

        // Breaking the reader frees its channel and blanks its panel; breaking a panel unpairs its reader.
        TestWorld b = pairedOnA();
        b.player.destroyBlock(READER);
        WirelessSignalDisplayPanelBlockEntity left = b.be(PANEL);
        assertEquals(0, left.getDisplayValue());
        assertEquals("", left.getReaderId());
        BlockPos second = READER.relative(Direction.NORTH);
        b.place(Alkastone.WIRELESS_READER_ITEM.get(), second, Direction.WEST);
        // A new reader may take the freed "A", and it pairs with the panel already on it without
        // the panel being set again.
        setChannel(b, second, "A");
        b.tick(5);
        WirelessSignalReaderBlockEntity next = b.be(second);
        assertEquals("A", next.getChannel());
        assertTrue(next.isPaired());
        b.player.destroyBlock(PANEL);
        b.tick(1);
        assertFalse(next.isPaired());
        assertFalse(channels(b).hasListeners("A"));
    }

    @Test
    void aReaderOrPanelRemovedWithoutAPlayerLetsGoOfItsChannel() {
        TestWorld w = pairedOnA();
        // Removing the block without a player skips the player's break path, and the channel must
        // still be let go.
        w.level.removeBlock(READER, false);
        WirelessSignalDisplayPanelBlockEntity panel = w.be(PANEL);
        assertEquals(0, panel.getDisplayValue());
        assertEquals("", panel.getReaderId());
        assertEquals(null, channels(w).getOwnerPos("A"));

        // A panel removed without a player unpairs its reader.
        TestWorld p = pairedOnA();
        p.level.removeBlock(PANEL, false);
        assertFalse(((WirelessSignalReaderBlockEntity) p.be(READER)).isPaired());
        assertFalse(channels(p).hasListeners("A"));
    }
}
