/* Stand-in for Google Play services tasks: a task that has already ended, with its result or its
 * failure.
 * The served com.google.android.gms:play-services-tasks (18.2.0) can't be used: its classes call
 * com.google.android.gms.common.internal.Preconditions from play-services-basement (without it
 * even getResult throws NoClassDefFoundError), and basement holds its own ConnectionResult,
 * GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException,
 * api.ResultCallback and api.Status, the same classes as the `common` stand-ins. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public T getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }
}
