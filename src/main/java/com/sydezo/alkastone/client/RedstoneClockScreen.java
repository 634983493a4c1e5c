/*
 * Client screen for the redstone clock menu. It draws the background texture, a hand-drawn slot
 * frame labelled "Camo", and two rows showing the menu's on and off times, each row with minus and
 * plus buttons. A button press changes nothing on the client: adjust packs the field, the
 * direction and the Shift state into one button id and sends it through the game mode's
 * inventory-button click. The numbers shown are read from the menu on every frame.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.redstoneclock.RedstoneClockMenu;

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
public class RedstoneClockScreen extends AbstractContainerScreen<RedstoneClockMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/redstone_clock_gui.png");

    public RedstoneClockScreen(RedstoneClockMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // Убираем стандартные подписи за пределы экрана
        titleLabelX = -999;  titleLabelY = -999;
        inventoryLabelX = -999; inventoryLabelY = -999;

        // Поле 0 — длина импульса, поле 1 — задержка
        addRenderableWidget(Button.builder(Component.literal("-"), b -> adjust(0, -1))
                .bounds(leftPos + 61, topPos + 15, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> adjust(0, 1))
                .bounds(leftPos + 90, topPos + 15, 9, 9).build());

        // The second row sits 34 pixels below the first, which matches the 34-pixel gap between
        // the two value texts (y 16 and y 50). In both rows, x 61 and x 90 frame the three-digit
        // value drawn at x 71.
        addRenderableWidget(Button.builder(Component.literal("-"), b -> adjust(1, -1))
                .bounds(leftPos + 61, topPos + 49, 9, 9).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> adjust(1, 1))
                .bounds(leftPos + 90, topPos + 49, 9, 9).build());
    }

    // id кнопки: поле * 4 + (увеличение ? 2 : 0) + (shift ? 1 : 0)
    private void adjust(int field, int delta) {
        // Shift is read when the click happens, not when the button is built, so one button sends
        // two different ids.
        boolean shift = minecraft.hasShiftDown();
        // Only the sign of delta matters: any positive value counts as an increase. For example,
        // field 1 with plus and Shift gives 1*4 + 1*2 + 1 = 7, and field 0 with minus and no Shift
        // gives 0, so ids run from 0 to 7.
        int buttonId = field * 4 + (delta > 0 ? 1 : 0) * 2 + (shift ? 1 : 0);
        // The id is sent with this menu's containerId, and the menu on the other side must decode
        // the same layout.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    // Слот нарисован процедурно для вывода камуфляжа
    private void drawSlot(GuiGraphicsExtractor g, int x, int y) {
        // Draws an 18×18 bevel around a 16×16 cell whose top-left corner is (x, y). The dark top
        // and left strips start one pixel outside the cell, and the white bottom and right strips
        // run one pixel past it. The interior fill overlaps none of the strips.
        g.fill(x - 1, y - 1, x + 17, y, 0xFF373737);      // тёмный верх
        g.fill(x - 1, y - 1, x, y + 17, 0xFF373737);      // тёмный лево
        g.fill(x, y + 16, x + 17, y + 17, 0xFFFFFFFF);    // белый низ
        g.fill(x + 16, y, x + 17, y + 17, 0xFFFFFFFF);    // белый право
        g.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);         // серый внутри
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics,
                                   int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The screen's imageWidth × imageHeight serves as both the drawn size and the source
        // region, taken from the top-left of a 256×256 sheet.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                leftPos, topPos, 0, 0,
                imageWidth, imageHeight,
                imageWidth, imageHeight,
                256, 256);
        // The slot is drawn after the texture so it lies on top. It uses the menu's own slot
        // constants, so the frame lines up with the slot as long as the menu places the slot at
        // those same coordinates.
        drawSlot(graphics, leftPos + RedstoneClockMenu.CAMO_SLOT_X, topPos + RedstoneClockMenu.CAMO_SLOT_Y);
        // Метка над слотом
        graphics.text(font, "Camo", leftPos + RedstoneClockMenu.CAMO_SLOT_X, topPos + RedstoneClockMenu.CAMO_SLOT_Y - 9, 0xFF404040, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics,
                                    int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // %03d pads to at least three digits without cutting, so 5 becomes "005" and 1234 stays
        // "1234".
        String onStr = String.format("%03d", menu.getOnTime());
        String offStr = String.format("%03d", menu.getOffTime());

        graphics.text(font, onStr, leftPos + 71, topPos + 16, 0xFFFFFFFF, false);
        graphics.text(font, offStr, leftPos + 71, topPos + 50, 0xFFFFFFFF, false);

        // Надписи
        float scale = 0.75f;
        // Each coordinate below is divided by the scale, so that after the 0.75 scale it lands on
        // the intended unscaled pixel. For example, leftPos 100 gives 162 / 0.75 = 216, and 216 ×
        // 0.75 = 162. The int cast can shift the text by less than a pixel.
        graphics.pose().scale(scale, scale);
        graphics.text(font, "Pulse Length",
                (int)((leftPos + 62) / scale), (int)((topPos + 8) / scale),
                0xFF404040, false);
        graphics.text(font, "Pulse Delay",
                (int)((leftPos + 63) / scale), (int)((topPos + 42) / scale),
                0xFF404040, false);
        // The pose is not pushed or popped, so this inverse scale is what returns later drawing to
        // full size, and it must stay paired with the scale call above.
        graphics.pose().scale(1 / scale, 1 / scale);
    }
}
