package app.billing;

import tasks.Task;

import snapshots.SnapshotResult;
import snapshots.SnapshotsClient;
import snapshots.SnapshotsSdk;

import android.app.Activity;

/**
 * Snapshot-backed save. save is asynchronous and returns before anything is written.
 */
public class SnapshotSaveSync implements SaveSync {
    private final Activity activity;

    public SnapshotSaveSync(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes only when opening succeeded. A failed open is dropped without retry or report.
     */
    private void writeSnapshot(SnapshotsClient client, Task<SnapshotResult> task) {
        if (task.isSuccessful()) {
            SnapshotResult result = task.getResult();
            client.write(activity, result);
        }
    }

    @Override
    public boolean isAvailable() {
        // Always reports available, whatever the state of sign-in.
        return true;
    }

    @Override
    public void save() {
        SnapshotsClient client = SnapshotsSdk.getClient(activity);
        // The same client is captured so that the write uses the instance that opened the
        // snapshot.
        client.open().addOnCompleteListener(task -> writeSnapshot(client, task));
    }
}
