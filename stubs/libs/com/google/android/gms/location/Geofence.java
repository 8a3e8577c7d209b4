/* Stand-in for Google Play services geofencing (not available here): a circular region to watch. */
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    final String mRequestId;
    final double mLatitude;
    final double mLongitude;
    final float mRadius;
    final int mTransitionTypes;
    final int mLoiteringDelay;

    private Geofence(Builder builder) {
        mRequestId = builder.mRequestId;
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mRadius = builder.mRadius;
        mTransitionTypes = builder.mTransitionTypes;
        mLoiteringDelay = builder.mLoiteringDelay;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public static final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private int mTransitionTypes;
        private int mLoiteringDelay;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        /** Fences live as long as the stand-in process, so the duration is not kept. */
        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        /** How long the device must stay inside before a dwell transition is reported. */
        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        /**
         * Only the request id is checked here; the real builder also throws when the transition
         * types, the circular region or the expiration duration were not set.
         */
        public Geofence build() {
            if (mRequestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            return new Geofence(this);
        }
    }
}
