package app.components;

/**
 * Describes the libraries in use as one line of "name/version" pairs.
 */
public interface VersionInfoProvider {
    String describe();
}
