/* Stand-in for Google Play services (not available here): thrown when the services need an update. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
