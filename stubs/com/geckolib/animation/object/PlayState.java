// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.animation.object;

public enum PlayState { CONTINUE, STOP }
