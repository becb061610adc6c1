/*
 * Reads and writes user settings as typed values in the private "preferences" file. Each getter
 * supplies a default when its key was never set, and setters write with apply, in the background.
 * The same file also holds the FLAG_EXTERNAL entry that AuthUtils writes and MagazineDownloads
 * reads.
 */
package app.helpers;

import android.content.Context;

import com.mediakey.R;

public class Preferences {
    public static boolean isCouponsNotificationsEnabled(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("coupons_notifications", true);
    }

    /**
     * Returns 2 until a value is saved.
     */
    public static int getDataConnectionType(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("data_connection_type", 2);
    }

    public static boolean isLocationEnabled(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("location_enabled", true);
    }

    /**
     * The default comes from the automatic_download_default integer resource, read on each call.
     */
    public static int getMagazineExpiry(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("magazine_expiry", context.getResources().getInteger(R.integer.automatic_download_default));
    }

    public static boolean isMigrated(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("migration", false);
    }

    public static boolean isTutorialShown(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("tutorial", false);
    }

    public static void setCouponsNotifications(Context context, boolean enabled) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("coupons_notifications", enabled).apply();
    }

    public static void setDataConnectionType(Context context, int dataConnectionType) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("data_connection_type", dataConnectionType).apply();
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("location_enabled", enabled).apply();
    }

    /**
     * The value is stored as given, with no range check.
     */
    public static void setMagazineExpiry(Context context, int days) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("magazine_expiry", days).apply();
    }

    /**
     * This and setTutorialShown can only set their flags to true; this class offers no way to
     * reset them.
     */
    public static void setMigrated(Context context) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("migration", true).apply();
    }

    public static void setTutorialShown(Context context) {
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).apply();
    }
}
