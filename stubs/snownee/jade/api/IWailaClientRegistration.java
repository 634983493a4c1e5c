// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    /** The provider adds to the tooltip of blocks of the class (and its subclasses). */
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
