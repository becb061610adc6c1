// A stand-in for Firebase JobDispatcher's JobParameters: the job a JobService was started with,
// read from the Intent that GooglePlayDriver built (tag, extras, and what a retry needs).
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class JobParameters {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    private static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";
    private static final String EXTRA_REPLACE_CURRENT = "com.firebase.jobdispatcher.REPLACE_CURRENT";
    private static final String EXTRA_RETRY = "com.firebase.jobdispatcher.RETRY";
    private static final String EXTRA_ATTEMPT = "com.firebase.jobdispatcher.ATTEMPT";

    private final Intent intent;

    JobParameters(Intent intent) {
        this.intent = intent;
    }

    /** The Intent that starts the job's service. */
    static Intent toIntent(Context context, Job job) {
        RetryStrategy retry = job.retryStrategy;
        return new Intent(ACTION_EXECUTE).setClass(context, job.service)
                .putExtra(EXTRA_TAG, job.tag)
                .putExtra(EXTRA_EXTRAS, job.extras)
                .putExtra(EXTRA_REPLACE_CURRENT, job.replaceCurrent)
                .putExtra(EXTRA_RETRY, new int[] {retry.policy, retry.initialBackoff, retry.maximumBackoff});
    }

    public String getTag() {
        return intent.getStringExtra(EXTRA_TAG);
    }

    public Bundle getExtras() {
        return intent.getBundleExtra(EXTRA_EXTRAS);
    }

    boolean shouldReplaceCurrent() {
        return intent.getBooleanExtra(EXTRA_REPLACE_CURRENT, false);
    }

    /** The same job as its next attempt. */
    Intent retryIntent() {
        return new Intent(intent).putExtra(EXTRA_ATTEMPT, intent.getIntExtra(EXTRA_ATTEMPT, 0) + 1);
    }

    /** Seconds to wait before the next attempt, by the job's retry strategy. */
    long backoffSeconds() {
        int[] retry = intent.getIntArrayExtra(EXTRA_RETRY);
        int attempt = intent.getIntExtra(EXTRA_ATTEMPT, 0);
        long backoff = retry[0] == RetryStrategy.RETRY_POLICY_LINEAR
                ? (long) retry[1] * (attempt + 1) : (long) retry[1] << Math.min(attempt, 20);
        return Math.min(backoff, retry[2]);
    }
}
