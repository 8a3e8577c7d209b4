/* Stand-in for the Google Maps utility library (not available here): the app only declares a
 * field of this type (it clusters markers itself), so no member is needed. */
package com.google.maps.android.clustering;

public class ClusterManager<T extends ClusterItem> {
}
