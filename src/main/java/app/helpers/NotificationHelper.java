/*
 * Turns a push payload map into a system notification. The title, text, optional sound, optional
 * large image and optional tap action are read from the map. The result is posted on a "default"
 * channel, which is created on first use on Android 8.0 and later. The notification id comes from
 * item_id, so it also decides which earlier notification a new one replaces.
 */
package app.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import app.resources.RawResources;

import com.solreto.ui.MainActivity;
import com.mediakey.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class NotificationHelper {

    /**
     * With clearBottom the main activity is placed under the target, so Back from the target
     * returns there. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same id and
     * returns a fresh one.
     */
    private static PendingIntent buildPendingIntent(Context context, int id, Intent intent, boolean clearBottom) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        if(clearBottom) {
            stackBuilder.addNextIntent(MainActivity.createIntent(context));
        }
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static Uri getSoundUri(Context context, String soundName) {
        int rawResId = R.raw.push;
        if (soundName != null) {
            try {
                Field field = RawResources.class.getField(soundName);
                rawResId = field.getInt(field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId);
    }

    /**
     * The channel is created only when missing, so its name, light colour and vibration settings
     * take effect only at first creation. Any error while posting is printed and swallowed.
     */
    private static void showNotification(Context context,int id, Notification notification) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.notifications_default);
                String channelId = "default";
                NotificationChannel defaultChannel = mNotificationManager.getNotificationChannel(channelId);
                if (defaultChannel == null) {
                    defaultChannel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    defaultChannel.setLightColor(context.getColor(R.color.primary));
                    defaultChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(defaultChannel);
                }
            }
            mNotificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty title falls back to the app name. A payload with item_id "42" posts as id
     * 42 and replaces an earlier 42, while payloads without item_id all share id 0.
     */
    public static void showPushNotification(Context context, HashMap<String, String> data, Intent intent, boolean clearBottom) {
        String title = data.containsKey("title") && !data.get("title").isEmpty() ?
                data.get("title"):
                context.getString(R.string.app_name);
        int id = data.containsKey("item_id") ? Integer.valueOf(data.get("item_id")): 0;

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(data.get("message"))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setChannelId("default")
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        if (intent != null) {
            PendingIntent pendingIntent = buildPendingIntent(context, id, intent, clearBottom);
            builder.setContentIntent(pendingIntent);
        }
        if(data.containsKey("sound")) {
            Uri sound = getSoundUri(context, data.get("sound"));
            builder.setSound(sound);
        }
        // Picasso's get() loads the image synchronously, so this method must run off the main
        // thread. On an IOException the notification is shown without the picture.
        if(data.containsKey("image_url")) {
            try {
                Bitmap bitmap = new Picasso.Builder(context).build().load(data.get("image_url")).get();
                builder.setLargeIcon(bitmap);
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setSummaryText(data.get("message"))
                    .bigPicture(bitmap)
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Notification notification = builder.build();
        showNotification(context, id, notification);
    }
}
