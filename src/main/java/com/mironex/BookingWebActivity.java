/*
 * Shows a hotel provider's booking page, taken from the "provider_url" extra, in an in-app web
 * view and logs an analytics event when the screen loads. onCreate sets up the toolbar and starts
 * the page load. It then adds the stay dates and the destination to the event map passed in the
 * intent before pushing it. Back and home both leave the screen with the same closing animation,
 * but back first steps through the web view's history.
 */
package com.mironex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mironex.data.HIQCalendarData;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.HIQWebView;

import java.util.HashMap;

public class BookingWebActivity extends HotelBaseActivity {

	private HIQWebView webView;
	private String providerUrl;
	private ProgressBar oProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_web_view);

		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("Book Hotel");
		setToolbarChanges();
		webView = (HIQWebView) findViewById(R.id.webView);
		oProgress = (ProgressBar)findViewById(R.id.webview_loading_spinner);
		providerUrl = getIntent().getStringExtra("provider_url");
		loadWeView();

		// The caller must pass the "EventsHashMap" extra. The dates and destination are added to
		// that map in place.
		HashMap<String, Object> event = (HashMap<String, Object>) getIntent().getSerializableExtra("EventsHashMap");

		event.put("check in", HIQCalendarData.getInstance().getCheckInDate());
		event.put("check out", HIQCalendarData.getInstance().getCheckOutDate());
		// Any exception while reading the destination data is swallowed, so the event is still
		// sent with just the dates.
		try {
			event.put("destinationId",HotelFilterData.getInstance().getDestId());
			event.put("destinationName",HotelFilterData.getInstance().getDestName());
		}catch (Exception E){

		}

		HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Now Screen Loaded", event);
		HIQUtil.sendScreenNameToGA("Hotel Book Now Screen");
		HIQLog.d("EVENTS", "Hotel Book Now :" + event.toString());
	}

	@Override
	public void onBackPressed() {
		// Back walks the web view's own history first and closes the screen only when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();

		} else {

			finish();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		}
	}

	/**
	 * Hides the page-load spinner. The web view receives this activity through SetActivity.
	 */
	public void Loaded()
	{
		oProgress.setVisibility(View.GONE);
	}

	private void loadWeView() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage are switched on so provider booking pages can run their
		// scripts and store data.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.SetActivity(this);
		// A missing or empty URL shows a generic error popup. Being offline shows the no-internet
		// popup, and nothing is loaded in either case.
		if (providerUrl != null && providerUrl.length() > 0) {
			if (HIQUtil.isNetworkAvailable()) {

				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {


							// Every link stays inside this web view instead of opening a browser.
							// Returning true marks the URL as handled, and the spinner is shown
							// again.
							view.loadUrl(url);
						oProgress.setVisibility(View.VISIBLE);
							return true;


					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// The spinner is not hidden here.
						super.onPageFinished(view, url);
					}
				});
				webView.loadUrl(providerUrl);
			oProgress.setVisibility(View.VISIBLE);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);

			}
		} else {
			HIQUtil.showErrorPopUp("Something went wrong...!", false, getString(R.string.ok), this);
		}
	}

	@Override
	public void onSuccess(int statusCode, String url, String content, Object data, View view) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button closes the screen with the same animation as back.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
