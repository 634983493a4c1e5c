// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Something in a world at a position, facing by yaw and pitch in degrees. */
public abstract class Entity {
    protected Level level;
    private double x, y, z;
    private float xRot, yRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /**
     * Only stores the coordinates; Minecraft's Entity also moves its bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Pitch: negative looks up, positive looks down. */
    public float getXRot() { return xRot; }
    /** Yaw: 0 looks south, 90 west, 180 north, 270 east. */
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
}
