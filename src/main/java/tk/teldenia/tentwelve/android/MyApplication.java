/*
 * Creates the shared PendingSubmissionStore in onCreate and exposes it; the volatile field stays
 * null until onCreate has run.
 */
package tk.teldenia.tentwelve.android;

import android.app.Application;

public class MyApplication extends Application {
    private volatile PendingSubmissionStore launchPreferences;

    public final PendingSubmissionStore getLaunchPreferences() {
        return this.launchPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        launchPreferences = new PendingSubmissionStore(this);
    }
}
