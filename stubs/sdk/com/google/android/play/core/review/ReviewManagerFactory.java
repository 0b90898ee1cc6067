package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play in-app review's factory (com.google.android.play.core.review.ReviewManagerFactory).
 * There is no store here: every request completes unsuccessfully, its listeners called on the main
 * thread.
 */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new FailedTask<>();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new FailedTask<>();
            }
        };
    }

    private static class FailedTask<TResult> extends Task<TResult> {
        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public boolean isSuccessful() {
            // Never succeeds here; the real review flow can.
            return false;
        }

        @Override
        public TResult getResult() {
            // Returns null, where a real failed task's getResult throws RuntimeExecutionException.
            return null;
        }
    }
}
