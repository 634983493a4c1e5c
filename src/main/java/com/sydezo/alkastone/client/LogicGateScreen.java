/*
 * Client GUI for the Logic Gate. It draws the background texture and shows the current mode name
 * in a sunken box between two arrow buttons. When the cursor is over the "?" button, it also shows
 * a description of the mode. Arrow clicks send a container button id through the game mode to the
 * server side of the menu. The displayed mode comes from menu.getMode(), which indexes both
 * LogicGateBlockEntity.MODE_NAMES and MODE_TOOLTIPS.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.logicgate.LogicGateBlockEntity;
import com.sydezo.alkastone.block.logicgate.LogicGateMenu;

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
public class LogicGateScreen extends AbstractContainerScreen<LogicGateMenu> {

    private static final Identifier TEXTURE =
        Identifier.fromNamespaceAndPath("alkastone", "textures/gui/logic_gate_gui.png");

    /**
     * Indexed by the same menu mode as MODE_NAMES, so entries must stay in that order; a mode
     * outside 0–5 makes the lookup throw.
     */
    private static final String[] MODE_TOOLTIPS = {
        "AND: Output ON only if ALL inputs are ON",
        "OR: Output ON if ANY input is ON",
        "NAND: Output ON unless ALL inputs are ON",
        "NOR: Output ON only if ALL inputs are OFF",
        "XOR: Output ON if an ODD number of inputs are ON",
        "XNOR: Output ON if an EVEN number of inputs are ON",
    };

    public LogicGateScreen(LogicGateMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();
        // Setting the default title and inventory label positions to -999 puts them off-screen, so
        // the base class's labels cannot be seen.
        titleLabelX     = -999;
        titleLabelY     = -999;
        inventoryLabelX = -999;
        inventoryLabelY = -999;

        // "<" left arrow (GUI local x=45, y=22)
        addRenderableWidget(Button.builder(Component.literal("<"),
            b -> cycle(-1)).bounds(leftPos + 45, topPos + 22, 9, 9).build());

        // ">" right arrow (GUI local x=112, y=22)
        addRenderableWidget(Button.builder(Component.literal(">"),
            b -> cycle(1)).bounds(leftPos + 112, topPos + 22, 9, 9).build());

        // "?" info button (GUI local x=123, y=22)
        addRenderableWidget(Button.builder(Component.literal("?"),
            b -> {}).bounds(leftPos + 123, topPos + 22, 9, 9).build());
    }

    /**
     * Any positive dir sends button id 1, and zero or negative sends id 0; the server side of the
     * menu decides what each id does to the mode.
     */
    private void cycle(int dir) {
        minecraft.gameMode.handleInventoryButtonClick(
            menu.containerId, dir > 0 ? 1 : 0);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractBackground(g, mx, my, partialTick);
        // Copies the full imageWidth × imageHeight region from the texture's top-left corner,
        // treating the texture as 256×256.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);

        // getMode() must be a valid index into MODE_NAMES, or the lookup throws.
        String modeName = LogicGateBlockEntity.MODE_NAMES[menu.getMode()];

        // ── Output mode selector box ──────────────────────────────────────
        // Drawn as a box showing the current mode
        int bx1 = leftPos + 55, by1 = topPos + 22;
        int bx2 = leftPos + 111, by2 = topPos + 31;
        // Background
        g.fill(bx1, by1, bx2, by2, 0xFF888888);
        // Top/left shadow (3D sunken)
        g.fill(bx1, by1, bx2, by1 + 1, 0xFF555555);
        g.fill(bx1, by1, bx1 + 1, by2, 0xFF555555);
        // Bottom/right highlight
        g.fill(bx1, by2 - 1, bx2, by2, 0xFFBBBBBB);
        g.fill(bx2 - 1, by1, bx2, by2, 0xFFBBBBBB);

        // Mode name text centered in box
        float scale = 0.75f;
        g.pose().scale(scale, scale);
        // Text is drawn under a 0.75 scale, so screen positions are divided by 0.75. The centre is
        // leftPos+83, the middle of the 55–111 box, minus half the scaled width. For example, text
        // 20 px wide scales to 15, so it starts at leftPos+75.5 on screen.
        int tx = (int)((leftPos + 83 - font.width(modeName) * scale / 2.0f) / scale);
        int ty = (int)((topPos + 22 + 1) / scale);
        g.text(font, modeName, tx, ty, 0xFFFFFFFF, false);
        // Multiplying by 1/0.75 undoes the earlier scale, so drawing after this point uses normal
        // coordinates.
        g.pose().scale(1.0f / scale, 1.0f / scale);

        // ── "?" tooltip on hover ──────────────────────────────────────────
        int tipX = leftPos + 123, tipY = topPos + 22;
        // Inclusive bounds: the cursor counts from tipX to tipX+9 and from tipY to tipY+9.
        if (mx >= tipX && mx <= tipX + 9 && my >= tipY && my <= tipY + 9) {
            String tip = MODE_TOOLTIPS[menu.getMode()];
            int py = topPos + imageHeight - 12;
            // The 0xCC-alpha backing starts 2 px left of the text at leftPos+5 and ends 2 px past
            // its width. It also extends 2 px above and below the line height.
            g.fill(leftPos + 3, py - 2, leftPos + 7 + font.width(tip), py + font.lineHeight + 2, 0xCC000000);
            g.text(font, tip, leftPos + 5, py, 0xFFFFFFFF, false);
        }
    }
}
