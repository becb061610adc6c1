/*
 * Routes each incoming push message by its "type" to a notification whose tap opens the matching
 * screen. Messages without data or without a type are dropped. For "new_magazine" with
 * automatic_download "true", it also schedules AutomaticDownloadJobService and passes the whole
 * payload in the job extras, so the job can read item_id. The payload is copied into the pushData
 * field, which scheduleAutomaticDownload reads, so the field must be set before that call.
 */
package com.solreto.services;

import android.content.Intent;
import android.os.Bundle;

import com.solreto.ui.MainActivity;
import com.solreto.ui.NewsDetailsActivity;
import com.solreto.ui.NewsDetailsWebActivity;
import com.solreto.ui.PrepareMagazineActivity;
import com.solreto.ui.WebViewActivity;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import app.helpers.NotificationHelper;
import app.helpers.Preferences;

/**
 * The one service that receives the messaging events: messages here, new tokens through
 * RefreshPushTokenService.
 */
public class NotificationReceiveService extends RefreshPushTokenService {

    private HashMap<String, String> pushData;

    private void scheduleAutomaticDownload(int magazineId) {
        try {
            Bundle bundle = new Bundle();
            // A HashMap is Serializable, so it fits in a Bundle. The job reads it back under the
            // same "PUSH" key.
            bundle.putSerializable("PUSH", pushData);

            FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            // mustSchedule throws if scheduling fails. The catch means the download is simply not
            // scheduled, while the notification has already been shown.
            jobDispatcher.mustSchedule(AutomaticDownloadJobService.buildDownloadJob(
                    jobDispatcher,
                    magazineId,
                    Preferences.getDataConnectionType(this),
                    bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getData() == null || remoteMessage.getData().get("type") == null) {
            return;
        }

        pushData = new HashMap<>(remoteMessage.getData());

        switch (pushData.get("type")) {
            case "new_magazine":
                // item_id must parse as an int; otherwise the exception escapes onMessageReceived.
                int magazineId = Integer.valueOf(pushData.get("item_id"));
                Intent intent = PrepareMagazineActivity.createIntent(this, magazineId);
                NotificationHelper.showPushNotification(this, pushData, intent, true);
                if ("true".equals(pushData.get("automatic_download"))) {
                    scheduleAutomaticDownload(magazineId);
                }
                break;
            case "new_post":
                int postId = Integer.valueOf(pushData.get("item_id"));
                // A title in the payload is passed to the intent; without one, the default intent
                // is used.
                if (pushData.containsKey("title")) {
                    NotificationHelper.showPushNotification(this, pushData, NewsDetailsWebActivity.createIntent(this, postId, pushData.get("title")), true);
                } else {
                    NotificationHelper.showPushNotification(this, pushData, NewsDetailsWebActivity.createDefaultIntent(this, postId), true);
                }
                break;
            case "new_content":
                int contentId = Integer.valueOf(pushData.get("item_id"));
                NotificationHelper.showPushNotification(this, pushData, NewsDetailsActivity.createIntentForId(this, contentId), true);
                break;
            case "new_url":
                String title = pushData.get("title");
                String url = pushData.get("url");
                // A "new_url" message missing its title or url shows no notification.
                if (title != null && url != null) {
                    NotificationHelper.showPushNotification(this, pushData, WebViewActivity.buildIntent(this, title, url, false, true, 0, 0), true);
                }
                break;
            default:
                // Any unknown type opens the main screen. This is the only case that passes false
                // as the last argument.
                NotificationHelper.showPushNotification(this, pushData, MainActivity.createIntent(this), false);
        }
    }
}
