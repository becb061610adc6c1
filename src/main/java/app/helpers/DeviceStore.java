/*
 * Persists one Device object as Gson JSON under the key "device" in the private "device"
 * preferences file.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solreto.models.Device;

public class DeviceStore {
    /**
     * Never returns null for a missing entry; it returns a new default Device instead. Use
     * hasDevice to tell a stored device from an unstored one.
     */
    public static Device getDevice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String deviceString = sharedPreferences.getString("device", null);
        if (deviceString != null) {
            Gson gson = new Gson();
            return gson.fromJson(deviceString, Device.class);
        } else {
            return new Device();
        }
    }

    public static boolean hasDevice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        return sharedPreferences.contains("device");
    }

    /**
     * Overwrites any earlier device. apply writes in the background.
     */
    public static void saveDevice(Context context, Device device) {
        Gson gson = new Gson();
        String deviceString = gson.toJson(device);
        SharedPreferences sharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("device", deviceString).apply();
    }
}
