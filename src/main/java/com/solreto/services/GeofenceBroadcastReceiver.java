/*
 * Turns geofence entry events into coupon notifications. onReceive ignores events with errors,
 * logged-out users, or coupon notifications turned off. On an enter transition it prunes expired
 * geofences, marks each unregistered triggering geofence as registered and starts a
 * CouponNearbyTask for it. Each task parses a request id of the form "couponId/locationId",
 * fetches the coupon, and shows a notification that opens the coupon page with the location
 * attached. A shared counter and the goAsync PendingResult keep the broadcast alive until every
 * task ends.
 */
package com.solreto.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.solreto.models.Coupon;
import com.solreto.ui.WebViewActivity;
import com.mediakey.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import retrofit2.Response;

import app.helpers.AuthUtils;
import app.helpers.GeofenceManager;
import app.helpers.NotificationHelper;
import app.helpers.Preferences;

import app.network.ApiClient;
import app.network.CouponApi;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // The first three branches do nothing and call no goAsync, so nothing needs finishing.
        // Exit and dwell transitions reach the last branch and are logged as errors.
        if (geofencingEvent.hasError()) {

        } else if (!AuthUtils.isLoggedIn(context)) {

        } else if (!Preferences.isCouponsNotificationsEnabled(context)) {

        } else if (geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
            GeofenceManager.removeExpiredGeofences(context);

            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            // goAsync keeps the broadcast alive after onReceive returns. Every task started below
            // shares this PendingResult; the last one to end finishes it.
            PendingResult pendingResult = goAsync();
            AtomicInteger running = new AtomicInteger();
            for (Geofence geofence: triggeringGeofences) {
                // Geofences for which isNotRegistered is false are skipped. The mark is set before
                // the task runs.
                if (GeofenceManager.isNotRegistered(context, geofence.getRequestId())) {
                    GeofenceManager.markRegistered(context, geofence.getRequestId());
                    // The count goes up before execute. onPostExecute runs on this same main
                    // thread, so no task can finish and decrement before this loop ends.
                    running.incrementAndGet();
                    launchCouponTask(context, pendingResult, running, geofence);
                }
            }
            // With no task started, the result is finished at once so the broadcast does not stay
            // pending.
            if (running.get() == 0) {
                pendingResult.finish();
            }

        } else {
            Log.e("GEOFENCE", "error");
        }
    }

    private void launchCouponTask(Context context, PendingResult pendingResult, AtomicInteger running, Geofence geofence) {
        new CouponNearbyTask(pendingResult, running, context, geofence.getRequestId()).execute();
    }


    private static class CouponNearbyTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Not final, so onPostExecute can clear it when the task is done.
         */
        private Context context;
        private final PendingResult pendingResult;
        private final AtomicInteger running;
        private String couponData;


        private CouponNearbyTask(PendingResult pendingResult, AtomicInteger running, Context context, String couponData) {
            this.pendingResult = pendingResult;
            this.running = running;
            this.context = context;
            this.couponData = couponData;
        }

        /**
         * For example, "12/34" gives coupon 12 and location 34. A malformed id, an unsuccessful
         * response or any exception returns false and shows no notification.
         */
        private boolean fetchAndNotifyCoupon(String data) {
            try {
                int couponId = Integer.parseInt(data.split("/")[0]);
                int locationId = Integer.parseInt(data.split("/")[1]);

                Response<Coupon> response = ApiClient.create(CouponApi.class).getCoupon(couponId).execute();
                if (!response.isSuccessful()) {
                    return false;
                }

                Coupon coupon = response.body();
                HashMap<String, String> pushData = new HashMap<>();
                pushData.put("title", context.getString(R.string.coupon_nearby, coupon.getTitle()));
                pushData.put("message", coupon.getDescription());
                pushData.put("image_url", coupon.getSmallUrl());
                pushData.put("item_id", String.valueOf(coupon.getId()));

                // Auth parameters are added first and location_id is appended after them, giving
                // for example "...&location_id=34".
                String url = Uri.parse(AuthUtils.addAuthParams(context, coupon.getWebUrl(context))).buildUpon()
                        .appendQueryParameter("location_id", String.valueOf(locationId))
                        .build().toString();

                Intent intent = WebViewActivity.buildIntent(context, coupon.getTitle(), url, false, false, 0, 1);
                NotificationHelper.showPushNotification(context, pushData, intent, true);
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return fetchAndNotifyCoupon(couponData);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The context reference is dropped once the task is done, and the last task's finish
            // releases the broadcast.
            context = null;
            if (running.decrementAndGet() == 0) {
                pendingResult.finish();
            }
        }
    }

}
