/*
 * Registers the device's push token with the server and keeps the server's device record locally.
 * registerPushToken sends the stored Device, or a new one with null publication lists, together
 * with the token, and saves the device the server returns on success. It can be called from any
 * thread. The intent service fetches the current messaging token and registers it once the fetch
 * succeeds.
 */
package com.solreto.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.solreto.models.ApiWrapper;
import com.solreto.models.Device;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.helpers.DeviceStore;

import app.network.ApiClient;
import app.network.DeviceSettingsApi;

public class RegisterPushTokenService extends IntentService {

    public RegisterPushTokenService() {
        super("RegisterPushTokenService");
    }

    private void registerToken(String token) {
        registerPushToken(this, token);
    }

    public static void registerPushToken(final Context context, String token) {
        // A null token sends nothing and leaves the stored device unchanged.
        if (token == null) {
            return;
        }

        Device device;
        if (DeviceStore.hasDevice(context)) {
            device = DeviceStore.getDevice(context);
        } else {
            // A first registration sends null for both publication lists.
            device = new Device();
            device.setPublicationIds(null);
            device.setDownloadPublicationIds(null);
        }

        Call<Device> call = ApiClient.create(DeviceSettingsApi.class).updateDeviceSettings(token, new ApiWrapper(device));
        // Network I/O cannot block the main thread, so the call is queued there. On other threads
        // it runs synchronously. Either way, the device is saved only when response.isSuccessful()
        // is true, and failures are ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.enqueue(new Callback<Device>() {
                @Override
                public void onFailure(Call<Device> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    if (response.isSuccessful()) {
                        Log.d("RegisterPushToken", "Token updated in main thread");
                        DeviceStore.saveDevice(context, response.body());
                    }
                }
            });

        } else {
            try {
                // Runs synchronously on this thread. An IOException is printed and the stored
                // device stays as it was.
                Response<Device> response = call.execute();
                if (response.isSuccessful()) {
                    DeviceStore.saveDevice(context, response.body());
                    Log.d("RegisterPushToken", "Token updated in background thread");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken is asynchronous. Task listeners added without an executor run on the main
        // thread, so this registration takes the queued path, possibly after onHandleIntent has
        // returned.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> registerToken(token));
    }
}
