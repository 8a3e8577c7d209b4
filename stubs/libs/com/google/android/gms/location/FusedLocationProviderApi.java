/* Stand-in for Google Play services location (not available here): the device location is the one
 * the system property mironex.location gives ("lat,lng", default 15.4909,73.8278). */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /** The current device location, read from mironex.location on every call. */
    static Location currentLocation() {
        String[] latLng = System.getProperty("mironex.location", "15.4909,73.8278").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Location getLastLocation(GoogleApiClient client) {
        return currentLocation();
    }

    /** The device does not move here, so the listener gets one fix, on the main thread. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(currentLocation());
            }
        });
    }
}
