/* Stand-in for Google Maps (not available here): the visible region, worked out from the camera and
 * the size of the map view with the Web Mercator projection of 256 dp tiles that Google Maps uses. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion mVisibleRegion;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double x = (camera.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west = widthDp >= world ? -180.0 : (x - widthDp / 2) / world * 360.0 - 180.0;
        double east = widthDp >= world ? 180.0 : (x + widthDp / 2) / world * 360.0 - 180.0;
        mVisibleRegion = new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(Math.min(world, y + heightDp / 2), world), west),
                new LatLng(latitude(Math.max(0, y - heightDp / 2), world), east)));
    }

    private static double latitude(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }

    public VisibleRegion getVisibleRegion() {
        return mVisibleRegion;
    }
}
