/*
 * Returns the Kotlin runtime version string, or null when the Kotlin classes are missing at
 * runtime.
 */
package app.components;

import kotlin.KotlinVersion;

public final class SdkVersionReader {

    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
