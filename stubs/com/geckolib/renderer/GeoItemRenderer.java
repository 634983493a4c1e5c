// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.world.item.Item;

/** Draws a GeckoLib item; the stand-in draws nothing. */
public class GeoItemRenderer<T extends Item & GeoAnimatable> {
    /** The model's files were checked when it was built; the stand-in keeps nothing of it. */
    public GeoItemRenderer(GeoModel<T> model) {}

    /** Sets the pose for the display context; the default keeps the pose it is given. */
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {}
}
