package com.sydezo.alkastone.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Strength screen shared by the amplifier, transmitter and inverter. Each press is sent as a
 * button id, and the strength shown is read back from the menu's data slot.
 */
@OnlyIn(Dist.CLIENT)
public abstract class StrengthScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    private final Identifier texture;

    protected StrengthScreen(T menu, Inventory inv, Component title, String textureName) {
        super(menu, inv, title);
        // For example, "signal_amplifier_gui.png" becomes
        // alkastone:textures/gui/signal_amplifier_gui.png.
        this.texture = Identifier.fromNamespaceAndPath("alkastone", "textures/gui/" + textureName);
    }

    /** The strength (1-30) the menu's data slot holds. */
    protected abstract int getStrength();

    @Override
    protected void init() {
        super.init();
        // The -999 values hide the default labels; the caption is drawn in extractRenderState.
        titleLabelX     = -999;
        titleLabelY     = -999;
        inventoryLabelX = -999;
        inventoryLabelY = -999;

        // Strength row: GUI y=27, minus at x=61, plus at x=90
        addRenderableWidget(Button.builder(Component.literal("-"),
            b -> adjust(false)).bounds(leftPos + 61, topPos + 27, 9, 9).build());
        // Both buttons are 9×9. The two digits are drawn at x=74, in the gap between x=70 and
        // x=90.
        addRenderableWidget(Button.builder(Component.literal("+"),
            b -> adjust(true)).bounds(leftPos + 90, topPos + 27, 9, 9).build());
    }

    /**
     * Encoding: 0/1 = minus normal/shift, 2/3 = plus normal/shift. The menus' clickMenuButton
     * decodes the same layout; shift steps to a multiple of ten.
     */
    private void adjust(boolean plus) {
        // Shift is read when the click happens, not when the screen is built.
        boolean shift = minecraft.hasShiftDown();
        // Minus alone gives 0, minus with shift gives 1, plus alone gives 2, plus with shift gives
        // 3.
        int buttonId = (plus ? 2 : 0) + (shift ? 1 : 0);
        // The screen never changes the strength itself; the new value comes back through the
        // menu's data slot.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractBackground(g, mx, my, partialTick);
        // The texture is read as a 256×256 sheet; only the imageWidth×imageHeight area from its
        // top-left corner is drawn.
        g.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);

        // Strength (1-30) in two digits between the -/+ buttons.
        String strength = String.format("%02d", getStrength());
        // %02d pads to two digits: 5 is shown as "05" and 30 as "30". Colour is opaque white.
        g.text(font, strength, leftPos + 74, topPos + 28, 0xFFFFFFFF, false);

        // Caption at 75% scale; positions are divided by s so they land at the stated GUI
        // coordinates, and the scale is reverted afterwards.
        float s = 0.75f;
        g.pose().scale(s, s);
        // Example: leftPos+45 = 145 gives 193 after the int cast, and 193 × 0.75 = 144.75, so the
        // truncation can move the text by under a pixel.
        g.text(font, "Signal Strength (1-30)", (int)((leftPos + 45) / s), (int)((topPos + 20) / s), 0xFF404040, false);
        // Scaling by the inverse restores the previous pose, since there is no push or pop.
        g.pose().scale(1f / s, 1f / s);
    }
}
