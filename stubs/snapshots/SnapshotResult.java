package snapshots;

/**
 * Stand-in for Play's ReviewInfo: the permission to show one review flow.
 */
public class SnapshotResult {
    SnapshotResult() {
    }
}
