/* Stand-in for Google Maps (not available here): a marker on a map; it keeps its state, and
 * showInfoWindow asks the map's InfoWindowAdapter for the window as the real map does. */
package com.google.android.gms.maps.model;

public final class Marker {
    /** Lets the map build the info window of a marker. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private final String mId;
    private final InfoWindowHost mHost;
    private final LatLng mPosition;
    private boolean mVisible;

    public Marker(String id, MarkerOptions options, InfoWindowHost host) {
        mId = id;
        mHost = host;
        mPosition = options.getPosition();
        mVisible = options.isVisible();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** Nothing is drawn here, so the icon is not kept. */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }
}
