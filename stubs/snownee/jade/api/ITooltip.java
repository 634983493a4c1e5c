// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

/** The lines of a tooltip. */
public interface ITooltip {
    /** Adds a line. */
    void add(Component line);
}
