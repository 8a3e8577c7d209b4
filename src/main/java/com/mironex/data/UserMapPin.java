/*
 * Immutable map marker for Google Maps clustering: it holds a position, a place label and a
 * drawable resource id for the pin image.
 */
package com.mironex.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class UserMapPin implements ClusterItem {

    public final String locationName;
    public final int profilePhoto;

    private final LatLng mPosition;

    public UserMapPin(LatLng position, String locationName, int pictureResource) {
        this.locationName=locationName;
        // Stores a resource id, not image data.
        this.profilePhoto=pictureResource;
        this.mPosition=position;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
