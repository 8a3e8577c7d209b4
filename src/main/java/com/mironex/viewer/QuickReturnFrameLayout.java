package com.mironex.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose last child is a quick-return bar (e.g. a filter bar over a list): while the
 * content is dragged up the bar slides out of view by up to MAX_HEIGHT_DP dp, dragging down brings
 * it back. A bar with bottom gravity slides down, any other slides up. Touches still reach the
 * children unchanged.
 */
public class QuickReturnFrameLayout extends FrameLayout {

	/** How far, in dp, the bar slides out; shared by every instance. */
	public static int MAX_HEIGHT_DP = 60;

	private float mLastY;

	public QuickReturnFrameLayout(Context context) {
		super(context);
	}

	public QuickReturnFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View bar = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
		if (bar != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float maxOffset = MAX_HEIGHT_DP * getResources().getDisplayMetrics().density;
				boolean slidesDown = (((LayoutParams) bar.getLayoutParams()).gravity
						& Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
				// Dragging up (negative dy) hides the bar.
				float hidden = Math.abs(bar.getTranslationY()) - (ev.getY() - mLastY);
				hidden = Math.max(0, Math.min(maxOffset, hidden));
				bar.setTranslationY(slidesDown ? hidden : -hidden);
			}
			mLastY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}
}
