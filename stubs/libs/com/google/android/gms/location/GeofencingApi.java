/* Stand-in for Google Play services geofencing (not available here): keeps the added fences and,
 * for INITIAL_TRIGGER_ENTER, fires ENTER at once for the fences that hold the device location
 * (mironex.location) by sending the request's PendingIntent, as the device would. */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;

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

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        Location here = FusedLocationProviderApi.currentLocation();
        ArrayList<String> entered = new ArrayList<String>();
        float[] distance = new float[1];
        for (Geofence fence : request.mGeofences) {
            FENCES.put(fence.mRequestId, fence);
            TARGETS.put(fence.mRequestId, pendingIntent);
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), fence.mLatitude, fence.mLongitude, distance);
            if ((request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && (fence.mTransitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0 && distance[0] <= fence.mRadius) {
                entered.add(fence.mRequestId);
            }
        }
        if (!entered.isEmpty()) {
            Intent event = new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                    .putStringArrayListExtra(GeofencingEvent.EXTRA_FENCES, entered)
                    .putExtra(GeofencingEvent.EXTRA_LOCATION, here);
            try {
                pendingIntent.send(client.getContext(), 0, event);
            } catch (PendingIntent.CanceledException e) {
                return new PendingResult<Status>(new Status(GeofencingEvent.GEOFENCE_NOT_AVAILABLE));
            }
        }
        return new PendingResult<Status>(new Status(0));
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
