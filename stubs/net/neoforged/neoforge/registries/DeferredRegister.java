// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

/** Entries of one registry for one mod; they are made when that registry's RegisterEvent fires. */
public class DeferredRegister<T> {
    private record Entry<T>(DeferredHolder<T, ? extends T> holder, Function<Identifier, ? extends T> factory) {}

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Entry<T>> entries = new ArrayList<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        return register(name, id -> factory.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
        return add(new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name)), factory);
    }

    /**
     * Unlike NeoForge, which throws an IllegalStateException when an entry is added after the
     * RegisterEvent has fired, this stub accepts the entry, and it is never made unless the event
     * fires again.
     */
    protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Function<Identifier, ? extends I> factory) {
        if (entries.stream().anyMatch(e -> e.holder.getId().equals(holder.getId())))
            throw new IllegalArgumentException("Duplicate registration " + holder.getId());
        entries.add(new Entry<>(holder, factory));
        return holder;
    }

    /** Makes the entries when the bus fires this register's registry. */
    public void register(IEventBus bus) {
        // Unlike NeoForge, which throws when a register is added to a second bus or twice, this
        // stub adds another listener each call, so each entry would be made and registered once
        // per call.
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            for (Entry<T> e : entries) bind(e);
        });
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void bind(Entry<T> e) {
        I value = (I) e.factory.apply(e.holder.getId());
        Registry.of(registryKey).register(e.holder.getId(), value);
        ((DeferredHolder<T, I>) e.holder).bind(value);
    }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        public <B extends Block> DeferredBlock<B> register(String name, Function<Identifier, ? extends B> factory) {
            return add(new DeferredBlock<>(Identifier.fromNamespaceAndPath(namespace(), name)), factory);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(Registries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> register(String name, Function<Identifier, ? extends I> factory) {
            return add(new DeferredItem<>(Identifier.fromNamespaceAndPath(namespace(), name)), factory);
        }
    }

    String namespace() { return namespace; }
}
