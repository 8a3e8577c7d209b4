package com.mironex.geofence;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Defines app-wide constants
 */
public final class Constants {

    // Suppresses default constructor, ensuring non-instantiability.
    private Constants() {
    }

    // Used to set an expiration time for a geofence. After this amount of time Location Services
    // stops tracking the geofence.
    public static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;

    // Geofences expire after twelve hours.
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS =
            GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000;
    /**
     * 40000 m is 40 km. GeoFenceHelper uses it both as the distance from home beyond which the
     * user counts as away and as the cutoff for which places get a fence.
     */
    public static final float GEOFENCE_RADIUS_IN_METERS = 40000;

    public static final float GEOFENCE_RADIUS_IN_METERS_HOTELS = 80;

    public static final float GEOFENCE_RADIUS_IN_METERS_SS = 300;
    /**
     * Prefix for the preference names below, e.g. the key becomes PACKAGE_NAME +
     * ".GEOFENCES_ADDED_KEY".
     */
    public static final String PACKAGE_NAME = "com.google.android.gms.location.Geofence";
    public static final String SHARED_PREFERENCES_NAME =
            PACKAGE_NAME + ".SHARED_PREFERENCES_NAME";
    public static final String GEOFENCES_ADDED_KEY = PACKAGE_NAME + ".GEOFENCES_ADDED_KEY";

    /**
     * Maps a landmark name to its coordinates; filled once when the class loads.
     */
    public static final HashMap<String, LatLng> BAY_AREA_LANDMARKS = new HashMap<String, LatLng>();

    static {
        BAY_AREA_LANDMARKS.put("MiroNex", new LatLng(12.972696, 77.639522));
        BAY_AREA_LANDMARKS.put("UDUPI", new LatLng(12.973459, 77.640702));
    }


}
