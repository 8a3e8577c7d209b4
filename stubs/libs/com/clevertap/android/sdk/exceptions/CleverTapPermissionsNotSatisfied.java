/* Stand-in for the CleverTap SDK (not available here): thrown when a needed permission is missing. */
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
