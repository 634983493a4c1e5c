/*
 * Client screen for editing a signal calculator's formula. Typed text is forced to upper case, and
 * each value that differs from lastSentFormula goes to the server as a SetFormulaPacket. While the
 * field is unfocused, each tick overwrites it with the formula the menu reports. Each frame lists
 * the connected inputs and previews the formula's result with FormulaEvaluator against the menu's
 * current input signals. A toggle adds a help panel drawn below the main panel.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.calculator.FormulaEvaluator;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorMenu;
import com.sydezo.alkastone.network.SetFormulaPacket;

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
public class SignalCalculatorScreen extends AbstractContainerScreen<SignalCalculatorMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/signal_calculator_gui.png");
    private static final Identifier HELP_TEXTURE =
            Identifier.fromNamespaceAndPath("alkastone", "textures/gui/signal_calculator_help_gui.png");

    /**
     * GUI_W and GUI_H are passed to the superclass as the image size, so leftPos and topPos centre
     * a 256×120 panel. The 155-pixel help panel is drawn outside that area, directly underneath.
     */
    private static final int GUI_W = 256;
    private static final int GUI_H = 120;
    private static final int HELP_H = 155;

    private static final int FIELD_Y_OFFSET = 50;

    private EditBox formulaField;
    private boolean helpOpen = false;
    /**
     * Holds the last formula sent from, or loaded into, this field. It is compared against each
     * change so the same text is not sent twice in a row.
     */
    private String lastSentFormula = "";

    public SignalCalculatorScreen(SignalCalculatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, GUI_W, GUI_H);
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = -999;      titleLabelY = -999;
        inventoryLabelX = -999;  inventoryLabelY = -999;

        // Formula input field
        formulaField = new EditBox(font, leftPos + 4, topPos + FIELD_Y_OFFSET, 248, 12,
                Component.empty());
        // Caps typed text at 256 characters.
        formulaField.setMaxLength(256);
        // The initial value is set before the responder is attached, so filling the field does not
        // trigger a send.
        formulaField.setValue(menu.getFormula());
        formulaField.setResponder(this::onFormulaChanged);
        addRenderableWidget(formulaField);
        lastSentFormula = menu.getFormula();

        // Кнопка справки
        addRenderableWidget(Button.builder(Component.literal("?"), b -> helpOpen = !helpOpen)
                .bounds(leftPos + GUI_W - 16, topPos + GUI_H - 16, 12, 12).build());
        // Кнопка закрытия
        addRenderableWidget(Button.builder(Component.literal("x"), b -> onClose())
                .bounds(leftPos + GUI_W - 15, topPos + 3, 12, 12).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Синхронизация поля ввода с сервером
        if (formulaField != null) {
            String serverFormula = menu.getFormula();
            // A focused field is never overwritten, so the player's typing is not replaced
            // mid-edit. A server-side change shows up only once the field loses focus.
            if (!formulaField.getValue().equals(serverFormula) && !formulaField.isFocused()) {
                formulaField.setValue(serverFormula);
                lastSentFormula = serverFormula;
            }
        }
    }

    private void onFormulaChanged(String value) {
        // Всегда в заглавных буквах
        String upper = value.toUpperCase();
        // setValue calls the responder again with the upper-case text, and that inner call does
        // the sending. Returning here keeps the packet from going out twice. For example, "a+b" is
        // rewritten to "A+B", and only "A+B" is sent, once.
        if (!upper.equals(value) && formulaField != null) {
            formulaField.setValue(upper);
            return; // ответчик вызовется вновь с уже upper-значением
        }
        // Each accepted change sends the whole formula together with the block position, so typing
        // sends one packet per keystroke that alters the text.
        if (!upper.equals(lastSentFormula)) {
            lastSentFormula = upper;
            ClientPacketDistributor.sendToServer(
                    new SetFormulaPacket(menu.getBlockPos(), upper));
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics,
                                   int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // Main panel
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                leftPos, topPos, 0, 0, GUI_W, GUI_H, GUI_W, GUI_H, 256, 256);

        // Help panel (below the main panel) if open
        if (helpOpen) {
            // The help texture is drawn starting at topPos + GUI_H, taking a 256×155 source
            // region.
            graphics.blit(RenderPipelines.GUI_TEXTURED, HELP_TEXTURE,
                    leftPos, topPos + GUI_H, 0, 0, GUI_W, HELP_H, GUI_W, HELP_H, 256, 256);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics,
                                    int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // The text is drawn after the superclass has rendered the widgets, so it lies on top of
        // them.
        drawMainContent(graphics);

        if (helpOpen) {
            drawHelpContent(graphics);
        }
    }

    private void drawMainContent(GuiGraphicsExtractor graphics) {
        int lx = leftPos + 4;
        int black = 0xFF222222;
        int dark = 0xFF444444;

        // Заголовок
        String title = "Signal Calculator";
        // Centred by subtracting half the text width from the panel's midpoint, leftPos + 128.
        graphics.text(font, title, leftPos + GUI_W / 2 - font.width(title) / 2,
                topPos + 5, black, false);

        // Подключенные входы
        StringBuilder inputHint = new StringBuilder("Input connections: ");
        boolean any = false;
        // Only connected inputs among the five are listed, separated by spaces, for example "Input
        // connections: A=3 C=15". If none are connected, the line ends in "none".
        for (int i = 0; i < 5; i++) {
            if (menu.isConnected(i)) {
                if (any) inputHint.append(" ");
                inputHint.append(SignalCalculatorBlock.INPUT_LETTERS[i])
                        .append("=").append(menu.getInputSignal(i));
                any = true;
            }
        }
        if (!any) inputHint.append("none");
        graphics.text(font, inputHint.toString(), lx, topPos + 20, black, false);

        // Operator hint
        graphics.text(font, "Operators:  + - * / %  min(a,b)  max(a,b)  ()", lx, topPos + 70, dark, false);

        // Предпросмотр значения выражения
        String formula = formulaField != null ? formulaField.getValue() : "";
        // The preview runs on every frame while the field is non-empty. It passes all five
        // signals, including those of unconnected inputs.
        if (!formula.isEmpty()) {
            int[] signals = new int[5];
            for (int i = 0; i < 5; i++) signals[i] = menu.getInputSignal(i);
            double raw = FormulaEvaluator.evaluate(formula, signals);
            // A NaN result from the evaluator is shown as an invalid formula.
            if (Double.isNaN(raw)) {
                graphics.text(font, "Invalid formula", lx, topPos + 90, 0xFFFF4444, false);
            } else {
                // The cast truncates toward zero (7.9 becomes 7, -0.5 becomes 0), and the clamp
                // limits the output to 0–30. For example, 42 shows "= 42 → 30" in orange with
                // output 30. -3 shows "= -3" in orange with no arrow and output 0. In-range values
                // are green.
                int rawInt = (int) raw;
                int clamped = Math.max(0, Math.min(30, rawInt));
                int color = (rawInt > 30 || rawInt < 0) ? 0xFFFFAA00 : 0xFF00CC44;
                String left = "= " + rawInt + (rawInt > 30 ? " → 30" : "");
                graphics.text(font, left, lx, topPos + 90, color, false);
                graphics.text(font, "Output: " + clamped + "/30",
                        leftPos + 160, topPos + 90, 0xFF00CC44, false);
            }
        }
    }

    private void drawHelpContent(GuiGraphicsExtractor graphics) {
        // The help text starts 4 pixels below the main panel. Rows are 11 pixels apart, and the
        // three columns sit at offsets 0, 70 and 140.
        int cy = topPos + GUI_H + 4;
        int cx = leftPos + 4;
        int lineH = 11;
        int col2 = cx + 70;
        int col3 = cx + 140;
        int black = 0xFF222222;
        int dark = 0xFF444444;
        int green = 0xFF226622;

        graphics.text(font, "Operator reference:", cx, cy, black, false);
        cy += lineH + 2;

        // Each row holds the operator, its name and an example, matching the three columns.
        String[][] rows = {
                {"+",         "addition",          "A+B"},
                {"-",         "subtraction",        "A-B"},
                {"*",         "multiply",           "A*B"},
                {"/",         "divide",             "A/B   (div by 0 = 0)"},
                {"%",         "modulo",             "A%B"},
                {"min(a,b)",  "smaller of",         "min(A, 5)"},
                {"max(a,b)",  "larger of",          "max(A, 0)"},
                {"()",        "grouping",           "(A+B)*C"},
        };

        for (String[] row : rows) {
            graphics.text(font, row[0], cx, cy, black, false);
            graphics.text(font, row[1], col2, cy, dark, false);
            graphics.text(font, row[2], col3, cy, green, false);
            cy += lineH;
        }

        // Adds a 3-pixel gap between the table and the notes.
        cy += 3;
        graphics.text(font, "Letters A-E = connected inputs", cx, cy, dark, false);
        cy += lineH;
        graphics.text(font, "Numbers allowed:  A + 5  or  A * 2", cx, cy, dark, false);
        cy += lineH;
        graphics.text(font, "Result is clamped to 0-30", cx, cy, dark, false);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the field has focus, every key goes to it and is consumed, so keys that would
        // otherwise close the container screen type into the field instead. ESC drops focus rather
        // than closing the screen.
        if (formulaField != null && formulaField.isFocused()) {
            if (event.key() == 256) { // ESC — снятие фокуса с текстового поля
                formulaField.setFocused(false);
                return true;
            }
            formulaField.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The field gets the scroll first, and the superclass receives it only if the field does
        // not handle it.
        return formulaField.mouseScrolled(mouseX, mouseY, scrollX, scrollY)
                || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
