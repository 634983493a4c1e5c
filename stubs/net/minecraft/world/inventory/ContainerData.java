// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.inventory;

/** Integer values a menu copies from the server to the client. */
public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
