// Stand-in for Minecraft (com.mojang), not the mod's code: written from the mod's calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: XP/YP/ZP turn counter-clockwise about +X/+Y/+Z, XN clockwise about X. */
@FunctionalInterface
public interface Axis {
    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis XN = radians -> new Quaternionf().rotationX(-radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
