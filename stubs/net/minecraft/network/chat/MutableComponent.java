// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network.chat;

/** A component with a colour; a translatable one reads as its key. */
public class MutableComponent implements Component {
    private final String text;
    private int color = -1;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withColor(int color) {
        this.color = color;
        return this;
    }

    /** RGB colour, or -1 for the default. */
    public int getColor() { return color; }

    @Override
    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
