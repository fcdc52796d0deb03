package snapshots;

import android.app.Activity;
import android.content.Intent;

import tasks.Task;

/**
 * Stand-in for Play's in-app ReviewManager: open() is requestReviewFlow, write(activity, result)
 * is launchReviewFlow, which starts the review screen.
 */
public class SnapshotsClient {
    public static final String ACTION_REVIEW = "snapshots.REVIEW";

    SnapshotsClient() {
    }

    public Task<SnapshotResult> open() {
        return Task.forResult(new SnapshotResult());
    }

    public Task<Void> write(Activity activity, SnapshotResult result) {
        activity.startActivity(new Intent(ACTION_REVIEW));
        return Task.forResult(null);
    }
}
