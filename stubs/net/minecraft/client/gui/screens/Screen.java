// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A GUI screen: its widgets, and the key, character and mouse input it handles. Clicks go to the
 * widget under the mouse, which takes the focus; keys and characters go to the focused widget.
 * click, type and pressKey let a caller act as the player does, through the screen's handlers.
 */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    /** Opens the screen at the given GUI size: clears its widgets and runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        focused = null;
        init();
    }

    /** Builds the widgets. */
    protected void init() {}

    /** Once per client tick while the screen is open. */
    public void tick() {}

    protected <W extends AbstractWidget> W addRenderableWidget(W widget) {
        widgets.add(widget);
        return widget;
    }

    /** The widgets, in the order added. */
    public List<AbstractWidget> widgets() { return widgets; }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    /** Draws the widgets. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent event) {
        // Only Escape is handled here; Minecraft's screen also moves the focus with Tab and the
        // arrow keys.
        if (event.key() == 256) {
            onClose();
            return true;
        }
        return focused != null && focused.isFocused() && focused.keyPressed(event);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.isFocused() && focused.charTyped(character);
    }

    /** The first widget under the mouse that takes the click gets the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : widgets) {
            // Minecraft's screen offers the click only to the first widget under the mouse; here a
            // widget that refuses it passes it on.
            if (widget.isMouseOver(event.x(), event.y()) && widget.mouseClicked(event, doubleClick)) {
                if (focused != null && focused != widget) focused.setFocused(false);
                focused = widget;
                widget.setFocused(true);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget widget : widgets)
            if (widget.isMouseOver(mouseX, mouseY) && widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }

    // ── Stand-in input, as the player gives it ──────────────────────────────

    /** A left click at the middle of the widget, through mouseClicked. */
    public boolean click(AbstractWidget widget) {
        return mouseClicked(new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0,
                widget.getY() + widget.getHeight() / 2.0, 0), false);
    }

    /** Types each character of the text, through charTyped. */
    public void type(String text) {
        for (char c : text.toCharArray()) charTyped(c);
    }

    /** Presses a key (GLFW code), through keyPressed. */
    public boolean pressKey(int key) { return keyPressed(new KeyEvent(key)); }
}
