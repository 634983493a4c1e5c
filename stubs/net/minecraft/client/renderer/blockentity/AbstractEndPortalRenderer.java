// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

public class AbstractEndPortalRenderer {
    /** Submits the end portal surface on the unit cube of the pose; the stand-in draws nothing. */
    public static void submitSpecial(RenderType renderType, PoseStack poseStack, SubmitNodeCollector collector) {}
}
