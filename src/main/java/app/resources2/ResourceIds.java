/*
 * Holds a single fixed int constant, defaultId, for other code.
 */
package app.resources2;

public final class ResourceIds {
    public static final int defaultId = 2131296577;
}
