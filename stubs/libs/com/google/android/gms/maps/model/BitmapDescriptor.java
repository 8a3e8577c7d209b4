/* Stand-in for Google Maps (not available here): a marker image; nothing is drawn here, so it
 * keeps no picture. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
