// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.state.level;

/** The camera as captured for the frame. */
public class CameraRenderState {
}
