/*
 * Lets the user pick a hotel, sightseeing spot or other place for a video review, then opens
 * VideoReviews with that choice and closes itself. onResume gets a location, either the one cached
 * in the shared Singleton user info or a fresh fix, and blocks with a dialog when the location
 * looks mocked. With a usable location it lists nearby places: from the server through
 * GetNearbyPlaces and onSuccess when a network is available, otherwise from the local DBManager
 * within about 100 km. Typing three or more characters reruns the search online, or offline
 * through searchInApp. Both sources fill one shared SearchDistanceAdapter, so the item click
 * handler accepts both SearchData and GenericHotelSS rows.
 */
package com.mironex.videoreviews;

import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.AddNewplaceActivity;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.adapter.PlacesData;
import com.mironex.adapter.SearchDistanceAdapter;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.GenericHotelSS;
import com.mironex.manager.bean.nearbylist.NearbyParent;
import com.mironex.manager.bean.nearbylist.Places;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Registers itself as the NetworkResponseHandler for its own nearby-place requests, so their
 * results arrive in onSuccess and onFailure below.
 */
public class SelectPlaces extends HotelBaseActivity implements NetworkResponseHandler {

    /**
     * Request code matched in onActivityResult when the location-settings prompt returns.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1256;
    static final int REQUEST_VIDEO_CAPTURED = 1;
    /**
     * Stays true until a location is known; onResume only starts a fresh fix with no cached
     * location while this is true.
     */
    private boolean mGetLocation = true;
    private EditText searchView = null;
    /**
     * Current location, used both for the latitude and longitude in search URLs and for sorting
     * offline results nearest first.
     */
    private Location m_olocation;
    private TextView searchName;
    /**
     * Created on the first batch of results and then refilled, so it can hold server rows or local
     * database rows depending on which search ran last.
     */
    private SearchDistanceAdapter m_oSearchAdapter;
    private ListView oList;
    private RelativeLayout mRlAddPlace;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Kept so onResume can dismiss the mock-location dialog when the user returns from the
     * developer settings.
     */
    private AlertDialog mAlertDialog;
    private HIQLocationManager locationManager;
    private View progress_bar;
    private TextView mSearchType;
    private DBManager mDbManager = null;
    /**
     * The offline search currently in flight, kept so a newer keystroke can cancel it.
     */
    private AsyncTask<Void, Void, Void> mOfflineSearchtask = null;
    private TextView mTvNoResults = null;
    /**
     * Taken from the launching intent and handed on unchanged to VideoReviews.
     */
    private String channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_screen);
        progress_bar = findViewById(R.id.progress_bar);
        final View cancelSearchIcon = findViewById(R.id.search_text_cancel);
        cancelSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setText("");
            }
        });
        View showDrawer = findViewById(R.id.imageview_back_top);
        showDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchName = (TextView) findViewById(R.id.search_name);
        mSearchType = (TextView) findViewById(R.id.search_type);
        mSearchType.setText("Search Hotels or Sightseeings");
        mRlAddPlace = (RelativeLayout) findViewById(R.id.addplace);
        mRlAddPlace.setVisibility(View.VISIBLE);
        mRlAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the typed text as an analytics event before leaving for the add-place
                // screen.
                HashMap<String, Object> selectPlaces = new HashMap<String, Object>();
                selectPlaces.put("SearchString", searchView.getText().toString());
                selectPlaces.put("reviewType", "video");
                HIQWizRocketLayer.getInstance().pushEvents("AddNewPlace", selectPlaces);
                HIQUtil.sendEventToGAFromObject("AddNewPlace", "AddNewPlace in Android", selectPlaces);
                HIQLog.d("EVENTS", "AddNewPlace : " + selectPlaces.toString());
                // The current search text is passed on so the add-place screen can prefill it;
                // finish() keeps this screen off the back stack.
                Intent i = new Intent(SelectPlaces.this, AddNewplaceActivity.class);
                i.putExtra("purpose", "offlineVideoReview");
                i.putExtra("search_string_add", searchView.getText().toString());
                startActivity(i);
                finish();
            }
        });
        // Seeds the location from the shared user info; clearing mGetLocation makes onResume reuse
        // this fix unless it is stale.
        if (Singleton.getInstance().userinfo != null && Singleton.getInstance().userinfo.location != null) {
            mGetLocation = false;
            m_olocation = Singleton.getInstance().userinfo.location;
        }
        searchView = (EditText) findViewById(R.id.search_view);
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mSearchedText = searchView.getText().toString();
                // Searches only from three characters on: "go" does nothing, while "goa" sends a
                // request. Every further keystroke sends a new one.
                if (mSearchedText.length() > 2) {
                    mTvNoResults.setVisibility(View.GONE);
                    if (HIQUtil.isNetworkAvailable()) {
                        // m_olocation may still be null here, in which case GetNearbyPlaces sends
                        // a query-only URL.
                        GetNearbyPlaces(m_olocation, "", searchView.getText().toString());
                    } else {
                        searchInApp(mSearchedText);
                    }
                    mRlAddPlace.setVisibility(View.VISIBLE);
                    // For "goa" the add-place row reads: Cannot find "goa" ?
                    searchName.setText("Cannot find " + (mSearchedText.equals("") ? "the place" : ("\"" + mSearchedText + "\"")) + " ?");

                } else {

                    // Shorter text leaves the current list as it is and only keeps the add-place
                    // row visible.
                    mRlAddPlace.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Looked up after the text watcher is attached; the watcher only reads it once the user
        // types, which is after onCreate has returned.
        mTvNoResults = (TextView) findViewById(R.id.ss_textview_no_results);

        oList = (ListView) findViewById(R.id.search_list);
        oList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Rows come from either source, so the handler branches on the item's class to collect
            // id, name, group and distance before the shared analytics and navigation steps.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String place_id,place_type,place_name,destinationName,distance,type;

                Object object = m_oSearchAdapter.getItem(position);
                if(object instanceof  SearchData)
                { SearchData searchData = (SearchData) object;
                     place_id = searchData.getId();
                     place_type = searchData.getGroup();
                     place_name = searchData.getValue();
                     destinationName = searchData.getDestination();
                    distance = searchData.getDistance();

                    // Server groups map to the labels VideoReviews receives: RESORT to "Hotels",
                    // DESTINATION to "Destination", SIGHTSEE to "SightSeeing", AIRPORT to
                    // "Airport". Any other group leaves type null.
                    type = null;
                    if (place_type.equals("RESORT")) {
                        type = "Hotels";
                    }
                    if (place_type.equals("DESTINATION")) {
                        type = "Destination";
                    }
                    if (place_type.equals("SIGHTSEE")) {
                        type = "SightSeeing";
                    }
                    if (place_type.equals("AIRPORT")) {
                        type = "Airport";
                    }


                }
                else
                {
                    // Local database rows carry no destination or distance, so both get the "not
                    // available" marker. Only the "hotel" and "sightseeing" types get a label.
                    GenericHotelSS aHotel = (GenericHotelSS) object;
                     place_id = String.valueOf(aHotel.getId());
                     place_type = aHotel.getType();
                     place_name = aHotel.getName();
                     destinationName = "not available";
                        distance = "not available";

                    type = null;
                    if(place_type.equals("hotel"))
                       type = "Hotels";

                    if(place_type.equals("sightseeing"))
                        type = "SightSeeing";


                }


                HashMap<String, Object> selectPlaces = new HashMap<String, Object>();
                selectPlaces.put("Name", place_name);
                selectPlaces.put("ReviewType",type);
                selectPlaces.put("destinationName", destinationName);
                selectPlaces.put("SearchString", searchView.getText().toString());

                String oDistance = "";
                // Rows marked "not available" get no Distance attribute. Otherwise the server
                // distance is rounded to two decimals, so "3.14159" becomes "3.14".
                if (null != distance && distance != "not available") {

                    oDistance = String.format("%.2f", Double.valueOf(distance));
                    selectPlaces.put("Distance", oDistance);
                }
                // The network label is "Wifi" on Wi-Fi, the connection class from HIQUtil on
                // mobile data, and "Offline" with no connection.
                if (HIQUtil.isNetworkAvailable())
                    if (HIQUtil.getWifiStatus()) {

                        selectPlaces.put("Network", "Wifi");
                    } else {
                        selectPlaces.put("Network", HIQUtil.getNetworkClass());
                    }
                else {
                    {

                        selectPlaces.put("Network", "Offline");
                    }
                }

                HIQWizRocketLayer.getInstance().pushEvents("VideoReviewsPlaceSelected1", selectPlaces);
                HIQUtil.sendEventToGAFromObject("VideoReviewsPlaceSelected1", "VideoReviewsPlaceSelected in Android1", selectPlaces);
                HashMap<String, Object> valObj = new HashMap<String, Object>();
                valObj.put("ObjectType", type);
                valObj.put("SearchString", searchView.getText().toString());
                HIQWizRocketLayer.getInstance().pushEvents("Video Review Select Screen Loaded", valObj);

                // Logged as an add-to-cart event with a zero INR amount, keyed by the place id and
                // type.
                HIQFbUtil.logAddedToCartEvent(SelectPlaces.this, place_id, type, "INR", 0.0);

                Intent oReviewIntent = new Intent(SelectPlaces.this, VideoReviews.class);
                oReviewIntent.putExtra("placeType", type);
                oReviewIntent.putExtra("placeName", place_name);
                oReviewIntent.putExtra("placeId", place_id);
                oReviewIntent.putExtra("channel", channel);
                oReviewIntent.putExtra("discard", true);
                // The location is sent as a Parcelable extra and may be null if no fix was
                // obtained.
                oReviewIntent.putExtra("location", m_olocation);
                oReviewIntent.putExtra("destination", destinationName);
                if (null != distance && distance != "not available") {
                    oReviewIntent.putExtra("distance", oDistance);
                }
                startActivity(oReviewIntent);
                // Closing this screen makes back from VideoReviews skip the place picker.
                finish();

            }
        });

        channel = getIntent().getStringExtra("channel");
        HIQUtil.sendScreenNameToGA("Video Review Select Screen");

        mDbManager = new DBManager();
        ((TextView)findViewById(R.id.searchHeader)).setText(getString(R.string.record_video_review));

        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Asks for coarse location permission under request code 101.
        isRequestPermissionRequired(permissions,101);

        // On a connection reported as 2G, logs the network state and suggests recording offline
        // with a popup. This happens on each creation of the screen.
        if (HIQUtil.getNetworkClass().equalsIgnoreCase("2g")) {
            HashMap<String, Object> offlineEvents = new HashMap<>();

            if (HIQUtil.isNetworkAvailable())
                if (HIQUtil.getWifiStatus()) {

                    offlineEvents.put("Network", "Wifi");
                } else {
                    offlineEvents.put("Network", HIQUtil.getNetworkClass());
                }
            else {
                {

                    offlineEvents.put("Network", "Offline");
                }
            }

            offlineEvents.put("source", "Select Places");

            HIQWizRocketLayer.getInstance().pushEvents("Slow network popup", offlineEvents);
            HIQUtil.sendEventToGAFromObject("Slow network popup", "Slow network popup in Android", offlineEvents);

            HIQUtil.slowInternetAlert(this, "Turn off data & record Offline for a smoother experience! \n You can save your review in drafts & upload later!", "On a slow network?", true);

        }
    }


    /**
     * Searches the local database off the main thread and shows the matches sorted by distance
     * from m_olocation.
     */
    private void searchInApp(final String query) {

        // A newer query cancels the running one. A cancelled AsyncTask does not call
        // onPostExecute, so an older query cannot overwrite the list after a newer one starts.
        if(mOfflineSearchtask != null && mOfflineSearchtask.getStatus() == AsyncTask.Status.RUNNING)
            mOfflineSearchtask.cancel(true);

        mOfflineSearchtask = new AsyncTask<Void, Void, Void>() {

            ArrayList<GenericHotelSS> allHotelsSS = new ArrayList<GenericHotelSS>();

            protected void onPreExecute() {
                progress_bar.setVisibility(View.VISIBLE);
            };

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a background thread; onPostExecute then reads the list on the main
                // thread.
                allHotelsSS = mDbManager.getInAppHotelSSList(query,true);
                return null;
            }

            protected void onPostExecute(Void result) {

                if(allHotelsSS.size()>0) {

                    HIQLog.d("inapp", "searchCount::" + allHotelsSS.size());

                    // Orders rows by straight-line metres from m_olocation, as computed by
                    // Location.distanceTo.
                    Collections.sort(allHotelsSS, new Comparator<GenericHotelSS>() {
                        @Override
                        public int compare(GenericHotelSS o1, GenericHotelSS o2) {
                            //sort by distance
                            Location loc1 = new Location("loc1");
                            Location loc2 = new Location("loc2");
                            loc1.setLongitude(o1.getLongitude());
                            loc1.setLatitude(o1.getLatitude());
                            loc2.setLongitude(o2.getLongitude());
                            loc2.setLatitude(o2.getLatitude());
                            int compare = -1;
                            if(null!=m_olocation)
                            {
                                float distance1 = m_olocation.distanceTo(loc1);
                                float distance2 = m_olocation.distanceTo(loc2);
                               compare = Double.compare(distance1, distance2);

                            }

                            return compare;
                        }
                    });

                    if (oList.getVisibility() != View.VISIBLE) {
                        oList.setVisibility(View.VISIBLE);
                    }
                    if (mTvNoResults.getVisibility() != View.GONE) {
                        mTvNoResults.setVisibility(View.GONE);
                    }

                    // The adapter is created on the first result and refilled with setInAppData
                    // after that. setAdapter is called again in both cases so the list redraws.
                    if (null == m_oSearchAdapter) {
                        m_oSearchAdapter = new SearchDistanceAdapter(SelectPlaces.this, allHotelsSS, false);
                        oList.setAdapter(m_oSearchAdapter);

                        progress_bar.setVisibility(View.GONE);

                    } else {
                        m_oSearchAdapter.setInAppData(allHotelsSS);
                        oList.setAdapter(m_oSearchAdapter);
                        progress_bar.setVisibility(View.GONE);
                    }

                }else {
                    oList.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    mTvNoResults.setVisibility(View.VISIBLE);
                }
                progress_bar.setVisibility(View.GONE);
            };
        }.execute();



    }


    /**
     * Haversine distance between two latitude and longitude pairs, returned in kilometres.
     */
    public float distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Earth radius in miles, so c times this value gives miles.
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(lat_b - lat_a);
        double lngDiff = Math.toRadians(lng_b - lng_a);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        // c is the central angle in radians. For two points one degree of latitude apart, c is
        // 0.017453 and the distance is 69.09 miles.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadius * c;

        // Miles times 1609 gives metres; the return divides by 1000 for kilometres. The one-degree
        // example gives 69.09 × 1609 / 1000 ≈ 111.17.
        int meterConversion = 1609;

        return new Float(distance * meterConversion / 1000).floatValue();
    }

    /**
     * Sends a GET for nearby places. The response is handled in onSuccess as a GET_HOTEL_LIST
     * request. The type argument is not part of the URL.
     */
    private void GetNearbyPlaces(Location location, String type, String query) {
        // With no network nothing is sent and the progress bar is left as it is.
        if (HIQUtil.isNetworkAvailable()) {
            progress_bar.setVisibility(View.VISIBLE);

            // without a location, search by query only
            if (null != location) {
                // Produces a URL such as ?latitude=12.9&longitude=77.6&query=taj%20mahal.
                // Uri.encode turns the space into %20.
                String urlToHit = HIQConstant.NEARBY_PLACES_URL + "?latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude() + "&query=" + Uri.encode(query);
                NetworkManager oManager = new NetworkManager(this, urlToHit, this, RequestId.GET_HOTEL_LIST);
                // the query is encoded here; the client's own encoding would decode it again
                oManager.getClient().setURLEncodingEnabled(false);
                oManager.executeGet();
            } else {
                String urlToHit = HIQConstant.NEARBY_PLACES_URL + "?query=" + Uri.encode(query);
                NetworkManager oManager = new NetworkManager(this, urlToHit, this, RequestId.GET_HOTEL_LIST);
                oManager.getClient().setURLEncodingEnabled(false);
                oManager.executeGet();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Only the settings prompt is handled. Other request codes, including 852 from the
            // mock dialogs, fall through with no action.
            case REQUEST_CHECK_SETTINGS:

                HashMap<String, Object> events = new HashMap<>();
                // Always logs status OFF. enabledOnPopup records whether the user switched
                // location on from the prompt.
                events.put("status","OFF");
                events.put("deviceId", HIQUtil.getDeviceId());

                switch (resultCode) {
                    case RESULT_OK:
                        // locationManager is the one created in the last onResume, and it resumes
                        // updates now that location is on.
                        locationManager.startLocationUpdates();
                        mGetLocation = false;
                        events.put("enabledOnPopup", true);
                        break;

                    case RESULT_CANCELED:
                        events.put("enabledOnPopup",false);
                        // Declining the prompt leaves the screen, because the place search needs a
                        // location.
                        SelectPlaces.this.finish();
                        break;
                }
                HIQWizRocketLayer.getInstance().pushEvents("LocationStatus", events);
                HIQUtil.sendEventToGAFromObject("LocationStatus", "LocationStatus in Android", events);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // On a deep-link launch there is no earlier screen of this app to return to, so the
            // parent activity stack is built and started instead.
            final Intent upIntent = NavUtils.getParentActivityIntent(this);
            boolean isByDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
            if (isByDeepLink) {

                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){

            super.onBackPressed();
        }

    }

    //Show Mock popup and send user to settings to Turn off Mock
    private void showMockPopup() {

        // Hides the spinner that onResume and onLocationAvailable show, so only the dialog is
        // visible.
        progress_bar.setVisibility(View.GONE);

        mAlertDialog = HIQDialogs.showConfirmationDialog(this, getString(R.string.alert_title),
                getString(R.string.turn_off_mock), "Turn Off", "Cancel", new HIQDialogs.ClickListener() {
                    @Override
                    public void onPositiveButtonClick() {

                        // Opens the developer settings, where mock locations are switched off. On
                        // return, onResume dismisses this dialog and checks again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        startActivityForResult(intent, 852);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                        // Cancel closes the screen, so no place can be picked with a mocked
                        // location.
                        SelectPlaces.this.finish();
                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
        // The dialog cannot be dismissed by back or an outside tap, so only its two buttons
        // continue.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Shows the spinner on every resume; a result, a failure or a mock dialog hides it again.
        if (progress_bar != null && progress_bar.getVisibility() == View.GONE) {

            progress_bar.setVisibility(View.VISIBLE);
        }

        // Clears a mock dialog left from before the user went to settings, so the checks below can
        // show a fresh one if still needed.
        if (mAlertDialog != null) {

            mAlertDialog.dismiss();
        }
        // A new manager is built on each resume, so the handler set below belongs to this resume
        // only.
        locationManager = new HIQLocationManager(SelectPlaces.this);

        // below API 18, check for mock location setting or apps with mock location permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && (locationManager.isMockLocationEnabled() || HIQLocationManager.areThereMockPermissionApps(this))) {
            showMockPopup();
        }else if(!locationManager.hasLocationSpoofer()){

                // fetch a fresh location if the cached one is stale or missing
                if ((locationManager.isOldLocation(m_olocation) && m_olocation != null) || (m_olocation == null && mGetLocation)) {

                    // Fresh fixes go through this handler. A clean fix is cached in the shared
                    // user info and then passed to checkLocation.
                    locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                        @Override
                        public void onLocationAvailable(Location oLocation, boolean mockSuspected) {

                            if (progress_bar != null && progress_bar.getVisibility() == View.GONE) {

                                progress_bar.setVisibility(View.VISIBLE);
                            }

                            // When mockSuspected is true the mock dialog is shown and the location is
                            // not stored.
                            if (mockSuspected) {

                                showMockPopup();
                            } else {

                                if (Singleton.getInstance().userinfo == null) {

                                    Singleton.getInstance().userinfo = new HIQUserInfo();
                                }
                                Singleton.getInstance().userinfo.location = oLocation;
                                Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
                                Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
                                checkLocation(oLocation);
                            }
                        }

                        @Override
                        public void onLocationFailed() {

                            // Without a location the screen cannot search, so acknowledging this
                            // dialog closes it.
                            HIQDialogs.showInfoDialog(SelectPlaces.this, getString(R.string.alert_title),
                                    "Not able to fetch your current location. Please try again",
                                    new HIQDialogs.SingleCLickListener() {
                                        @Override
                                        public void onAnyCLick() {
                                            SelectPlaces.this.finish();
                                        }
                                    });
                        }
                    });

                    // The result arrives through the handler set just above, either
                    // onLocationAvailable or onLocationFailed.
                    locationManager.GetMyLocation(true, true);
                } else  {

                    // A cached fix that is still fresh is checked and searched again on every
                    // resume.
                    if(m_olocation != null)
                        checkLocation(m_olocation);
                }
            }else{

            // Reached when the location manager reports a spoofing app, whatever the API level.
            showMockPopup();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removing the handler keeps a fix that arrives after the screen has stopped from touching
        // its views or opening dialogs.
        if(locationManager != null)
            locationManager.setLocationResponseHandler(null);
    }

    /**
     * Checks a single fix for mock status and shows the same blocking Turn Off / Cancel dialog as
     * showMockPopup, or else goes on to the search.
     */
    private void checkLocation(Location oLocation) {

        if (locationManager.isMockLocation(oLocation)) {
            progress_bar.setVisibility(View.GONE);
            AlertDialog builder = HIQDialogs.showConfirmationDialog(this, getString(R.string.alert_title),
                    getString(R.string.turn_off_mock), "Turn Off", "Cancel", new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            startActivityForResult(intent, 852);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                            SelectPlaces.this.finish();
                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
            builder.setCancelable(false);
        } else {
            makeUseOfNewLocation(oLocation);
        }
    }

    /**
     * Stores the fix as the screen's location and in the shared user info, then lists places near
     * it: online from the server with an empty query, offline from the local database.
     */
    private void makeUseOfNewLocation(final Location oLocation) {
        m_olocation = oLocation;
        if (Singleton.getInstance().userinfo == null) {
            Singleton.getInstance().userinfo = new HIQUserInfo();
        }
        Singleton.getInstance().userinfo.location = oLocation;
        Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
        Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
        if (HIQUtil.isNetworkAvailable()) {
            GetNearbyPlaces(oLocation, "lodging|restaurant", "");
        } else {

            HIQLog.d("location", "Location: Lat::" + oLocation.getLatitude() + ":Lon::" + oLocation.getLongitude());

            // PointF holds latitude in x and longitude in y, the order calculateDerivedPosition
            // expects.
            PointF center = new PointF(Float.valueOf(String.valueOf(oLocation.getLatitude())), Float.valueOf(String.valueOf(oLocation.getLongitude())));
            // 100000 m over an Earth radius of 6371000 m is 0.0157 rad, about 0.90 degrees of arc.
            double rangeInMeters = 100000;//in meters
            // The points at bearings 0, 90, 180 and 270 lie north, east, south and west of the
            // user. They are passed to getInAppHotelSSList as the limits of the area to look in.
            PointF p1 = calculateDerivedPosition(center, rangeInMeters, 0);
            PointF p2 = calculateDerivedPosition(center, rangeInMeters, 90);
            PointF p3 = calculateDerivedPosition(center, rangeInMeters, 180);
            PointF p4 = calculateDerivedPosition(center, rangeInMeters, 270);

            ArrayList<GenericHotelSS> inAppResults = mDbManager.getInAppHotelSSList(p1, p2, p3, p4);
            if(null!=inAppResults && inAppResults.size()>0) {
                // The database area is only a rough filter, so results are sorted here by true
                // distance from the fix, nearest first.
                Collections.sort(inAppResults, new Comparator<GenericHotelSS>() {
                    @Override
                    public int compare(GenericHotelSS o1, GenericHotelSS o2) {
                        //sort by distance
                        Location loc1 = new Location("loc1");
                        Location loc2 = new Location("loc2");
                        loc1.setLongitude(o1.getLongitude());
                        loc1.setLatitude(o1.getLatitude());
                        loc2.setLongitude(o2.getLongitude());
                        loc2.setLatitude(o2.getLatitude());
                        float distance1 = oLocation.distanceTo(loc1);
                        float distance2 = oLocation.distanceTo(loc2);
                        return Double.compare(distance1, distance2);
                    }
                });
                HIQLog.d("inapp", "count::" + inAppResults.size());

                if (oList.getVisibility() != View.VISIBLE) {
                    oList.setVisibility(View.VISIBLE);
                }
                if (mTvNoResults.getVisibility() != View.GONE) {
                    mTvNoResults.setVisibility(View.GONE);
                }
                // The adapter is shared with the online and typed searches, so later results
                // refill it instead of replacing it.
                if (m_oSearchAdapter == null) {
                    m_oSearchAdapter = new SearchDistanceAdapter(this, inAppResults, false);
                } else {
                    m_oSearchAdapter.setInAppData(inAppResults);
                }
                oList.setAdapter(m_oSearchAdapter);
                progress_bar.setVisibility(View.GONE);
            }else {
                oList.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                mTvNoResults.setVisibility(View.VISIBLE);
            }
        }
    }

    // point given as (latitude, longitude); range in meters, bearing in degrees
    private PointF calculateDerivedPosition(PointF point, double range, int bearing) {
        double EarthRadius = 6371000; // m
        double latA = Math.toRadians(point.x);
        double lonA = Math.toRadians(point.y);
        // The distance as an angle in radians, measured at the Earth's centre.
        double angularDistance = range / EarthRadius;
        double trueCourse = Math.toRadians(bearing);
        double lat = Math.asin(
                Math.sin(latA) * Math.cos(angularDistance) +
                        Math.cos(latA) * Math.sin(angularDistance)
                                * Math.cos(trueCourse));
        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance)
                        * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));
        // Carries longitudes past 180 degrees over to the negative side: a longitude of 179.5 plus
        // 0.9 becomes (180.4 + 180) % 360 - 180 = -179.6.
        double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;
        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);
        return new PointF((float) lat, (float) lon);
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
    }

    /**
     * Every request this screen sends is a nearby-places GET, so each non-null response is parsed
     * as a NearbyParent without checking requestId.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (null != response) {
            new JSONParser(response, NearbyParent.class) {
                public void onJsonSuccess(HIQJson parsedData) {
                    progress_bar.setVisibility(View.GONE);
                    NearbyParent oPlaces = (NearbyParent) parsedData;
                    ArrayList<SearchData> oArrSearchData = new ArrayList<SearchData>();

                    // Each place becomes a SearchData row carrying id, name, type as group and the
                    // server distance string. onItemClick later maps the group to a review type.
                    if (oPlaces.get_embedded().getPlaces() != null && oPlaces.get_embedded().getPlaces().size() > 0) {
                        for (int i = 0; i < oPlaces.get_embedded().getPlaces().size(); i++) {
                            Places places = oPlaces.get_embedded().getPlaces().get(i);
                            String distance = places.getDistance();
                            String name = places.getName();
                            String type = places.getPlaceType();

                            PlacesData oPlace = new PlacesData();
                            oPlace.place_name = name;
                            SearchData oSearchData = new SearchData();
                            oSearchData.setId(places.getId());
                            oSearchData.setValue(name);
                            oSearchData.setGroup(type);
                            oSearchData.setDistance(distance);
                            oArrSearchData.add(oSearchData);
                        }

                        if (oList.getVisibility() != View.VISIBLE) {
                            oList.setVisibility(View.VISIBLE);
                        }
                        if (mTvNoResults.getVisibility() != View.GONE) {
                            mTvNoResults.setVisibility(View.GONE);
                        }
                        // The adapter created here also receives the current search text. Later
                        // responses only swap the data through setData.
                        if (null == m_oSearchAdapter) {
                            m_oSearchAdapter = new SearchDistanceAdapter(SelectPlaces.this, oArrSearchData, false, searchView.getText().toString());
                        } else {
                            m_oSearchAdapter.setData(oArrSearchData);
                        }
                        oList.setAdapter(m_oSearchAdapter);
                        progress_bar.setVisibility(View.GONE);
                    } else {
                        oList.setVisibility(View.GONE);
                        mTvNoResults.setVisibility(View.VISIBLE);

                        progress_bar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onJsonFailure(String message) {
                    // A response that cannot be parsed only hides the spinner and keeps the
                    // current list.
                    progress_bar.setVisibility(View.GONE);
                }
            };
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Network failures keep the current list, hide the spinner and show a short toast.
        progress_bar.setVisibility(View.GONE);
        Toast.makeText(this, "Not able to fetch places. Please try again", Toast.LENGTH_SHORT).show();
    }

    public void onPermissionAccepted(int resultCode, String[] permissionsGranted) {
        super.onPermissionAccepted(resultCode, permissionsGranted);
    }

    /**
     * Location permission is required, so a rejection explains why with a toast and closes the
     * screen.
     */
    public void onPermissionRejected(int resultCode, String[] permissionsRejected) {
        super.onPermissionRejected(resultCode, permissionsRejected);
        Toast.makeText(this, "Location permission is required to use this feature", Toast.LENGTH_LONG).show();
        finish();
    }

}
