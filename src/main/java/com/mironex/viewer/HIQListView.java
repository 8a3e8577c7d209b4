package com.mironex.viewer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home feed list: a LoadMoreListView, so the feed pages in as it is scrolled to its end.
 */
public class HIQListView extends LoadMoreListView {

	public HIQListView(Context context) {
		super(context);
	}

	public HIQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HIQListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
