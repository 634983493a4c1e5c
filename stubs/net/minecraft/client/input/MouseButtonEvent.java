// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.input;

/** A mouse click at a GUI position; button 0 is the left button. */
public record MouseButtonEvent(double x, double y, int button) {
}
