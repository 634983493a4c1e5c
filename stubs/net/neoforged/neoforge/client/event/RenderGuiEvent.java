// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;

/** Fired on NeoForge.EVENT_BUS while the HUD of a frame is drawn. */
public abstract class RenderGuiEvent extends Event {
    private final GuiGraphicsExtractor guiGraphics;

    protected RenderGuiEvent(GuiGraphicsExtractor guiGraphics) { this.guiGraphics = guiGraphics; }

    public GuiGraphicsExtractor getGuiGraphics() { return guiGraphics; }

    /** After the vanilla HUD is drawn. */
    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphicsExtractor guiGraphics) { super(guiGraphics); }
    }
}
