// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network.chat;

/** Text shown to a player: literal text, or a translation key. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text); }
    /**
     * Minecraft's getString gives the translation, or the key when none is loaded.
     */
    static MutableComponent translatable(String key) { return new MutableComponent(key); }
    static MutableComponent empty() { return literal(""); }
}
