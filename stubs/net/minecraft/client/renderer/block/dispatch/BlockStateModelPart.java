// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

/** A piece of baked block geometry. */
public interface BlockStateModelPart {
}
