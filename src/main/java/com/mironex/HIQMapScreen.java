/*
 * Shows a list of hotels or sightseeing attractions, passed as parcelables in the launching
 * intent, as labelled pins on a Google map beside a swipeable card pager. The "flow_checker" extra
 * decides which of the two lists is filled, and it drives theme colours, titles, pin labels and
 * detail targets throughout. The lists are read on a worker thread, and the async map is awaited.
 * Once both are ready, the pager is built and pins are created off the UI thread, then added in
 * list order so that a marker's index in mMarkers equals its list position. Marker taps and pager
 * swipes both update mSelectedPosition and go through changeMarkerIcon, which moves the highlight
 * and keeps pre_marker and mSelectedPrice in step.
 */
package com.mironex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Criteria;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.fragments.PagerFragment;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.WrappedViewPager;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class HIQMapScreen extends MasterActivity implements View.OnClickListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, PagerFragment.OnPagerClickListener {

	/**
	 * Assigned only in onMapReady and null until then, which is why list setup is deferred through
	 * mPendingListSetup.
	 */
	public GoogleMap mMap;
	private final Criteria criteria = new Criteria();
	/**
	 * "hotel_list" selects hotelList and any other value selects ssList. It is read from the
	 * intent in initView, and nearly every branch calls equalsIgnoreCase on it, so it must be
	 * non-null once initView has run.
	 */
	private String flow_check = null;
	/**
	 * Filled on the worker thread started in initView, then read on the UI thread once
	 * mListsLoaded is set.
	 */
	private ArrayList<Hotels> hotelList = new ArrayList<Hotels>();
	private ArrayList<SightAttractions> ssList = new ArrayList<SightAttractions>();
	private LayoutInflater mInflater = null;
	/**
	 * Label of the currently highlighted pin, kept so that pin can be redrawn in its unselected
	 * style when another one is chosen.
	 */
	private String mSelectedPrice = null;
	private String mTotalItems = null;
	/**
	 * Index into the active list and into mMarkers; -1 means nothing is selected yet, and
	 * loadDetailView then does nothing.
	 */
	private int mSelectedPosition = -1;
	/**
	 * Parallel to the active list: hidden placeholders stand in for entries without coordinates,
	 * so indices line up.
	 */
	private ArrayList<Marker> mMarkers = null;
	private WrappedViewPager mPager = null;
	/**
	 * Reset in onPreExecute and set only by a pin builder when item 0 has coordinates; it gates
	 * the first camera move and the use of mMarkers.get(0).
	 */
	private boolean canAnimate = false;
	private ArrayList<Parcelable> hotelObjList;
	private TextView tv_getDirection;
	/**
	 * The marker drawn in selected style, redrawn unselected by the next changeMarkerIcon call.
	 */
	private Marker pre_marker;
	public static final float BIG_SCALE = 1.0f;
	public static final float SMALL_SCALE = 0.8f;
	/**
	 * Works out to about 0.2.
	 */
	public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
	private RelativeLayout hotel_generalinfo_layout;
	private RelativeLayout rl_hotelImageView, map_mainLayout;
	private LinearLayout map_gen_infolayLayout;
	public static boolean isOpened;
	/**
	 * Last position passed to setSliderViewDataForHotel.
	 */
	public static int FIRST_PAGE = 0;
	private RelativeLayout helpLayout;
	/**
	 * Static handle on the live instance; onDestroy clears it only if it still points at that
	 * instance.
	 */
	public static Activity mActivity = null;
	private ProgressBar mProgressBar = null;
	/**
	 * Set on the UI thread once the lists are filled, so onMapReady, also on the UI thread, knows
	 * whether it can aim the camera at item 0.
	 */
	private boolean mListsLoaded = false;
	/**
	 * Holds the list-ready runnable when the lists arrive before the map; onMapReady runs it once
	 * and clears it.
	 */
	private Runnable mPendingListSetup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the flow_check tests below, because flow_check is read from the
		// intent inside initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_map_screen);
		mInflater = LayoutInflater.from(this);
		initToolbar();
		initView();
		HashMap<String, Object> eventMap=new HashMap<String, Object>();
		if (flow_check.equalsIgnoreCase("hotel_list")) {
			setToolbarBgColor(getResources().getColor(R.color.hotel_theme_color));
			setStatusBarColor(getResources().getColor(R.color.dark_purple));
			eventMap.put("source", "hotel");
		} else {
			setToolbarBgColor(getResources().getColor(R.color.sightseeing_theme_color));
			setStatusBarColor(getResources().getColor(R.color.dark_blue));
			eventMap.put("source", "sightseeing");
		}
		HIQWizRocketLayer.getInstance().pushEvents("Map ScreeLoadedn ",eventMap);
		// Called after initView so that onMapReady can read flow_check and any pending list setup.
		setUpMapIfNeeded();
		HIQUtil.sendScreenNameToGA("Map Screen");
	}

	/**
	 * Must be called only after mMap is set, because the delayed step installs the info window
	 * adapter on it. The adapter, page margin and transformer are set after a 300 ms delay, then
	 * page 0 is selected and the info panel slides up.
	 */
	private void prepareHotelList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				map_gen_infolayLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Initialize the pager adapter
						mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
						mPager.invalidate();
						mPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.map_carousel_pixel));
						mPager.setPageTransformer(true, new ZoomOutPageTransformer());
						mMap.setInfoWindowAdapter(new MapWindowAdapter((HIQMapScreen.this)));
						setSliderViewDataForHotel(0);
						animateInfoUp();
					}
				}, 300);

			}
		});

	}

	/**
	 * mMarkers is replaced here, so any earlier markers drop out of the index mapping used by
	 * marker taps and page changes.
	 */
	@SuppressWarnings("unchecked")
	private void addPins() {
		mMarkers = new ArrayList<Marker>();
		new AsyncTask<Void, Void, Void>() {

			private ArrayList<MarkerOptions> markerOptions;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cleared before the builders run, so only this run's item 0 can enable the
				// initial camera move.
				canAnimate = false;
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Only the options and their bitmaps are built here; adding markers to the map
				// happens in onPostExecute on the UI thread.
				markerOptions = new ArrayList<MarkerOptions>();
				if (flow_check.equalsIgnoreCase("hotel_list"))
					createHotelPins(markerOptions);

				else
					createSSPins(markerOptions);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Adding in list order, placeholders included, keeps mMarkers index i equal to
				// list position i.
				for (int index = 0; index < markerOptions.size(); index++) {
					mMarkers.add(mMap.addMarker(markerOptions.get(index)));
				}
				// True only when item 0 had coordinates, so mMarkers.get(0) is a visible pin and
				// item 0 can be parsed for the camera target.
				if (canAnimate) {
					pre_marker = mMarkers.get(0);

					if (flow_check.equalsIgnoreCase("hotel_list")) {
						if (hotelList.get(0).getLatitude() != null && hotelList.get(0).getLongitude() != null)
							mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
									.target(new LatLng(Double.parseDouble(hotelList.get(0).getLatitude()), Double
											.parseDouble(hotelList.get(0).getLongitude()))).zoom(15.0f).bearing(0.0f)
									.tilt(25.0f).build()));

					} else {
						if (ssList.get(0).getLatitude() != null && ssList.get(0).getLongitude() != null)
							mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
									.target(new LatLng(Double.parseDouble(ssList.get(0).getLatitude()), Double
											.parseDouble(ssList.get(0).getLongitude()))).zoom(15.0f).bearing(0.0f)
									.tilt(25.0f).build()));

					}
					// Shows the window built by MapWindowAdapter above the first pin.
					pre_marker.showInfoWindow();
				}
				// Hides the spinner that was made visible just before addPins was scheduled.
				mProgressBar.setVisibility(View.GONE);
				markerOptions.clear();
				markerOptions = null;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Builds one option per hotel in list order. The label is the first provider's price, or the
	 * hotel's own price when there is no provider, cut at the first dot: "2499.50" becomes "2499".
	 * Item 0 is drawn selected and sets mSelectedPrice, mSelectedPosition = 0 and canAnimate. A
	 * hotel without coordinates gets a hidden option at (0,0).
	 */
	public void createHotelPins(ArrayList<MarkerOptions> markerOptions) {

		for (int i = 0; i < hotelList.size(); i++) {
			Hotels aHotel = hotelList.get(i);
			MarkerOptions aMarkerOption;
			if (aHotel.getLatitude() != null && aHotel.getLongitude() != null) {
				String actualAmount;
				if (aHotel.getProvider() != null && aHotel.getProvider().size() > 0) {
					actualAmount = aHotel.getProvider().get(0).getPrice();
				} else
					actualAmount = aHotel.getPrice();
				if(actualAmount.contains(".")) {
					actualAmount = actualAmount.substring(0,actualAmount.indexOf("."));
				}
				if (i == 0) {

					aMarkerOption = new MarkerOptions().position(
							new LatLng(Double.parseDouble(aHotel.getLatitude()), Double.parseDouble(aHotel.getLongitude())))
							.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, true, actualAmount)));
					mSelectedPrice = actualAmount;
					mSelectedPosition = 0;
					markerOptions.add(aMarkerOption);
					canAnimate = true;
				} else {
					aMarkerOption = new MarkerOptions().position(
							new LatLng(Double.parseDouble(aHotel.getLatitude()), Double.parseDouble(aHotel.getLongitude())))
							.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, false, actualAmount)));
					markerOptions.add(aMarkerOption);
				}

			} else {
				aMarkerOption = new MarkerOptions().position(new LatLng(0, 0)).visible(false);
				markerOptions.add(aMarkerOption);
				// Only the first hotel without coordinates is recorded, while nothing is selected
				// yet. If item 0 lacks coordinates, the value goes from -1 to 0.
				if (mSelectedPosition == -1)
					mSelectedPosition = i;
			}

		}
	}

	/**
	 * Works like createHotelPins, but the label is the raw rank with no truncation, and a
	 * missing-coordinate entry leaves mSelectedPosition unchanged.
	 */
	public void createSSPins(ArrayList<MarkerOptions> markerOptions) {
		for (int i = 0; i < ssList.size(); i++) {
			SightAttractions aAttraction = ssList.get(i);

			if (aAttraction.getLatitude() != null && aAttraction.getLongitude() != null) {

				// Sightseeing pins show the rank; entries without coordinates get a hidden
				// placeholder option.
				String actualAmount = aAttraction.getRank();
				MarkerOptions aMarkerOption;
				if (i == 0) {
					aMarkerOption = new MarkerOptions().position(
							new LatLng(Double.parseDouble(aAttraction.getLatitude()), Double.parseDouble(aAttraction
									.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, true, actualAmount)));
					mSelectedPrice = actualAmount;
					mSelectedPosition = 0;
					markerOptions.add(aMarkerOption);
					canAnimate = true;
				} else {
					aMarkerOption = new MarkerOptions().position(
							new LatLng(Double.parseDouble(aAttraction.getLatitude()), Double.parseDouble(aAttraction
									.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, false,actualAmount)));
					markerOptions.add(aMarkerOption);
				}
			} else {
				markerOptions.add(new MarkerOptions().position(new LatLng(0, 0)).visible(false));
			}

		}
	}

	private void initView() {
		mActivity = this;
		isOpened = true;
		mPager = (WrappedViewPager) findViewById(R.id.pager);
		// The ViewPager keeps three pages alive on each side of the current one.
		mPager.setScrollDurationFactor(3.0D);
		mPager.setOffscreenPageLimit(3);
		mPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.map_carousel_pixel));
		mProgressBar = (ProgressBar) findViewById(R.id.hms_progress);
		tv_getDirection = (TextView) findViewById(R.id.text_getDirection);
		tv_getDirection.setOnClickListener(this);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		map_mainLayout = (RelativeLayout) findViewById(R.id.map_main_layout);
		map_gen_infolayLayout = (LinearLayout) findViewById(R.id.map_gen_info);

		Intent getHotelIntent = getIntent();

		if (getHotelIntent != null) {
			// Sets flow_check, which everything below and every later callback depends on.
			flow_check = getHotelIntent.getStringExtra("flow_checker");
			mTotalItems = getHotelIntent.getStringExtra("hotel_total_count");
			map_mainLayout.setVisibility(View.VISIBLE);

			if (flow_check.equalsIgnoreCase("hotel_list")) {
				setToolbarTitle(HotelFilterData.getInstance().getDestName()+" Hotels");
			} else {
				setToolbarTitle(SightSeeingListActivity.headerTitleMap+" Sightseeing");
			}

			// The parcelable list is read and split on a worker thread; once the map is also ready,
			// the pager is set up about 300 ms later and pins are added about 500 ms later, so the adapter exists before
			// markers appear.
			new Thread(new Runnable() {
				public void run() {

					// Runs on the worker thread. Null entries are skipped, so list positions can
					// differ from positions in the raw parcelable list.
					hotelObjList = getIntent().getParcelableArrayListExtra("HotelDetail");
					if (hotelObjList != null) {
						for (int i = 0; i < hotelObjList.size(); i++) {
							if (hotelObjList.get(i) != null) {
								if (flow_check.equalsIgnoreCase("hotel_list"))
									hotelList.add((Hotels) hotelObjList.get(i));
								else
									ssList.add((SightAttractions) hotelObjList.get(i));
							}
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Set before the mMap check so onMapReady knows the lists are
								// ready even when this step is deferred.
								mListsLoaded = true;
								if (mMap == null) {
									// Here "this" is the enclosing runnable, so onMapReady later
									// re-enters this same block with mMap set and carries on from
									// the top.
									mPendingListSetup = this;
									return;
								}
								prepareHotelList();
								mProgressBar.setVisibility(View.VISIBLE);
								tv_getDirection.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Skips pin creation if the screen closed during the 500
										// ms wait.
										if (!isFinishing())
											addPins();
									}
								}, 500);

							}
						});

					}
				}
			}).start();
		}

		// A null value means the help overlay has never been shown. It is shown once, the flag is
		// stored as "1", and a tap dismisses it.
		String appFlow = HIQSharedPrefrence.getString("map_viewed", HIQMapScreen.this);

		if (appFlow == null) {
			helpLayout.setVisibility(View.VISIBLE);
			HIQSharedPrefrence.putString("map_viewed", "1", HIQMapScreen.this);
			helpLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					helpLayout.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Scrolls the pager smoothly; the adapter's idle callback then moves the camera and the
	 * highlight for the page.
	 */
	private void setSliderViewDataForHotel(int position) {
		FIRST_PAGE = position;
		mPager.setCurrentItem(position, true);
	}

	/**
	 * Redraws the previous pin in unselected style with the old mSelectedPrice, then draws the new
	 * one selected.
	 */
	private void changeMarkerIcon(Marker marker, String flow, String hotelPrice) {
		if (pre_marker != null) {
			pre_marker.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, false,
					mSelectedPrice)));
		}
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(HIQMapScreen.this, true, hotelPrice)));

		// The info window call is queued to run after the current callback returns, following the
		// icon change.
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				marker.showInfoWindow();
			}
		});
		// pre_marker and mSelectedPrice are updated last, because the redraw above needs their old
		// values.
		pre_marker = marker;

		mSelectedPrice = hotelPrice;

	}

	

	private void setUpMapIfNeeded() {

		// Fine accuracy, low power, and altitude, bearing, speed and cost allowed.
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(true);

		SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// The callback runs on the main thread, so it shares mListsLoaded and mPendingListSetup
		// with the list runnable without locking.
		mapFrag.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				mMap = googleMap;
				mMap.setOnMarkerClickListener(HIQMapScreen.this);
				mMap.setOnMapClickListener(HIQMapScreen.this);
				mMap.getUiSettings().setZoomControlsEnabled(false);
				if (mMap != null) {

					if (flow_check.equalsIgnoreCase("hotel_list")) {
						// The camera moves here only when the lists came first; otherwise addPins
						// moves it once the pins exist.
						if (mListsLoaded && hotelList != null && hotelList.size() > 0)

							if (hotelList.get(0).getLatitude() != null && hotelList.get(0).getLongitude() != null)
								mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
										.target(new LatLng(Double.parseDouble(hotelList.get(0).getLatitude()),
												Double.parseDouble(hotelList.get(0).getLongitude())))
										.zoom(15.0f).bearing(0.0f).tilt(25.0f).build()));

					} else {
						if (mListsLoaded && ssList != null && ssList.size() > 0)
							if (ssList.get(0).getLatitude() != null && ssList.get(0).getLongitude() != null)
								mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
										.target(new LatLng(Double.parseDouble(ssList.get(0).getLatitude()), Double
												.parseDouble(ssList.get(0).getLongitude()))).zoom(15.0f).bearing(0.0f)
										.tilt(25.0f).build()));
					}
					mMap.getUiSettings().setCompassEnabled(false);
					// The runnable is taken and the field cleared before running it, so the
					// deferred setup happens exactly once.
					if (mPendingListSetup != null) {
						Runnable pending = mPendingListSetup;
						mPendingListSetup = null;
						pending.run();
					}
				} else {
					// When no map was returned, checks Google Play services and shows its error
					// dialog, if any, in a fragment tagged "Location Updates".
					int resCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(HIQMapScreen.this);
					if (resCode != ConnectionResult.SUCCESS) {
						final Dialog resDialog = GooglePlayServicesUtil.getErrorDialog(resCode, HIQMapScreen.this, 0);
						if (resDialog != null) {
							ErrorDialogFragment errorFragment = new ErrorDialogFragment();
							errorFragment.setDialog(resDialog);
							errorFragment.show(getFragmentManager(), "Location Updates");
						}
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		// Opens the hotel overview for the selected item. "flow_checker" is always sent as
		// "hotel_list", while the id and name extras follow the current flow.
		if (v == hotel_generalinfo_layout || v == rl_hotelImageView) {
			if (HIQUtil.isNetworkAvailable()) {
				Intent detailIntent = new Intent(this, HotelOverviewActivity.class);
				detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				detailIntent.putExtra("flow_checker", "hotel_list");
				if (flow_check.equalsIgnoreCase("hotel_list")) {
					detailIntent.putExtra("hotelId", hotelList.get(mSelectedPosition).getId());
					detailIntent.putExtra("hotelName", hotelList.get(mSelectedPosition).getName());
				} else {
					detailIntent.putExtra("sightseeingId", ssList.get(mSelectedPosition).getId());
					detailIntent.putExtra("sightseeingName", ssList.get(mSelectedPosition).getDisplayName());
				}
				detailIntent.putExtra("hotel_total_count", mTotalItems);
				startActivity(detailIntent);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			} else
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
						getResources().getString(R.string.ok), HIQMapScreen.this);

		} else if (v == tv_getDirection) {
			if (HIQUtil.isNetworkAvailable()) {
				double latitude;
				double longitude;
				String label;
				if (flow_check.equalsIgnoreCase("hotel_list")) {
					// The selected item must have both coordinates; otherwise a toast is shown and
					// nothing is launched.
					if (hotelList.get(mSelectedPosition).getLatitude() != null
							&& hotelList.get(mSelectedPosition).getLongitude() != null) {
						latitude = Double.parseDouble(hotelList.get(mSelectedPosition).getLatitude());
						longitude = Double.parseDouble(hotelList.get(mSelectedPosition).getLongitude());
						label = hotelList.get(mSelectedPosition).getName();
					} else {
						HIQUtil.showToast(HIQMapScreen.this, "Location not available!", Toast.LENGTH_SHORT);
						return;

					}
				} else {
					if (ssList.get(mSelectedPosition).getLatitude() != null
							&& ssList.get(mSelectedPosition).getLongitude() != null) {

						latitude = Double.parseDouble(ssList.get(mSelectedPosition).getLatitude());
						longitude = Double.parseDouble(ssList.get(mSelectedPosition).getLongitude());
						label = ssList.get(mSelectedPosition).getDisplayName();
					} else {
						HIQUtil.showToast(HIQMapScreen.this, "Location not available!", Toast.LENGTH_SHORT);
						return;

					}
				}
				// Create a Uri from an Intent string. Use the result to create an
				// Intent.
				String uriBegin = "geo:" + latitude + "," + longitude;
				// For latitude 12.97, longitude 77.59 and label "Grand Inn", the result is
				// "geo:12.97,77.59?q=12.97%2C77.59(Grand%20Inn)&z=16", since Uri.encode keeps
				// parentheses but encodes the comma and the space.
				String query = latitude + "," + longitude + "(" + label + ")";
				String encodedQuery = Uri.encode(query);
				String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
				Uri uri = Uri.parse(uriString);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					HIQUtil.showToast(HIQMapScreen.this, "Application not found!", Toast.LENGTH_SHORT);
					HIQExceptionHandler.getInstance().sendException(HIQMapScreen.this, ex);

				}
			} else
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
						getResources().getString(R.string.ok), HIQMapScreen.this);

		}
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with an empty intent, then plays the exit animation after finish.
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		HIQMapScreen.this.finish();
		HIQMapScreen.this.overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
	}


	/**
	 * Renders a pin label into a bitmap. The text is the rupee_symbol string plus the price for
	 * hotels, or "Rank " plus the value otherwise. Selected pins use 18sp on the selected
	 * background; others use 14sp on the hotel or sightseeing default background. The view is
	 * measured and laid out to its own size, then drawn on a fresh ARGB_8888 canvas.
	 */
	public Bitmap createDrawableFromView(Context context, boolean isSelected, String hotelPrice) {
		View view = new View(context);
		view = mInflater.inflate(R.layout.layout_map_overlay, null);
		view.setDrawingCacheEnabled(true);
		DisplayMetrics metrics = new DisplayMetrics();
		TextView tvPrice = (TextView) view.findViewById(R.id.lmo_textview_price);
		if (flow_check.equalsIgnoreCase("hotel_list"))
			tvPrice.setText(getResources().getString(R.string.rupee_symbol) + " " + hotelPrice);
		else
			tvPrice.setText("Rank " + hotelPrice);
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		// With inJustDecodeBounds, the decodes below fill only the size fields of dimensions and
		// return no bitmap.
		dimensions.inJustDecodeBounds = true;
		if (isSelected) {
			tvPrice.setBackgroundResource(R.drawable.ic_map_pin_selected);

			tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tvPrice.setPadding(10, 10, 10, 20);

			BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_pin_selected, dimensions);
		} else {
			tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			if (flow_check.equalsIgnoreCase("hotel_list"))
				tvPrice.setBackgroundResource(R.drawable.ic_map_pin_default);
			else
				tvPrice.setBackgroundResource(R.drawable.ic_map_pin_ss_default);

			tvPrice.setPadding(10, 10, 10, 20);

			if (flow_check.equalsIgnoreCase("hotel_list"))
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_pin_default, dimensions);
			else
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_pin_ss_default, dimensions);
		}

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		view.measure(metrics.widthPixels, metrics.heightPixels);
		view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/*
	 * Animation For General Info Layout.
	 */
	private void animateInfoUp() {
		// Slides the info panel from one full height of itself below its place up to rest over 500
		// ms. fillAfter keeps the end position, and the panel becomes visible only when the slide
		// starts.
		TranslateAnimation animForLayout = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		animForLayout.setDuration(500);
		animForLayout.setFillAfter(true);
		animForLayout.setInterpolator(new LinearInterpolator());
		animForLayout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				map_gen_infolayLayout.setVisibility(View.VISIBLE);
			}
		});
		map_gen_infolayLayout.startAnimation(animForLayout);

	}

	/**
	 * Public entry point that gives the same result as tapping a pager card.
	 */
	public void loadHotelDetail() {
		loadDetailView();
	}

	/**
	 * Does nothing while nothing is selected. A position beyond the list size is pulled back to
	 * the last index: with 5 items, 7 becomes 4. Hotels open HotelOverviewActivity and attractions
	 * open SSDetailActivity, each with its id, name and best photo URL.
	 */
	private void loadDetailView() {
		if (HIQUtil.isNetworkAvailable()) {

			if (mSelectedPosition != -1) {
				Intent detailIntent;

				if (flow_check.equalsIgnoreCase("hotel_list")) {
					detailIntent = new Intent(this, HotelOverviewActivity.class);

					if (mSelectedPosition > hotelList.size()) {
						mSelectedPosition = hotelList.size() - 1;
					}
					detailIntent.putExtra("hotelId", hotelList.get(mSelectedPosition).getId());
					detailIntent.putExtra("hotelName", hotelList.get(mSelectedPosition).getName());
					detailIntent.putExtra("hotel_image", hotelList.get(mSelectedPosition).getBestPhotoUrl());
				} else {
					detailIntent = new Intent(this, SSDetailActivity.class);
					if (mSelectedPosition > ssList.size())
						mSelectedPosition = ssList.size() - 1;
					detailIntent.putExtra("sightseeingId", ssList.get(mSelectedPosition).getId());
					detailIntent.putExtra("sightseeingName", ssList.get(mSelectedPosition).getDisplayName());
					detailIntent.putExtra("hotel_image", ssList.get(mSelectedPosition).getBestPhotoUrl());
				}
				detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				detailIntent.putExtra("hotel_total_count", mTotalItems);
				startActivity(detailIntent);

				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		} else
			HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
					getResources().getString(R.string.ok), HIQMapScreen.this);
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker tap brings the info panel back if it is hidden.
		if (map_gen_infolayLayout.getVisibility() != View.VISIBLE) {
			animateInfoUp();
			mMap.getUiSettings().setZoomControlsEnabled(false);
		}
		// The marker's place among this map's markers matches the list position (marker ids
		// count on over every map of the process)
		int id = mMarkers.indexOf(marker);
		mSelectedPosition = id;

		if (flow_check != null && flow_check.equalsIgnoreCase("hotel_list")) {
			Hotels aHotel = hotelList.get(mSelectedPosition);
			String amount = (aHotel.getProvider() != null && aHotel.getProvider().size() > 0) ? aHotel
					.getProvider().get(0).getPrice() : aHotel.getPrice();
			if (amount.contains(".")) {
				amount = amount.substring(0, amount.indexOf("."));
			}
			changeMarkerIcon(marker, "hotel_list", amount);
		} else {
			// Sightseeing pins show the rank unchanged, matching createSSPins.
			changeMarkerIcon(marker, "hotel_list", ssList.get(mSelectedPosition).getRank());
		}

		setSliderViewDataForHotel(mSelectedPosition);

		// Returning true consumes the tap, so the map skips its default centring and info window;
		// changeMarkerIcon and the pager scroll handle both instead.
		return true;
	}

	@Override
	public void onPagerClick() {

		loadDetailView();
	}

	/**
	 * Registers itself as the pager's page change listener. onPageSelected stores the new
	 * position, and once scrolling is idle the camera and highlight follow that position.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			mPager.setOnPageChangeListener(this);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// 0 is the idle scroll state, so the map moves only after a swipe or programmatic
			// scroll has settled, not on every frame.
			if (state == 0) {

				if (flow_check.equalsIgnoreCase("hotel_list")) {
					hotelChangeMarker(mSelectedPosition);
				} else {
					ssChangeMarker(mSelectedPosition);
				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;

		}

		/**
		 * Skips positions outside mMarkers and entries without latitude, which are hidden
		 * placeholders. Otherwise it recentres at the current zoom and highlights the pin with its
		 * rank.
		 */
		private void ssChangeMarker(int position) {
			if ((mMarkers.size() > position) && (mMarkers.get(position) != null)
					&& (ssList.get(position).getLatitude() != null)) {

				String amount = ssList.get(position).getRank();
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(ssList.get(position).getLatitude()), Double.parseDouble(ssList
								.get(position).getLongitude())), mMap.getCameraPosition().zoom));
				changeMarkerIcon(mMarkers.get(position), flow_check, amount);
			}
		}

		/**
		 * Uses the same guard as ssChangeMarker, with the price chosen and cut at the dot as in
		 * createHotelPins.
		 */
		private void hotelChangeMarker(int position) {
			if ((mMarkers.size() > position) && (mMarkers.get(position) != null)
					&& (hotelList.get(position).getLatitude() != null)) {

				String amount;

				if (hotelList.get(position).getProvider() != null && hotelList.get(position).getProvider().size() > 0)
					amount = hotelList.get(position).getProvider().get(0).getPrice();
				else
					amount = hotelList.get(position).getPrice();

				if(amount.contains(".")) {
					amount = amount.substring(0,amount.indexOf("."));
				}
				
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(hotelList.get(position).getLatitude()), Double.parseDouble(hotelList
								.get(position).getLongitude())), mMap.getCameraPosition().zoom));
				changeMarkerIcon(mMarkers.get(position), flow_check, amount);

			}

		}

		/**
		 * Each page gets a new PagerFragment carrying the item as "DATA", plus the total count and
		 * the flow value.
		 */
		@Override
		public Fragment getItem(final int position) {
			PagerFragment frag = new PagerFragment();

			Bundle bundle = new Bundle();
			bundle.putString("hotel_total_count", mTotalItems);
			if (flow_check.equalsIgnoreCase("hotel_list"))
				bundle.putParcelable("DATA", hotelList.get(position));
			else
				bundle.putParcelable("DATA", ssList.get(position));

			bundle.putString("flow_checker", flow_check);
			frag.setArguments(bundle);
			return frag;
		}

		@Override
		public int getCount() {
			// The page count follows the active list, so pages line up with mMarkers.
			return flow_check.equalsIgnoreCase("hotel_list") ? hotelList.size() : ssList.size();
		}
	}

	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		private static final float MIN_SCALE = 0.8f;

		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position <= 1) {
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			}
		}
	}

	/**
	 * getInfoWindow returns a view, so it replaces the whole info window frame, and
	 * getInfoContents is not consulted.
	 */
	public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private Context context = null;

		public MapWindowAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getInfoWindow(Marker marker) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			return inflater.inflate(R.layout.layout_no_info, null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance registered in mActivity from being cleared by an older
		// one being destroyed.
		if (mActivity == this)
			mActivity = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isHomePressed = false;
		// The toolbar home button behaves like Back, including the result and the exit animation.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			isHomePressed = true;
		} else {
			isHomePressed = super.onOptionsItemSelected(item);
		}

		return isHomePressed;
	}

	/**
	 * Hosts a dialog built elsewhere: setDialog must be called before show, because onCreateDialog
	 * simply returns the stored dialog.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		private Dialog mDialog = null;

		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return mDialog;
		}
	}

}
