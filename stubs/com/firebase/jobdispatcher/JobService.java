// A stand-in for Firebase JobDispatcher's JobService: a started Service. GooglePlayDriver starts it
// with a job in the Intent; onStartCommand hands the job to onStartJob. The job ends when
// onStartJob returns false or the service calls jobFinished; a retry asked for there starts the
// job again after its retry strategy's back-off. The service stops itself when no job is running.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    private final Map<String, JobParameters> runningJobs = new HashMap<>();

    /** Returns whether work goes on after this returns (then the service calls jobFinished). */
    public abstract boolean onStartJob(JobParameters job);

    /** Called when a running job is stopped; returns whether it should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(intent);
        JobParameters running = runningJobs.get(job.getTag());
        if (running != null) {
            // A job already running under this tag is kept unless the new one replaces it.
            if (!job.shouldReplaceCurrent()) {
                return START_NOT_STICKY;
            }
            stop(running);
        }
        runningJobs.put(job.getTag(), job);
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    /** Ends a running job; with needsReschedule, it runs again after its back-off. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (runningJobs.get(job.getTag()) != job) {
            return;
        }
        runningJobs.remove(job.getTag());
        if (needsReschedule) {
            GooglePlayDriver.start(getApplicationContext(), job.retryIntent(), job.backoffSeconds() * 1000L);
        }
        if (runningJobs.isEmpty()) {
            stopSelf();
        }
    }

    private void stop(JobParameters job) {
        runningJobs.remove(job.getTag());
        if (onStopJob(job)) {
            GooglePlayDriver.start(getApplicationContext(), job.retryIntent(), job.backoffSeconds() * 1000L);
        }
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : new ArrayList<>(runningJobs.values())) {
            stop(job);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
