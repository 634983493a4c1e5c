// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.resources.model;

import java.util.function.Supplier;

import net.minecraft.client.resources.model.sprite.Material;

/** What unbaked models bake with. */
public class ModelBaker {
    private final Materials materials = new Materials();

    public Materials materials() { return materials; }

    /** Looks up atlas materials; the stand-in atlas holds every material. */
    public static class Materials {
        /** The baked material; debugName names the lookup in a report of missing textures. */
        public Material.Baked get(Material material, Supplier<String> debugName) { return new Material.Baked(material); }
    }
}
