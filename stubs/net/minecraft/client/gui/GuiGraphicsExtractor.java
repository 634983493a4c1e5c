// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Collects what a GUI frame draws. The stand-in records each string drawn (see texts()), checks
 * that each blitted texture is among the resources, and draws nothing.
 */
public class GuiGraphicsExtractor {
    /**
     * A string as drawn: x and y as passed, in the pose's space, and screenX/screenY where they
     * land on the screen once the pose is applied.
     */
    public record Text(String text, int x, int y, int color, float screenX, float screenY) {}

    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }

    /** The 2D transform applied to what is drawn. */
    public Matrix3x2fStack pose() { return pose; }

    /** The strings drawn so far, in order. */
    public List<Text> texts() { return texts; }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, x, y, color, at.x, at.y));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    /** Draws a region of a texture; throws when the texture is not among the resources. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // Throws in this stub where Minecraft draws its missing-texture pattern instead.
        if (GuiGraphicsExtractor.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) == null)
            throw new IllegalStateException("Missing texture: " + texture);
    }
}
