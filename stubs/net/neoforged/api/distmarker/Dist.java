// Stand-in for NeoForge (net.neoforged), not the mod's code: written from the mod's calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
