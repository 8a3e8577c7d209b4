/*
 * Reports whether the app holds a runtime permission right now, using the support library's
 * ContextCompat check.
 */
package com.mironex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionHelper {

	public static boolean isPermissionAvailable(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
