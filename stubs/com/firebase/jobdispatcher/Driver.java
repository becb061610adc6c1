// A stand-in for Firebase JobDispatcher's Driver: what hands a job to the device to run.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Returns FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS or an error code. */
    int schedule(Job job);
}
