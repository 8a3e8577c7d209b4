package com.mironex.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mironex.util.HIQUtil;

/**
 * A SlidingTabLayout whose tabs share the width evenly and, once initContext has been called,
 * show their titles in the app's font.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

	private Context mContext;

	public PagerSlidingTabStrip(Context context) {
		super(context);
		setDistributeEvenly(true);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDistributeEvenly(true);
	}

	/**
	 * Gives the screen whose font the tab titles take; call before setViewPager.
	 */
	public void initContext(Context context) {
		mContext = context;
	}

	@Override
	protected TextView createDefaultTabView(Context context) {
		TextView textView = super.createDefaultTabView(context);
		if (mContext != null) {
			HIQUtil.changeFontFace(textView, mContext);
		}
		return textView;
	}
}
