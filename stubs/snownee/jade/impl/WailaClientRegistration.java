// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

/**
 * The host's side of Jade: the providers registered by block class (plugins register into
 * INSTANCE), and the tooltip they give for a block of a world.
 */
public final class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private final Map<Class<? extends Block>, List<IBlockComponentProvider>> blockProviders = new LinkedHashMap<>();

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        List<IBlockComponentProvider> providers = blockProviders.computeIfAbsent(blockClass, c -> new ArrayList<>());
        if (!providers.contains(provider)) providers.add(provider);
    }

    /**
     * The tooltip lines for the block at pos: each provider registered for the block's class or a
     * superclass adds its lines once, in registration order.
     */
    public List<Component> tooltip(Level level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();
        Set<IBlockComponentProvider> providers = new LinkedHashSet<>();
        blockProviders.forEach((type, list) -> {
            if (type.isInstance(block)) providers.addAll(list);
        });
        List<Component> lines = new ArrayList<>();
        BlockAccessor accessor = () -> level.getBlockEntity(pos);
        // Jade orders providers by priority and skips disabled ones; this stub keeps registration
        // order and one empty config.
        for (IBlockComponentProvider provider : providers) provider.appendTooltip(lines::add, accessor, CONFIG);
        return lines;
    }
}
