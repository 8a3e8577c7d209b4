/* Stand-in for Google Play services tasks: waits for a task's result.
 * The served com.google.android.gms:play-services-tasks (18.2.0) can't be used: its classes call
 * com.google.android.gms.common.internal.Preconditions from play-services-basement (without it
 * even getResult throws NoClassDefFoundError), and basement holds its own ConnectionResult,
 * GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException,
 * api.ResultCallback and api.Status, the same classes as the `common` stand-ins. */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
