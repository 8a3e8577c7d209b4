/*
 * Hotel search start screen where the user picks a destination and check-in and check-out dates,
 * then opens HotelListScreen. The destination comes from Singleton, from SearchScreen (request
 * code 100) or from a nearest-destination lookup by latitude and longitude. Dates come from the
 * HIQCalendarData singleton, fall back to saved preferences and are refreshed on every onResume.
 * CalenderActivity returns with request code 25. destId and destName are the state shared by the
 * lookup callback, the search result and the list launch, and a fresh HotelFilterData carries them
 * to the list.
 */
package com.mironex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelLandingScreen extends HotelBaseActivity implements NetworkResponseHandler, View.OnClickListener {

	private RelativeLayout check_in_out_layout, checkInLayout, checkOutLayout;
	private TextView checkin_date, checkin_day, checkout_date, checkout_day, checkin_hint, checkout_hint;
	/**
	 * destName must be non-empty for callHotelListScreen to open the list.
	 */
	private String destId, destName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_landing);
		initToolbar();
        setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
        setToolbarTitleNC("Find Hotels");
		setToolbarChanges();
		initViews();
		HIQUtil.sendScreenNameToGA("Hotel Landing Page");
	}

	@Override
	protected void onResume() {
		super.onResume();
		initCheckInOutDate();
	}

	/**
	 * If either date is empty in HIQCalendarData, both are taken from preferences. Otherwise both
	 * current values are shown again.
	 */
	private void initCheckInOutDate() {
		if (TextUtils.isEmpty(HIQCalendarData.getInstance().getCheckInDate()) || TextUtils.isEmpty(HIQCalendarData.getInstance().getCheckOutDate())) {
			setCheckInCheckOutDate(HIQSharedPrefrence.getString("checkindate", this), HIQSharedPrefrence.getString("checkoutdate", this));
		} else if (HIQCalendarData.getInstance().getCheckInDate() !=null && HIQCalendarData.getInstance().getCheckOutDate() !=null) {
			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(), HIQCalendarData.getInstance().getCheckOutDate());
		}
	}

	private void initViews() {
		// Creates userinfo if it is missing, so its latitude can be read below.
		if (Singleton.getInstance().userinfo == null) {
			Singleton.getInstance().userinfo = new HIQUserInfo();
		}
		// A destination already in Singleton takes priority over a lookup, and only this branch
		// pushes the landing event.
		if (Singleton.getInstance().m_iLocationDestId != null) {
			destId = Singleton.getInstance().m_iLocationDestId;
			// Keeps the text before the first comma, so "Goa, India" becomes "Goa".
			destName = Singleton.getInstance().m_strLocationDestName.split(",")[0];
			((TextView) findViewById(R.id.search_view)).setText(destName);

			HashMap<String, Object> hotelLandingLoaded = new HashMap<String, Object>();
			hotelLandingLoaded.put("default_destination", destName);
			HIQWizRocketLayer.getInstance().pushEvents("Hotel Landing Page Loaded", hotelLandingLoaded);

		} else {

			// Look up the nearest destination from the user's location
			if (!Singleton.getInstance().userinfo.latitude.equals("0.0")) {
				// The string "0.0" is treated as no known location. limit=1 asks for one
				// destination, and onSuccess reads the first element only.
				String url = HIQConstant.GET_MAPSEARCH_DESTINATION + "latitude=" + Singleton.getInstance().userinfo.latitude + "&longitude=" + Singleton.getInstance().userinfo.longitude + "&mode=latlong&fetch_type=destinations&limit=1";

				NetworkManager nwManager = new NetworkManager(this,	url, this, RequestId.GET_LOCATIONS);
				nwManager.executeGet();
			}

		}
		RelativeLayout oRLSearchBox = (RelativeLayout) findViewById(R.id.search_layout);
		oRLSearchBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent search_intent = new Intent(HotelLandingScreen.this, SearchScreen.class);
				search_intent.putExtra("search_for", "destination");
				search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 100 is handled by the first branch of onActivityResult.
				startActivityForResult(search_intent, 100);
			}
		});

		initCheckIn_OutLayout();
		check_in_out_layout.setOnClickListener(this);
		checkInLayout.setOnClickListener(this);
		checkOutLayout.setOnClickListener(this);
		findViewById(R.id.find_hotel).setOnClickListener(this);
	}

	private void checkInOutDateVisible() {
		checkin_hint.setVisibility(View.GONE);
		checkout_hint.setVisibility(View.GONE);
		checkin_date.setVisibility(View.VISIBLE);
		checkin_day.setVisibility(View.VISIBLE);
		checkout_date.setVisibility(View.VISIBLE);
		checkout_day.setVisibility(View.VISIBLE);
	}

	/**
	 * claenderDate sets the shared state that getDate, getMonth, getDay and getYear read, so each
	 * date must be parsed right before its four values are read. An empty checkoutDate leaves the
	 * check-out views showing the state from the last parse.
	 */
	private void setCheckInCheckOutDate(String checkInDate, String checkoutDate) {
		checkInOutDateVisible();
		if(!TextUtils.isEmpty(checkInDate)) {
			HIQUtil.claenderDate(checkInDate);
		}
		checkin_date.setText(Html.fromHtml(HIQUtil.getDate() + " " + HIQUtil.getMonth()));
		checkin_day.setText(Html.fromHtml(HIQUtil.getDay() + "      " + HIQUtil.getYear()));
		if(!TextUtils.isEmpty(checkoutDate)) {
			HIQUtil.claenderDate(checkoutDate);
		}
		checkout_date.setText(Html.fromHtml(HIQUtil.getDate() + " " + HIQUtil.getMonth()));
		checkout_day.setText(Html.fromHtml(HIQUtil.getDay() + "      " + HIQUtil.getYear()));
		// Writing the shown values back means dates taken from preferences stay in HIQCalendarData
		// for later resumes.
		HIQCalendarData.getInstance().setCheckInDate(checkInDate);
		HIQCalendarData.getInstance().setCheckOutDate(checkoutDate);
	}

	private void initCheckIn_OutLayout() {
		check_in_out_layout = (RelativeLayout) findViewById(R.id.check_in_out_layout);
		checkin_hint = (TextView) findViewById(R.id.checkin_hint);
		checkin_date = (TextView) findViewById(R.id.checkin_date);
		checkin_day = (TextView) findViewById(R.id.checkin_day);
		checkout_hint = (TextView) findViewById(R.id.checkout_hint);
		checkout_date = (TextView) findViewById(R.id.checkout_date);
		checkout_day = (TextView) findViewById(R.id.checkout_day);
		TextView day_night_text = (TextView) findViewById(R.id.day_night_text);
		checkInLayout = (RelativeLayout) findViewById(R.id.check_in_layout);
		checkOutLayout = (RelativeLayout) findViewById(R.id.check_out_layout);
		day_night_text.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any successful result except code 25 is treated as a destination pick with "name" and
		// "id" extras; the name is cut at its first comma.
		if (resultCode == RESULT_OK && data != null && requestCode != 25) {
			String name = data.getStringExtra("name");
			if (name.contains(",")) {
				name = name.split(",")[0];
			}

			destName = name;

			destId = data.getStringExtra("id");
			((TextView) findViewById(R.id.search_view)).setText(name);

		}else if(requestCode == 25 && resultCode == RESULT_OK){
			// After the calendar, dates are re-read from HIQCalendarData, shown, and the hotel
			// list opens at once.
			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(), HIQCalendarData.getInstance().getCheckOutDate());
			callHotelListScreen();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		// The JSON is parsed on a new thread and the view is updated through runOnUiThread. An
		// empty array leaves destId and destName unchanged, and a JSONException is only printed.
		if (requestId == RequestId.GET_LOCATIONS.getId()) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						JSONArray responseObject = new JSONArray(response);

						if (responseObject.length() > 0) {
							// Getting DestinationId and DestinationName
							destId = String.valueOf(((JSONObject)responseObject.get(0)).getString("id"));
							destName = ((JSONObject)responseObject.get(0)).getString("name");

							runOnUiThread(new Runnable() {
								public void run() {
									((TextView) findViewById(R.id.search_view)).setText(destName);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onSuccess(int requestId, String requestTag, String strResult, Object object, View view) {

	}

	@Override
	public void onClick(View view) {
		// All three date layouts open the calendar: the check-in layout passes "left" and the
		// other two pass "right". Any other clicked view, such as find_hotel, goes through the
		// network check to callHotelListScreen.
		if (view.getId() == R.id.check_in_out_layout || view.getId() == R.id.check_in_layout || view.getId() == R.id.check_out_layout) {
			if (!HIQUtil.isNetworkAvailable()) {
				HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.no_internet_msg));
			} else {
				Intent intent = new Intent(this, CalenderActivity.class);
				if (view.getId() == R.id.check_in_layout) {
					findViewById(R.id.rightClick).setVisibility(View.GONE);
					findViewById(R.id.leftClick).setVisibility(View.GONE);
					intent.putExtra("rightOrLeft", "left");
				} else {
					findViewById(R.id.rightClick).setVisibility(View.GONE);
					findViewById(R.id.leftClick).setVisibility(View.GONE);
					intent.putExtra("rightOrLeft", "right");
				}

				startActivityForResult(intent, 25);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		} else if (!HIQUtil.isNetworkAvailable()) {
			HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.no_internet_msg));
		} else {
			callHotelListScreen();
		}
	}

	private void callHotelListScreen() {
		// A null or empty destName shows a popup instead of opening the list.
		if (destName != null && !destName.equals("")) {
			Intent hotel_list = new Intent(this, HotelListScreen.class);

			// The destination reaches HotelListScreen through the new HotelFilterData instance,
			// not through intent extras.
			HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
			hotelFilterData.setDestId(destId);
			hotelFilterData.setDestName(destName);
			hotelFilterData.setFlowType("Hotel Landing screen");

			startActivity(hotel_list);

			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			HIQUtil.showErrorPopUp("Please select destination", true, "OK", HotelLandingScreen.this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// These animations play the forward transition in reverse.
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so all menu selections are consumed, though only home acts.
		return true;
	}

}
