/*
 * Client screen for a wireless signal reader that shows and edits the reader's channel and reports
 * its last signal and paired panel. The field starts from the menu's channel in init. Set or Enter
 * sends the trimmed text to the server through SetReaderChannelPacket. The status lines are
 * redrawn from the menu on every frame.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalReaderMenu;
import com.sydezo.alkastone.network.SetReaderChannelPacket;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@OnlyIn(Dist.CLIENT)
public class WirelessSignalReaderScreen
        extends AbstractContainerScreen<WirelessSignalReaderMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/wireless_signal_reader_gui.png");
    private static final int GUI_W = 176;
    private static final int GUI_H = 73;

    private EditBox channelField;
    private boolean channelTaken = false;

    public WirelessSignalReaderScreen(WirelessSignalReaderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, GUI_W, GUI_H);
    }

    @Override
    protected void init() {
        super.init();
        // Pushes the inherited title and inventory labels off-screen; extractRenderState draws the
        // title itself.
        titleLabelX     = -999;
        inventoryLabelX = -999;
        inventoryLabelY = -999;

        channelField = new EditBox(font, leftPos + 4, topPos + 30, 140, 12, Component.empty());
        channelField.setMaxLength(32);
        channelField.setValue(menu.getChannel());
        addRenderableWidget(channelField);

        addRenderableWidget(Button.builder(Component.literal("Set"), b -> sendChannel())
                .bounds(leftPos + 148, topPos + 29, 24, 14).build());

        addRenderableWidget(Button.builder(Component.literal("x"), b -> onClose())
                .bounds(leftPos + GUI_W - 16, topPos + 4, 12, 12).build());
    }

    private void sendChannel() {
        // Trims whitespace before sending, so "  red " goes out as "red" and an all-space entry as
        // an empty string.
        String ch = channelField.getValue().trim();
        ClientPacketDistributor.sendToServer(new SetReaderChannelPacket(menu.getBlockPos(), ch));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the field has focus, every key is consumed: Escape only unfocuses it, Enter sends
        // but keeps focus, and any other key goes to the field, so typing never reaches the
        // container screen's own key handling.
        if (channelField != null && channelField.isFocused()) {
            if (event.key() == 256) { channelField.setFocused(false); return true; } // ESC
            if (event.key() == 257 || event.key() == 335) { sendChannel(); return true; } // Enter
            channelField.keyPressed(event); return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Copies the top-left 176x73 region of the 256x256 texture; the fills below frame the
        // field with a 142x14 inset bevel that starts one pixel above and to the left of it.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                leftPos, topPos, 0.0f, 0.0f, GUI_W, GUI_H, GUI_W, GUI_H, 256, 256);

        // Channel field border
        int fx = leftPos + 3;
        int fy = topPos + 29;
        graphics.fill(fx,         fy,      fx + 142, fy + 1,  0xFF555555);
        graphics.fill(fx,         fy,      fx + 1,   fy + 14, 0xFF555555);
        graphics.fill(fx,         fy + 13, fx + 142, fy + 14, 0xFFBBBBBB);
        graphics.fill(fx + 141,   fy,      fx + 142, fy + 14, 0xFFBBBBBB);
        graphics.fill(fx + 1,     fy + 1,  fx + 141, fy + 13, 0xFF888888);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int lx = leftPos + 4;

        graphics.text(font, "Wireless Signal Reader",
                leftPos + GUI_W / 2 - font.width("Wireless Signal Reader") / 2, topPos + 5,
                0xFF222222, false);

        graphics.text(font, "Channel:", lx, topPos + 19, 0xFF444444, false);

        // When channelTaken is true, a red warning replaces the signal status on the same row.
        if (channelTaken) {
            graphics.text(font, "Channel taken!", lx, topPos + 47, 0xFFFF4444, false);
        } else {
            String ch = menu.getChannel();
            int sig = menu.getLastSignal();
            // A blank channel shows a grey "No channel set"; otherwise the signal is shown in
            // green, with any negative value shown as "--", so 7 gives "Signal: 7".
            String status = ch.isBlank() ? "No channel set" : "Signal: " + (sig < 0 ? "--" : sig);
            graphics.text(font, status, lx, topPos + 47,
                    ch.isBlank() ? 0xFF888888 : 0xFF00CC44, false);
        }

        // Paired panel ID
        if (menu.isPaired() && !menu.getPanelId().isEmpty()) {
            graphics.text(font, "Panel ID: " + menu.getPanelId(), lx, topPos + 57,
                    0xFF00CC44, false);
        } else {
            graphics.text(font, "No panel connected", lx, topPos + 57, 0xFF888888, false);
        }
    }
}
