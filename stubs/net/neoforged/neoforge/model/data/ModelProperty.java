// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.model.data;

/** A key of model data; each instance is its own key. */
public class ModelProperty<T> {
}
