/*
 * Shows the signal delay handler's container screen: the delay value and two option checkboxes
 * read from the menu. Button presses become numbered inventory-button clicks. Ids 0 to 3 step the
 * delay down or up, with or without shift. Id 4 toggles the on-signal option and id 5 toggles the
 * off-signal option.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerMenu;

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
public class SignalDelayHandlerScreen extends AbstractContainerScreen<SignalDelayHandlerMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("alkastone", "textures/gui/signal_delay_handler_gui.png");

    public SignalDelayHandlerScreen(SignalDelayHandlerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // -999 pushes the default title and inventory labels off-screen.
        this.titleLabelX = -999;
        this.titleLabelY = -999;
        this.inventoryLabelX = -999;
        this.inventoryLabelY = -999;

        // Minus / plus buttons beside the digits.
        // The shift state is sent along with the click.
        addRenderableWidget(Button.builder(Component.literal("-"), b -> adjust(-1))
                .bounds(leftPos + 61, topPos + 27, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> adjust(1))
                .bounds(leftPos + 90, topPos + 27, 9, 9).build());

        // Two checkbox buttons; the box and its label are drawn in extractRenderState.
        addRenderableWidget(Button.builder(Component.literal(" "), b -> toggle(4))
                .bounds(leftPos + 52, topPos + 43, 10, 10).build());
        addRenderableWidget(Button.builder(Component.literal(" "), b -> toggle(5))
                .bounds(leftPos + 52, topPos + 57, 10, 10).build());
    }

    private void adjust(int delta) {
        boolean shift = minecraft.hasShiftDown();
        // Encoding: 0/1 = -1 normal/shift, 2/3 = +1 normal/shift.
        int buttonId = (delta > 0 ? 1 : 0) * 2 + (shift ? 1 : 0);
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    private void toggle(int buttonId) {
        // Ids 4 and 5 are sent unchanged and do not overlap the 0 to 3 delay ids.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Draws the imageWidth by imageHeight panel from the top-left of a 256x256 texture,
        // unstretched.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Delay number — 3-digit zero-padded.
        String delayStr = String.format("%03d", menu.getDelay());
        graphics.text(font, delayStr, leftPos + 71, topPos + 28, 0xFFFFFFFF, false);

        // Delay caption (drawn at 0.75 scale).
        float captionScale = 0.75f;
        // Text positions are divided by the scale so they land at their target pixels once scaled,
        // and the scale is undone with its reciprocal after each label.
        graphics.pose().scale(captionScale, captionScale);
        graphics.text(font, "Delay (ticks, 1-200)",
                (int)((leftPos + 45) / captionScale), (int)((topPos + 20) / captionScale), 0xFF404040, false);
        graphics.pose().scale(1f / captionScale, 1f / captionScale);

        // Checkboxes with their labels.
        drawCheckbox(graphics, leftPos + 52, topPos + 43, menu.isNoDelayOn());
        graphics.pose().scale(captionScale, captionScale);
        graphics.text(font, "Don't delay on signal",
                (int)((leftPos + 65) / captionScale), (int)((topPos + 45) / captionScale), 0xFF404040, false);
        graphics.pose().scale(1f / captionScale, 1f / captionScale);

        drawCheckbox(graphics, leftPos + 52, topPos + 57, menu.isNoDelayOff());
        graphics.pose().scale(captionScale, captionScale);
        graphics.text(font, "Don't delay off signal",
                (int)((leftPos + 65) / captionScale), (int)((topPos + 59) / captionScale), 0xFF404040, false);
        graphics.pose().scale(1f / captionScale, 1f / captionScale);
    }

    /**
     * Layers a 1-pixel grey border, a dark 8x8 inside and, when checked, a green 6x6 centre.
     */
    private void drawCheckbox(GuiGraphicsExtractor graphics, int x, int y, boolean checked) {
        graphics.fill(x, y, x + 10, y + 10, 0xFF888888);
        graphics.fill(x + 1, y + 1, x + 9, y + 9, 0xFF222222);
        if (checked) {
            graphics.fill(x + 2, y + 2, x + 8, y + 8, 0xFF55FF55);
        }
    }
}
