// Stand-in for the Google Play services class com.google.android.gms.tasks.Task (Play services cannot run here).
package com.google.android.gms.tasks;

/**
 * The outcome of a Play services call. The stand-in's tasks are complete when handed out (see
 * Tasks); listeners run on the main looper.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result of a successful task; a failed task throws a RuntimeException holding its cause. */
    public abstract TResult getResult();

    /** The failure, or null for a successful task. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
