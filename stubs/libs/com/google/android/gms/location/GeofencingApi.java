/* Stand-in for Google Play services geofencing (not available here): keeps the added fences and,
 * for INITIAL_TRIGGER_ENTER, fires ENTER at once for the fences that hold the device location
 * (mironex.location) by sending the request's PendingIntent, as the device would; a fence watched
 * for DWELL reports it once the device is still inside after the fence's loitering delay. */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GeofencingApi {
    /** Fences being watched, by request id, with the PendingIntent they report to. */
    static final Map<String, Geofence> FENCES = new HashMap<String, Geofence>();
    private static final Map<String, PendingIntent> TARGETS = new HashMap<String, PendingIntent>();

    /**
     * Fences are not capped here, while the real API accepts at most 100 per app and answers with
     * GEOFENCE_TOO_MANY_GEOFENCES beyond that. The location is read only now and at the dwell
     * check, so EXIT and later entries are never reported, unlike the real service, which keeps
     * watching.
     */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        Location here = FusedLocationProviderApi.currentLocation();
        ArrayList<String> entered = new ArrayList<String>();
        for (Geofence fence : request.mGeofences) {
            FENCES.put(fence.mRequestId, fence);
            TARGETS.put(fence.mRequestId, pendingIntent);
            boolean inside = holds(fence, here);
            if ((request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && (fence.mTransitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0 && inside) {
                entered.add(fence.mRequestId);
            }
            if ((fence.mTransitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) != 0 && inside) {
                watchDwell(client, fence, pendingIntent);
            }
        }
        if (!entered.isEmpty() && !report(client, Geofence.GEOFENCE_TRANSITION_ENTER, entered, here, pendingIntent)) {
            return new PendingResult<Status>(new Status(GeofencingEvent.GEOFENCE_NOT_AVAILABLE));
        }
        return new PendingResult<Status>(new Status(0));
    }

    private static void watchDwell(final GoogleApiClient client, final Geofence fence, final PendingIntent pendingIntent) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Location here = FusedLocationProviderApi.currentLocation();
                if (FENCES.get(fence.mRequestId) == fence && holds(fence, here)) {
                    ArrayList<String> dwelling = new ArrayList<String>();
                    dwelling.add(fence.mRequestId);
                    report(client, Geofence.GEOFENCE_TRANSITION_DWELL, dwelling, here, pendingIntent);
                }
            }
        }, fence.mLoiteringDelay);
    }

    /** Whether the location lies within the fence's circle. */
    private static boolean holds(Geofence fence, Location here) {
        float[] distance = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), fence.mLatitude, fence.mLongitude, distance);
        return distance[0] <= fence.mRadius;
    }

    private static boolean report(GoogleApiClient client, int transition, ArrayList<String> fences, Location here,
            PendingIntent pendingIntent) {
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_FENCES, fences)
                .putExtra(GeofencingEvent.EXTRA_LOCATION, here);
        try {
            pendingIntent.send(client.getContext(), 0, event);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        Iterator<Map.Entry<String, PendingIntent>> targets = TARGETS.entrySet().iterator();
        while (targets.hasNext()) {
            Map.Entry<String, PendingIntent> target = targets.next();
            if (target.getValue().equals(pendingIntent)) {
                FENCES.remove(target.getKey());
                targets.remove();
            }
        }
        return new PendingResult<Status>(new Status(0));
    }
}
