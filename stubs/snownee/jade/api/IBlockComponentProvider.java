// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import snownee.jade.api.config.IPluginConfig;

/** Adds lines to the tooltip of a looked-at block. */
public interface IBlockComponentProvider {
    Identifier getUid();

    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);
}
