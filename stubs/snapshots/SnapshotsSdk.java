package snapshots;

import android.app.Activity;

/**
 * Stand-in for Play's ReviewManagerFactory: getClient is create.
 */
public final class SnapshotsSdk {

    public static SnapshotsClient getClient(Activity activity) {
        return new SnapshotsClient();
    }
}
