// Stand-in for Google Play services' Task (com.google.android.gms.tasks): the result of a call
// that the stand-ins answer at once. Listeners run on the main thread, as Play services runs them.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result of a successful task; a failed task throws its exception wrapped. */
    public TResult getResult() {
        if (exception != null) {
            // A plain RuntimeException here, whereas Play services throws its subclass
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
