/*
 * Downloads a magazine in the background when a push message asks for it. The messaging service
 * schedules a one-off job through buildDownloadJob, with the push data under "PUSH". onStartJob
 * reads the magazine id, skips magazines already downloaded, and starts a DownloadTask with this
 * service as listener. onDownloadFinished records the download, logs an analytics event for
 * magazines without a product and prunes old downloads, then reports the job done or asks for a
 * retry. The fields carry state from onStartJob to the listener callbacks.
 */
package com.solreto.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solreto.models.Magazine;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;
import java.util.HashMap;

import app.helpers.MagazineDownloads;

public class AutomaticDownloadJobService extends JobService implements DownloadTask.DownloadListener {

    private DownloadTask downloadTask;
    private JobParameters jobParameters;
    private HashMap<String, String> pushData;

    private void startDownload(int magazineId) {
        Magazine magazine = new Magazine(magazineId);
        downloadTask = new DownloadTask(this, MagazineDownloads.getMagazineDirPath(this, magazineId));
        downloadTask.execute(MagazineDownloads.getMagazineUrls(this, magazine));
    }

    /**
     * The tag holds the magazine id, so each magazine gets its own job, and replaceCurrent false
     * keeps a pending job with the same tag. The job may run 0 to 300 seconds after it becomes
     * eligible, and the user's connection preference is its constraint.
     */
    public static Job buildDownloadJob(FirebaseJobDispatcher jobDispatcher, int magazineId, int dataConnectionType, Bundle bundle) {
        return jobDispatcher.newJobBuilder()
                .setService(AutomaticDownloadJobService.class)
                .setTag("magazine-" + magazineId)
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.executionWindow(0, 300))
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(bundle)
                .setConstraints(dataConnectionType).build();
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        this.jobParameters = job;
        Log.d("AutomaticDownloadJob", "onStartJob");
        // Only jobs carrying a "PUSH" extra for a magazine not yet downloaded do any work. Any other
        // job returns false, reporting that no work is pending.
        if (job.getExtras() != null && job.getExtras().containsKey("PUSH")) {
            pushData = (HashMap<String, String>) job.getExtras().getSerializable("PUSH");
            // item_id must be a numeric string, or Integer.valueOf throws.
            int magazineId = Integer.valueOf(pushData.get("item_id"));
            if (MagazineDownloads.getDownload(this, magazineId) == null) {
                Log.d("AutomaticDownloadJob", "No download present");
                startDownload(magazineId);
            } else {
                Log.d("AutomaticDownloadJob", "Already downloaded");
                return false;
            }

            // Returning true keeps the job open while the task downloads on another thread, until
            // jobFinished is called in onDownloadFinished.
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        if (downloadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so onDownloadFinished is not called. The
            // task stops at its next chunk or file and deletes the directory. Returning false
            // means the stopped job is not rescheduled.
            downloadTask.cancel(true);
        }
        return false;
    }

    @Override
    public void onDownloadFinished(Boolean success) {
        // pushData was set in onStartJob, which is the only place a task is started.
        int magazineId = Integer.valueOf(pushData.get("item_id"));
        if (success) {
            try {
                Magazine downloadedMagazine = MagazineDownloads.getMagazine(this, magazineId);
                // If reading the downloaded magazine throws FileNotFoundException, the download
                // record is deleted and control falls through to a retry.
                MagazineDownloads.saveDownload(this, MagazineDownloads.toDownload(downloadedMagazine));

                if (!downloadedMagazine.hasProduct()) {
                    Bundle params = new Bundle();
                    params.putString("magazine_name", downloadedMagazine.getName());
                    params.putInt("magazine_id", downloadedMagazine.getId());
                    FirebaseAnalytics.getInstance(this).logEvent("magazine_download", params);
                }

                AutomaticDeleteService.deleteOldDownloads(this);
                // false: the job succeeded and is not rescheduled.
                jobFinished(jobParameters, false);
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                MagazineDownloads.deleteDownload(this, magazineId);
            }
        } else {
            MagazineDownloads.deleteDownload(this, magazineId);
            AutomaticDeleteService.deleteOldDownloads(this);
        }
        // true asks the dispatcher to retry, using the exponential backoff set in
        // buildDownloadJob.
        jobFinished(jobParameters, true);
    }

    @Override
    public void onDownloadProgress(String filename, Integer progress) {

    }
}
