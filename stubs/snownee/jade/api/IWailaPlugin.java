// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api;

public interface IWailaPlugin {
    /** Registers the plugin's client-side providers. */
    void registerClient(IWailaClientRegistration registration);
}
