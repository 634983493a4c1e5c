// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A texture of the block atlas, by id; Baked is the same once the atlas is stitched. */
public record Material(Identifier texture) {

    public record Baked(Material material) {
    }
}
