// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    /** Fired on the mod bus to register renderers; each is built at once with a new Context. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** The renderer of each block entity type, as registered. */
        public static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T, ?> provider) {
            BLOCK_ENTITY_RENDERERS.put(type, provider.create(new BlockEntityRendererProvider.Context()));
        }
    }
}
