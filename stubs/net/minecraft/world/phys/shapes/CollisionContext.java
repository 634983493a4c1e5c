// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; the stand-in world asks for no one in particular. */
public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
