package com.mironex.viewer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mironex.util.HIQUtil;

/**
 * A TextView set in the app's font: the bold face when the layout asks for a bold style, else the
 * regular one.
 */
public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context) {
		super(context);
		applyFont(context);
	}

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	private void applyFont(Context context) {
		Typeface typeface = getTypeface();
		if (typeface != null && typeface.isBold()) {
			HIQUtil.changeFontFaceBold(this);
		} else {
			HIQUtil.changeFontFace(this, context);
		}
	}
}
