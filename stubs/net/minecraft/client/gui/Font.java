// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

/** The default font: every character 6 pixels wide (5 and a gap), lines 9 pixels high. */
public class Font {
    public final int lineHeight = 9;

    /**
     * Fixed 6 per code point; Minecraft measures each glyph.
     */
    public int width(String text) { return 6 * text.codePointCount(0, text.length()); }

    /** Draws text into the buffers at the pose; the stand-in draws nothing. */
    public void drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                            MultiBufferSource bufferSource, DisplayMode mode, int backgroundColor, int packedLight) {}

    public enum DisplayMode { NORMAL }
}
