// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api.config;

/** The player's Jade settings for plugins. */
public interface IPluginConfig {
}
