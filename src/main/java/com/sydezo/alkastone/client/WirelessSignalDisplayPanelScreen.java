/*
 * Client screen for editing a signal display panel: a channel text field, three dye buttons that
 * each open a 16-colour palette for the border, panel or text colour, and a show-reader-ID
 * checkbox. init loads the starting values from the menu into local fields. Every change (Set,
 * Enter, a palette pick or a checkbox click) sends all of them at once through sendSettings.
 * mouseClicked and extractRenderState compute the same palette geometry, so the hit areas and the
 * drawing must change together.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelMenu;
import com.sydezo.alkastone.network.SetPanelSettingsPacket;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@OnlyIn(Dist.CLIENT)
public class WirelessSignalDisplayPanelScreen
        extends AbstractContainerScreen<WirelessSignalDisplayPanelMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/wireless_signal_panel_gui.png");
    /**
     * Passed to the super constructor as the image size, and reused as the size of the texture
     * blit.
     */
    private static final int GUI_W = 176;
    private static final int GUI_H = 73;
    private static final int SWATCH      = 10;
    private static final int SWATCH_GAP  = 1;
    /**
     * 181 px wide: a 3 px left pad, 16 swatches on an 11 px pitch with the last ending at 3 + 15 *
     * 11 + 10 = 178, then 3 px more; the height is 3 + 10 + 3 = 16.
     */
    private static final int PALETTE_W   = 16 * (SWATCH + SWATCH_GAP) + 5;
    private static final int PALETTE_H   = SWATCH + 6;

    // Layout (Y relative to topPos):
    //   16  "Channel:" label / reader ID status
    //   26  channel input row
    //   44  scaled (0.75x) button labels — three buttons
    //   53  dye-swatch buttons (16x16) + reader_id checkbox
    private static final int LABEL_Y     = 16;
    private static final int FIELD_Y     = 26;
    private static final int BTN_LABEL_Y = 44;
    private static final int BTN_Y       = 53;
    private static final int BTN_SIZE    = 16;
    // 3 buttons × 30px spacing starting at x=4
    private static final int BTN_SPACE   = 30;

    private EditBox channelField;
    /**
     * Colour choices are indices into WirelessSignalDisplayPanelBlockEntity.DYE_COLORS; a palette
     * click only ever yields 0 to 15, and extractBackground indexes the array with them directly.
     */
    private int     borderColorIndex;
    private int     panelColorIndex;
    private int     textColorIndex;
    private boolean showReaderId;

    /** 0 = none, 1 = border, 2 = panel, 3 = text */
    private int openPicker = 0;

    public WirelessSignalDisplayPanelScreen(WirelessSignalDisplayPanelMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, GUI_W, GUI_H);
    }

    @Override
    protected void init() {
        super.init();
        // Moves the inherited title and inventory labels far off-screen, because
        // extractRenderState draws its own title.
        titleLabelX     = -999;
        inventoryLabelX = -999;
        inventoryLabelY = -999;

        // Each run of init reloads these local values from the menu, which discards any earlier
        // local picks.
        borderColorIndex = menu.getBorderColorIndex();
        panelColorIndex  = menu.getPanelColorIndex();
        textColorIndex   = menu.getTextColorIndex();
        showReaderId     = menu.isShowReaderId();

        // Channel text field + Set button
        channelField = new EditBox(font, leftPos + 4, topPos + FIELD_Y, 140, 12, Component.empty());
        channelField.setMaxLength(32);
        channelField.setValue(menu.getChannel());
        addRenderableWidget(channelField);

        // Set sends the whole settings packet, not just the channel.
        addRenderableWidget(Button.builder(Component.literal("Set"), b -> sendSettings())
                .bounds(leftPos + 148, topPos + FIELD_Y - 1, 24, 14).build());

        // Three dye-swatch buttons: Border (x=4), Panel (x=34), Text (x=64)
        addRenderableWidget(Button.builder(Component.literal(""), b -> togglePicker(1))
                .bounds(leftPos + 4, topPos + BTN_Y, BTN_SIZE, BTN_SIZE).build());

        addRenderableWidget(Button.builder(Component.literal(""), b -> togglePicker(2))
                .bounds(leftPos + 4 + BTN_SPACE, topPos + BTN_Y, BTN_SIZE, BTN_SIZE).build());

        addRenderableWidget(Button.builder(Component.literal(""), b -> togglePicker(3))
                .bounds(leftPos + 4 + BTN_SPACE * 2, topPos + BTN_Y, BTN_SIZE, BTN_SIZE).build());

        // Show Reader ID toggle checkbox (x=94, centered vertically in button row)
        addRenderableWidget(Button.builder(Component.literal(""), b -> {
            // Flips the local flag and sends it at once; the green ring in extractBackground reads
            // this same field.
            showReaderId = !showReaderId;
            sendSettings();
        }).bounds(leftPos + 4 + BTN_SPACE * 3, topPos + BTN_Y + (BTN_SIZE - 8) / 2, 8, 8).build());

        // Close button (top-right X)
        addRenderableWidget(Button.builder(Component.literal("x"), b -> onClose())
                .bounds(leftPos + GUI_W - 16, topPos + 4, 12, 12).build());
    }

    private void togglePicker(int which) {
        // Pressing the button of the open palette closes it, while pressing another dye button
        // switches straight to that one; for example, with 1 open, pressing Panel gives 2.
        openPicker = (openPicker == which) ? 0 : which;
    }

    private int btnX(int which) {
        // Maps picker 1, 2 and 3 to leftPos + 4, + 34 and + 64, matching the dye button positions
        // set in init.
        return leftPos + 4 + (which - 1) * BTN_SPACE;
    }

    private void sendSettings() {
        // Trimmed before sending. Each call also sends whatever text is in the field at that
        // moment, so a palette pick or a checkbox click submits unsaved channel edits as well.
        String ch = channelField.getValue().trim();
        ClientPacketDistributor.sendToServer(new SetPanelSettingsPacket(
                menu.getBlockPos(), ch, borderColorIndex, panelColorIndex, textColorIndex, showReaderId));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While a palette is open it takes clicks before the widgets do. Clicking outside closes
        // it and then lets the click fall through to the widgets; a click on its own button falls
        // through with the palette still open, so that button's toggle closes it.
        if (openPicker != 0) {
            double mx = event.x();
            double my = event.y();
            int px   = btnX(openPicker);
            // The palette sits above the button row: topPos + 53 - 16 - 3 = topPos + 34, ending at
            // topPos + 50.
            int py   = topPos + BTN_Y - PALETTE_H - 3;
            int padX = 3;
            if (mx >= px && mx < px + PALETTE_W && my >= py && my < py + PALETTE_H) {
                // Subtracts the 3 px pad and divides by the 11 px pitch; a click at px + 25 gives
                // ix 22 and column 2. The gap after each swatch counts as that swatch. Clicks on
                // the padding (ix < 0 or column 16) select nothing and leave the palette open.
                int ix = (int) (mx - px - padX);
                if (ix >= 0) {
                    int col = ix / (SWATCH + SWATCH_GAP);
                    if (col >= 0 && col < 16) {
                        if (openPicker == 1)      borderColorIndex = col;
                        else if (openPicker == 2) panelColorIndex  = col;
                        else                      textColorIndex   = col;
                        // Returning true keeps the click from reaching the channel field, which
                        // the palette partly covers.
                        openPicker = 0;
                        sendSettings();
                        return true;
                    }
                }
            } else if (mx < px || mx >= px + BTN_SIZE || my < topPos + BTN_Y || my >= topPos + BTN_Y + BTN_SIZE) {
                openPicker = 0;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the field has focus, every key is consumed here and never reaches the container
        // screen's own handling; the field's return value is ignored.
        if (channelField != null && channelField.isFocused()) {
            // Escape only unfocuses the field, so a second Escape reaches super and closes the
            // screen.
            if (event.key() == 256) { channelField.setFocused(false); return true; } // ESC
            // Enter sends the settings but leaves the field focused.
            if (event.key() == 257 || event.key() == 335) { sendSettings(); return true; } // Enter
            channelField.keyPressed(event); return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Copies the top-left 176x73 region of a 256x256 texture to the screen origin.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                leftPos, topPos, 0.0f, 0.0f, GUI_W, GUI_H, GUI_W, GUI_H, 256, 256);

        // Channel field border
        int fx = leftPos + 3;
        int fy = topPos + FIELD_Y - 1;
        // Draws a 142x14 inset bevel one pixel outside the 140x12 field: dark top and left edges,
        // light bottom and right edges, and a mid-grey fill.
        graphics.fill(fx,               fy,               fx + 142, fy + 1,  0xFF555555);
        graphics.fill(fx,               fy,               fx + 1,   fy + 14, 0xFF555555);
        graphics.fill(fx,               fy + 13,          fx + 142, fy + 14, 0xFFBBBBBB);
        graphics.fill(fx + 141,         fy,               fx + 142, fy + 14, 0xFFBBBBBB);
        graphics.fill(fx + 1,           fy + 1,           fx + 141, fy + 13, 0xFF888888);

        // Color swatches on each dye button
        int[] colors = WirelessSignalDisplayPanelBlockEntity.DYE_COLORS;
        int swatchPad = (BTN_SIZE - SWATCH) / 2; // 3
        for (int i = 1; i <= 3; i++) {
            // Each dye button gets a 10x10 fill inset by 3 px on every side; idx must be a valid
            // DYE_COLORS index or the array lookup throws.
            int bx  = btnX(i) + swatchPad;
            int by  = topPos + BTN_Y + swatchPad;
            int idx = i == 1 ? borderColorIndex : i == 2 ? panelColorIndex : textColorIndex;
            graphics.fill(bx, by, bx + BTN_SIZE - swatchPad * 2, by + BTN_SIZE - swatchPad * 2, colors[idx]);
        }

        // showReaderId checkbox indicator: outline around the 8×8 button
        if (showReaderId) {
            // Uses the same position as the checkbox in init, topPos + 53 + 4 = topPos + 57; the
            // four fills form a 1 px ring just outside its 8x8 bounds.
            int bx = leftPos + 4 + BTN_SPACE * 3;
            int by = topPos + BTN_Y + (BTN_SIZE - 8) / 2;
            graphics.fill(bx - 1, by - 1, bx + 9, by,     0xFF00CC44);
            graphics.fill(bx - 1, by + 8, bx + 9, by + 9, 0xFF00CC44);
            graphics.fill(bx - 1, by,     bx,     by + 8, 0xFF00CC44);
            graphics.fill(bx + 8,  by,    bx + 9, by + 8, 0xFF00CC44);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int lx = leftPos + 4;

        // Title
        graphics.text(font, "Signal Display Panel",
                leftPos + GUI_W / 2 - font.width("Signal Display Panel") / 2, topPos + 5,
                0xFF222222, false);

        // Row 1: Channel label + reader ID status
        graphics.text(font, "Channel:", lx, topPos + LABEL_Y, 0xFF444444, false);
        // A blank reader ID shows a grey "Reader: none"; otherwise the ID is drawn in green at
        // leftPos + 84.
        String readerId = menu.getReaderId();
        String idStatus = readerId.isBlank() ? "Reader: none" : "Reader ID: " + readerId;
        graphics.text(font, idStatus, lx + 80, topPos + LABEL_Y,
                readerId.isBlank() ? 0xFF888888 : 0xFF00CC44, false);

        // Row 2: scaled button labels
        float s = 0.75f;
        // Positions are divided by 0.75 so that, once scaled, the labels land at the intended
        // screen spots; the int cast can shift a label by under one pixel.
        graphics.pose().scale(s, s);
        graphics.text(font, "Border", (int)(btnX(1) / s), (int)((topPos + BTN_LABEL_Y) / s), 0xFF444444, false);
        graphics.text(font, "Panel",  (int)(btnX(2) / s), (int)((topPos + BTN_LABEL_Y) / s), 0xFF444444, false);
        graphics.text(font, "Text",   (int)(btnX(3) / s), (int)((topPos + BTN_LABEL_Y) / s), 0xFF444444, false);
        // Undoes the scale before the full-size text and palette below; without it, everything
        // after this line would be shrunk and misplaced.
        graphics.pose().scale(1f / s, 1f / s);

        // Row 3: Show ID label next to dedicated checkbox (x=94)
        graphics.text(font, "Show ID", leftPos + 4 + BTN_SPACE * 3 + 10, topPos + BTN_Y + 5, 0xFF444444, false);

        // Dye color pickers (rendered last so they draw on top of everything)
        if (openPicker != 0) {
            // Uses the same px, py and padding as mouseClicked, so the drawn swatches line up with
            // their click areas.
            int px   = btnX(openPicker);
            int py   = topPos + BTN_Y - PALETTE_H - 3;
            int padX = 3;
            int padY = 3;
            int selected = openPicker == 1 ? borderColorIndex : openPicker == 2 ? panelColorIndex : textColorIndex;
            int[] colors = WirelessSignalDisplayPanelBlockEntity.DYE_COLORS;
            // Draws a 1 px dark frame, then the grey body, then 16 swatches from left to right;
            // DYE_COLORS must hold at least 16 entries.
            graphics.fill(px - 1, py - 1, px + PALETTE_W + 1, py + PALETTE_H + 1, 0xFF111111);
            graphics.fill(px,     py,     px + PALETTE_W,     py + PALETTE_H,     0xFF888888);
            for (int i = 0; i < 16; i++) {
                int sx = px + padX + i * (SWATCH + SWATCH_GAP);
                int sy = py + padY;
                graphics.fill(sx, sy, sx + SWATCH, sy + SWATCH, colors[i]);
                // The current choice gets a 1 px white ring just outside its swatch.
                if (i == selected) {
                    graphics.fill(sx - 1, sy - 1, sx + SWATCH + 1, sy,             0xFFFFFFFF);
                    graphics.fill(sx - 1, sy + SWATCH, sx + SWATCH + 1, sy + SWATCH + 1, 0xFFFFFFFF);
                    graphics.fill(sx - 1, sy - 1, sx, sy + SWATCH + 1,             0xFFFFFFFF);
                    graphics.fill(sx + SWATCH, sy - 1, sx + SWATCH + 1, sy + SWATCH + 1, 0xFFFFFFFF);
                }
            }
        }
    }
}
