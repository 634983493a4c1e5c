// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer;

/** Buffers by render type that text and geometry are drawn into. */
public interface MultiBufferSource {

    /** The frame's shared buffers; the stand-in holds nothing. */
    class BufferSource implements MultiBufferSource {
        /** Draws what the buffers hold. */
        public void endBatch() {}
    }
}
