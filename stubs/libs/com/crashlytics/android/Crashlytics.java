/* Stand-in for Crashlytics (not available here): reports are written to the log instead of being
 * sent, with the user and keys set before them. */
package com.crashlytics.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, String> KEYS = new LinkedHashMap<String, String>();

    public static synchronized void setUserIdentifier(String identifier) {
        KEYS.put("userIdentifier", identifier);
    }

    public static synchronized void setUserEmail(String email) {
        KEYS.put("userEmail", email);
    }

    public static synchronized void setUserName(String name) {
        KEYS.put("userName", name);
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static synchronized void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal " + KEYS, throwable);
    }
}
