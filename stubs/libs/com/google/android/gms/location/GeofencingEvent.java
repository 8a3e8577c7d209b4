/* Stand-in for Google Play services geofencing (not available here): reads a transition that the
 * GeofencingApi stand-in sent. */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    static final String EXTRA_TRANSITION = "gms.geofence.transition";
    static final String EXTRA_FENCES = "gms.geofence.fences";
    static final String EXTRA_LOCATION = "gms.geofence.location";

    private final Intent mIntent;

    private GeofencingEvent(Intent intent) {
        mIntent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return !mIntent.hasExtra(EXTRA_TRANSITION);
    }

    public int getErrorCode() {
        return hasError() ? GEOFENCE_NOT_AVAILABLE : 0;
    }

    public int getGeofenceTransition() {
        return mIntent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> fences = new ArrayList<Geofence>();
        for (String id : mIntent.getStringArrayListExtra(EXTRA_FENCES)) {
            // Fences come from GeofencingApi's live table, so one removed since sending gives
            // null; the real event carries them in the intent.
            fences.add(GeofencingApi.FENCES.get(id));
        }
        return fences;
    }

    public Location getTriggeringLocation() {
        return mIntent.getParcelableExtra(EXTRA_LOCATION);
    }
}
