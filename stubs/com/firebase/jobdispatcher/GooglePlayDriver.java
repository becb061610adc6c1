// A stand-in for Firebase JobDispatcher's GooglePlayDriver. With no Play services here, it starts
// the job's JobService itself (context.startService with the job in the Intent) at the start of
// the job's execution window; constraints and lifetime are kept on the Job but not waited for.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        return start(context, JobParameters.toIntent(context, job), job.trigger.windowStart * 1000L);
    }

    /** Starts the service now, or posts the start to the main thread after the delay. */
    static int start(Context context, Intent intent, long delayMillis) {
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> context.startService(intent), delayMillis);
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        return context.startService(intent) != null
                ? FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS : FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
    }
}
