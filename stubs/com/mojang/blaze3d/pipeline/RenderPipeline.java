// Stand-in for Minecraft (com.mojang), not the mod's code: written from the mod's calls.
package com.mojang.blaze3d.pipeline;

/** How a draw is made (shader and state), by name. */
public record RenderPipeline(String name) {
}
