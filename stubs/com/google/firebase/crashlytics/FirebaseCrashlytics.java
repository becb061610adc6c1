// A stand-in for Firebase Crashlytics' FirebaseCrashlytics. The served library's getInstance()
// needs a default FirebaseApp, which only google-services config sets up; this one records the
// non-fatal exceptions it is given in the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /** Records a non-fatal exception. */
    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Non-fatal exception", throwable);
    }
}
