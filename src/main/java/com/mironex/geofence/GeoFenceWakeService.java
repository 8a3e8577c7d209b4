/*
 * Keeps geofences current by waking on an alarm set in scheduleRepeat. Each start asks
 * HIQLocationManager for one location and passes its coordinates to
 * GeoFenceHelper.triggerGeoFence. The service stops after either location callback or an
 * exception.
 */
package com.mironex.geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;

import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLocationManager;

/**
 * Woken by a repeating alarm: takes the current location and registers fresh geofences around
 * it through GeoFenceHelper.triggerGeoFence, before the previous ones expire.
 */
public class GeoFenceWakeService extends Service {

    /**
     * A fixed request code with FLAG_UPDATE_CURRENT makes every call address the same
     * PendingIntent, which is why the new alarm replaces the old one.
     */
    private static final int WAKE_REQUEST_CODE = 18147;

    /**
     * Runs the service now and then every hour. Scheduling again replaces the earlier alarm.
     */
    public static void scheduleRepeat(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent wakeIntent = PendingIntent.getService(context, WAKE_REQUEST_CODE,
                new Intent(context, GeoFenceWakeService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME_WAKEUP wakes the device; the first run is due now, and being inexact
        // lets the system batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_HOUR, wakeIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            HIQLocationManager locationManager = new HIQLocationManager(getApplicationContext());
            locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                @Override
                public void onLocationAvailable(Location location, boolean locStatus) {
                    GeoFenceHelper.triggerGeoFence(GeoFenceWakeService.this, location.getLatitude(),
                            location.getLongitude(), "GeoFenceWakeService");
                    stopSelf();
                }

                @Override
                public void onLocationFailed() {
                    stopSelf();
                }
            });
            // The answer comes through the handler set above, and the service stays started until
            // one of its callbacks runs.
            locationManager.GetMyLocation(false, true);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
