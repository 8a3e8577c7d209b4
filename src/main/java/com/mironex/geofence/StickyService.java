/*
 * Sticky service that asks HIQLocationManager for a location on each start and ignores the result.
 * The system recreates it after killing it, and on destroy it broadcasts an intent with action
 * "YouWillNeverKillMe".
 */
package com.mironex.geofence;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLocationManager;

public class StickyService extends Service {

    private static final String TAG = "StickyService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        try {
            HIQLocationManager locmanager = new HIQLocationManager(getApplicationContext());
            // Both callbacks are empty, so the location result isn't used in this service.
            locmanager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                @Override
                public void onLocationAvailable(Location myLocation, boolean locStatus) {
                }
                @Override
                public void onLocationFailed() {
                }
            });

            locmanager.GetMyLocation(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionUtils.logException(e);
        }
        // START_STICKY: the system recreates the service after a kill and calls this again,
        // possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including an explicit stop.
        Intent broadcastIntent = new Intent("YouWillNeverKillMe");
        sendBroadcast(broadcastIntent);
    }
}
