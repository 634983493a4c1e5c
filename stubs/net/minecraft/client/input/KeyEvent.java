// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.input;

/** A key press, by GLFW key code: 256 Escape, 257 Enter, 335 keypad Enter, 259 Backspace... */
public record KeyEvent(int key) {
}
