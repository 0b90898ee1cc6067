package com.google.android.play.core.review;

/**
 * Stand-in for Play in-app review's token (com.google.android.play.core.review.ReviewInfo).
 */
public abstract class ReviewInfo {
}
