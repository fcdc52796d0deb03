package app.billing;

import com.google.android.gms.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.app.Activity;

/**
 * The in-app review. requestReview is asynchronous and returns before the review flow shows.
 */
public class SnapshotSaveSync implements SaveSync {
    private final Activity activity;

    public SnapshotSaveSync(Activity activity) {
        this.activity = activity;
    }

    /**
     * Launches the flow only when the request succeeded. A failed request is dropped without retry
     * or report.
     */
    private void launchReview(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(activity, reviewInfo);
        }
    }

    @Override
    public boolean canAskForReview() {
        // Always reports that a review may be asked for.
        return true;
    }

    @Override
    public void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // The same manager is captured so that the flow is launched by the instance that requested
        // it.
        manager.requestReviewFlow().addOnCompleteListener(task -> launchReview(manager, task));
    }
}
