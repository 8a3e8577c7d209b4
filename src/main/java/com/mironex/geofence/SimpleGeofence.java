package com.mironex.geofence;

import com.google.android.gms.location.Geofence;

/**
 * The values of one circular geofence, turned into a Play services Geofence by toGeofence.
 */
public class SimpleGeofence {

    private final String mId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final int mTransitionType;
    private final int mLoiteringDelay;
    private final boolean mExpires;

    /**
     * @param radius         metres
     * @param loiteringDelay milliseconds inside the fence before a DWELL transition
     * @param expires        true: the fence ends after Constants.GEOFENCE_EXPIRATION_IN_MILLISECONDS
     *                       (GeoFenceWakeService registers fresh ones before that); false: never
     */
    public SimpleGeofence(String id, double latitude, double longitude, float radius,
                          int transitionType, int loiteringDelay, boolean expires) {
        mId = id;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mTransitionType = transitionType;
        mLoiteringDelay = loiteringDelay;
        mExpires = expires;
    }

    /**
     * Returns null when Play services refuses the values (for example a radius of 0).
     */
    public Geofence toGeofence() {
        try {
            return new Geofence.Builder()
                    .setRequestId(mId)
                    .setCircularRegion(mLatitude, mLongitude, mRadius)
                    .setExpirationDuration(mExpires ? Constants.GEOFENCE_EXPIRATION_IN_MILLISECONDS : Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(mLoiteringDelay)
                    .setTransitionTypes(mTransitionType)
                    .build();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
