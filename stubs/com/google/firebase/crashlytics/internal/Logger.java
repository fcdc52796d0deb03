package com.google.firebase.crashlytics.internal;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics' internal Logger, which HttpGetRequest writes through; it logs
 * to android.util.Log (tag "FirebaseCrashlytics").
 */
public class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void v(String msg) {
        Log.v("FirebaseCrashlytics", msg);
    }
}
