/*
 * An immutable name and version pair, made only through create.
 */
package app.components;

/**
 * A library's name and version, as LibraryVersionInfo lists them.
 */
public class VersionEntry {
    private final String name;
    private final String version;

    /**
     * With no equals or hashCode, two entries with the same name and version count as different
     * objects in a set.
     */
    private VersionEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static VersionEntry create(String name, String version) {
        return new VersionEntry(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
