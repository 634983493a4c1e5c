// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.resources;

/** A namespaced id such as alkastone:red_wire. */
public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** Reads "ns:path"; a bare path takes the minecraft namespace. */
    public static Identifier parse(String id) {
        // Nothing is checked; Minecraft's parse throws on characters it does not allow.
        int i = id.indexOf(':');
        return i < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, i), id.substring(i + 1));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    public Identifier withPath(String newPath) { return new Identifier(namespace, newPath); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
