/*
 * Shows a paged list of reviews for a hotel, a sight-seeing attraction or a destination, with the
 * mode taken from the "flow_checker" extra. For hotels it also shows a price footer that leads to
 * a calendar and a provider list. onCreate reads the extras, attaches the load-more listener and
 * calls fetchReviews. fetchReviews builds a URL with URLBuider and then requests the list, reads a
 * cached copy from DBManager when offline, or, for deep links, first loads one review and then the
 * list. Responses reach onSuccess, are parsed into reviewListData and appended to reviewList by
 * the update methods, which create the ReviewAdapter on the first page and only notify it for
 * later pages. Price lookups run in getProviderTask, which fills HIQConstant.provoiderArray and
 * posts to reviewHandler so that any recorded exception gets reported.
 */
package com.mironex;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mironex.adapter.ReviewAdapter;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.manager.bean.hoteldetails.ProviderDetails;
import com.mironex.manager.bean.reviewlist.ReviewListData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

    private LoadMoreListView reviewListView;
    /**
     * flow_check holds the screen mode: "hotel_list", "sight_seeing", "destination_list" or
     * "reviewsFlow". precheck_url holds the last next-page URL that was requested; the load-more
     * listener compares against it so the same page is not requested twice.
     */
    private String flow_check, precheck_url = "";
    private RelativeLayout rl_bookNow;
    private RelativeLayout no_result;
    /**
     * Collects reviews across all pages. The adapter is built over this same list object, so a
     * later page only needs to be appended here and followed by notifyDataSetChanged.
     */
    private ArrayList<LatestReviews> reviewList = new ArrayList<LatestReviews>();
    /**
     * Is -1 when the "reviewId" extra is absent. Otherwise the first-page handlers use it to
     * decide whether to swap the first two entries.
     */
    private int reviewId;
    private String reviewTitle, mObjectId, hotelPrice, hotelPriceLabel;
    /**
     * Holds the most recently parsed page and is replaced on every response. Its _links.next href
     * is the URL that the next load-more request uses.
     */
    private ReviewListData reviewListData;
    private ProgressBar pd;
    private ReviewAdapter reviewAdapter;
    private TextView txtBookNow, txtAmount, txtPartner, no_result_Textview, txtprovider;
    private LinearLayout ll_amountPartner;
    private String checkinDate = "", checkoutDate = "";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int CALENDER_INTENT = 500, HOTEL_PROVIDER_INTENT = 600;
    private ProviderDetails providerDetails = null;
    /**
     * shouldCallProvider is true when getProviderTask was started from onActivityResult, so
     * onPostExecute only updates the footer and does not reopen the provider list. isDateChanged
     * is set after a successful price lookup so that onBackPressed returns the dates to the
     * caller.
     */
    private boolean shouldCallProvider = false, isDateChanged = false;
    private boolean isByDeepLink = false;
    private boolean isByDataDeepLink = false;
    private boolean isOffline = false;
    private boolean isOpened;
    /**
     * Holds the single review loaded through a deep link (GET_REVIEW). The first-page handlers
     * move it to the top of the list.
     */
    private LatestReviews aReview = null;
    /**
     * Starts as the URL of the first list page. After a deep-link review loads, it is replaced by
     * the plain list URL. The error popup's retry hands it to getProviderTask when no list URL is
     * pending.
     */
    private String mLoadedUrl;
    /**
     * mReviewsUrl is set on every getReviews call. onFailure copies it into mRetryReviewsUrl only
     * when a GET_REVIEWS request fails, and the popup clears the copy once it has been used.
     */
    private String mReviewsUrl, mRetryReviewsUrl;
    /**
     * When true, the footer dials m_strPhoneNumber instead of starting a price lookup, and its
     * labels read "Call Hotel".
     */
    private boolean m_bCallHotel = false;
    private String m_strPhoneNumber;
    /**
     * Written by getProviderTask on its background thread when a network call fails. It is read
     * and cleared on the main thread by reviewHandler.
     */
    private Exception mException = null;

    // Reports the exception recorded by the provider task once it has finished
    private final Handler reviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Only the code posted at the end of getProviderTask.doInBackground is handled.
                // The field is cleared after sending, so a later run that does not fail reports
                // nothing. The Handler is created while the activity is constructed on the main
                // thread, so this runs on that thread's looper.
                case 560094: {
                    if (mException != null)
                        HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),
                                mException);
                    mException = null;
                }
                break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        // Order matters here. initViews must run before fetchReviews, because fetchReviews reads
        // flow_check and the views that initViews assigns. The title code runs after fetchReviews
        // because the "reviewsFlow" branch replaces reviewTitle with the object id.
        super.onCreate(arg0);
        setContentView(R.layout.review_layout);
        initToolbar();
        initViews();
        isOpened = true;
        scrollListener();
        fetchReviews();
        // Only the first character is upper-cased, using the English locale. For example, "taj
        // palace" becomes the toolbar title "Taj palace Reviews"; an empty title gives just
        // "Reviews".
        if (reviewTitle.length() > 0) {
            char ch = reviewTitle.charAt(0);
            String first = ch + "";
            String finalString = first.toUpperCase(Locale.ENGLISH);
            String name = finalString + reviewTitle.substring(1);
            setToolbarTitleNC(name + " Reviews");
        } else {
            setToolbarTitleNC("Reviews");
        }
        setToolbarChanges();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_review_list, menu);
        return true;
    }

    /**
     * Reads the deep-link and offline flags first, because URLBuider consults them. It then logs
     * the screen and, for the current flow, sets theme colours, hides the price footer and loads
     * the first page. It is also called again from onActivityResult after a full reset.
     */
    private void fetchReviews() {
        if (getIntent().hasExtra("deepLinkFlow")) {
            isByDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
        }
        if (getIntent().hasExtra("dataDeepLinkFlow")) {
            isByDataDeepLink = getIntent().getBooleanExtra("dataDeepLinkFlow", false);
        }
        if (getIntent().hasExtra("offlineStatus")) {
            isOffline = getIntent().getBooleanExtra("offlineStatus", false);
        }
        HIQUtil.sendScreenNameToGA("Reviews Page");
        HIQWizRocketLayer.getInstance().pushEvents("Reviews Page Loaded", new HashMap<String, Object>());
        if (flow_check.equals("hotel_list")) {
            ll_amountPartner.setVisibility(View.GONE);
            setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
            setStatusBarColor(getResources().getColor(R.color.dark_purple));
            mLoadedUrl = URLBuider(mObjectId, "hotel_list", null, null);
            if (HIQUtil.isNetworkAvailable()) {
                // A deep link first loads a single review through getReview; that response later
                // triggers the full list. Without a deep link, the list is requested directly.
                // When offline, the cached response stored for the same URL is used instead.
                if (isByDeepLink || isByDataDeepLink) {
                    getReview(mLoadedUrl);
                } else {
                    getReviews(mLoadedUrl);
                }
            } else {
                getOfflineReviews(mLoadedUrl);
            }
        } else if (flow_check.equals("sight_seeing")) {
            ll_amountPartner.setVisibility(View.GONE);
            setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
            setStatusBarColor(getResources().getColor(R.color.dark_blue));
            mLoadedUrl = URLBuider(mObjectId, "sight_seeing", null, null);
            if (HIQUtil.isNetworkAvailable()) {
                if (isByDeepLink || isByDataDeepLink) {
                    getReview(mLoadedUrl);
                } else {
                    getReviews(mLoadedUrl);
                }
            } else {
                getOfflineReviews(mLoadedUrl);
            }

        } else if (flow_check.equals("destination_list")) {
            setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
            setStatusBarColor(getResources().getColor(R.color.dark_pink));
            ll_amountPartner.setVisibility(View.GONE);
            mLoadedUrl = URLBuider(mObjectId, "destination_list", null, null);
            if (HIQUtil.isNetworkAvailable()) {
                if (isByDeepLink || isByDataDeepLink) {
                    getReview(mLoadedUrl);
                } else {
                    getReviews(mLoadedUrl);
                }
            } else {
                getOfflineReviews(mLoadedUrl);
            }

        } else if (flow_check.equals("reviewsFlow")) {
            // The "reviewsFlow" mode uses the destination theme and the DESTINATION_REVIEWS URL,
            // and uses the object id as the title. When online, it switches flow_check to
            // "destination_list" so the parser and the load-more listener treat the pages as
            // destination reviews. When offline, no request is made.
            setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
            setStatusBarColor(getResources().getColor(R.color.dark_pink));
            ll_amountPartner.setVisibility(View.GONE);
            mLoadedUrl = URLBuider(mObjectId, "reviewsFlow", null, null);
            reviewTitle = mObjectId;
            if (HIQUtil.isNetworkAvailable()) {
                flow_check = "destination_list";
                getReviews(mLoadedUrl);
            }
        }
    }

    private void scrollListener() {
        // All three branches follow the same rule. Paging reports no more results when no page has
        // loaded yet, the page has no next link, or the next link equals precheck_url. Otherwise
        // it fetches the next page and records its URL. When offline, it ends paging in offline
        // mode, or shows a toast and re-arms the list.
        reviewListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (flow_check.equalsIgnoreCase("hotel_list")) {
                    if (reviewListData == null || reviewListData.get_links() == null
                            || reviewListData.get_links().getNext() == null
                            || precheck_url.equals(reviewListData.get_links().getNext().getHref())) {
                        reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                    } else {
                        if (HIQUtil.isNetworkAvailable()) {
                            getReviews(reviewListData.get_links().getNext().getHref());
                            // The URL is recorded as soon as the request starts. If the user
                            // scrolls again before the response replaces reviewListData, the next
                            // href still matches, so the listener reports no more results instead
                            // of sending a duplicate request.
                            precheck_url = reviewListData.get_links().getNext().getHref();
                        } else {
                            if (isOffline) {
                                reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                            } else {
                                Toast.makeText(ReviewsActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
                                reviewListView.onLoadMoreComplete();
                            }
                        }
                    }
                } else if (flow_check.equals("sight_seeing")) {
                    if (reviewListData == null || reviewListData.get_links() == null
                            || reviewListData.get_links().getNext() == null
                            || precheck_url.equals(reviewListData.get_links().getNext().getHref())) {
                        reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                    } else {
                        if (HIQUtil.isNetworkAvailable()) {
                            getReviews(reviewListData.get_links().getNext().getHref());
                            precheck_url = reviewListData.get_links().getNext().getHref();
                        } else {
                            if (isOffline) {
                                reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                            } else {
                                Toast.makeText(ReviewsActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
                                reviewListView.onLoadMoreComplete();
                            }
                        }
                    }
                } else {
                    if (reviewListData == null || reviewListData.get_links() == null
                            || reviewListData.get_links().getNext() == null
                            || precheck_url.equals(reviewListData.get_links().getNext().getHref())) {
                        reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                    } else {
                        if (HIQUtil.isNetworkAvailable()) {
                            getReviews(reviewListData.get_links().getNext().getHref());
                            precheck_url = reviewListData.get_links().getNext().getHref();
                        } else {
                            if (isOffline) {
                                reviewListView.onNoResultFound(getResources().getString(R.string.no_more_reviews_found));
                            } else {
                                Toast.makeText(ReviewsActivity.this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
                                reviewListView.onLoadMoreComplete();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns null for a flow it does not know. Deep-link URLs append the id to a *_DL base; list
     * URLs join a base, an id-parameter constant and the id. For example, "price_check" with id 42
     * and dates a and b gives GET_HOTEL_DETAILS +
     * "42?check_in_date=a&check_out_date=b&only_price=1&channel=android_app".
     */
    private String URLBuider(String review_Id, String activityFlow, String checkInDate, String checkOutDate) {
        String api = null;
        if (activityFlow.equalsIgnoreCase("hotel_list")) {
            if (isByDeepLink || isByDataDeepLink) {
                api = HIQConstant.HOTEL_REVIEW_DL + review_Id;
            } else {
                api = HIQConstant.GET_HOTEL_REVIEW + HIQConstant.HOTEL_ID + review_Id;
            }

        } else if (activityFlow.equalsIgnoreCase("sight_seeing")) {
            if (isByDeepLink || isByDataDeepLink) {
                api = HIQConstant.SIGHTSEEING_REVIEW_DL + review_Id;
            } else {
                api = HIQConstant.GET_SIGHTSEEING_REVIEW + HIQConstant.ATTRACTION_ID + review_Id;
            }

        } else if (activityFlow.equalsIgnoreCase("price_check")) {
            api = HIQConstant.GET_HOTEL_DETAILS + review_Id + "?check_in_date=" + checkInDate + "&check_out_date="
                    + checkOutDate + "&only_price=1&channel=android_app";
        } else if (activityFlow.equalsIgnoreCase("destination_list")) {
            if (isByDeepLink || isByDataDeepLink) {
                api = HIQConstant.DESTINATION_REVIEW_DL + review_Id;
            } else
                api = HIQConstant.GET_DESTINATION_REVIEW + HIQConstant.DESTINATION_ID + review_Id;
        } else if (activityFlow.equalsIgnoreCase("reviewsFlow")) {
            api = HIQConstant.DESTINATION_REVIEWS + review_Id;
        }
        return api;
    }

    private void initViews() {
        // All the intent extras are read here, before any request, because the URL builders, the
        // footer and the analytics events all depend on them.
        flow_check = getIntent().getStringExtra("flow_checker");
        reviewId = getIntent().getIntExtra("reviewId", -1);
        reviewTitle = getIntent().getStringExtra("review_title");
        mObjectId = getIntent().getStringExtra("objectId");
        hotelPrice = getIntent().getStringExtra("hotel_price");
        hotelPriceLabel = getIntent().getStringExtra("price_label");
        m_bCallHotel = getIntent().getBooleanExtra("call-hotel", false);
        m_strPhoneNumber = getIntent().getStringExtra("call-hotel-number");

        reviewListView = (LoadMoreListView) findViewById(R.id.reviewListView);
        no_result = (RelativeLayout) findViewById(R.id.no_result);
        no_result_Textview = (TextView) findViewById(R.id.no_result_Textview);
        ll_amountPartner = (LinearLayout) findViewById(R.id.ll_footerLayout);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtPartner = (TextView) findViewById(R.id.txtPartner);
        txtBookNow = (TextView) findViewById(R.id.txtBookNow);
        txtprovider = (TextView) findViewById(R.id.txtprovider);
        rl_bookNow = (RelativeLayout) findViewById(R.id.rl_bookNow);
        // Both the whole footer and its book-now area are routed to onClick, which treats the two
        // the same.
        rl_bookNow.setOnClickListener(this);
        ll_amountPartner.setOnClickListener(this);

        pd = (ProgressBar) findViewById(R.id.rev_prog);
        HIQUtil.changeFontFaceBold(txtAmount);
        HIQUtil.changeFontFace(txtPartner, this);
        HIQUtil.changeFontFaceBold(txtBookNow);
        HIQUtil.changeFontFace(txtprovider, this);

        // Applied now and again after hotel reviews load, so the call-hotel labels replace the
        // "Check Price" text that updateHotelReviews writes.
        SetAndCheckHotelAvailableStatus();
    }

    private void SetAndCheckHotelAvailableStatus() {
        // Only rewrites the labels when calling is enabled. Otherwise whatever text the layout or
        // the price code set is left in place.
        if (m_bCallHotel) {
            txtprovider.setText("   To Book");
            txtBookNow.setText("Call Hotel");
        }

    }

    @Override
    public void onClick(View v) {

        // Both footer views lead here. Call mode dials the hotel; otherwise the price flow either
        // opens the provider list or first asks for dates.
        if (v == rl_bookNow || v == ll_amountPartner) {
            if (m_bCallHotel) {
                // Nothing happens without a number. ACTION_DIAL only opens the dialer with the
                // number filled in. The "Hotel Called" event sends the first selected provider's
                // price as the tariff, or an empty string when none is selected.
                if (m_strPhoneNumber != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + m_strPhoneNumber));
                    startActivity(callIntent);

                    String price = "";
                    if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0)
                        price = HIQConstant.selectedProvoiderArray.get(0).getPrice();
                    HashMap<String, Object> CallHotel = new HashMap<String, Object>();
                    CallHotel.put("Hotel Name", reviewTitle);
                    CallHotel.put("Hotel ID", mObjectId);
                    CallHotel.put("Flow Type", "Hotel reviews list");
                    CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
                    CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
                    if (getIntent().hasExtra("dest_name"))
                        CallHotel.put("Destination Name", getIntent().getStringExtra("dest_name"));
                    if (getIntent().hasExtra("destination_id"))
                        CallHotel.put("Destination Id", getIntent().getStringExtra("destination_id"));
                    CallHotel.put("Tariff", price);

                    HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
                    HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
                    HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
                }

            } else {
                if (HIQUtil.isNetworkAvailable()) {
                    // When providers were already selected in HIQConstant.selectedProvoiderArray,
                    // the provider list opens directly. Otherwise the calendar opens first, and
                    // its result leads on to the provider list.
                    if (HIQConstant.selectedProvoiderArray.size() > 0) {
                        Intent i = new Intent(this, ProviderListActivity.class);
                        i.putExtra("hotel_name", reviewTitle);
                        i.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                        i.putExtra("hoteldetail_url", HIQConstant.GET_HOTEL_DETAILS + mObjectId);
                        startActivityForResult(i, HOTEL_PROVIDER_INTENT);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        // When no date has been chosen yet, initDates fills in default dates about
                        // a week ahead.
                        if (checkinDate == null || checkinDate.equalsIgnoreCase(""))
                            initDates();
                        Intent i = new Intent(this, CalenderActivity.class);
                        try {
                            // Dates containing "-" are passed to HIQCalendarData unchanged. Other
                            // values, such as the Date.toString text that initDates produces, go
                            // through HIQUtil.getCalenderDate. A ParseException is reported, but
                            // the calendar still opens.
                            if (checkinDate.contains("-"))
                                HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
                            else
                                HIQCalendarData.getInstance().setCheckInCheckOutDate(HIQUtil.getCalenderDate(checkinDate),
                                        HIQUtil.getCalenderDate(checkoutDate));
                        } catch (ParseException e) {
                            HIQExceptionHandler.getInstance().sendException(ReviewsActivity.this, e);
                        }
                        startActivityForResult(i, CALENDER_INTENT);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    }
                } else {
                    if (isOffline) {
                        HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
                    } else {
                        HIQUtil.noNetworkMessage();
                    }

                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the calendar returns, the chosen dates are stored in preferences, or cleared when
        // missing or the text "null". The provider list then opens for this hotel.
        if (requestCode == CALENDER_INTENT && resultCode == RESULT_OK && data != null) {
            checkinDate = HIQCalendarData.getInstance().getCheckInDate();
            checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
            if (checkinDate != null && !checkinDate.equalsIgnoreCase("null")) {
                HIQSharedPrefrence.putString("start_date", checkinDate, this);
                HIQSharedPrefrence.putString("end_date", checkoutDate, this);
                HIQSharedPrefrence.putBoolean("date_added", true, this);
                HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, this);
            } else {
                HIQSharedPrefrence.putString("start_date", "", this);
                HIQSharedPrefrence.putString("end_date", "", this);
                HIQSharedPrefrence.putBoolean("date_added", false, this);
            }
            Intent i = new Intent(this, ProviderListActivity.class);
            i.putExtra("hotel_name", reviewTitle);
            i.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
            i.putExtra("hoteldetail_url", HIQConstant.GET_HOTEL_DETAILS + mObjectId);
            startActivityForResult(i, HOTEL_PROVIDER_INTENT);
        } else if (requestCode == HOTEL_PROVIDER_INTENT && resultCode == RESULT_OK && data != null) {
            // When the provider list returns, its dates are stored and the price check is run
            // again with shouldCallProvider set. That way the result only refreshes the footer and
            // does not reopen the list.
            checkinDate = HIQCalendarData.getInstance().getCheckInDate();
            checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
            HIQSharedPrefrence.putString("start_date", checkinDate, this);
            HIQSharedPrefrence.putString("end_date", checkoutDate, this);
            HIQSharedPrefrence.putBoolean("date_added", true, this);
            HIQSharedPrefrence.putString("start_date", checkinDate, this);
            HIQSharedPrefrence.putString("end_date", checkoutDate, this);
            HIQSharedPrefrence.putBoolean("date_added", true, this);
            if (HIQUtil.isNetworkAvailable()) {
                shouldCallProvider = true;
                new getProviderTask(URLBuider(mObjectId, "price_check", HIQSharedPrefrence.getString("start_date", this),
                        HIQSharedPrefrence.getString("end_date", this))).execute();
            } else
                Toast.makeText(this, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 4999 && resultCode == RESULT_OK) {
            // A RESULT_OK for request code 4999 reloads everything. The adapter, page data,
            // precheck_url and list are reset and the adapter is detached before fetchReviews
            // runs. The update methods then rebuild the adapter, and the first-page steps
            // (deep-link review, swap) apply again.
            reviewAdapter = null;
            reviewListData = null;
            precheck_url = "";
            reviewList.clear();
            reviewList = new ArrayList<LatestReviews>();
            reviewListView.setAdapter(null);
            fetchReviews();
        }
    }

    private void showErrorMessage(final String error, final boolean tryAgain) {
        // It can be called from getProviderTask.doInBackground, so the dialog is posted to the UI
        // thread. With tryAgain it shows the retry popup; otherwise it shows an info dialog that
        // closes this screen when tapped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tryAgain)
                    showErrorPopUp(error);
                else {
                    HIQDialogs.showInfoDialog(ReviewsActivity.this, getString(R.string.error), error, new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                            finish();
                            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                        }
                    });
                }
            }
        });
    }

    /**
     * "Try again" repeats a failed review list request, otherwise runs getProviderTask on
     * mLoadedUrl; "Cancel" closes the screen; the neutral button does nothing. List request
     * failures in onFailure use this same popup.
     */
    private void showErrorPopUp(String error) {
        HIQDialogs.showConfirmationDialog(ReviewsActivity.this, getString(R.string.error), error, getString(R.string.try_again),
                getString(R.string.cancel), new HIQDialogs.ClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        // The pending URL is cleared before use, so a later unrelated failure
                        // cannot repeat an old list request.
                        String url = mRetryReviewsUrl;
                        mRetryReviewsUrl = null;
                        if (url != null)
                            getReviews(url);
                        else
                            new getProviderTask(mLoadedUrl).execute();
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        finish();
                        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When opened from a deep link, the home screen is started with CLEAR_TOP before this
        // screen finishes.
        if (isByDeepLink) {
            Intent oIntent = new Intent(this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }
        // The stored dates are returned to the caller only after a successful price lookup has set
        // isDateChanged. Otherwise no result is set.
        if (isDateChanged) {
            Intent data = new Intent();
            data.putExtra("start_date", HIQSharedPrefrence.getString("start_date", this));
            data.putExtra("end_date", HIQSharedPrefrence.getString("end_date", this));
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * Loads the single review named by a deep-link URL. The spinner is shown only while no adapter
     * exists. The response reaches the GET_REVIEW branch of onSuccess, which then requests the
     * list.
     */
    private void getReview(String urlToLoad) {
        if (reviewAdapter == null) {
            pd.setVisibility(View.VISIBLE);
        }
        NetworkManager oManager = new NetworkManager(this, urlToLoad, ReviewsActivity.this, RequestId.GET_REVIEW);
        oManager.executeGet();
    }

    /**
     * The URL is recorded for a possible retry. Hotel and sight-seeing requests get a versioned
     * Accept header; destination requests are sent without one.
     */
    private void getReviews(String urlToLoad) {
        if (reviewAdapter == null) {
            pd.setVisibility(View.VISIBLE);

        }
        NetworkManager oManager = new NetworkManager(this, urlToLoad, ReviewsActivity.this, RequestId.GET_REVIEWS);
        mReviewsUrl = urlToLoad;
        if (flow_check.equals("hotel_list")) {
            oManager.addV2AcceptHeaders("application/vnd.hotel-reviews.v2+json");
        } else if (flow_check.equals("sight_seeing")) {
            oManager.addV2AcceptHeaders("application/vnd.attraction-reviews.v2+json");
        }
        oManager.executeGet();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Three request kinds end here: list pages (GET_REVIEWS, which also covers cached offline
        // data), the single deep-link review (GET_REVIEW) and title metadata (GET_METADATA).
        if (requestId == RequestId.GET_REVIEWS.getId()) {
            if (response != null) {
                new JSONParser(response, ReviewListData.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            reviewListData = (ReviewListData) parsedData;
                            // The list view may still be hidden when the first page arrives, so it
                            // is shown before the adapter is attached.
                            if (reviewListView.getVisibility() != View.VISIBLE)
                                reviewListView.setVisibility(View.VISIBLE);
                            if (reviewListData != null)
                                switch (flow_check) {
                                    case "destination_list":
                                        updateDestinationReviews();
                                        break;
                                    case "hotel_list":
                                        updateHotelReviews();
                                        break;
                                    case "sight_seeing":
                                        updateSSReviews();
                                        break;

                                }
                            else {
                                pd.setVisibility(View.GONE);
                                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                            }
                        } else {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);

                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure before the first page shows a dialog that closes the
                        // screen. On a later page it only stops the load-more spinner, so the
                        // reviews already shown remain.
                        if (reviewAdapter == null) {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                        } else {
                            reviewListView.onLoadMoreComplete();
                        }

                    }
                };

            } else {
                pd.setVisibility(View.GONE);
                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
            }
        } else if (requestId == RequestId.GET_REVIEW.getId()) {

            if (response != null) {
                new JSONParser(response, LatestReviews.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            // The review object is kept, and the raw JSON is read again for the
                            // parent id. The id builds the plain list URL, requests the title
                            // metadata and then loads the list. When the id key is absent, nothing
                            // further is loaded.
                            aReview = (LatestReviews) parsedData;
                            try {
                                JSONObject responseJson = new JSONObject(response);

                                if (flow_check.equals("hotel_list")) {
                                    if (responseJson.has("hotelId")) {
                                        // The hotel price and label from the deep-link response
                                        // become the footer fallback that updateHotelReviews uses
                                        // when no provider is selected.
                                        if (responseJson.has("hotelPrice"))
                                            hotelPrice = responseJson.getString("hotelPrice");
                                        if (responseJson.has("hotelPriceLabel"))
                                            hotelPriceLabel = responseJson.getString("hotelPriceLabel");
                                        mLoadedUrl = HIQConstant.GET_HOTEL_REVIEW + HIQConstant.HOTEL_ID
                                                + responseJson.getString("hotelId");
                                        sendMetaDataRequest(responseJson.getString("hotelId"));
                                        getReviews(mLoadedUrl);
                                    }
                                } else if (flow_check.equals("sight_seeing")) {
                                    if (responseJson.has("attractionId")) {
                                        mLoadedUrl = HIQConstant.GET_SIGHTSEEING_REVIEW + HIQConstant.ATTRACTION_ID
                                                + responseJson.getString("attractionId");
                                        sendMetaDataRequest(responseJson.getString("attractionId"));
                                        getReviews(mLoadedUrl);
                                    }
                                } else if (flow_check.equals("destination_list")) {
                                    if (responseJson.has("destinationId")) {
                                        mLoadedUrl = HIQConstant.GET_DESTINATION_REVIEW + HIQConstant.DESTINATION_ID
                                                + responseJson.getString("destinationId");
                                        sendMetaDataRequest(responseJson.getString("destinationId"));
                                        getReviews(mLoadedUrl);
                                    }
                                }
                            } catch (JSONException e) {
                                pd.setVisibility(View.GONE);
                                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                                HIQExceptionHandler.getInstance().sendException(ReviewsActivity.this, e);
                            }

                        } else {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);

                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        if (reviewAdapter == null) {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                        } else {
                            reviewListView.onLoadMoreComplete();
                        }
                    }
                };
            } else {
                pd.setVisibility(View.GONE);
                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
            }
        } else if (requestId == RequestId.GET_METADATA.getId()) {
            if (response != null) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    if (dataObject != null) {
                        // The title is taken from "name" unless it is the text "null". The toolbar
                        // title is rewritten either way, so in the "null" case it shows the
                        // existing reviewTitle.
                        if (dataObject.getString("name").equalsIgnoreCase("null") == false)
                            reviewTitle = dataObject.getString("name");
                        setToolbarTitleNC(reviewTitle + " Reviews");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HIQExceptionHandler.getInstance().sendException(this, e);
                }

            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    /**
     * Appends the page's destination reviews; when the page has no destination review list,
     * nothing changes. Later pages only notify the adapter and finish load-more. On the first
     * page, an empty list shows the "no reviews" state; otherwise the adapter is created.
     */
    private void updateDestinationReviews() {

        if (reviewListData != null && reviewListData.get_embeddedReview().getDestination_reviews() != null) {
            reviewList.addAll(reviewListData.get_embeddedReview().getDestination_reviews());
            if (reviewAdapter == null) {
                if (reviewList.size() > 0) {
                    if (isByDeepLink || isByDataDeepLink) {
                        // The deep-link review is placed first, and the destination id of the
                        // former first entry goes to HIQUtil.toFetchDestinationLater. The first
                        // later copy with the same id is removed. For example, [r5, r7] with
                        // aReview r7 becomes [r7, r5, r7] and then [r7, r5].
                        if (aReview != null) {
                            reviewList.add(0, aReview);
                            HIQUtil.toFetchDestinationLater(reviewList.get(1).getDestinationId());
                            for (int i = 1; i < reviewList.size(); i++) {
                                if (reviewList.get(i).getId() == aReview.getId()) {
                                    reviewList.remove(i);
                                    break;
                                }
                            }
                        }

                    }
                    no_result.setVisibility(View.GONE);
                    reviewAdapter = new ReviewAdapter(this, reviewList, imageLoader, flow_check, isOffline, reviewTitle);
                    reviewListView.setAdapter(reviewAdapter);
                    pd.setVisibility(View.GONE);
                } else {
                    pd.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    HIQUtil.changeFontFace(no_result_Textview, this);
                    no_result_Textview.setText(getResources().getString(R.string.no_reviews_available));
                    ll_amountPartner.setVisibility(View.GONE);

                }
            } else {
                reviewAdapter.notifyDataSetChanged();
                reviewListView.onLoadMoreComplete();
            }
        }
    }

    private void updateSSReviews() {

        // Works like the destination version but reads attraction reviews. It also brings the
        // passed reviewId forward when it sits second.
        if (reviewListData != null && reviewListData.get_embeddedReview().getAttraction_reviews() != null) {
            reviewList.addAll(reviewListData.get_embeddedReview().getAttraction_reviews());
            if (reviewAdapter == null) {
                if (reviewList.size() > 0) {
                    if (isByDeepLink || isByDataDeepLink) {
                        if (aReview != null) {
                            reviewList.add(0, aReview);
                            HIQUtil.toFetchDestinationLater(reviewList.get(1).getDestinationId());
                            for (int i = 1; i < reviewList.size(); i++) {
                                if (reviewList.get(i).getId() == aReview.getId()) {
                                    reviewList.remove(i);
                                    break;
                                }
                            }
                        }

                    }
                    // Only the first two entries are compared. For example, ids [3, 9] with
                    // reviewId 9 become [9, 3]. A matching review further down the list keeps its
                    // place, and a swap still happens when neither of the first two matches.
                    if (reviewId != -1 && reviewList.size() > 1) {
                        if (reviewList.get(0).getId() != Integer.valueOf(reviewId)) {
                            Collections.swap(reviewList, 0, 1);
                        }
                    }
                    reviewAdapter = new ReviewAdapter(this, reviewList, imageLoader, flow_check, isOffline, reviewTitle);
                    reviewListView.setAdapter(reviewAdapter);
                    no_result.setVisibility(View.GONE);
                    pd.setVisibility(View.GONE);
                } else {
                    pd.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    HIQUtil.changeFontFace(no_result_Textview, this);
                    no_result_Textview.setText(getResources().getString(R.string.no_reviews_available));
                    ll_amountPartner.setVisibility(View.GONE);

                }
            } else {
                reviewAdapter.notifyDataSetChanged();
                reviewListView.onLoadMoreComplete();
            }
        }
    }

    private void updateHotelReviews() {
        // Works like the other update methods for hotel reviews, and on the first page it also
        // fills the price footer.
        if (reviewListData.get_embeddedReview() != null
                && reviewListData.get_embeddedReview().getHotel_reviews() != null) {
            reviewList.addAll(reviewListData.get_embeddedReview().getHotel_reviews());
            if (reviewAdapter == null) {
                if (reviewList.size() > 0) {
                    if (isByDeepLink || isByDataDeepLink) {
                        if (aReview != null) {
                            reviewList.add(0, aReview);
                            HIQUtil.toFetchDestinationLater(reviewList.get(1).getDestinationId());
                            for (int i = 1; i < reviewList.size(); i++) {
                                if (reviewList.get(i).getId() == aReview.getId()) {
                                    reviewList.remove(i);
                                    break;
                                }
                            }
                        }

                    }
                    if (reviewId != -1 && reviewList.size() > 1) {
                        if (reviewList.get(0).getId() != Integer.valueOf(reviewId)) {
                            Collections.swap(reviewList, 0, 1);
                        }
                    }
                    reviewAdapter = new ReviewAdapter(this, reviewList, imageLoader, flow_check, isOffline, reviewTitle);
                    reviewListView.setAdapter(reviewAdapter);
                    pd.setVisibility(View.GONE);
                    // The footer prefers the first selected provider; otherwise it uses hotelPrice
                    // from the intent or the deep-link response. The decimal part is cut before
                    // formatting, so "4599.50" becomes "4599" and is then passed to
                    // HIQUtil.getNumberFormatter.
                    if (HIQConstant.selectedProvoiderArray.size() > 0) {
                        String amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
                        if (amount.contains("."))
                            txtAmount.setText(getResources().getString(R.string.rupee_symbol)
                                    + " "
                                    + HIQUtil.getNumberFormatter(amount.substring(0, amount.indexOf("."))));
                        else
                            txtAmount.setText(getResources().getString(R.string.rupee_symbol) + " "
                                    + HIQUtil.getNumberFormatter(amount));
                        txtPartner.setText(HIQConstant.selectedProvoiderArray.get(0).getName());
                        txtBookNow.setText("Check Price");
                        txtprovider.setText("from " + HIQConstant.selectedProvoiderArray.size() + " partners");

                    } else {
                        String amount = hotelPrice;
                        if (amount != null) {
                            if (amount.contains("."))
                                txtAmount.setText(getResources().getString(R.string.rupee_symbol)
                                        + " "
                                        + HIQUtil.getNumberFormatter(amount.substring(0, amount.indexOf("."))));
                            else
                                txtAmount.setText(getResources().getString(R.string.rupee_symbol) + " "
                                        + HIQUtil.getNumberFormatter(amount));
                        }

                        txtPartner.setText(hotelPriceLabel);
                        txtBookNow.setText("Check Price");
                        txtprovider.setText("From partners");

                    }
                    // Deep-linked screens keep the footer hidden; normal hotel flows show it once
                    // the first page is in.
                    if (isByDataDeepLink || isByDeepLink) {
                        ll_amountPartner.setVisibility(View.GONE);
                    } else {
                        ll_amountPartner.setVisibility(View.VISIBLE);
                    }
                    no_result.setVisibility(View.GONE);

                } else {
                    pd.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    HIQUtil.changeFontFace(no_result_Textview, this);
                    no_result_Textview.setText(getResources().getString(R.string.no_reviews_available));
                    ll_amountPartner.setVisibility(View.GONE);

                }
            } else {
                reviewAdapter.notifyDataSetChanged();
                reviewListView.onLoadMoreComplete();
            }

        }
        // Runs on every hotel page, so the call-hotel labels set in initViews survive the "Check
        // Price" text written above.
        SetAndCheckHotelAvailableStatus();
    }

    /**
     * Fetches hotel price details off the main thread through WebserviceManager and parses them
     * with Gson into the shared providerDetails. It is started from onActivityResult and from the
     * error popup's retry.
     */
    private class getProviderTask extends AsyncTask<Void, Void, Void> {
        String mUrl;
        int responseCode = 0;
        InputStream inputPriceStream;
        private String ProviderResp;

        private getProviderTask(String urlBuider) {
            mUrl = urlBuider;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous result is cleared before the run, so onPostExecute cannot act on a
            // stale provider list.
            providerDetails = null;
            pd.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpResponse hotelDetailResponse = WebserviceManager.getWebserviceManager().getHttpResponeObj(mUrl,
                        ReviewsActivity.this);
                // A null response shows no dialog and leads to the "No Provider found" toast. A
                // non-200 status offers a retry. A 200 response with no body shows the closing
                // error dialog.
                if (hotelDetailResponse != null) {
                    responseCode = hotelDetailResponse.getStatusLine().getStatusCode();
                    if (responseCode == HttpStatus.SC_OK) {
                        ProviderResp = WebserviceManager.getWebserviceManager().getResponseData(hotelDetailResponse);
                        if (ProviderResp != null) {
                            Gson gson = new Gson();
                            providerDetails = gson.fromJson(ProviderResp, ProviderDetails.class);
                        } else {
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                        }
                    } else {
                        showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                    }

                }
            } catch (SocketTimeoutException e) {
            	
            	// Each network failure shows the retry popup with its own message and records the
            	// exception for reviewHandler to report.
            	showErrorMessage(getResources().getString(R.string.socket_error), true);
            	mException = e;
            	HIQLog.e("Exception", e);
            } catch (ConnectTimeoutException e) {
            	
            	showErrorMessage(getResources().getString(R.string.connection_timeout), true);
            	mException = e;
            	HIQLog.e("Exception", e);
            } catch (UnknownHostException e) {
            	
            	showErrorMessage(getResources().getString(R.string.unknown_host), true);
            	mException = e;
            	HIQLog.e("Exception", e);
            } catch (IOException e) {
            	
            	showErrorMessage(getResources().getString(R.string.exception), true);
            	mException = e;
            	HIQLog.e("Exception", e);
            }
            // The message is posted whether or not a failure occurred. It is sent after mException
            // is assigned on this same thread, so the handler sees this run's exception, or null.
            Message msg = new Message();
            msg.what = 560094;
            reviewHandler.sendMessage(msg);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only a non-empty provider list updates the footer. The first provider's price is
            // shortened at the decimal point just as in updateHotelReviews.
            if (providerDetails != null && providerDetails.getProvider() != null
                    && providerDetails.getProvider().size() > 0) {
                String amount = providerDetails.getProvider().get(0).getPrice();
                if (amount.contains("."))
                    txtAmount.setText(getResources().getString(R.string.rupee_symbol) + " "
                            + HIQUtil.getNumberFormatter(amount.substring(0, amount.indexOf("."))));
                else
                    txtAmount.setText(getResources().getString(R.string.rupee_symbol) + " "
                            + HIQUtil.getNumberFormatter(amount));
                txtPartner.setText(providerDetails.getProvider().get(0).getName());
                txtBookNow.setText("Check Price");
                txtprovider.setText("from " + providerDetails.getProvider().size() + " partners");
                // The shared HIQConstant.provoiderArray is emptied and refilled with these
                // providers for the provider list screen to use.
                if (HIQConstant.provoiderArray.size() > 0) {
                    HIQConstant.provoiderArray.clear();
                }
                for (int i = 0; i < providerDetails.getProvider().size(); i++) {
                    HIQConstant.provoiderArray.add(providerDetails.getProvider().get(i));
                }

                // A lookup started from the retry popup opens the provider list. One started from
                // onActivityResult consumes the flag instead, so only the footer changes.
                if (!shouldCallProvider) {
                    Intent i = new Intent(ReviewsActivity.this, ProviderListActivity.class);
                    i.putExtra("hotel_name", reviewTitle);
                    i.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                    i.putExtra("hoteldetail_url", HIQConstant.GET_HOTEL_DETAILS + mObjectId);
                    startActivityForResult(i, HOTEL_PROVIDER_INTENT);
                } else
                    shouldCallProvider = false;
                isDateChanged = true;
            } else
                Toast.makeText(ReviewsActivity.this, "No Provider found for this date, Please try with new dates",
                        Toast.LENGTH_SHORT).show();
            // The spinner is hidden whatever the outcome, including after the toast.
            if (pd.isShown())
                pd.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnType = true;
        // "Write review" goes to LoginScreen with CLEAR_TOP when not logged in, or to the
        // contribution screen for the flow. The extra keys differ by target, and the login
        // intent's "review_from" names the flow. Home acts like back.
        switch (item.getItemId()) {
            case R.id.menu_write_review:
                if (flow_check.equalsIgnoreCase("hotel_list")) {
                    if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
                        Intent search = new Intent(this, LoginScreen.class);
                        search.putExtra("review_from", "hotel_review");
                        search.putExtra("hotel_id", mObjectId);
                        search.putExtra("hotel_name", reviewTitle);
                        if (getIntent().hasExtra("dest_name"))
                            search.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(search);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        Intent i = new Intent(this, HotelContrbutionActivity.class);
                        i.putExtra("search_for", "hotel_details");
                        i.putExtra("hotel_id", mObjectId);
                        i.putExtra("hotel_name", reviewTitle);
                        if (getIntent().hasExtra("dest_name"))
                            i.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                        startActivity(i);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    }
                } else if (flow_check.equalsIgnoreCase("sight_seeing")) {
                    if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
                        Intent search = new Intent(this, LoginScreen.class);
                        search.putExtra("review_from", "sight_review");
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        search.putExtra("sight_id", mObjectId);
                        search.putExtra("hotel_name", reviewTitle);
                        if (getIntent().hasExtra("dest_name"))
                            search.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                        startActivity(search);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    } else {
                        Intent i = new Intent(this, SightSeeingContributionActivity.class);
                        i.putExtra("search_for", "sight_review");
                        i.putExtra("sight_id", mObjectId);
                        i.putExtra("sight_name", reviewTitle);
                        if (getIntent().hasExtra("dest_name"))
                            i.putExtra("dest_name", getIntent().getStringExtra("dest_name"));
                        startActivity(i);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    }
                } else {
                    if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
                        Intent search = new Intent(this, LoginScreen.class);
                        search.putExtra("review_from", "dest_review");
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        search.putExtra("destination_id", mObjectId);
                        search.putExtra("dest_name", reviewTitle);
                        startActivity(search);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    } else {
                        Intent i = new Intent(this, DestinationContributionActivity.class);
                        i.putExtra("search_for", "dest_review");
                        i.putExtra("destination_id", mObjectId);
                        i.putExtra("dest_name", reviewTitle);
                        startActivity(i);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    }
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnType = super.onOptionsItemSelected(item);
                break;
        }
        return returnType;
    }

    /**
     * Requests the display name from the metadata endpoint, with the type query taken from
     * flow_check. For example, id "abc" in the sight flow gives GET_METADATA +
     * "abc?type=attraction". It is skipped offline; the reply is handled by the GET_METADATA
     * branch.
     */
    private void sendMetaDataRequest(String id) {
        if (HIQUtil.isNetworkAvailable()) {
            StringBuilder sb = new StringBuilder(HIQConstant.GET_METADATA);
            sb.append(id);
            if (flow_check.equals("destination_list")) {
                sb.append("?type=destination");
            } else if (flow_check.equals("sight_seeing")) {
                sb.append("?type=attraction");
            } else if (flow_check.equals("hotel_list")) {
                sb.append("?type=hotel");
            }

            new NetworkManager(this, sb.toString(), this, RequestId.GET_METADATA).executeGet();
        }
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Only a failed list request stores a retry URL. GET_REVIEW and GET_METADATA failures
        // clear it, so "Try again" then runs getProviderTask on mLoadedUrl. The message depends on
        // whether a network is available.
        mRetryReviewsUrl = requestId == RequestId.GET_REVIEWS.getId() ? mReviewsUrl : null;
        if (HIQUtil.isNetworkAvailable()) {
            showErrorPopUp(getString(R.string.exception_message));
        } else {
            showErrorPopUp(getString(R.string.no_internet_msg));
        }
    }

    @Override
    public void onProgress(int current, int total) {

    }

    /**
     * Reads the response cached for this exact URL on the thread pool. It then feeds the response
     * into onSuccess as GET_REVIEWS, so the offline display follows the same parsing path as
     * online data. With no cache it shows the "no reviews" state.
     */
    private void getOfflineReviews(final String reviewUrl) {
        new AsyncTask<Void, Void, Void>() {
            String dbResponse = null;

            @Override
            protected Void doInBackground(Void... params) {
                if (reviewUrl != null)
                    dbResponse = new DBManager().getURLResponse(reviewUrl);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (dbResponse != null) {
                    onSuccess(RequestId.GET_REVIEWS.getId(), reviewUrl, dbResponse);
                } else {
                    pd.setVisibility(View.GONE);
                    HIQUtil.changeFontFace(no_result_Textview, ReviewsActivity.this);
                    no_result_Textview.setText(getResources().getString(R.string.no_reviews_available));
                    no_result.setVisibility(View.VISIBLE);
                    ll_amountPartner.setVisibility(View.GONE);

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Sets default check-in 6 days ahead and check-out 7 days ahead as Date.toString text. Past
     * month end the month is advanced and the day wrapped. On the 28th of a 30-day month, start 34
     * gives day 4 and end 35 gives day 5 of next month; monthFlagChange prevents advancing twice.
     */
    private void initDates() {
        Calendar currentmonthofYear = Calendar.getInstance();
        int numDaysinmonth = currentmonthofYear.getActualMaximum(Calendar.DAY_OF_MONTH);
        int date = currentmonthofYear.get(Calendar.DAY_OF_MONTH);
        int start = date + 6;
        int end = date + 7;
        boolean monthFlagChange = false;
        if (start > numDaysinmonth) {
            date = start - numDaysinmonth;
            currentmonthofYear.add(Calendar.MONTH, 1);
            monthFlagChange = true;
            currentmonthofYear.set(Calendar.DATE, date);
            checkinDate = String.valueOf(currentmonthofYear.getTime());
        } else {
            currentmonthofYear.set(Calendar.DATE, start);
            checkinDate = String.valueOf(currentmonthofYear.getTime());
        }

        // On the 24th of a 30-day month, start 30 stays in this month while end 31 wraps to day 1.
        // The month is advanced here, only for check-out.
        if (end > numDaysinmonth) {
            date = end - numDaysinmonth;
            if (monthFlagChange == false)
                currentmonthofYear.add(Calendar.MONTH, 1);
            currentmonthofYear.set(Calendar.DATE, date);
            checkoutDate = String.valueOf(currentmonthofYear.getTime());
        } else {
            currentmonthofYear.set(Calendar.DATE, end);
            checkoutDate = String.valueOf(currentmonthofYear.getTime());
        }

    }
}
