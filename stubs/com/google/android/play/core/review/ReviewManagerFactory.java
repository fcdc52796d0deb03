package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play's ReviewManagerFactory: the library is served, but its ReviewManager binds to
 * the Play Store app, which is not here.
 */
public final class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
