/*
 * WebView that tells its booking activity the page has loaded whenever it redraws with content.
 */
package com.mironex.viewer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.mironex.BookingWebActivity;

public class HIQWebView extends WebView{

	private FragmentActivity m_oActivity;

	public HIQWebView(Context context) {
		super(context);
	}

	public HIQWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HIQWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void SetActivity(FragmentActivity oActivity){
		m_oActivity = oActivity;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		// Runs on every invalidate once content height is positive, so Loaded can be called many
		// times. SetActivity must first be given a BookingWebActivity.
		if(getContentHeight() > 0){
			((BookingWebActivity)m_oActivity).Loaded();
		}
	}
	

}
