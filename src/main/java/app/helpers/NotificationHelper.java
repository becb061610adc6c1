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

import androidx.core.app.i_2;
import androidx.core.app.p_2;
import androidx.core.content.ContextCompat;

import app.resources.RawResources;

import com.solreto.ui.MainActivity;
import com.mediakey.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import s7.u_2;

public class NotificationHelper {

    /**
     * With clearBottom, MainActivity sits beneath the target in the back stack. Using the
     * notification id as the request code with FLAG_CANCEL_CURRENT replaces an older intent for
     * the same id.
     */
    private static PendingIntent buildPendingIntent(Context context, int id, Intent intent, boolean clearBottom) {
        p_2 stackBuilder = p_2.l(context);
        if(clearBottom) {
            stackBuilder.d(MainActivity.createIntent(context));
        }
        stackBuilder.d(intent);
        return stackBuilder.m(id, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * soundName must be the name of a public static int field on RawResources. Any lookup failure
     * falls back to R.raw.push. For a static field, the argument to getInt is ignored.
     */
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
     * On API 26 and above, the "default" channel is created once. Its id must match the channel
     * set on the builder. All exceptions are swallowed.
     */
    private static void showNotification(Context context,int id, Notification notification) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String defaultString = context.getString(R.string.notifications_default);
                String default_channel = "default";
                NotificationChannel defaultChannel = mNotificationManager.getNotificationChannel(default_channel);
                if (defaultChannel == null) {
                    defaultChannel = new NotificationChannel(default_channel, defaultString,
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

    public static void showPushNotification(Context context, HashMap<String, String> data, Intent intent, boolean clearBottom) {
        // Falls back to the app name when title is missing or empty.
        String title = data.containsKey("title") && !data.get("title").isEmpty() ?
                data.get("title"):
                context.getString(R.string.app_name);
        // Notifications with the same item_id replace each other; without one, all share id 0.
        int id = data.containsKey("item_id") ? Integer.valueOf(data.get("item_id")): 0;

        i_2.e_2 builder =  new i_2.e_2(context)
                .u(R.drawable.ic_notification)
                .f(true)
                .k(title)
                .j(data.get("message"))
                .s(0)
                .g("default")
                .h(ContextCompat.getColor(context, R.color.primary))
                .l(6);
        if (intent != null) {
            PendingIntent pendingIntent = buildPendingIntent(context, id, intent, clearBottom);
            builder.i(pendingIntent);
        }
        if(data.containsKey("sound")) {
            Uri sound = getSoundUri(context, data.get("sound"));
            builder.v(sound);
        }
        // If the image fails with IOException, the notification is still shown without it.
        if(data.containsKey("image_url")) {
            try {
                Bitmap bitmap = new u_2.b_2(context).b().j(data.get("image_url")).d();
                builder.o(bitmap);
                builder.w(new i_2.b_2()
                    .j(data.get("message"))
                    .i(bitmap)
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Notification notification = builder.b();
        showNotification(context, id, notification);
    }
}
