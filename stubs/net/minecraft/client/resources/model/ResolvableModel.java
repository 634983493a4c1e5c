// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.resources.model;

/** A model that names the other models it needs before it is baked. */
public interface ResolvableModel {
    void resolveDependencies(Resolver resolver);

    /** Takes the names of the models needed. */
    interface Resolver {
    }
}
