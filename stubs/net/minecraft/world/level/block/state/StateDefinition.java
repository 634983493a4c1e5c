// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties a block's states carry. */
public class StateDefinition<O, S> {
    private final BlockBehaviour owner;
    private final List<Property<?>> properties;

    private StateDefinition(BlockBehaviour owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
    }

    public List<Property<?>> getProperties() { return properties; }

    /** The state holding the first value of each property. */
    public BlockState any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return new BlockState((net.minecraft.world.level.block.Block) owner, values);
    }

    public static class Builder<O, S> {
        private final BlockBehaviour owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(BlockBehaviour owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // Duplicate properties are accepted here; Minecraft's builder throws on them.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
