// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {

    public EnumProperty(String name, List<T> values) { super(name, values); }

    @Override
    public String getName(T value) { return value.getSerializedName(); }
}
