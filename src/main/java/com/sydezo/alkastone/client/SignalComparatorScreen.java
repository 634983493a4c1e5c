/*
 * Shows the signal comparator's container screen: the GUI texture, A and B colour swatches, the
 * current mode name and a hover tooltip. Mode-cycle presses go to the server through the menu's
 * button-click path. Mode text and tooltip come from indexing the block entity's MODE_NAMES and
 * MODE_TOOLTIPS arrays with menu.getMode(), so that value must stay within both arrays.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.comparator.SignalComparatorBlockEntity;
import com.sydezo.alkastone.block.comparator.SignalComparatorMenu;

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
public class SignalComparatorScreen extends AbstractContainerScreen<SignalComparatorMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("alkastone", "textures/gui/signal_comparator_gui.png");

    public SignalComparatorScreen(SignalComparatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // Moving the vanilla title and inventory labels to -999 keeps them off-screen.
        this.titleLabelX = -999;
        this.titleLabelY = -999;
        this.inventoryLabelX = -999;
        this.inventoryLabelY = -999;

        addRenderableWidget(Button.builder(Component.literal("<"), b -> cycle(-1))
                .bounds(leftPos + 45, topPos + 22, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> cycle(1))
                .bounds(leftPos + 112, topPos + 22, 9, 9).build());
        // Passive `?` — hover-to-show handles the tooltip; click does nothing.
        addRenderableWidget(Button.builder(Component.literal("?"), b -> {})
                .bounds(leftPos + 123, topPos + 22, 9, 9).build());
    }

    private void cycle(int delta) {
        // Only ids 1 (forward) and 0 (back) are sent; any positive delta maps to 1.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, delta > 0 ? 1 : 0);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Draws the whole imageWidth by imageHeight area from the top-left of a 256x256 texture,
        // unstretched.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Color swatches: blue = A, orange = B.
        graphics.fill(leftPos + 20, topPos + 20, leftPos + 26, topPos + 26, SignalComparatorColorLayer.COLOR_A);
        graphics.fill(leftPos + 20, topPos + 30, leftPos + 26, topPos + 36, SignalComparatorColorLayer.COLOR_B);

        // A/B labels — drawn with a 0.75 scale.
        float labelScale = 0.75f;
        graphics.pose().scale(labelScale, labelScale);
        // Coordinates are divided by the scale so they land at the intended pixels after scaling:
        // leftPos 100 gives (int)(128 / 0.75) = 170, drawn at 127.5.
        graphics.text(font, "A", (int)((leftPos + 28) / labelScale), (int)((topPos + 21) / labelScale), 0xFFFFFFFF, false);
        graphics.text(font, "B", (int)((leftPos + 28) / labelScale), (int)((topPos + 31) / labelScale), 0xFFFFFFFF, false);
        // The pose is undone with the reciprocal scale rather than a push/pop, so later drawing is
        // back at 1:1.
        graphics.pose().scale(1f / labelScale, 1f / labelScale);

        // Mode display — bevelled background with the white mode name horizontally centered.
        String modeName = SignalComparatorBlockEntity.MODE_NAMES[menu.getMode()];
        int x1 = leftPos + 55, y1 = topPos + 22;
        int x2 = leftPos + 111, y2 = topPos + 31;
        // Grey fill, then darker top and left edges and lighter bottom and right edges, giving a
        // sunken panel between x offsets 55 and 111.
        graphics.fill(x1, y1, x2, y2, 0xFF888888);
        graphics.fill(x1, y1, x2, y1 + 1, 0xFF555555);
        graphics.fill(x1, y1, x1 + 1, y2, 0xFF555555);
        graphics.fill(x1, y2 - 1, x2, y2, 0xFFBBBBBB);
        graphics.fill(x2 - 1, y1, x2, y2, 0xFFBBBBBB);
        float scale = 0.75f;
        graphics.pose().scale(scale, scale);
        // Centres on leftPos + 83, the panel midpoint: a 40-pixel name is 30 pixels wide once
        // scaled, so it starts 15 pixels left of centre.
        int textX = (int)((leftPos + 83 - font.width(modeName) * scale / 2f) / scale);
        int textY = (int)((topPos + 23) / scale);
        graphics.text(font, modeName, textX, textY, 0xFFFFFFFF, false);
        graphics.pose().scale(1f / scale, 1f / scale);

        // Hover tooltip on the ? button — shown at the bottom-left of the screen.
        int qx = leftPos + 123, qy = topPos + 22;
        // Inclusive bounds make the hover area 10 by 10 pixels around the 9-pixel button.
        if (mouseX >= qx && mouseX <= qx + 9 && mouseY >= qy && mouseY <= qy + 9) {
            String tip = SignalComparatorBlockEntity.MODE_TOOLTIPS[menu.getMode()];
            int tipX = leftPos + 5;
            int tipY = topPos + imageHeight - 12;
            graphics.fill(tipX - 2, tipY - 2, tipX + font.width(tip) + 2, tipY + font.lineHeight + 2, 0xCC000000);
            graphics.text(font, tip, tipX, tipY, 0xFFFFFFFF, false);
        }
    }
}
