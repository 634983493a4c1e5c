// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {

    public BooleanProperty(String name) { super(name, List.of(false, true)); }

    @Override
    public String getName(Boolean value) { return value.toString(); }
}
