/*
 * Attaches credentials to server URLs and keeps them in the private "auth" preferences file.
 * addAuthParamsAndLocale appends an app key, the token from getToken and a device id, while
 * parseAuthToken, saveToken and clearToken move a token between callback URLs and that file. The
 * device id and the anonymous fallback token are both the MD5 hex of ANDROID_ID. getToken also
 * moves values out of an older preferences file the first time it finds no token.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.solreto.models.AuthToken;
import com.solreto.models.User;
import com.mediakey.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AuthUtils {
    public static String addAuthParams(Context context, String url) {
        return addAuthParamsAndLocale(context, url, false);
    }

    public static String addAuthParamsAndLocale(Context context, String url, boolean appendLocale) {
        if (url == null) {
            return null;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("app_key", context.getString(R.string.app_key))
                .appendQueryParameter("token", getToken(context))
                .appendQueryParameter("device", getDeviceUuid(context));
        if (appendLocale) {
            String language = Locale.getDefault().getLanguage();
            uri.appendQueryParameter("locale", language);
        }
        return uri.build().toString();
    }

    /**
     * Yields 32 lowercase hex characters, the MD5 of the device's ANDROID_ID setting.
     */
    private static String getAndroidIdHash(Context context) {
        return md5(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }


    /**
     * Reads token, first_name, last_name and email from the query. A User is always built, but the
     * result is null unless token is present and non-empty.
     */
    public static AuthToken parseAuthToken(String url) {
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("token");
        User user = new User(uri.getQueryParameter("first_name"), uri.getQueryParameter("last_name"), uri.getQueryParameter("email"));
        if(!TextUtils.isEmpty(token)) {
            return new AuthToken(token, user);
        }
        return null;
    }

    /**
     * The hash is computed only on the first call and stored under device_uuid, so later calls
     * return the cached value.
     */
    private static String getDeviceUuid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
        String deviceUuid = sharedPreferences.getString("device_uuid", null);
        if (deviceUuid == null) {
            deviceUuid = getAndroidIdHash(context);
            sharedPreferences.edit().putString("device_uuid", deviceUuid).apply();
        }
        return deviceUuid;
    }

    /**
     * When "auth" has no token and the older file holds any entry, this copies its authtoken with
     * login_status true. If there is none, it uses the ANDROID_ID hash as the token with
     * login_status false. The old file is then cleared, so this runs at most once. With neither
     * source the result is null.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", null);
        if (token == null) {
            SharedPreferences oldPreferences = context.getSharedPreferences("Dolomiten • Zett", Context.MODE_PRIVATE);
            if (oldPreferences != null) {
                if (oldPreferences.getAll().size() > 0) {
                    SharedPreferences.Editor newEditor = sharedPreferences.edit();
                    // read token from old shared preferences
                    token = oldPreferences.getString("authtoken", null);
                    if (token != null) {
                        newEditor.putBoolean("login_status", true);
                    } else {
                        // token does not exist in old shared preferences
                        token = getAndroidIdHash(context);
                        newEditor.putBoolean("login_status", false);
                    }
                    // Saving the token and status first lets later calls find them in "auth" and
                    // skip this branch.
                    newEditor.putString("token", token).apply();
                    // The storage flag moves on for the migration, which runs after this
                    context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                            .putString("FLAG_EXTERNAL", oldPreferences.getString("FLAG_EXTERNAL", null)).apply();
                    // delete old preferences
                    oldPreferences.edit().clear().apply();
                }
            }
        }
        return token;
    }

    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences("auth", Context.MODE_PRIVATE).getBoolean("login_status", false);
    }


    /**
     * Each byte is masked to 0–255 and padded to two digits, so 0x0A gives "a" then "0a" and -1
     * gives "ff". The 16-byte digest therefore always becomes 32 characters. If MD5 is unavailable
     * it logs and falls back to an empty string.
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h =
                        Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes only the token and leaves login_status unchanged. commit writes synchronously.
     */
    public static void clearToken(Context context) {
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().remove("token").commit();
    }

    /**
     * Marks the user logged in exactly when the token carries a User. commit writes before
     * returning.
     */
    public static void saveToken(Context context, AuthToken authToken) {
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
                .putString("token", authToken.getToken())
                .putBoolean("login_status", authToken.getUser() != null)
                .commit();
    }
}
