/*
 * Maps three geofencing status codes to fixed English messages and every other code to a general
 * one; callers use the text for log output.
 */
package com.mironex.geofence;

import android.content.Context;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Text for the error codes of the geofencing API.
 */
public class GeofenceErrorMessages {

    /**
     * Only static members, so no instances are made.
     */
    private GeofenceErrorMessages() {
    }

    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            // Every code not listed above, whatever it is, gets this text.
            default:
                return "Unknown error: the Geofence service is not available now";
        }
    }
}
