// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while (de)serializing; the stand-in registries are global. */
    interface Provider {
        Provider GLOBAL = new Provider() {};
    }
}
