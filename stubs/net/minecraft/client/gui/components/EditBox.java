// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field of at most maxLength characters (32 unless set). Typed characters go in
 * at the cursor while it is focused; Backspace, Delete, Left, Right, Home and End edit and move.
 * The responder hears every new value. It draws its value.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    /** A longer value is cut to the new length. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength), maxLength);
    }

    /** Replaces the value (cut to maxLength) and puts the cursor at its end. */
    public void setValue(String newValue) {
        String cut = newValue.length() > maxLength ? newValue.substring(0, maxLength) : newValue;
        change(cut, cut.length());
    }

    /** Inserts at the cursor as much of the text as fits. */
    public void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        String part = text.length() > room ? text.substring(0, room) : text;
        change(value.substring(0, cursor) + part + value.substring(cursor), cursor + part.length());
    }

    private void change(String newValue, int newCursor) {
        value = newValue;
        cursor = newCursor;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The cursor stays where it was; Minecraft's box moves it to the clicked character.
        setFocused(true);
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        // Minecraft's box also rejects the section sign; this one drops only control characters.
        if (!isFocused() || character < ' ' || character == 127) return false;
        insertText(String.valueOf(character));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) return false;
        switch (event.key()) {
            case 259 -> { if (cursor > 0) change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
            case 261 -> { if (cursor < value.length()) change(value.substring(0, cursor) + value.substring(cursor + 1), cursor); }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, value, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
    }
}
