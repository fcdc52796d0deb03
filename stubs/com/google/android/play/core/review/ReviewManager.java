package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play's in-app ReviewManager: launchReviewFlow starts the review screen.
 */
public class ReviewManager {
    public static final String ACTION_REVIEW = "review.REVIEW_FLOW";

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Always shows a screen; the library may silently show none.
        activity.startActivity(new Intent(ACTION_REVIEW));
        return Tasks.forResult(null);
    }
}
