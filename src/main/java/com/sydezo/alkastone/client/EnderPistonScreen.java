/*
 * Client screen for the ender piston menu: it draws two item slots, three value rows with minus
 * and plus buttons, and a scan status panel, all placed by constants relative to leftPos and
 * topPos. Each button sends a numbered click to the menu through the game mode, and the values and
 * scan state shown are read back from the menu on every frame. extractBackground paints the
 * texture, slot frames, value boxes and panel. extractRenderState then draws all text on top at
 * three-quarter scale and undoes that scale at the end.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.enderpiston.EnderPistonMenu;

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
public class EnderPistonScreen extends AbstractContainerScreen<EnderPistonMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/ender_piston_gui.png");

    // ── Row X positions (relative to leftPos) ─────────────────────────────────
    private static final int LBL_X       = 6;
    /**
     * The minus button sits 37 pixels right of the labels, and the box starts right after its
     * 10-pixel width plus one pixel gap.
     */
    private static final int BTN_L_X     = LBL_X + 37;   // 43
    private static final int BOX_X1      = BTN_L_X + 11; // 54
    /**
     * Right edge of the value box, exclusive; the plus button starts one pixel past it.
     */
    private static final int BOX_X2      = 108;
    private static final int BTN_R_X     = BOX_X2 + 1;   // 109
    private static final int BTN_W       = 10;
    private static final int BOX_H       = 10;
    /**
     * Midpoint of the box, (54 + 108) / 2 = 81, used to centre the value text.
     */
    private static final int BOX_MID_X   = 81;           // centre of combo box

    // ── Row Y offsets (relative to topPos) ────────────────────────────────────
    private static final int ROW1_Y      = 40;
    private static final int ROW2_Y      = 54;
    private static final int ROW3_Y      = 68;

    // ── Scan info panel ───────────────────────────────────────────────────────
    private static final int INFO_X1     = 122;
    private static final int INFO_Y1     = 18;
    private static final int INFO_X2     = 168;
    private static final int INFO_Y2     = 78;

    public EnderPistonScreen(EnderPistonMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();

        // Suppress the default title and inventory labels
        titleLabelX = -999;
        // Moving the labels 999 pixels off the left edge keeps them from being seen.
        inventoryLabelX = -999;
        // Hide inventory label (drawn by super at topPos + inventoryLabelY)
        inventoryLabelY = -999;

        // Row 1 — Distance
        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(0))
                .bounds(leftPos + BTN_L_X, topPos + ROW1_Y, BTN_W, BOX_H).build());
        // Button ids pair up by row: 0 and 1 for distance, 2 and 3 for delay, 4 and 5 for offset,
        // with even ids decreasing and odd ids increasing.
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(1))
                .bounds(leftPos + BTN_R_X, topPos + ROW1_Y, BTN_W, BOX_H).build());

        // Row 2 — Delay
        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(2))
                .bounds(leftPos + BTN_L_X, topPos + ROW2_Y, BTN_W, BOX_H).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(3))
                .bounds(leftPos + BTN_R_X, topPos + ROW2_Y, BTN_W, BOX_H).build());

        // Row 3 — Offset
        addRenderableWidget(Button.builder(Component.literal("-"), b -> click(4))
                .bounds(leftPos + BTN_L_X, topPos + ROW3_Y, BTN_W, BOX_H).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> click(5))
                .bounds(leftPos + BTN_R_X, topPos + ROW3_Y, BTN_W, BOX_H).build());
    }

    private void click(int buttonId) {
        // Only the id is sent; the menu's handling decides what each id changes and within what
        // limits.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    // ── Slot drawn from code ──────────────────────────────────────────────────
    private void drawSlot(GuiGraphicsExtractor g, int x, int y) {
        // Top and left dark edges, bottom and right white edges, then the grey interior make an 18
        // by 18 frame around the 16 by 16 slot at (x, y).
        g.fill(x - 1, y - 1, x + 17, y, 0xFF373737);
        g.fill(x - 1, y - 1, x, y + 17, 0xFF373737);
        g.fill(x, y + 16, x + 17, y + 17, 0xFFFFFFFF);
        g.fill(x + 16, y, x + 17, y + 17, 0xFFFFFFFF);
        g.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    // ── Combo box background (no arrows) ──────────────────────────────────────
    private void drawComboBox(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        // Fills the whole box first, then draws a one-pixel dark top-left border and light
        // bottom-right border over it.
        g.fill(x1, y1, x2, y2, 0xFF888888);
        g.fill(x1, y1, x2, y1 + 1, 0xFF555555);      // TL dark
        g.fill(x1, y1, x1 + 1, y2, 0xFF555555);      // TL dark
        g.fill(x1, y2 - 1, x2, y2, 0xFFBBBBBB);      // BR light
        g.fill(x2 - 1, y1, x2, y2, 0xFFBBBBBB);      // BR light
    }

    // ── Scan info panel (recessed inset) ──────────────────────────────────────
    private void drawInfoPanel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        // The one-pixel dark border is what remains after the inner fill covers the area one pixel
        // in.
        g.fill(x1, y1, x2, y2, 0xFF555555);           // outer border dark
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, 0xFF2A2A2A); // fill dark
        g.fill(x1 + 1, y1 + 1, x2 - 1, y1 + 2, 0xFF333333); // TL shadow
        g.fill(x1 + 1, y1 + 1, x1 + 2, y2 - 1, 0xFF333333); // TL shadow
    }

    // ── Background ────────────────────────────────────────────────────────────
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Draws the whole texture at its own size, from a 256 by 256 sheet.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos,
                0, 0, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);

        // Slot frames use the menu's slot coordinates so they line up with the real slots.
        drawSlot(graphics, leftPos + EnderPistonMenu.INV_SLOT_X, topPos + EnderPistonMenu.INV_SLOT_Y);
        drawSlot(graphics, leftPos + EnderPistonMenu.CAMO_SLOT_X, topPos + EnderPistonMenu.CAMO_SLOT_Y);
        graphics.text(font, "Inv",  leftPos + EnderPistonMenu.INV_SLOT_X,  topPos + 8, 0xFF404040, false);
        graphics.text(font, "Camo", leftPos + EnderPistonMenu.CAMO_SLOT_X, topPos + 8, 0xFF404040, false);

        drawComboBox(graphics, leftPos + BOX_X1, topPos + ROW1_Y, leftPos + BOX_X2, topPos + ROW1_Y + BOX_H);
        drawComboBox(graphics, leftPos + BOX_X1, topPos + ROW2_Y, leftPos + BOX_X2, topPos + ROW2_Y + BOX_H);
        drawComboBox(graphics, leftPos + BOX_X1, topPos + ROW3_Y, leftPos + BOX_X2, topPos + ROW3_Y + BOX_H);

        drawInfoPanel(graphics, leftPos + INFO_X1, topPos + INFO_Y1, leftPos + INFO_X2, topPos + INFO_Y2);
    }

    // ── Foreground ────────────────────────────────────────────────────────────
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int lx = leftPos + LBL_X;

        float s = 0.75f;
        // Everything drawn until the matching reverse scale is shrunk to 0.75, so each screen
        // coordinate below is divided by s first; for example topPos 100 with ROW1_Y 40 gives 141
        // / 0.75 = 188, which lands back on 141.
        graphics.pose().scale(s, s);

        // Row labels
        graphics.text(font, "Distance:", (int)(lx/s), (int)((topPos + ROW1_Y + 1)/s), 0xFF404040, false);
        graphics.text(font, "Delay:",    (int)(lx/s), (int)((topPos + ROW2_Y + 1)/s), 0xFF404040, false);
        graphics.text(font, "Offset:",   (int)(lx/s), (int)((topPos + ROW3_Y + 1)/s), 0xFF404040, false);

        // Values centered in each box
        String distStr   = String.valueOf(menu.getDistance());
        String speedStr  = String.valueOf(menu.getSpeed());
        String offsetStr = String.valueOf(menu.getOffset());
        // The centre is converted to scaled space before half the text width is subtracted,
        // because that width is measured in scaled units; a text 10 units wide shifts left by 5,
        // about 3.75 screen pixels.
        graphics.text(font, distStr,   (int)((leftPos + BOX_MID_X)/s) - font.width(distStr)/2,   (int)((topPos + ROW1_Y + 1)/s), 0xFF000000, false);
        graphics.text(font, speedStr,  (int)((leftPos + BOX_MID_X)/s) - font.width(speedStr)/2,  (int)((topPos + ROW2_Y + 1)/s), 0xFF000000, false);
        graphics.text(font, offsetStr, (int)((leftPos + BOX_MID_X)/s) - font.width(offsetStr)/2, (int)((topPos + ROW3_Y + 1)/s), 0xFF000000, false);

        // Scan result — position in the inset panel (3px from left edge)
        int px = (int)((leftPos + INFO_X1 + 3) / s);
        int py = (int)((topPos  + INFO_Y1 + 4) / s);
        // 10 / 0.75 truncates to 13 scaled units, so the lines end up about 9.75 screen pixels
        // apart.
        int lineH = (int)(10f / s);

        graphics.text(font, "Scan:", px, py, 0xFFAAAAAA, false); py += lineH;

        // A running piston is shown first, then a pending scan, and a stored scan result only when
        // neither applies.
        if (!menu.isIdle()) {
            graphics.text(font, menu.isPushing() ? "Running..." : "Returning...", px, py, 0xFF44FF44, false);
        } else if (menu.isScanPending()) {
            graphics.text(font, "Checking...", px, py, 0xFFCCCCCC, false);
        } else {
            int scanResult  = menu.getScanResult();
            // The top bit of the 16-bit result marks a clear offset and the low 15 bits hold how
            // many blocks can be placed; for example 0x8005 means offset clear and 5 blocks.
            boolean offsetOk  = (scanResult & 0x8000) != 0;
            int maxPlace    = scanResult & 0x7FFF;
            int distance    = menu.getDistance();
            if (!offsetOk) {
                graphics.text(font, "Offset", px, py, 0xFFFF4444, false); py += lineH;
                graphics.text(font, "blocked!", px, py, 0xFFFF4444, false);
            } else {
                graphics.text(font, "Offset OK", px, py, 0xFF44FF44, false); py += lineH;
                // With 5 placeable blocks and a distance of 8 this shows "5/8" in amber; with a
                // distance of 4 it shows "4/4 OK" in green.
                if (maxPlace >= distance) {
                    graphics.text(font, distance + "/" + distance + " OK", px, py, 0xFF44FF44, false);
                } else {
                    graphics.text(font, maxPlace + "/" + distance, px, py, 0xFFFFAA00, false);
                }
            }
        }

        // Multiplying by 1 / 0.75 reverses the earlier scale so widgets and later drawing are not
        // left shrunk.
        graphics.pose().scale(1f / s, 1f / s);
    }
}
