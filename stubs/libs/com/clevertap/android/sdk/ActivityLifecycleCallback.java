/* Stand-in for the CleverTap SDK (not available here): there are no app sessions to report here. */
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static void register(Application application) {
    }
}
