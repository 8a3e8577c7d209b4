package com.mironex.viewer;

import android.view.MotionEvent;

/**
 * Lets a container ask a scrollable fragment whether a touch is dragging its view.
 */
public interface ScrollableListener {
	/**
	 * @param event the current touch event
	 * @return true if the view has started being dragged.
	 */
	public boolean isViewBeingDragged(MotionEvent event);
}
