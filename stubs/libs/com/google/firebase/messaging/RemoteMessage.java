/* Stand-in for Firebase Cloud Messaging (the served firebase-messaging needs a Firebase project,
 * Google's push servers and Play services on the device, which can't be had here): a received
 * push message. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData = new HashMap<String, String>();

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                mData.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
