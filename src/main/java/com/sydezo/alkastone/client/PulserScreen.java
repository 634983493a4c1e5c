/*
 * Client GUI for the Signal Pulser with three rows: pulse length, repetition count and delay. Each
 * row has minus and plus buttons around its value. A click packs the row, the direction and
 * whether Shift is held into one container button id. That id is sent through the game mode to the
 * server side of the menu. The values drawn each frame are read back from the menu's getters.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.pulser.PulserMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PulserScreen extends AbstractContainerScreen<PulserMenu> {

    private static final Identifier TEXTURE =
        Identifier.fromNamespaceAndPath("alkastone", "textures/gui/signal_pulser_gui.png");

    public PulserScreen(PulserMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // Setting the default title and inventory label positions to -999 pushes them off-screen.
        titleLabelX     = -999;
        titleLabelY     = -999;
        inventoryLabelX = -999;
        inventoryLabelY = -999;

        // Pulse Length  row: GUI y=15, minus at x=61, plus at x=90
        addRenderableWidget(Button.builder(Component.literal("-"),
            b -> adjust(0, -1)).bounds(leftPos + 61, topPos + 15, 9, 9).build());
        // Row index 0 (length) is the first argument to adjust; the repetition and delay rows
        // below use 1 and 2.
        addRenderableWidget(Button.builder(Component.literal("+"),
            b -> adjust(0,  1)).bounds(leftPos + 90, topPos + 15, 9, 9).build());

        // Pulse Repetition row: GUI y=32
        addRenderableWidget(Button.builder(Component.literal("-"),
            b -> adjust(1, -1)).bounds(leftPos + 61, topPos + 32, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal("+"),
            b -> adjust(1,  1)).bounds(leftPos + 90, topPos + 32, 9, 9).build());

        // Pulse Delay row: GUI y=49
        addRenderableWidget(Button.builder(Component.literal("-"),
            b -> adjust(2, -1)).bounds(leftPos + 61, topPos + 49, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal("+"),
            b -> adjust(2,  1)).bounds(leftPos + 90, topPos + 49, 9, 9).build());
    }

    /**
     * Shift is read at click time. Ids run from 0 to 11: row × 4, plus 2 for increase, plus 1 with
     * Shift. For example, Shift-clicking + on the delay row gives 2×4 + 2 + 1 = 11, and a plain −
     * on length gives 0.
     */
    private void adjust(int field, int dir) {
        boolean shift = minecraft.hasShiftDown();
        // Button ID: field*4 + (dir>0?1:0)*2 + (shift?1:0)
        int id = field * 4 + (dir > 0 ? 1 : 0) * 2 + (shift ? 1 : 0);
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractBackground(g, mx, my, partialTick);
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);

        // Values displayed between -/+ columns of each row
        String length   = String.format("%02d", menu.getPulseLength());
        // A count of 0 is shown as ∞. Other values are zero-padded to two digits, so 7 shows as
        // 07, while 100 or more takes three characters.
        String count    = menu.getPulseCount() == 0 ? "∞" : String.format("%02d", menu.getPulseCount());
        String delay    = String.format("%02d", menu.getPulseDelay());

        // All three values share column leftPos+74, between the minus button at 61 and the plus
        // button at 90, one pixel below each row's button top.
        g.text(font, length,  leftPos + 74, topPos + 16, 0xFFFFFFFF, false);
        g.text(font, count,   leftPos + 74, topPos + 33, 0xFFFFFFFF, false);
        g.text(font, delay,   leftPos + 74, topPos + 50, 0xFFFFFFFF, false);

        // Row labels at 75% scale: GUI y=8,25,42  x=62,55,63
        float s = 0.75f;
        // Labels are drawn under a 0.75 scale, so each position is divided by 0.75. For example,
        // leftPos+62 becomes (leftPos+62)/0.75 in scaled space and lands back on leftPos+62 on
        // screen.
        g.pose().scale(s, s);
        g.text(font, "Pulse Length",     (int)((leftPos + 62) / s), (int)((topPos +  8) / s), 0xFF404040, false);
        g.text(font, "Pulse Repetition", (int)((leftPos + 55) / s), (int)((topPos + 25) / s), 0xFF404040, false);
        g.text(font, "Pulse Delay",      (int)((leftPos + 63) / s), (int)((topPos + 42) / s), 0xFF404040, false);
        // Multiplying by the reciprocal restores the normal scale for anything drawn afterwards.
        g.pose().scale(1f / s, 1f / s);

    }
}
