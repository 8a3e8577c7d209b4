/* Stand-in for Google Maps (not available here): which map controls are on. Nothing is drawn
 * here, so there are no controls to show and the settings are not kept. */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
