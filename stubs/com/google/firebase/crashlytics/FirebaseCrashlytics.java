package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics: recorded exceptions are written to android.util.Log (tag
 * "FirebaseCrashlytics") instead of being sent.
 */
public final class FirebaseCrashlytics {

    public static FirebaseCrashlytics getInstance() {
        // Not a singleton here.
        return new FirebaseCrashlytics();
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded non-fatal exception", throwable);
    }
}
