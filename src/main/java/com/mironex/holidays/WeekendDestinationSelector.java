/*
 * Lets the user pick a destination, then open a day-trip package list, a weekend getaway list or a
 * top-hotel list for it, and choose one of up to four upcoming weekends. The destination comes
 * from saved state, from location data held in Singleton, from a location lookup over the network,
 * or from the search screen. The weekend dates are fetched when the screen is created; their tiles
 * stay hidden until the answer is parsed. Picking a weekend writes its check-in and check-out into
 * the shared HIQCalendarData, which the next screens read. Each option tile is disabled on tap and
 * enabled again in a runnable posted 100 ms later, after the next screen has been started or an
 * error dialog shown.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mironex.BaseDrawerActivity;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HotelListScreen;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.weekendGetaway.WeekendGetawayDate;
import com.mironex.manager.bean.weekendGetaway.WeekendGetawayDates;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekendDestinationSelector extends BaseDrawerActivity implements View.OnClickListener {
    private static final String WEEKEND_SELECTED = "weekendSelected";
    private static final String DAY_TRIP_SELECTED = "dayTripSelected";
    private static final String DESTINATION = "destination";
    private static final String DESTINATION_ID = "destinationId";
    private static final String DAY_TRIP = "dayTrip";
    private static final String WEEKEND_GETAWAY = "weekendGetAway";
    /**
     * Request code passed to startActivityForResult for the search screen; onActivityResult only
     * reads a destination back when this code comes with result code 100.
     */
    private static final int SEARCH_DEST = 1548;

    /**
     * Destination id and display name. Both must be non-empty before any of the three navigate
     * methods will start a screen; otherwise a select-destination dialog is shown.
     */
    private String mDestinationId = "";
    private String mDestination = "";
    /**
     * Layout inflated into the base activity's mContentView; every view lookup in this screen goes
     * through it.
     */
    private View mCompleteView;
    /**
     * Set to true when the matching option is tapped. mDayTripSelected decides the highlight that
     * navigateToHolidays applies.
     */
    private boolean mDayTripSelected, mWeekendSelected;
    private CallbackManager mCallbackManager;
    /**
     * Started in onResume and stopped in onPause. It is also restarted when a login result comes
     * back in onActivityResult.
     */
    private ProfileTracker mProfileTracker;
    /**
     * Read from the "deepLinkFlow" intent extra. When true, going back opens the home screen
     * first.
     */
    private boolean m_bDeeplinkFlow = false;

    /**
     * The three option tiles. onClick disables the ones not tapped, and the navigate methods
     * enable them again.
     */
    private View weekendView = null;
    private View dayTripView = null;
    private View mllTopHotelPick = null;

    /**
     * The four upcoming-weekend tiles. onCreate gives them tags 0 to 3, which are used as indexes
     * into the fetched date list.
     */
    private View llFirstWeekend = null;
    private View llSecondWeekend = null;
    private View llThirdWeekend = null;
    private View llFourthWeekend = null;

    private TextView tvFirstWeekend = null;
    private TextView tvSecondWeekend = null;
    private TextView tvThirdWeekend = null;
    private TextView tvFourthWeekend = null;

    private TextView tvFirstOccasion = null;
    private TextView tvSecondOccasion = null;
    private TextView tvThirdOccasion = null;
    private TextView tvFourthOccasion = null;
    /**
     * Shown while the dates request runs. It is hidden on success, on a parse failure and on a
     * network failure.
     */
    private ProgressBar mPbUpcomingWeekend = null;
    /**
     * Stays null until the dates response is parsed; setSelectedUpcomingDates and
     * feedUpcomingDates read its list.
     */
    private WeekendGetawayDates mWeekendGetawayDates = null;
    /**
     * Kept INVISIBLE until feedUpcomingDates has filled in the tiles.
     */
    private LinearLayout mllUpcomingWeekends = null;
    /**
     * Set by setSelectedUpcomingDates when a tile is selected with a valid index.
     * feedUpcomingDates clears it before its loop and reads it afterwards to decide whether the
     * calendar dates must be reset.
     */
    private boolean m_bOneOfSelectedDates = false;
    /**
     * "NO" until any weekend tile is tapped, then "YES". The value is pushed as a profile property
     * when the weekend search is started.
     */
    private String isDateDefault = "NO";
    /**
     * One-based, unlike the zero-based tile tags. For example, the tile tagged 2 sets it to 3, and
     * that number is sent as "selected_weekend_index".
     */
    private int mSelectedWeekendIndex = 1;

    /**
     * Restores the destination from saved state when there is one. Otherwise it takes the location
     * city, then the location destination, and only if neither exists does it ask the server for
     * the nearest destination.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompleteView = getLayoutInflater().inflate(R.layout.weekend_destination_selector, mContentView);
        if (null != savedInstanceState) {
            mDestination = savedInstanceState.getString("destination");
            mDestinationId = savedInstanceState.getString("destinationId");
        }
        // Read before the back handler can run, so that a deep-linked launch returns to the home
        // screen.
        m_bDeeplinkFlow = getIntent().getBooleanExtra("deepLinkFlow",false);

        // no destination yet: fall back to the known location or look one up

        if(null == mDestination || mDestination.equals("")){

            // A city id is used only when it is non-null and non-empty. The destination id is
            // checked only for null.
            if(null != Singleton.getInstance().m_iLocationCityId && !Singleton.getInstance().m_iLocationCityId.equals("")){
                mDestinationId = Singleton.getInstance().m_iLocationCityId;
                // Only the part before the first comma is kept. For example, "Pune, Maharashtra"
                // becomes "Pune".
                mDestination = Singleton.getInstance().m_strLocationCityName.split(",")[0];
                ((TextView)mCompleteView.findViewById(R.id.search_view)).setText(mDestination);
            } else if(null != Singleton.getInstance().m_iLocationDestId){
                mDestinationId = Singleton.getInstance().m_iLocationDestId;
                mDestination = Singleton.getInstance().m_strLocationDestName.split(",")[0];

                ((TextView)mCompleteView.findViewById(R.id.search_view)).setText(mDestination);
            }else {
                // Makes sure a user-info object exists, because its latitude is read on the next
                // line.
                if(null == Singleton.getInstance().userinfo){
                    Singleton.getInstance().userinfo = new HIQUserInfo();
                }

                // When the stored latitude is the string "0.0", the lookup below is sent without
                // coordinates. Otherwise latitude and longitude are added to the query.
                if(!Singleton.getInstance().userinfo.latitude.equals("0.0") ){
                    String url = HIQConstant.GET_MAPSEARCH_DESTINATION +
                            "latitude="+Singleton.getInstance().userinfo.latitude+"&" +
                            "longitude="+Singleton.getInstance().userinfo.longitude+"" +
                            "&mode=latlong&fetch_type=destinations&limit=1";
                    // Asks for a single destination (limit=1). The answer arrives in onSuccess
                    // under GET_LOCATIONS, which fills the destination only if it is still empty
                    // by then.
                    new NetworkManager(this,url,this,RequestId.GET_LOCATIONS).executeGet();

                }else{
                    String url = HIQConstant.GET_MAPSEARCH_DESTINATION +
                            "&mode=latlong&fetch_type=destinations&limit=1";
                    new NetworkManager(this, url, this, RequestId.GET_LOCATIONS).executeGet();
                }
            }


        }

        RelativeLayout destination = (RelativeLayout) mCompleteView.findViewById(R.id.destination_selector);
        TextView destinationText = (TextView) mCompleteView.findViewById(R.id.search_view);
        destination.setOnClickListener(this);
        destinationText.setOnClickListener(this);
        // Shows whatever destination is set at this point. The location lookup and the search
        // result update this label again later.
        destinationText.setText(mDestination);

        mCompleteView.findViewById(R.id.day_trip_layout).setOnClickListener(this);
        mCompleteView.findViewById(R.id.weekend_getaways_layout).setOnClickListener(this);
        mCompleteView.findViewById(R.id.llTopHotelPick).setOnClickListener(this);

        mCompleteView.findViewById(R.id.search_btn).setOnClickListener(this);
        mCompleteView.findViewById(R.id.rl_close).setOnClickListener(this);

        weekendView = mCompleteView.findViewById(R.id.weekend_getaways_layout);
        dayTripView = mCompleteView.findViewById(R.id.day_trip_layout);
        mllTopHotelPick = mCompleteView.findViewById(R.id.llTopHotelPick);

        mllUpcomingWeekends = (LinearLayout)mCompleteView.findViewById(R.id.llUpcomingWeekends);
        // INVISIBLE rather than GONE, so the row keeps its space while the progress bar shows.
        mllUpcomingWeekends.setVisibility(View.INVISIBLE);

        (mCompleteView.findViewById(R.id.llFirstWeekend)).setTag(0);
        (mCompleteView.findViewById(R.id.llSecondWeekend)).setTag(1);
        (mCompleteView.findViewById(R.id.llThirdWeekend)).setTag(2);
        (mCompleteView.findViewById(R.id.llFourthWeekend)).setTag(3);

        // All four tiles go to onClick. Their tags, set just above, tell setSelectedUpcomingDates
        // which date in the list each tile stands for.
        mCompleteView.findViewById(R.id.llFirstWeekend).setOnClickListener(this);
        mCompleteView.findViewById(R.id.llSecondWeekend).setOnClickListener(this);
        mCompleteView.findViewById(R.id.llThirdWeekend).setOnClickListener(this);
        mCompleteView.findViewById(R.id.llFourthWeekend).setOnClickListener(this);

        llFirstWeekend = mCompleteView.findViewById(R.id.llFirstWeekend);
        tvFirstWeekend = (TextView)mCompleteView.findViewById(R.id.tvFirstWeekend);
        tvFirstOccasion = (TextView)mCompleteView.findViewById(R.id.tvFirstOccasion);

        llSecondWeekend = mCompleteView.findViewById(R.id.llSecondWeekend);
        tvSecondWeekend = (TextView)mCompleteView.findViewById(R.id.tvSecondWeekend);
        tvSecondOccasion = (TextView)mCompleteView.findViewById(R.id.tvSecondOccasion);

        llThirdWeekend = mCompleteView.findViewById(R.id.llThirdWeekend);
        tvThirdWeekend = (TextView)mCompleteView.findViewById(R.id.tvThirdWeekend);
        tvThirdOccasion = (TextView)mCompleteView.findViewById(R.id.tvThirdOccasion);

        llFourthWeekend = mCompleteView.findViewById(R.id.llFourthWeekend);
        tvFourthWeekend = (TextView)mCompleteView.findViewById(R.id.tvFourthWeekend);
        tvFourthOccasion = (TextView)mCompleteView.findViewById(R.id.tvFourthOccasion);

        mPbUpcomingWeekend = (ProgressBar)mCompleteView.findViewById(R.id.pbUpcomingWeekend);

        // Reports the screen name to analytics once per creation.
        HIQUtil.sendScreenNameToGA("Weekend Ideas Selection Screen");
        // Must run before onResume, because onResume calls startTracking on the tracker created
        // here.
        setUpFacebookLogin();
        setActivityContext(this);
        this.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts the dates request last, after every tile and text view has been found, because
        // the response handler writes into them.
        getWeekendGetawayDates();

    }
    /**
     * Shows the progress bar and starts the GET request. The result is handled in onSuccess or
     * onFailure under WEEKEND_GETAWAY_DATE.
     */
    private void getWeekendGetawayDates() {
        mPbUpcomingWeekend.setVisibility(View.VISIBLE);

        new NetworkManager(this,HIQConstant.WEEKEND_GETAWAY_DATE,this,RequestId.WEEKEND_GETAWAY_DATE).executeGet();
    }

    /**
     * Dispatches on the view id. The three option tiles go to their navigate methods, the
     * destination label opens search, and the weekend tiles move the highlight. A close tap is
     * checked separately after the chain.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.day_trip_layout) {
            // The tile and the weekend option are disabled so that a second tap cannot start the
            // screen twice. navigateToHolidays enables them again after its 100 ms delay.
            v.setEnabled(false);
            mDayTripSelected = true;
            weekendView.setEnabled(false);
            if (HIQUtil.isNetworkAvailable()) {
                navigateToHolidays(v);
            } else {
                HIQDialogs.showInfoDialog(this, "Error", getString(R.string.no_internet_msg), null);
                // With no network the navigation never runs, so both views are enabled again here.
                v.setEnabled(true);
                weekendView.setEnabled(true);
            }
        } else if (v.getId() == R.id.weekend_getaways_layout || v.getId() == R.id.search_btn) {
            v.setEnabled(false);
            mWeekendSelected = true;
            dayTripView.setEnabled(false);
            if (HIQUtil.isNetworkAvailable()) {

                // Sends whether a weekend tile was tapped, then the analytics event with the
                // destination and the one-based weekend index.
                HIQWizRocketLayer.getInstance().pushProfileEventSingle("isDateDefault",isDateDefault);
                navigateToWeekendGetaway(v);
                HashMap<String, Object> eventAttributes = new HashMap<String,Object>();
                eventAttributes.put("default_destination",mDestination);
                eventAttributes.put("selected_weekend_index", mSelectedWeekendIndex);
                HIQWizRocketLayer.getInstance().pushEvents("Weekend Ideas Selection Screen Loaded",eventAttributes);


            } else {
                HIQDialogs.showInfoDialog(this, "Error", getString(R.string.no_internet_msg), null);
                v.setEnabled(true);
                dayTripView.setEnabled(true);
            }
        }else if(v.getId() == R.id.llTopHotelPick){
            // The top-hotel tile itself is not disabled here. navigateTopHotels enables all three
            // tiles at the end of its delayed runnable.
            dayTripView.setEnabled(false);
            weekendView.setEnabled(false);
            navigateTopHotels(v);

        }else if(v.getId() == R.id.search_view || v.getId() == R.id.destination_selector){

            Intent search_intent = new Intent(this, SearchScreen.class);
            search_intent.putExtra("search_for", "city");
            search_intent.putExtra("channelName", "global");
            // The search screen answers through onActivityResult with request code SEARCH_DEST.
            search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(search_intent, SEARCH_DEST);

        }else if(v.getId() == R.id.llFirstWeekend){
            // Highlights one tile and clears the other three, so that at most one weekend looks
            // selected. Selecting a tile also writes its dates into HIQCalendarData.
            isDateDefault = "YES";
            setSelectedUpcomingDates(true,llFirstWeekend);
            setSelectedUpcomingDates(false,llSecondWeekend);
            setSelectedUpcomingDates(false,llThirdWeekend);
            setSelectedUpcomingDates(false,llFourthWeekend);
            mSelectedWeekendIndex = 1;


        }else if(v.getId() == R.id.llSecondWeekend){
            isDateDefault = "YES";
            setSelectedUpcomingDates(true,llSecondWeekend);
            setSelectedUpcomingDates(false, llFirstWeekend);
            setSelectedUpcomingDates(false,llThirdWeekend);
            setSelectedUpcomingDates(false,llFourthWeekend);
            mSelectedWeekendIndex = 2;

        }else if(v.getId() == R.id.llThirdWeekend){
            isDateDefault = "YES";
            setSelectedUpcomingDates(true,llThirdWeekend);
            setSelectedUpcomingDates(false, llFirstWeekend);
            setSelectedUpcomingDates(false, llSecondWeekend);
            setSelectedUpcomingDates(false,llFourthWeekend);
            mSelectedWeekendIndex = 3;

        }else if(v.getId() == R.id.llFourthWeekend){
            isDateDefault = "YES";
            setSelectedUpcomingDates(true,llFourthWeekend);
            setSelectedUpcomingDates(false,llFirstWeekend);
            setSelectedUpcomingDates(false,llSecondWeekend);
            setSelectedUpcomingDates(false,llThirdWeekend);
            mSelectedWeekendIndex = 4;

        }


        // A separate if, not part of the chain above; only the close view matches it.
        if(v.getId() == R.id.rl_close){
            onBackPressed();
        }
    }

    /**
     * Highlights the top-hotel tile and clears the other two right away. After 100 ms it either
     * opens the hotel list or shows the select-destination dialog.
     */
    private void navigateTopHotels(final View view){
        setSelectedState(true, mllTopHotelPick);
        setSelectedState(false, dayTripView);
        setSelectedState(false,weekendView);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDestinationId.equals("") && !mDestination.equals("")) {
                    Intent intent = new Intent(WeekendDestinationSelector.this, HotelListScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Fills the shared HotelFilterData instance returned by getNewInstance with
                    // the destination and a flow type.
                    HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
                    hotelFilterData.setDestName(mDestination);
                    hotelFilterData.setDestId("" + mDestinationId);
                    hotelFilterData.setFlowType("Weekend destination selector");
                    intent.putExtra("offlineStatus", false);

                    startActivity(intent);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    // When the dialog is dismissed, all three highlights are cleared.
                    HIQDialogs.showInfoDialog(WeekendDestinationSelector.this, "", getString(R.string.select_destination), new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                            setSelectedState(false, dayTripView);
                            setSelectedState(false, weekendView);
                            setSelectedState(false, mllTopHotelPick);
                        }
                    });
                }

                // Enables the tiles again on both paths, including the two that onClick disabled.
                view.setEnabled(true);
                dayTripView.setEnabled(true);
                weekendView.setEnabled(true);
            }
        }, 100);
    }

    /**
     * Starts the day-trip package list after 100 ms. Before that, it writes a day-trip setup into
     * the shared HIQPkgFilterData that the list screen reads.
     */
    private synchronized void navigateToHolidays(final View view) {
        setSelectedState(mDayTripSelected, view);
        setSelectedState(false, weekendView);
        setSelectedState(false,mllTopHotelPick);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDestinationId.equals("") && !mDestination.equals("")) {
                    Intent intent = new Intent(WeekendDestinationSelector.this, PackagesListActivity.class);
                    // Filter query for stays of zero to one night in this destination. For
                    // example, with id "42" it is
                    // "&filter_min_nights=0&filter_max_nights=1&filter_destinations=42".
                    String filter = "&filter_min_nights=0"+"&filter_max_nights=1"+"&filter_destinations=" + mDestinationId;
                    intent.putExtra("holidayId", mDestinationId);
                    intent.putExtra("holidayFlow", "destination");
                    intent.putExtra("headerPackage", mDestination);
                    intent.putExtra("flow=", "Weekend selector");

                    ArrayList<String> mDestList = new ArrayList<>();
                    mDestList.add(mDestination);

                    // Clears the destination and activity lists, sets the night limits and the
                    // type "daytrip", and keeps only this destination's name as a one-item list.
                    HIQPkgFilterData.getInstance().setM_DestinationList(new ArrayList<>());
                    HIQPkgFilterData.getInstance().setM_FilterAdded(true);
                    HIQPkgFilterData.getInstance().setMaxNight(0);
                    HIQPkgFilterData.getInstance().setMinNight(0);
                    HIQPkgFilterData.getInstance().setMinNight(0);
                    HIQPkgFilterData.getInstance().setType("daytrip");
                    HIQPkgFilterData.getInstance().setM_ActivityList(new ArrayList<>());
                    HIQPkgFilterData.getInstance().setM_ActivityNameList(new ArrayList<String>());
                    HIQPkgFilterData.getInstance().setM_DestNameList(mDestList);


                    intent.putExtra("dayTripFilter", filter);
                    startActivity(intent);



                } else {
                    HIQDialogs.showInfoDialog(WeekendDestinationSelector.this, "", getString(R.string.select_destination), new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                            setSelectedState(false, dayTripView);
                            setSelectedState(false, weekendView);
                            setSelectedState(false,mllTopHotelPick);
                        }
                    });
                }
                // Enables the two views that onClick disabled for the day-trip path.
                view.setEnabled(true);
                weekendView.setEnabled(true);
            }
        }, 100);
    }

    /**
     * Unlike the other two paths, it does not change any tile highlight. It passes the destination
     * to the weekend list through intent extras; the chosen dates travel through HIQCalendarData.
     */
    private synchronized void navigateToWeekendGetaway(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDestinationId.equals("") && !mDestination.equals("")) {
                    Intent intent = new Intent(WeekendDestinationSelector.this, WeekendGetawaysListActivity.class);
                    intent.putExtra("destination", mDestination);
                    intent.putExtra("destinationId", mDestinationId);
                    intent.putExtra("flow=", "WeekendDestination Landing Page");
                    startActivity(intent);
                } else {
                    HIQDialogs.showInfoDialog(WeekendDestinationSelector.this, "", getString(R.string.select_destination), new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                        }
                    });
                }
                // Enables the tapped view and the day-trip tile that onClick disabled.
                view.setEnabled(true);
                dayTripView.setEnabled(true);

            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // In a deep-link launch, the home screen is started with CLEAR_TOP before this activity
        // finishes, so back leads home.
        if(m_bDeeplinkFlow){
            Intent oIntent = new Intent(WeekendDestinationSelector.this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }

        super.onBackPressed();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads back.
        outState.putString("destination", mDestination);
        outState.putString("destinationId", mDestinationId);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mProfileTracker.stopTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears all three highlights, so that coming back from a launched screen shows no option
        // selected.
        setSelectedState(false, mCompleteView.findViewById(R.id.day_trip_layout));
        setSelectedState(false, mCompleteView.findViewById(R.id.weekend_getaways_layout));
        setSelectedState(false, mCompleteView.findViewById(R.id.llTopHotelPick));
        mProfileTracker.startTracking();
    }

    /**
     * Registers the login callbacks; a cancel or an error shows the login-failed message. The
     * profile tracker starts server authentication whenever a non-null profile shows up.
     */
    private void setUpFacebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                displayLoginFailedMsg();
            }

            @Override
            public void onError(FacebookException e) {
                displayLoginFailedMsg();
            }
        });

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    // Sends the current access token to FBUserAuthTask on the thread pool
                    // executor.
                    String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (loggedInAccessToken != null) {
                        new FBUserAuthTask(loggedInAccessToken,
                                WeekendDestinationSelector.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };
    }

    /**
     * Colors one weekend tile and its two texts. When selecting, it also copies that tile's dates
     * into HIQCalendarData and sets m_bOneOfSelectedDates. The view must be one of the four
     * weekend tiles, because only those get matching text views.
     */
    private void setSelectedUpcomingDates(boolean selected , View view){
        TextView txtDate = null;
        TextView txtOccasion = null;
        int colorId = R.color.transparent;
        int colorId1 = R.color.text_gray;

       if(view.getId() == R.id.llFirstWeekend){
            txtDate = (TextView)mCompleteView.findViewById(R.id.tvFirstWeekend);
            txtOccasion = (TextView)mCompleteView.findViewById(R.id.tvFirstOccasion);
        }else if(view.getId() == R.id.llSecondWeekend){
            txtDate = (TextView)mCompleteView.findViewById(R.id.tvSecondWeekend);
            txtOccasion = (TextView)mCompleteView.findViewById(R.id.tvSecondOccasion);
        }else if(view.getId() == R.id.llThirdWeekend){
            txtDate = (TextView)mCompleteView.findViewById(R.id.tvThirdWeekend);
            txtOccasion = (TextView)mCompleteView.findViewById(R.id.tvThirdOccasion);
        }else if(view.getId() == R.id.llFourthWeekend){
            txtDate = (TextView)mCompleteView.findViewById(R.id.tvFourthWeekend);
            txtOccasion = (TextView)mCompleteView.findViewById(R.id.tvFourthOccasion);
        }

        if (selected) {


            // The tag is the index into the date list. If the list is shorter, for example 2 dates
            // when the tile tagged 3 is tapped, the tile stays uncolored and the calendar is not
            // changed.
            if(Integer.valueOf(String.valueOf(view.getTag())) < mWeekendGetawayDates.getWeekendGetawayDates().size()) {
                HIQCalendarData.getInstance().setCheckInCheckOutDate(mWeekendGetawayDates.getWeekendGetawayDates().get(Integer.valueOf(String.valueOf(view.getTag()))).getCheckInDate()
                        , mWeekendGetawayDates.getWeekendGetawayDates().get(Integer.valueOf(String.valueOf(view.getTag()))).getCheckOutDate());
                m_bOneOfSelectedDates = true;
                colorId = R.color.package_theme;
                colorId1 = R.color.white;
            }

        }else{
            colorId = R.color.transparent;
            colorId1 = R.color.text_gray;
        }

        // Both text views are looked up again by their own ids before being colored.
        view.setBackgroundColor(getResources().getColor(colorId));
        ((TextView)mCompleteView.findViewById(txtDate.getId())).setTextColor(getResources().getColor(colorId1));
        ((TextView)mCompleteView.findViewById(txtOccasion.getId())).setTextColor(getResources().getColor(colorId1));

    }

    /**
     * Colors one of the three option tiles and swaps its icon between the plain and the selected
     * drawable. Any view other than those three leaves the image and text ids at 0.
     */
    private void setSelectedState(boolean selected, View view) {
        int colorId, imageResource, textColorId;
        int imgViewId = 0;
        int txtViewId = 0;
        if (view.getId() == R.id.day_trip_layout) {
            imgViewId = R.id.type_image_day;
            txtViewId = R.id.day_trip_text;
        } else if (view.getId() == R.id.weekend_getaways_layout) {
            imgViewId = R.id.type_image_weekend;
            txtViewId = R.id.weekend_trip_text;
        }else if(view.getId() == R.id.llTopHotelPick){

            imgViewId = R.id.ivTopHotelPick;
            txtViewId = R.id.tvTopHotelPick;
        }


        if (selected) {
            colorId = R.color.hotel_theme_color;
            textColorId = R.color.white;
            // The icon is chosen from the image id found above. Any id other than day or weekend
            // gets the pick icon.
            if(imgViewId == R.id.type_image_day)
                imageResource = R.drawable.ic_daytrip_select;
            else if(imgViewId == R.id.type_image_weekend )
                imageResource = R.drawable.ic_weekend_getaways_select;
            else  imageResource = R.drawable.ic_pick_select;
        } else {
            colorId = R.color.white;
            textColorId = R.color.text_gray;
            if(imgViewId == R.id.type_image_day)
                imageResource = R.drawable.ic_daytrip;
            else if(imgViewId == R.id.type_image_weekend )
                imageResource = R.drawable.ic_weekend_getaways;
            else  imageResource = R.drawable.ic_pick;
        }
        view.setBackgroundColor(getResources().getColor(colorId));
        ((ImageView) mCompleteView.findViewById(imgViewId)).setImageResource(imageResource);
        ((TextView) mCompleteView.findViewById(txtViewId)).setTextColor(getResources().getColor(textColorId));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 with non-null data sets the destination. The name is cut at its
        // first comma, as in onCreate.
        if (requestCode == SEARCH_DEST && resultCode == 100){
            if(data != null) {
                mDestinationId = data.getStringExtra("id");
                mDestination = data.getStringExtra("name").split(",")[0];
                ((TextView) mCompleteView.findViewById(R.id.search_view)).setText(mDestination);
            }
        }
        else if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Called for every request code, after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles three requests: the location lookup (parsed on a worker thread), the weekend dates
     * (parsed by JSONParser) and the login result, which goes to the base class.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if(requestId == RequestId.GET_LOCATIONS.getId()){

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONArray responseObject = null;
                    try {
                        responseObject = new JSONArray(response);
                        // The destination is checked again here, because the user may have picked
                        // one from search while this lookup was in flight. In that case the lookup
                        // result is dropped. This runs on a worker thread, so the writes and the
                        // label update are posted to the UI thread, where the check is repeated.
                        if (responseObject.length() > 0 && (mDestination == null || mDestination.equals(""))) {
                            // Only the first array element is used, which matches the limit=1
                            // query.
                            final String destinationId = String.valueOf(((JSONObject) responseObject.get(0)).getString("id"));
                            String destination = ((JSONObject) responseObject.get(0)).getString("name");
                            final String destinationName = destination.split(",")[0];
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDestination == null || mDestination.equals("")) {
                                        mDestinationId = destinationId;
                                        mDestination = destinationName;
                                        ((TextView) mCompleteView.findViewById(R.id.search_view)).setText(mDestination);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged; the destination stays empty.
                        e.printStackTrace();
                    }

                }
            }).start();

        }else if(requestId == RequestId.WEEKEND_GETAWAY_DATE.getId()){
            if(response != null) {

                // The anonymous JSONParser subclass gets the parsed WeekendGetawayDates back
                // through onJsonSuccess, or a message through onJsonFailure.
                new JSONParser(response,WeekendGetawayDates.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        // Stored before feedUpcomingDates runs, because it and
                        // setSelectedUpcomingDates read the list from this field.
                        mWeekendGetawayDates = (WeekendGetawayDates)parsedData;
                        feedUpcomingDates();

                    }

                    @Override
                    public void onJsonFailure(String message) {
                        mPbUpcomingWeekend.setVisibility(View.GONE);
                        showErrorMessage();
                    }
                };


            }else{
                // A null response is treated like a failure: the error dialog closes the screen
                // when tapped.
                showErrorMessage();
            }

        }

        if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
            super.onSuccess(requestId, requestUrl, response);
        }
    }

    /**
     * Fills in up to four tiles from the fetched list and highlights the one whose check-in
     * matches the current calendar. If none matches, the calendar is put back to its defaults.
     */
    private void feedUpcomingDates() {

        mPbUpcomingWeekend.setVisibility(View.GONE);
        mllUpcomingWeekends.setVisibility(View.VISIBLE);
        // Cleared here so that only a match found in this loop counts.
        m_bOneOfSelectedDates = false;

        // Any entry past the fourth falls through all the branches and is not shown.
        for(int i =0; i<mWeekendGetawayDates.getWeekendGetawayDates().size(); i++){
            String checkIN = mWeekendGetawayDates.getWeekendGetawayDates().get(i).getCheckInDate();
            // The date getters below are read right after this call, for the same check-in date.
            HIQUtil.claenderDate(checkIN);

            if(i == 0){
                tvFirstWeekend.setText(Html.fromHtml(HIQUtil.getDateOnly() + " " + HIQUtil.getMonth()));

                // An empty label is replaced by the day text from HIQUtil. Otherwise the server
                // label is shown.
                if(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel().equals(""))
                    tvFirstOccasion.setText(Html.fromHtml(HIQUtil.getDay()));
                else tvFirstOccasion.setText(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel());

                // A match re-selects the tile through setSelectedUpcomingDates, which writes the
                // same dates into the calendar again and sets m_bOneOfSelectedDates.
                if(checkIN.equals(HIQCalendarData.getInstance().getCheckInDate())){
                    setSelectedUpcomingDates(true,llFirstWeekend);
                }else setSelectedUpcomingDates(false,llFirstWeekend);
            }
            else if(i == 1){
                tvSecondWeekend.setText(Html.fromHtml(HIQUtil.getDateOnly() + " " + HIQUtil.getMonth()));

                if(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel().equals(""))
                    tvSecondOccasion.setText(Html.fromHtml(HIQUtil.getDay()));
                else tvSecondOccasion.setText(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel());



                if(checkIN.equals(HIQCalendarData.getInstance().getCheckInDate())){
                    setSelectedUpcomingDates(true,llSecondWeekend);
                }else setSelectedUpcomingDates(false,llSecondWeekend);
            }else if(i == 2){
                tvThirdWeekend.setText(Html.fromHtml(HIQUtil.getDateOnly() + " " + HIQUtil.getMonth()));

                if(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel().equals(""))
                    tvThirdOccasion.setText(Html.fromHtml(HIQUtil.getDay()));
                else tvThirdOccasion.setText(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel());
                if(checkIN.equals(HIQCalendarData.getInstance().getCheckInDate())){
                    setSelectedUpcomingDates(true,llThirdWeekend);
                }else setSelectedUpcomingDates(false,llThirdWeekend);
            }else if(i == 3){
                tvFourthWeekend.setText(Html.fromHtml(HIQUtil.getDateOnly() + " " + HIQUtil.getMonth()));
                if(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel().equals(""))
                    tvFourthOccasion.setText(Html.fromHtml(HIQUtil.getDay()));
                else tvFourthOccasion.setText(mWeekendGetawayDates.getWeekendGetawayDates().get(i).getLabel());


                if(checkIN.equals(HIQCalendarData.getInstance().getCheckInDate())){
                    setSelectedUpcomingDates(true,llFourthWeekend);
                }else setSelectedUpcomingDates(false,llFourthWeekend);
            }
        }

        // Runs only when no tile matched. For example, if the calendar check-in is not among the
        // fetched dates and is not the default check-in, resetDates is called.
        if(!m_bOneOfSelectedDates){
            //reset dates if current dates not in final selected checkin checkout dates
            if(!HIQCalendarData.getInstance().getCheckInDate().equals(HIQCalendarData.getInstance().getDefaultCheckinDate(this)))
                HIQCalendarData.getInstance().resetDates(this);
        }


    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) { }

    @Override
    public void onFailure(int callingClassHashCode, int requestId, String requestUrl, Exception ex) {
        // A dates failure hides the progress bar and shows the closing error dialog. Other
        // failures, including the location request, show nothing here.
        if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
            // A login failure shows only the login-failed message; the screen stays open.
            displayLoginFailedMsg();
        } else if (requestId == RequestId.WEEKEND_GETAWAY_DATE.getId()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPbUpcomingWeekend.setVisibility(View.GONE);
                }
            });
            showErrorMessage();
        }
    }
    /**
     * Posts the dialog to the UI thread, so it can be called from a network callback. Tapping the
     * dialog finishes the activity with the closing animation.
     */
    public void showErrorMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HIQDialogs.showInfoDialog(WeekendDestinationSelector.this, getString(R.string.error),
                        getString(R.string.exception), new HIQDialogs.SingleCLickListener() {
                            @Override
                            public void onAnyCLick() {
                                finish();
                                overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                            }
                        });
            }
        });
    }
}
