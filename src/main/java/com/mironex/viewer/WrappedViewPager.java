package com.mironex.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.mironex.util.HIQLog;

import java.lang.reflect.Field;

/**
 * A ViewPager whose height, unless fixed by its layout, wraps the tallest page; its page
 * animation can be slowed (setScrollDurationFactor) and swiping can be turned off
 * (setPagingEnabled).
 */
public class WrappedViewPager extends ViewPager {

	private static final String TAG = "WrappedViewPager";

	/** The ViewPager's own easing curve, kept for the slowed scroller. */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private boolean mPagingEnabled = true;
	private DurationScroller mScroller;

	public WrappedViewPager(Context context) {
		super(context);
	}

	public WrappedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Multiplies the duration of every page animation, e.g. 3.0 makes it three times as long.
	 * The pager's scroller is private, so it is swapped by reflection.
	 */
	public void setScrollDurationFactor(double factor) {
		if (mScroller == null) {
			mScroller = new DurationScroller(getContext());
			try {
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				field.set(this, mScroller);
			} catch (Exception e) {
				HIQLog.e(TAG, "scroller not replaced: " + e);
			}
		}
		mScroller.mFactor = factor;
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static class DurationScroller extends Scroller {

		private double mFactor = 1;

		DurationScroller(Context context) {
			super(context, sInterpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
		}
	}
}
