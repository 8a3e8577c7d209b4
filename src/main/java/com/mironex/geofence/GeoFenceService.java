/*
 * Each start reads a position from the intent and, on a worker thread, merges the places from
 * GeoFenceHelper.getNearestObject and getNearestLoctionDetail, sorts them and builds the Geofence
 * list with createGeofences. Back on the main thread, it drops any earlier client, stores the list
 * in mGeofences and connects a new GoogleApiClient. onConnected removes the fences under the
 * shared PendingIntent and adds the new list. The result callback, a failed connection or an empty
 * list ends in finish, which disconnects and stops the service.
 */
package com.mironex.geofence;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registers the geofences around a position (extras "lattitude", "longitude", "source", see
 * GeoFenceHelper.triggerGeoFence): the nearest hotels, sightseeing places and destinations of the
 * in-app database plus the circle around the user. Earlier fences of the app are replaced.
 * The statics are the dwell times (ms) and radii (m); the session reply can override them.
 */
public class GeoFenceService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    private static final String TAG = "GeoFenceService";

    /**
     * 30, 15 and 60 minutes in milliseconds.
     */
    public static int HOTEL_LOITERING_DELAY = 30 * 60 * 1000;
    public static int SS_LOITERING_DELAY = 15 * 60 * 1000;
    public static int DESTINATION_LOITERING_DELAY = 60 * 60 * 1000;
    public static float HOTEL_FENCE_RADIUS = Constants.GEOFENCE_RADIUS_IN_METERS_HOTELS;
    public static float SS_FENCE_RADIUS = Constants.GEOFENCE_RADIUS_IN_METERS_SS;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Built on the worker thread, handed over in the posted Runnable, and read in onConnected.
     */
    private ArrayList<Geofence> mGeofences;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no position, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Missing extras fall back to 0, that is the point 0,0.
        final double lat = intent.getDoubleExtra("lattitude", 0);
        final double lon = intent.getDoubleExtra("longitude", 0);
        HIQLog.d(TAG, "fences for " + lat + "," + lon + " from " + intent.getStringExtra("source"));

        // The database reads run off the main thread; the client calls back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<DistanceObj> places = GeoFenceHelper.getNearestObject(lat, lon, GeoFenceService.this);
                    places.addAll(GeoFenceHelper.getNearestLoctionDetail(lat, lon, GeoFenceService.this));
                    // Sorted nearest first across all place types, because the lists were merged
                    // above; createGeofences receives them in this order.
                    Collections.sort(places, new Comparator<DistanceObj>() {
                        @Override
                        public int compare(DistanceObj o1, DistanceObj o2) {
                            return Double.compare(o1.distance, o2.distance);
                        }
                    });
                    final ArrayList<Geofence> geofences = GeoFenceHelper.createGeofences(places, lat, lon, GeoFenceService.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A second start can arrive before the first client connects;
                            // unhooking and disconnecting the old client keeps it from registering
                            // the older list.
                            if (mGoogleApiClient != null) {
                                mGoogleApiClient.unregisterConnectionCallbacks(GeoFenceService.this);
                                mGoogleApiClient.unregisterConnectionFailedListener(GeoFenceService.this);
                                mGoogleApiClient.disconnect();
                            }
                            mGeofences = geofences;
                            mGoogleApiClient = new GoogleApiClient.Builder(GeoFenceService.this)
                                    .addConnectionCallbacks(GeoFenceService.this)
                                    .addOnConnectionFailedListener(GeoFenceService.this)
                                    .addApi(LocationServices.API)
                                    .build();
                            // Connecting is asynchronous; either onConnected or onConnectionFailed
                            // follows.
                            mGoogleApiClient.connect();
                        }
                    });
                } catch (Exception e) {
                    // No in-app database yet, or no place within reach of the user.
                    ExceptionUtils.logException(e);
                    // The service stops without contacting Play services.
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Same PendingIntent as HIQGeoFence, so these fences replace the ones registered there.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // The removal is issued before the add, and its result is not checked.
            LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, pendingIntent);
            // With an empty list, the old fences are still removed and none are added.
            if (mGeofences.isEmpty()) {
                finish();
            } else {
                GeofencingRequest request = new GeofencingRequest.Builder()
                        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                        .addGeofences(mGeofences)
                        .build();
                LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, request, pendingIntent)
                        .setResultCallback(this);
            }
        } catch (SecurityException e) {
            // No location permission.
            ExceptionUtils.logException(e);
            finish();
        }
    }

    @Override
    public void onResult(Status status) {
        // A failure is only logged; the service stops either way.
        if (!status.isSuccess()) {
            HIQLog.e(TAG, GeofenceErrorMessages.getErrorString(this, status.getStatusCode()));
        }
        finish();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        finish();
    }

    private void finish() {
        // Checked because finish also runs after a failed connection, when there is nothing to
        // disconnect.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        stopSelf();
    }
}
