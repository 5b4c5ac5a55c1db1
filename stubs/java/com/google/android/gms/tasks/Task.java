// Stand-in for Google Play services Tasks API (com.google.android.gms.tasks.Task): a task that is
// already complete; listeners are called on the main looper.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result; throws a RuntimeException wrapping the failure when the task failed. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
