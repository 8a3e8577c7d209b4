package com.mironex.floatingmenu;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;

@SuppressWarnings("unused")
public final class ArcOrigin {

	/**
	 * Constant that corresponds to center horizontal origin.
	 */
	public static final int CENTER_HORIZONTAL = 1;

	/**
	 * Constant that corresponds to center vertical origin.
	 */
	public static final int CENTER_VERTICAL = 16;

	/**
	 * Constant that corresponds to horizontal origin mask.
	 */
	public static final int HORIZONTAL_MASK = 7;

	/**
	 * Constant that corresponds to vertical origin mask.
	 */
	public static final int VERTICAL_MASK = 112;

	/**
	 * Constant that corresponds to center origin.
	 */
	public static final int CENTER = CENTER_VERTICAL | CENTER_HORIZONTAL;

	/**
	 * The constants match the values of the same names in android.view.Gravity, so an origin can
	 * be passed straight to Gravity; start/end bits become left/right for the given layout
	 * direction.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static int getAbsoluteOrigin(int origin, int layoutDirection) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Gravity.getAbsoluteGravity(origin, layoutDirection);
		}
		return origin & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
	}
}
