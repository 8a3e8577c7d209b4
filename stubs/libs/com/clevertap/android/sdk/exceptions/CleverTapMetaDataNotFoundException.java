/* Stand-in for the CleverTap SDK (not available here): thrown when the manifest lacks its keys. */
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
