package com.google.android.play.core.review;

/**
 * Stand-in for Play's ReviewInfo: the permission to show one review flow.
 */
public class ReviewInfo {
    ReviewInfo() {
    }
}
