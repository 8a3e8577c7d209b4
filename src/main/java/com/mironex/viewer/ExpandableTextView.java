package com.mironex.viewer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows a long text cut to TRIM_LENGTH characters followed by "..." and the
 * ellipsis message (e.g. " Read More"); a tap shows the whole text, another tap cuts it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	private static final int TRIM_LENGTH = 200;

	private CharSequence mOriginalText;
	private CharSequence mEllipsisMessage;
	private boolean mCollapsed = true;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * A text from the layout is set by the super constructor before this class is ready, so it
	 * is cut again here.
	 */
	private void init() {
		setOnClickListener(this);
		refresh();
	}

	public void setEllipsisMessage(String message) {
		mEllipsisMessage = message;
		refresh();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mOriginalText = text;
		mCollapsed = true;
		super.setText(getDisplayText(), type);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		refresh();
	}

	private void refresh() {
		super.setText(getDisplayText(), BufferType.NORMAL);
	}

	private CharSequence getDisplayText() {
		if (!mCollapsed || mOriginalText == null || mOriginalText.length() <= TRIM_LENGTH) {
			return mOriginalText;
		}
		return TextUtils.concat(mOriginalText.subSequence(0, TRIM_LENGTH), "...",
				mEllipsisMessage == null ? "" : mEllipsisMessage);
	}
}
