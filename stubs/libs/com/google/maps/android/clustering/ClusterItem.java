/* Stand-in for the Google Maps utility library (not available here): an item that can be clustered. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
