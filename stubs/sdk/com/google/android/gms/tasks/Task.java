package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task (com.google.android.gms.tasks.Task).
 */
public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
