/* Stand-in for the CleverTap SDK (not available here): events and profile updates are written to
 * the log instead of being sent. */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import org.json.JSONObject;

import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI sInstance;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    /**
     * Neither exception is thrown here and the context is unused; CleverTap throws them for
     * missing manifest keys or permissions.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    public static class EventHandler {
        public void push(String eventName, Map<String, Object> eventActions) {
            Log.d("CleverTap", "event " + eventName + " " + eventActions);
        }
    }

    public static class ProfileHandler {
        public void push(Map<String, Object> profile) {
            Log.d("CleverTap", "profile " + profile);
        }

        public void pushFacebookUser(JSONObject graphUser) {
            Log.d("CleverTap", "facebook user " + graphUser);
        }
    }
}
