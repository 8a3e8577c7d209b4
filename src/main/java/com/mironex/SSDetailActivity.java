/*
 * Displays one sightseeing attraction. The id and flags come from the launching intent, and the
 * detail JSON is fetched with NetworkManager, or read from DBManager's cached responses when
 * offline. It is parsed into SightSeeingDetails, and feedSightSigingDetailValue then fills each
 * page section from that object. The parsed object in sightseeingDetailsData is the state that
 * nearly every click handler reads, so those handlers assume a successful load. Detail, shortlist
 * and follow requests report back through the NetworkResponseHandler callbacks, told apart by
 * RequestId. Shortlisting updates the local database at once, and the failure callback undoes that
 * change.
 */
package com.mironex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.mironex.bean.sightseeingdetails.SightSeeingDetails;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.data.VideoData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.EnquiryDetailsActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.hoteldetails.DeleteLatestReview;
import com.mironex.manager.bean.hoteldetails.ExperienceScale;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.reviewlist.ReviewVotes;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviews;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SSDetailActivity extends HotelBaseActivity implements OnClickListener, ViewPager.OnPageChangeListener, NetworkResponseHandler {
    private ScrollView sv_detailPage;
    private TextView addressText, pref_label, overviewText, overviewHeader, address_header, hotel_curent_image, couplePerText, coupleText, groupText, groupPerText;
    /**
     * Attraction id taken from the "sightseeingId" extra in initViews. It is appended to the
     * details endpoint to form the request URL and is also passed to the review, login and
     * contribution screens.
     */
    private String mSightseeingId;
    private TextView txtAverageRating, similar_hotel_header, txtAmount, txtPartner, txtBookNow, txtprovider;
    private int imageArrayCount;
    /**
     * Result of the latest vote-count request. GetVotesCountTask clears and fills it in the
     * background and reads it in onPostExecute, so concurrent tasks share this one field.
     */
    private ReviewVotes reviewVoteData;
    private TextView progressText, tvHotelSSName, rankedText, ratingCountText, reviewCountText;
    /**
     * Banner image URL, first taken from the "ss_image" extra and then replaced with the best
     * photo URL once the detail response parses. It is forwarded to the login screen along with
     * the other page details.
     */
    private String image_URL;
    private LinearLayout ll_footerLayout, experience_scale_parent_layout, ll_averageRatingContainer,
            ll_similar_hotel_listing_layout, ll_latestReview, ll_facilities, parent_useraction_alayout, ll_amenities;
    private RelativeLayout rl_similar_hotel_layout, rl_mapLayout, overview_layout, view_all_review_layout, rlAverageRatinglayout;
    private String headerTextVal;
    private View main_layout, dummyFooterView, sep_facilities, sep_averageRating,sepExp_scale;
    private ProgressBar pd, mPbShortlist;
    private TextView exp_scale_header_text, rank_header;
    private ImageButton avg_rating_expand_Btn;
    /**
     * Copied from the "hotel_intent_count" extra, with a default of 0. A value of 1 or more makes
     * a nearby-hotel click open its overview with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private int hotelIntentCount = 0;
    private RatingBar ratingBar_Hotel, reviewRating;
    /**
     * Parsed detail response, null until onJsonSuccess assigns it. Nearly every handler
     * dereferences it, and onSaveInstanceState puts it into the bundle under "savedData".
     */
    private SightSeeingDetails sightseeingDetailsData = null;
    /**
     * Shared image listener that fades in each image URI the first time it loads; used for
     * nearby-hotel pictures and reviewer photos.
     */
    private ImageLoadingListener animateFirstListener;
    /**
     * Created in initFb. onActivityResult forwards the Facebook request code to it, so share
     * results reach the dialog registered on it.
     */
    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    private ImageView shortListIcon;
    private ProgressDialog mLoadingDialog = null;
    /**
     * Local store used for shortlist rows (insert, lookup, remove and notes) and for cached detail
     * responses in offline mode.
     */
    private DBManager mDBManager = null;
    /**
     * Share menu item, null until onCreateOptionsMenu runs, which is why the load results check it
     * before toggling its visibility.
     */
    private MenuItem mMiShare = null;
    private LinearLayout mLlVideoReviews = null;
    private HIQLocationManager locationManager = null;
    /**
     * Filled-bar views appended by loadBarGraphLayout in the same order as barCategoryValueArr, so
     * setBars can index both with one position.
     */
    private ArrayList<TextView> filledBarList = new ArrayList<TextView>();
    /**
     * Error from the latest GetVotesCountTask run. It is reset at the start of each run and
     * reported in onPostExecute.
     */
    private Exception mException = null;
    /**
     * True when opened from a deep link. Indexing is then turned off, the title comes from the
     * response, and back leads to the home screen.
     */
    private boolean deepLinkFlow = false;
    /**
     * Width in pixels given to the longest experience-scale bar. loadBarGraphLayout sets it to 200
     * before setBars scales the other bars against it.
     */
    private int width = 0;
    /**
     * Expand state of the traveller-recommend section: 0 is collapsed and 1 is expanded. Both the
     * expand button and the section header toggle it.
     */
    private int filteranimCheck = 0;
    private int REVIEW_INTENT = 800;
    private ImageView yesIndiaLogo, mBanner, mPlayButton;
    private TextView view_all_review_text;
    /**
     * Offline mode flag from the "offlineStatus" extra. It lets the page load from cached data and
     * lets the review and hotel screens open without a connection.
     */
    private boolean mIsOffline = false;
    private Button mVideos, mPhotos;
    /**
     * actionType holds the user-action tile labels that the tile click handler compares against.
     * barColorArr supplies one color per experience-scale bar, by position, so it needs at least
     * as many entries as there are categories.
     */
    private String[] actionType, barColorArr;
    /**
     * Experience-scale counts in display order, reversed from the response, read by setBars.
     */
    private long[] barCategoryValueArr;
    /**
     * Detail URL built once in initValues. The online fetch, the offline cache lookup and the
     * retry button of the error dialog all use it.
     */
    private String mLoadedUrl;
    /**
     * Position from the "blog_selected_pos" extra, returned unchanged in the back-press result so
     * the caller can find its row.
     */
    private int  mPkgSelectedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initValues, because initViews looks up every view by id.
        setContentView(R.layout.hotel_detail_screen);
        initValues();
        Bundle bundle = new Bundle();
        // The analytics event for the overview carries the destination name from the "dest_name"
        // extra.
        bundle.putString("Destination Name", getIntent().getStringExtra("dest_name"));
        HIQUtil.sendFacebookEvent(this, "Sightseeing Overview", bundle);
    }

    private void initValues() {
        // The database and the image listener exist before any load, so the shortlist check and
        // the image callbacks can use them.
        mDBManager = new DBManager();
        animateFirstListener = new AnimateFirstDisplayListener();
        barColorArr = getResources().getStringArray(R.array.colors);
        initToolbar();
        initViews();

        // The toolbar shows the name passed in the intent straight away. Html.fromHtml turns any
        // entities or tags in it into plain text before String.valueOf.
        headerTextVal = getIntent().getStringExtra("sightseeingName");
        if (headerTextVal != null) {
            setToolbarTitleNC(String.valueOf(Html.fromHtml(headerTextVal)));
        }
        dummyFooterView.setVisibility(View.GONE);
        setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());

        setToolbarChanges();
        // mSightseeingId is set inside initViews, so this URL can only be built after that call.
        mLoadedUrl = URLBuider(mSightseeingId);
        // Online, the detail is always fetched from the server. Offline, it comes from the cache
        // only when the caller flagged offline mode; otherwise a retry dialog appears.
        if(HIQUtil.isNetworkAvailable()) {
            getSightseeingDetail(mLoadedUrl);
        } else {
            if (mIsOffline) {
                getOfflineSightseeing(mLoadedUrl);
            } else {
                showErrorPopUp(getResources().getString(R.string.no_internet_msg), true, getResources().getString(R.string.try_again));
            }
        }
        // For normal launches the indexed page title is "name destination", or just the name when
        // there is no destination. The page URL joins the name with underscores, e.g. "City
        // Museum" with id 42 gives "sightseeinghiq/City_Museum/42".
        if (deepLinkFlow) {
            mAllowIndexing = false;
        } else {
            if(getIntent().getStringExtra("dest_name") != null) {
                m_strPageTitle = getIntent().getStringExtra("sightseeingName") + " " + getIntent().getStringExtra("dest_name");
            }else {
                m_strPageTitle = getIntent().getStringExtra("sightseeingName");
            }
            String myTitle = underscored(getIntent().getStringExtra("sightseeingName"));
            m_strPageUrl = "sightseeinghiq/" + myTitle + "/" + mSightseeingId;
        }
        // The Facebook share objects are created here, and onActivityResult relies on
        // callbackManager being set.
        initFb();
        HIQUtil.sendScreenNameToGAWithDimension("SightSeeing Detail Page", 2, getIntent().getStringExtra("sightseeingName"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the video review rows on each resume. Before the detail has loaded, the method
        // does nothing because it checks sightseeingDetailsData first.
        loadLatestVideoReviews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the parsed detail so it is written with the saved state.
        outState.putParcelable("savedData", sightseeingDetailsData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getParcelable("savedData");
    }

    @Override
    public void onClick(View v) {
        if (v == avg_rating_expand_Btn) {
            // The two cases mirror each other: 0 expands the container and shows the minus icon,
            // and 1 collapses it and restores the default icon.
            switch (filteranimCheck) {
                case 0:
                    avg_rating_expand_Btn.setImageResource(R.drawable.average_rating_minus_icon);
                    filteranimCheck = 1;
                    ll_averageRatingContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    avg_rating_expand_Btn.setImageResource(R.drawable.avg_rating);
                    filteranimCheck = 0;
                    ll_averageRatingContainer.setVisibility(View.GONE);
                    break;
            }
        } else if (v == rlAverageRatinglayout) {
            // Tapping the section header has the same effect as the expand button, since both
            // share filteranimCheck.
            switch (filteranimCheck) {
                case 0:
                    avg_rating_expand_Btn.setImageResource(R.drawable.average_rating_minus_icon);
                    filteranimCheck = 1;
                    ll_averageRatingContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    avg_rating_expand_Btn.setImageResource(R.drawable.avg_rating);
                    filteranimCheck = 0;
                    ll_averageRatingContainer.setVisibility(View.GONE);
                    break;
            }
        } else if (v == view_all_review_layout || v == view_all_review_text) {
            // Reviews open in offline mode as well as online, because ReviewsActivity is told the
            // offline status.
            if (HIQUtil.isNetworkAvailable() || mIsOffline) {
                Intent reviewIntent = new Intent(SSDetailActivity.this, ReviewsActivity.class);
                reviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                reviewIntent.putExtra("flow_checker", "sight_seeing");
                // An empty reviewId is sent here, whereas latest-review row clicks send the
                // review's own id.
                reviewIntent.putExtra("reviewId", "");
                reviewIntent.putExtra("review_title", sightseeingDetailsData.getDisplayName());
                reviewIntent.putExtra("objectId", sightseeingDetailsData.getId());
                reviewIntent.putExtra("offlineStatus", mIsOffline);
                startActivityForResult(reviewIntent, REVIEW_INTENT);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            } else {
                HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),this);
            }
        } else if (v == shortListIcon) {
            if (HIQUtil.isNetworkAvailable()) {
                // The request body is {"object_id": id, "object_type": "sightseeing"}, with
                // "delete": "1" added when removing. The analytics map records the direction as
                // "Remove" or "add".
                JSONObject jObj = new JSONObject();
                StringEntity se = null;
                HashMap<String, Object> oObj = new HashMap<String, Object>();
                try {
                    jObj.put("object_id", sightseeingDetailsData.getId());
                    jObj.put("object_type", "sightseeing");
                    oObj.put("inspiration type", "shortlist");
                    if(sightseeingDetailsData.isShortListed()) {
                        jObj.put("delete", "1");
                        oObj.put("flow type", "Remove");
                    } else {
                        oObj.put("flow type", "add");
                    }
                    se = new StringEntity(jObj.toString());
                } catch (JSONException | UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // The UI and the database change before the server answers. The custom tag, which
                // onFailure reads back as requestTag, lets the change be undone. For a delete the
                // tag is the sightseeing id, so a row can be inserted again. For an add the tag is
                // the new local row id, so that row can be removed.
                if (sightseeingDetailsData.isShortListed()) {
                    sightseeingDetailsData.setIsShortListed(false);
                    shortListIcon.setImageResource(R.drawable.add_selected_shorlist);
                    NetworkManager oManager = new NetworkManager(SSDetailActivity.this, HIQConstant.BLOG_ADDSHORTLIST_URL, SSDetailActivity.this, RequestId.SSDETAIL_SHORTLIST_DELETE);
                    oManager.customTag(sightseeingDetailsData.getId());
                    oManager.executePost(se);
                    // The stored row id is dropped and reset to -1, the same marker
                    // feedSightSigingDetailValue uses for "not shortlisted".
                    mDBManager.removeShortlistBeenHere(sightseeingDetailsData.shortlistRowId);
                    sightseeingDetailsData.shortlistRowId = -1;
                } else {
                    sightseeingDetailsData.setIsShortListed(true);
                    shortListIcon.setImageResource(R.drawable.add_selected_shorlist_sighseeing);
                    final ShortlistBeenhereData oData = new ShortlistBeenhereData();
                    oData.objectId = Integer.valueOf(sightseeingDetailsData.getId());
                    oData.objectType = "sightseeing";
                    // insertShortlist returns the local row id. It is kept on the detail object so
                    // a later removal or notes update targets the same row.
                    final int rowId =  mDBManager.insertShortlist(oData);
                    sightseeingDetailsData.shortlistRowId = rowId;
                    NetworkManager oManager = new NetworkManager(SSDetailActivity.this, HIQConstant.BLOG_ADDSHORTLIST_URL, SSDetailActivity.this, RequestId.SSDETAIL_SHORTLIST);
                    oManager.customTag(String.valueOf(rowId));
                    oManager.executePost(se);
                    // After adding, the notes dialog opens. Text the user enters is saved on the
                    // same local row and reported as a comment event with the attraction and
                    // destination details.
                    HIQDialogs.AddShortListNotes(SSDetailActivity.this, "", 0, new HIQDialogs.NotesListener() {
                        @Override
                        public void onUserInput(String userData,int Char) {
                            oData.userNotes = userData;
                            mDBManager.updateShortlistNotes(rowId, oData);
                            HashMap<String, Object> oMAp = new HashMap<>();
                            oMAp.put("Name", sightseeingDetailsData.getDisplayName());
                            oMAp.put("type", "SIGHTSEEING OVERVIEW");
                            oMAp.put("ID", sightseeingDetailsData.getId());
                            oMAp.put("Destination Id", sightseeingDetailsData.getDestinationId());
                            oMAp.put("Destination Name", sightseeingDetailsData.getDestination());
                            HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
                            HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
                        }
                    });

                }
                // The shortlist event is sent for both adding and removing, after the request has
                // been started.
                oObj.put("Name", sightseeingDetailsData.getDisplayName());
                oObj.put("type", "SIGHTSEEING OVERVIEW");
                oObj.put("ID", sightseeingDetailsData.getId());
                oObj.put("Destination Id", sightseeingDetailsData.getDestinationId());
                oObj.put("Destination Name", sightseeingDetailsData.getDestination());
                HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
                HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
            } else {
                HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook share results arrive with this request code and must be passed to
        // callbackManager for the registered callback to run.
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 4444) {
            // The video list screens are started with 4444, so returning from them reloads the
            // inline video reviews.
            loadLatestVideoReviews();
        } else if (requestCode == 1256) {
            // On RESULT_OK, location updates resume through locationManager; a cancel shows a
            // toast asking the user to turn location on.
            switch (resultCode) {
                case RESULT_OK: {
                    locationManager.startLocationUpdates();
                    break;
                }
                case RESULT_CANCELED: {
                    Toast.makeText(this, "turn on location to continue", Toast.LENGTH_SHORT).show();
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (requestCode == 852) {
            // 852 is the code used when sending the user to developer settings to turn off mock
            // locations, so the location check runs again on return.
            getLocation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
        // Kept so the detail load results can show or hide sharing.
        mMiShare = menu.findItem(R.id.menu_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_share) {
            // Sharing starts only once the detail has loaded and carries a web URL.
            if(sightseeingDetailsData != null && sightseeingDetailsData.getWebUrl() != null) {
                startShare();
            }
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // When launched from a deep link, the home screen is started with CLEAR_TOP before this
        // screen finishes, so back leads there.
        if (deepLinkFlow) {
            Intent oIntent = new Intent(SSDetailActivity.this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }

        // The default result is RESULT_OK with an empty intent. A caller that passed
        // "blog_selected_pos" instead gets its position and the current shortlist state back, so
        // it can update its row.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        if (getIntent().hasExtra("blog_selected_pos")) {
            Intent oIntent = new Intent();
            oIntent.putExtra("blog_selected_pos", mPkgSelectedPos);
            if(sightseeingDetailsData != null) {
                oIntent.putExtra("is_blog_shortlisted", sightseeingDetailsData.isShortListed());
            }
            setResult(RESULT_OK, oIntent);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    private void initViews() {
        // Intent extras are read before the view lookups, because initValues uses mSightseeingId,
        // deepLinkFlow and mIsOffline right after this returns.
        mSightseeingId = getIntent().getStringExtra("sightseeingId");
        image_URL = getIntent().getStringExtra("ss_image");
        hotelIntentCount = getIntent().getIntExtra("hotel_intent_count", 0);
        deepLinkFlow = getIntent().getBooleanExtra("deepLinkFlow", false);
        // offlineStatus is read only when the extra is present; otherwise the field keeps false.
        if (getIntent().hasExtra("offlineStatus")) {
            mIsOffline = getIntent().getBooleanExtra("offlineStatus", false);
        }
        // Without this extra, mPkgSelectedPos keeps its default of 0. The -1 default applies only
        // if the key is present but does not hold an int.
        if (getIntent().hasExtra("blog_selected_pos")) {
            mPkgSelectedPos = getIntent().getIntExtra("blog_selected_pos", -1);
        }
        progressText = (TextView) findViewById(R.id.progressText);
        mPbShortlist = (ProgressBar) findViewById(R.id.pbShortlist);
        main_layout = findViewById(R.id.main_layout);
        sv_detailPage = (ScrollView) findViewById(R.id.sv_detailPage);
        sep_averageRating = findViewById(R.id.sep_averageRating);
        sepExp_scale = findViewById(R.id.sepExp_scale);
        rlAverageRatinglayout = (RelativeLayout) findViewById(R.id.avg_rating_layout);
        ll_footerLayout = (LinearLayout) findViewById(R.id.ll_footerLayout);
        dummyFooterView = findViewById(R.id.dummyFooterView);
        rank_header = (TextView) findViewById(R.id.rank_header);
        exp_scale_header_text = (TextView) findViewById(R.id.exp_scale_header_text);

        pref_label = (TextView) findViewById(R.id.pref_label);
        view_all_review_text = (TextView) findViewById(R.id.view_all_review_text);
        address_header = (TextView) findViewById(R.id.address_header);
        similar_hotel_header = (TextView) findViewById(R.id.similar_hotel_header);
        txtAverageRating = (TextView) findViewById(R.id.avg_rating_lable);
        hotel_curent_image = (TextView) findViewById(R.id.hotel_curent_image);

        rankedText = (TextView) findViewById(R.id.hotel_ranked_txt);
        rl_mapLayout = (RelativeLayout) findViewById(R.id.rl_mapLayout);
        ll_facilities = (LinearLayout) findViewById(R.id.ll_facilities);
        sep_facilities = findViewById(R.id.sep_facilities);
        tvHotelSSName = (TextView) findViewById(R.id.tvHotelSSName);
        ratingBar_Hotel = (RatingBar) findViewById(R.id.ratingBar_Hotel);
        // The star bar is for display only: setIsIndicator blocks input, and the touch listener
        // returning true consumes every touch event.
        ratingBar_Hotel.setIsIndicator(true);
        shortListIcon = (ImageView) findViewById(R.id.shortListIcon);
        shortListIcon.setOnClickListener(this);
        ratingBar_Hotel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        ratingCountText = (TextView) findViewById(R.id.hotel_review_rating_txt);
        reviewCountText = (TextView) findViewById(R.id.hotel_review_count_txt);
        addressText = (TextView) findViewById(R.id.address_text);
        overviewText = (TextView) findViewById(R.id.overview_text);

        avg_rating_expand_Btn = (ImageButton) findViewById(R.id.avg_rating_expand_Btn);
        ll_averageRatingContainer = (LinearLayout) findViewById(R.id.ll_averageRatingContainer);
        RelativeLayout rl_bookNow = (RelativeLayout) findViewById(R.id.rl_bookNow);
        RelativeLayout rl_priceClick = (RelativeLayout) findViewById(R.id.rl_priceClick);
        rl_bookNow.setOnClickListener(this);
        ll_footerLayout.setOnClickListener(this);
        rl_priceClick.setOnClickListener(this);
        parent_useraction_alayout = (LinearLayout) findViewById(R.id.user_action_parent_layout);

        experience_scale_parent_layout = (LinearLayout) findViewById(R.id.experience_scale_parent_layout);
        rl_similar_hotel_layout = (RelativeLayout) findViewById(R.id.rl_similar_hotel_layout);
        overview_layout = (RelativeLayout) findViewById(R.id.overview_layout);
        ll_latestReview = (LinearLayout) findViewById(R.id.ll_latestReview);
        view_all_review_layout = (RelativeLayout) findViewById(R.id.view_all_review_layout);
        ll_similar_hotel_listing_layout = (LinearLayout) findViewById(R.id.similar_hotel_listing_layout);
        reviewRating = (RatingBar) findViewById(R.id.hotel_review_ratingbar);
        ll_amenities = (LinearLayout) findViewById(R.id.ll_amenities);

        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtPartner = (TextView) findViewById(R.id.txtPartner);
        txtBookNow = (TextView) findViewById(R.id.txtBookNow);
        txtprovider = (TextView) findViewById(R.id.txtprovider);
        yesIndiaLogo = (ImageView) findViewById(R.id.app_logo);
        overviewHeader = (TextView) findViewById(R.id.overview_header);
        coupleText = (TextView) findViewById(R.id.txt_couple);
        couplePerText = (TextView) findViewById(R.id.txt_couple_per);
        groupText = (TextView) findViewById(R.id.txt_group);
        groupPerText = (TextView) findViewById(R.id.txt_group_per);
        mVideos = (Button) findViewById(R.id.videos);
        mPlayButton = (ImageView) findViewById(R.id.play_button);
        mPhotos = (Button) findViewById(R.id.photos);
        mBanner = (ImageView) findViewById(R.id.banner);
        // The video, play and photo buttons appear 300 ms after setup unless the details are
        // already bound. feedSightSigingDetailValue hides them according to the data.
        mVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sightseeingDetailsData == null) {
                    mVideos.setVisibility(View.VISIBLE);
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPhotos.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
        setTextFont();
        view_all_review_layout.setOnClickListener(this);
        view_all_review_text.setOnClickListener(this);
        avg_rating_expand_Btn.setOnClickListener(this);
        rlAverageRatinglayout.setOnClickListener(this);
        reviewRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        pd = (ProgressBar) findViewById(R.id.detail_prog);
        mLlVideoReviews = (LinearLayout) findViewById(R.id.so_layout_video_reviews);
        // Both the videos button and the play overlay open the full video review list with
        // autoStart. Request code 4444 makes onActivityResult refresh the inline reviews on
        // return.
        mVideos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(SSDetailActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("sightseeingId", sightseeingDetailsData.getId());
                    videoIntent.putExtra("object_name", sightseeingDetailsData.getDisplayName());
                    videoIntent.putExtra("autoStart", true);
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                }
            }
        });
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(SSDetailActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("sightseeingId", sightseeingDetailsData.getId());
                    videoIntent.putExtra("object_name", sightseeingDetailsData.getDisplayName());
                    videoIntent.putExtra("autoStart", true);
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                }
            }
        });

        // Opens the photo gallery for this attraction with its id and web URL, and needs a
        // connection.
        mPhotos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(SSDetailActivity.this, HIQPhotoScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "sightseeing");
                    intent.putExtra("id", sightseeingDetailsData.getId());
                    intent.putExtra("urlToLoad", sightseeingDetailsData.getWebUrl());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                }
            }
        });
    }

    private void initFb() {
        // The SDK is initialised before CallbackManager and ShareDialog are created. Registering
        // the dialog with callbackManager means results forwarded from onActivityResult reach
        // these callbacks.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);
        mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Applies the app font helper to the static labels, using the bold variant for the amount and
     * book-now texts.
     */
    private void setTextFont() {
        HIQUtil.changeFontFace(txtAverageRating, this);
        HIQUtil.changeFontFace(rankedText, this);
        HIQUtil.changeFontFace(ratingCountText, this);
        HIQUtil.changeFontFace(addressText, this);
        HIQUtil.changeFontFace(overviewText, this);
        HIQUtil.changeFontFace(hotel_curent_image, this);
        HIQUtil.changeFontFace(overviewHeader, this);
        HIQUtil.changeFontFace(coupleText, this);
        HIQUtil.changeFontFace(couplePerText, this);
        HIQUtil.changeFontFace(groupText, this);
        HIQUtil.changeFontFace(groupPerText, this);
        HIQUtil.changeFontFace(rank_header, this);
        HIQUtil.changeFontFaceBold(txtAmount);
        HIQUtil.changeFontFace(txtPartner, this);
        HIQUtil.changeFontFaceBold(txtBookNow);
        HIQUtil.changeFontFace(txtprovider, this);
        HIQUtil.changeFontFace(exp_scale_header_text, this);
        HIQUtil.changeFontFace(progressText, this);
        HIQUtil.changeFontFace(pref_label, this);
        HIQUtil.changeFontFace(view_all_review_text, this);
        HIQUtil.changeFontFace(address_header, this);
        HIQUtil.changeFontFace(similar_hotel_header, this);
        HIQUtil.changeFontFace(tvHotelSSName, this);
    }

    /**
     * Looks up, off the main thread, the cached response for the same URL the online fetch would
     * use. A hit is handed to onSuccess under GET_SS_DETAIL, so offline and online data go through
     * one parsing path. A miss hides the spinner, shows a toast and closes the screen.
     */
    private void getOfflineSightseeing(final String url) {
        new AsyncTask<Void, Void, Void>() {
            String dbResponse = null;

            @Override
            protected Void doInBackground(Void... params) {
                if (url != null) {
                    dbResponse = mDBManager.getURLResponse(url);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (dbResponse != null) {
                    onSuccess(RequestId.GET_SS_DETAIL.getId(), url, dbResponse);
                } else {
                    pd.setVisibility(View.GONE);
                    HIQUtil.showToast(SSDetailActivity.this, "This Sightseeing was not downloaded for offline use", Toast.LENGTH_LONG);
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Binds every section from sightseeingDetailsData and must only run after a successful parse.
     * Sections with no data are hidden. Some separators and containers are set more than once, so
     * the order of the steps below decides their final visibility.
     */
    private void feedSightSigingDetailValue() {
        String bannerImageUrl;
        if (image_URL == null || !image_URL.equalsIgnoreCase("")) {
            bannerImageUrl = sightseeingDetailsData.getBestPhotoUrl();
        } else {
            bannerImageUrl = image_URL;
        }
        // With no banner URL the photos button is hidden. Otherwise it is shown, and the banner
        // itself also opens the gallery.
        if (bannerImageUrl == null || bannerImageUrl.equals("")) {
            mPhotos.setVisibility(View.GONE);
        } else {
            mPhotos.setVisibility(View.VISIBLE);
            mBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent intent = new Intent(SSDetailActivity.this, HIQPhotoScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", "sightseeing");
                        intent.putExtra("id", sightseeingDetailsData.getId());
                        intent.putExtra("urlToLoad", sightseeingDetailsData.getWebUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                    } else {
                        HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                    }
                }
            });
        }

        // The sightseeing placeholder is used while loading, for an empty URL and on failure.
        DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_sightseeing_img)
                .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img).showImageOnFail(R.drawable.placeholder_sightseeing_img)
                .cacheInMemory(true).considerExifParams(true).build();
        imageLoader.displayImage(bannerImageUrl, (ImageView) findViewById(R.id.banner), bannerOptions);

        txtAverageRating.setText("Travellers Recommend");
        similar_hotel_header.setText("Nearby Hotels");
        String headerName = "";
        if (sightseeingDetailsData.getDisplayName() != null) {
            headerName = sightseeingDetailsData.getDisplayName();
        }
        // For deep links the name is taken from the response and stored in headerTextVal, so the
        // toolbar and a later login redirect carry it.
        if (deepLinkFlow) {
            headerTextVal = headerName;

            setToolbarTitle(String.valueOf(Html.fromHtml(headerName)));
        }
        // Shortlist state comes from the local database, not the response. isShortlisted returns
        // the row id or -1, and that id is kept for a later removal. The shortlist spinner is
        // hidden in both cases.
        if(sightseeingDetailsData.getId() != null) {
            int rowId = mDBManager.isShortlisted(Integer.valueOf(sightseeingDetailsData.getId()), "sightseeing");
            if (rowId != -1) {
                shortListIcon.setImageResource(R.drawable.add_selected_shorlist_sighseeing);
                mPbShortlist.setVisibility(View.GONE);
                sightseeingDetailsData.setIsShortListed(true);
                sightseeingDetailsData.shortlistRowId = rowId;
            } else {
                shortListIcon.setImageResource(R.drawable.add_selected_shorlist);
                mPbShortlist.setVisibility(View.GONE);
                sightseeingDetailsData.shortlistRowId = -1;
            }
        }
        tvHotelSSName.setText(Html.fromHtml(sightseeingDetailsData.getDisplayName()));
        // The star bar is not used for sightseeing.
        ratingBar_Hotel.setVisibility(View.GONE);
        if (sightseeingDetailsData.getFacilities() != null && sightseeingDetailsData.getFacilities().size() > 0) {
            ll_facilities.setVisibility(View.VISIBLE);
            sep_facilities.setVisibility(View.VISIBLE);
            loadFacilities();
        } else {
            ll_facilities.setVisibility(View.GONE);
            sep_facilities.setVisibility(View.GONE);
        }
        // The rank arrives as the text "null" when absent. Example: rank 3 of 40 gives "Ranked 3
        // of 40 sightseeing".
        if (!sightseeingDetailsData.getRank().equals("null")) {
            rankedText.setText("Ranked" + " " + sightseeingDetailsData.getRank() + " of " + sightseeingDetailsData.getTotalAttractionInDestination() + " sightseeing");
        }
        // Builds a geo URI that centres the map on the attraction with a labelled pin at zoom 16.
        // For example, latitude 28.5, longitude 77.2 and label "City Museum" give
        // "geo:28.5,77.2?q=28.5%2C77.2(City%20Museum)&z=16". isCallable checks for a map app
        // first. In offline mode a dedicated alert replaces the generic no-internet dialog.
        rl_mapLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    double latitude = Double.parseDouble(sightseeingDetailsData.getLatitude());
                    double longitude = Double.parseDouble(sightseeingDetailsData.getLongitude());
                    String label = sightseeingDetailsData.getDisplayName();
                    String uriBegin = "geo:" + latitude + "," + longitude;
                    String query = latitude + "," + longitude + "(" + label + ")";
                    String encodedQuery = Uri.encode(query);
                    String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                    Uri uri = Uri.parse(uriString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (isCallable(intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(SSDetailActivity.this, "Device doesn't support Map", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mIsOffline) {
                        HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
                    } else {
                        HIQDialogs.showInfoDialog(SSDetailActivity.this, getString(R.string.error), getString(R.string.no_internet_msg), null);
                    }
                }
            }
        });

        // Builds the ratings text. A count of "1" gives "1 Rating ", and "12" gives "12" followed
        // by the ratings_and string. A null or "0" count hides both the text and the rating bar;
        // otherwise the rating string is parsed as a float for the bar.
        ratingCountText.setVisibility(View.VISIBLE);
        reviewRating.setVisibility(View.VISIBLE);
        reviewCountText.setVisibility(View.VISIBLE);
        if (sightseeingDetailsData.getRatingsCount() != null && !sightseeingDetailsData.getRatingsCount().equalsIgnoreCase("0")) {
            if (sightseeingDetailsData.getRatingsCount().equals("1")) {
                ratingCountText.setText(sightseeingDetailsData.getRatingsCount() + " Rating ");
            } else {
                ratingCountText.setText(sightseeingDetailsData.getRatingsCount() + getResources().getString(R.string.ratings_and));
            }
            reviewRating.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            reviewRating.setRating(Float.parseFloat(sightseeingDetailsData.getRating()));
        } else {
            ratingCountText.setVisibility(View.GONE);
            reviewRating.setVisibility(View.GONE);
        }

        // When ratings are shown, the review count is joined with "& ", e.g. 5 reviews gives "& 5"
        // followed by the reviews string. When ratings are not shown, the ratings text is made
        // INVISIBLE so it keeps its space, and the count stands alone. No reviews also hides the
        // experience scale and its separator.
        if (sightseeingDetailsData.getReviewsCount() != null && !sightseeingDetailsData.getReviewsCount().equalsIgnoreCase("0")) {
            if (sightseeingDetailsData.getReviewsCount().equals("1")) {
                if (sightseeingDetailsData.getRatingsCount() != null && !sightseeingDetailsData.getRatingsCount().equalsIgnoreCase("0")) {
                    reviewCountText.setText("& " + sightseeingDetailsData.getReviewsCount() + "Review");
                } else {
                    ratingCountText.setVisibility(View.INVISIBLE);
                    ratingCountText.setText("");
                    reviewCountText.setText(sightseeingDetailsData.getReviewsCount() + "Review");
                }
            } else {
                if (sightseeingDetailsData.getRatingsCount() != null && !sightseeingDetailsData.getRatingsCount().equalsIgnoreCase("0")) {
                    reviewCountText.setText("& " + sightseeingDetailsData.getReviewsCount() + getResources().getString(R.string.reviews));
                } else {
                    ratingCountText.setVisibility(View.INVISIBLE);
                    ratingCountText.setText("");
                    reviewCountText.setText(sightseeingDetailsData.getReviewsCount() + getResources().getString(R.string.reviews));
                }
            }
        } else {
            reviewCountText.setVisibility(View.GONE);
            experience_scale_parent_layout.setVisibility(View.GONE);
            sepExp_scale.setVisibility(View.GONE);
        }
        ll_footerLayout.setVisibility(View.GONE);
        avg_rating_expand_Btn.setVisibility(View.GONE);
        // Builds an HTML block that lists each day range with its opening and closing times under
        // a heading. For example, days "Mon-Sun" with 09:00 and 18:00 add a line "Mon-Sun - 09:00
        // - 18:00".
        StringBuilder strTimimg = new StringBuilder();
        strTimimg.append("<font color=\"#000000\">Timings - Opening & Closing:</font>");
        for (int i = 0; i < sightseeingDetailsData.getTimingList().size(); i++) {
            String font = "<font color=\"#000000\">" + sightseeingDetailsData.getTimingList().get(i).getDays() + "</font>";
            strTimimg.append("<br><\br>").append(font).append(" - ").append("<font color=\"#000000\">").
                    append(sightseeingDetailsData.getTimingList().get(i).getOpenTime()).append("</font>").append("<font color=\"#000000\">")
                    .append(" - ").append("</font>").append("<font color=\"#000000\">").append(sightseeingDetailsData.getTimingList().get(i).getCloseTime()).append("</font>");
        }
        // The text is set either way; only its visibility depends on whether any timings exist.
        if (sightseeingDetailsData.getTimingList().size() > 0) {
            addressText.setText(Html.fromHtml(strTimimg.toString()));
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setText(Html.fromHtml(strTimimg.toString()));
            addressText.setVisibility(View.GONE);
        }
        // The map row shows only for a latitude that is not null, "0" or the text "null". The
        // whole address block disappears when neither the map nor the timings are visible.
        if (sightseeingDetailsData.getLatitude() != null && !sightseeingDetailsData.getLatitude().equalsIgnoreCase("0")
                && !sightseeingDetailsData.getLatitude().equalsIgnoreCase("null")) {
            rl_mapLayout.setVisibility(View.VISIBLE);
        } else {
            rl_mapLayout.setVisibility(View.GONE);
        }
        if (rl_mapLayout.getVisibility() == View.GONE && addressText.getVisibility() == View.GONE) {
            findViewById(R.id.address_layout).setVisibility(View.GONE);
        }
        // An empty description hides the overview section; otherwise the header reads the name
        // followed by " Overview ".
        if(sightseeingDetailsData.getDescription().length() > 0) {
            overviewHeader.setText(Html.fromHtml(sightseeingDetailsData.getDisplayName()) + " Overview ");
            overviewText.setText(Html.fromHtml(sightseeingDetailsData.getDescription()));
        } else {
            overview_layout.setVisibility(View.GONE);
        }
        if (sightseeingDetailsData.getIsAwarded().equalsIgnoreCase("0")) {
            yesIndiaLogo.setVisibility(View.GONE);
        } else {
            yesIndiaLogo.setVisibility(View.GONE);
        }
        // The bar graph is built only for a non-empty experience scale, which getMaxValue needs
        // because it reads the first element.
        if (sightseeingDetailsData.getExperienceScale() != null && sightseeingDetailsData.getExperienceScale().size() > 0) {
            loadBarGraphLayout(sightseeingDetailsData.getExperienceScale());
        }
        // With video reviews, the inline list, the videos button and the play overlay are shown.
        // The banner gets a listener that does nothing, replacing the gallery listener set above.
        // Without video reviews, all three are hidden.
        if (sightseeingDetailsData.getVideoReviewsCount() > 0) {
            loadLatestVideoReviews();
            mVideos.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
            mLlVideoReviews.setVisibility(View.VISIBLE);
            mBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            mVideos.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
            mLlVideoReviews.setVisibility(View.GONE);
        }
        // sep_facilities is set again here, so its final visibility follows the latest reviews
        // rather than the facilities check above.
        if (sightseeingDetailsData.getLatestReviews().size() > 0) {
            loadLatestReviews(sightseeingDetailsData.getLatestReviews());
            view_all_review_layout.setVisibility(View.VISIBLE);
            sep_averageRating.setVisibility(View.VISIBLE);
            sep_facilities.setVisibility(View.VISIBLE);

        } else {
            view_all_review_layout.setVisibility(View.GONE);
            sep_averageRating.setVisibility(View.GONE);
            sep_facilities.setVisibility(View.GONE);
        }
        // These run in this order. loadTravellerRecommend may hide ll_averageRatingContainer, and
        // the similar-hotels check below shows it again when nearby hotels exist.
        loadNearByHotels();
        loadAmenities();
        loadTravellerRecommend();
        loadUserActionLayout();
        if (sightseeingDetailsData.getSimilarHotels().size() > 0) {
            rl_similar_hotel_layout.setVisibility(View.VISIBLE);
            ll_averageRatingContainer.setVisibility(View.VISIBLE);
            similar_hotel_header.setVisibility(View.VISIBLE);
        } else {
            rl_similar_hotel_layout.setVisibility(View.GONE);
            similar_hotel_header.setVisibility(View.GONE);
        }
        // Opens the enquiry form for a custom package, passing the destination id and name and
        // marking it as a destination lead.
        findViewById(R.id.custom_package).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> customPackage = new HashMap<String, Object>();
                customPackage.put("source", "SS Overview");
                customPackage.put("Destination Name", sightseeingDetailsData.getDestinationId());
                HIQWizRocketLayer.getInstance().pushEvents("Custom Packages Clicked", customPackage);
                HIQUtil.sendEventToGAFromObject("Custom Packages Clicked", "Custom Packages Clicked in Android", customPackage);
                Intent intent = new Intent(SSDetailActivity.this, EnquiryDetailsActivity.class);
                intent.putExtra(HIQConstant.DESTINATION_ID, sightseeingDetailsData.getDestinationId());
                intent.putExtra("destLead", true);
                intent.putExtra("sourec_type", "Sightseeing Overview");
                intent.putExtra("headerPackage", sightseeingDetailsData.getDestinationName());
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the inline video review rows from the loaded detail. It runs on each resume, after
     * returning from the video list and during binding, so existing children are removed first to
     * avoid duplicates.
     */
    private void loadLatestVideoReviews() {
        if (sightseeingDetailsData != null && sightseeingDetailsData.getVideos() != null) {
            if (mLlVideoReviews != null) {
                if (mLlVideoReviews.getChildCount() > 0) {
                    mLlVideoReviews.removeAllViews();
                }
                LayoutInflater inflater = getLayoutInflater();
                // Profile photos are drawn rounded with RGB_565 bitmaps and fall back to the
                // default avatar while loading, for empty URLs and on failure.
                DisplayImageOptions userImageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(160))
                        .showImageOnLoading(R.drawable.ic_default_profile_pic).showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                        .showImageOnFail(R.drawable.ic_default_profile_pic).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                for (int index = 0; index < sightseeingDetailsData.getVideos().size(); index++) {
                    final VideoData aVideoData = sightseeingDetailsData.getVideos().get(index);
                    View aVideoView = inflater.inflate(R.layout.layout_video_in_place, null);
                    TextView tvTitle = (TextView) aVideoView.findViewById(R.id.lvip_textview_review_title);
                    // A title made only of spaces is treated as missing and hidden.
                    if (aVideoData.getTitle() != null && aVideoData.getTitle().trim().length() >= 1) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(aVideoData.getTitle());
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    ImageView customVideoImage = (ImageView) aVideoView.findViewById(R.id.custom_video_image);
                    DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.dark_gray_font)
                            .showImageForEmptyUri(R.color.dark_gray_font).showImageOnFail(R.color.dark_gray_font).cacheInMemory(true)
                            .considerExifParams(true).build();
                    // The thumbnail shows a dark gray color while loading, for an empty value and
                    // on failure.
                    imageLoader.displayImage(aVideoData.getVideoThumbId(), customVideoImage, mThumbnailOptions);
                    aVideoView.findViewById(R.id.custom_video_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (HIQUtil.isNetworkAvailable()) {
                                Intent intent = new Intent(SSDetailActivity.this, VideoReviewsPlayer.class);
                                intent.putExtra("reviewId", (int) aVideoData.getId());
                                intent.putExtra("flow=", "Sightseeing");
                                startActivity(intent);
                            } else {
                                HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                            }
                        }
                    });

                    RatingBar rbOverall = (RatingBar) aVideoView.findViewById(R.id.lvip_rating_overall);
                    rbOverall.setRating(aVideoData.getOverallRatingCap());

                    TextView tvRating = (TextView) aVideoView.findViewById(R.id.lvip_textview_rating_overall);
                    tvRating.setText(aVideoData.getOverallRatingString());

                    ImageView ivUserPic = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_profile);
                    // The reviewer id is stored as the view tag, and the click handlers read it
                    // back with String.valueOf(getTag()).
                    ivUserPic.setTag(aVideoData.getReviewer().getId());
                    // A photo URL must be longer than one character to be loaded.
                    if (aVideoData.getReviewer().getProfilePhotoUrl() != null && aVideoData.getReviewer().getProfilePhotoUrl().length() > 1) {
                        MasterActivity.imageLoader.displayImage(aVideoData.getReviewer().getProfilePhotoUrl(), ivUserPic, userImageOptions);
                    } else {
                        ivUserPic.setImageResource(R.drawable.ic_default_profile_pic);
                    }
                    ivUserPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoProfileClicked(String.valueOf(view.getTag()));
                        }
                    });
                    aVideoView.findViewById(R.id.lvip_layout_user_info).setTag(aVideoData.getReviewer().getId());
                    aVideoView.findViewById(R.id.lvip_layout_user_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoProfileClicked(String.valueOf(view.getTag()));
                        }
                    });

                    TextView tvUserName = (TextView) aVideoView.findViewById(R.id.txt_displayName);
                    tvUserName.setText(aVideoData.getReviewer().getDisplayName());
                    TextView tvReviewsCount = (TextView) aVideoView.findViewById(R.id.txt_reviewCount);
                    String review = "";
                    // Only counts above 1 use "Reviews". So 1 gives "1 Review  |  " plus the level
                    // string, and 0 gives "0 Review".
                    if (aVideoData.getReviewer().getReviewsCount() > 1) {
                        review += aVideoData.getReviewer().getReviewsCount() + " Reviews";
                    } else {
                        review += aVideoData.getReviewer().getReviewsCount() + " Review";
                    }
                    tvReviewsCount.setText(review + "  |  " + aVideoData.getReviewer().getLevelString());
                    TextView btnLoadMore = (TextView) aVideoView.findViewById(R.id.view_all_review_text);

                    // The load-more link appears only on the last row, and only when the total
                    // video review count from the response exceeds 2.
                    if (index == sightseeingDetailsData.getVideos().size() - 1 && sightseeingDetailsData.getVideoReviewsCount() > 2) {
                        btnLoadMore.setVisibility(View.VISIBLE);
                        btnLoadMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (HIQUtil.isNetworkAvailable()) {
                                    Intent videoIntent = new Intent(SSDetailActivity.this, VideoReviewsListActivity.class);
                                    videoIntent.putExtra("object_name", sightseeingDetailsData.getDisplayName());
                                    videoIntent.putExtra("sightseeingId", sightseeingDetailsData.getId());
                                    startActivityForResult(videoIntent, 4444);
                                } else {
                                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),SSDetailActivity.this);
                                }
                            }
                        });
                    } else {
                        btnLoadMore.setVisibility(View.GONE);
                    }
                    ImageView ivFollow = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_follow);
                    ivFollow.setTag(aVideoData.getReviewer().getId());
                    // Reviewers already followed show the following icon and get no click
                    // listener. For the rest, a logged-in user with a connection sends a follow
                    // GET to FOLLOW_API/<user id>, tagged with that id. Without login, the login
                    // screen opens with this page's id, name, image, offline flag and the user to
                    // follow.
                    if (aVideoData.getReviewer().isFollowing) {
                        ivFollow.setImageResource(R.drawable.ic_following);
                    } else {
                        ivFollow.setImageResource(R.drawable.ic_follow);
                        ivFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String clickedUserId = String.valueOf(view.getTag());
                                if (FbSharedPrefrences.getInstance(SSDetailActivity.this).isLoggedIn()) {
                                    if (HIQUtil.isNetworkAvailable()) {
                                        NetworkManager oManager = new NetworkManager(SSDetailActivity.this, HIQConstant.FOLLOW_API + "/" + clickedUserId, SSDetailActivity.this,
                                                RequestId.FOLLOW_ADD);
                                        oManager.customTag(clickedUserId);
                                        oManager.executeGet();
                                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                                        oMap.put("ScreenName", "SSDetail");
                                        oMap.put("Type", "Follow");
                                        HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                        HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                                    }
                                } else {
                                    Intent ssIntent = new Intent(SSDetailActivity.this, LoginScreen.class);
                                    ssIntent.putExtra("review_from", "frm_ss_detail");
                                    ssIntent.putExtra("sightseeingId", mSightseeingId);
                                    ssIntent.putExtra("followUserId", clickedUserId);
                                    ssIntent.putExtra("hotel_image", image_URL);
                                    ssIntent.putExtra("offlineStatus", mIsOffline);
                                    ssIntent.putExtra("sightseeingName", headerTextVal);
                                    ssIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
                                    ssIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(ssIntent);
                                    overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                                }
                            }
                        });
                    }
                    mLlVideoReviews.addView(aVideoView);
                }
            }
        }
    }

    /**
     * Opens the reviewer's profile and sends a profile-click event; it does nothing without a
     * connection.
     */
    private void videoProfileClicked(String tag) {
        if (HIQUtil.isNetworkAvailable()) {
            Intent profileItent = new Intent(SSDetailActivity.this, UserProfileScreen.class);
            profileItent.putExtra("user_id", tag);
            startActivity(profileItent);
            HashMap<String, Object> oMap = new HashMap<String, Object>();
            oMap.put("ScreenName", "HotelDetailScreen");
            HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
            HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
        }
    }

    /**
     * Appends one row per facility name to ll_facilities without clearing it first.
     */
    private void loadFacilities() {
        for (int i = 0; i < sightseeingDetailsData.getFacilities().size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.facilities_layout, null);
            TextView textFacilitiName = (TextView) childView.findViewById(R.id.textFacilityName);
            HIQUtil.changeFontFace(textFacilitiName, this);
            textFacilitiName.setText(sightseeingDetailsData.getFacilities().get(i));
            ll_facilities.addView(childView);
        }
    }

    /**
     * Builds the best-time and length-of-visit card. The card is added, and the section with its
     * header and separator is shown, only when both values are present and not the text "null".
     * Otherwise all three are hidden.
     */
    private void loadTravellerRecommend() {
        View childView = getLayoutInflater().inflate(R.layout.traveller_recommend_layout, null);
        TextView txtBestTime = (TextView) childView.findViewById(R.id.txtBestTime);
        TextView txtVisitLength = (TextView) childView.findViewById(R.id.txtlengthVisit);
        TextView txtTimeHeader = (TextView) childView.findViewById(R.id.txtTimeHeader);
        TextView txtVisitHeader = (TextView) childView.findViewById(R.id.txtVisitHeader);
        HIQUtil.changeFontFace(txtBestTime, this);
        HIQUtil.changeFontFace(txtVisitLength, this);
        HIQUtil.changeFontFace(txtTimeHeader, this);
        HIQUtil.changeFontFace(txtVisitHeader, this);
        txtBestTime.setText(sightseeingDetailsData.getBestTime());
        txtVisitLength.setText(sightseeingDetailsData.getLengthOfVisit());
        if (sightseeingDetailsData.getBestTime() != null && !sightseeingDetailsData.getBestTime().equalsIgnoreCase("null") &&
                sightseeingDetailsData.getLengthOfVisit() != null && !sightseeingDetailsData.getLengthOfVisit().equalsIgnoreCase("null")) {
            ll_averageRatingContainer.addView(childView);
            ll_averageRatingContainer.setVisibility(View.VISIBLE);
            rlAverageRatinglayout.setVisibility(View.VISIBLE);
            sepExp_scale.setVisibility(View.VISIBLE);
        } else {
            ll_averageRatingContainer.setVisibility(View.GONE);
            rlAverageRatinglayout.setVisibility(View.GONE);
            sepExp_scale.setVisibility(View.GONE);

        }
    }

    /**
     * Adds one card per nearby hotel. Each card's id is set to its index plus one, and the click
     * handler subtracts one from getId() to find the hotel again. For example, the third card gets
     * id 3 and opens hotel index 2.
     */
    private void loadNearByHotels() {
        DisplayImageOptions similarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_hotel_img).
                showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img).
                cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        for (int i = 0; i < sightseeingDetailsData.getSimilarHotels().size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.similar_hotel_layout, null);
            final RelativeLayout rl_similarHotel = (RelativeLayout) childView.findViewById(R.id.rl_similarHotel);
            TextView hotelName = (TextView) childView.findViewById(R.id.hotel_name);
            TextView rankedText = (TextView) childView.findViewById(R.id.hotel_ranked_txt);
            TextView txtRatingReview = (TextView) childView.findViewById(R.id.hotel_review_rating_txt);
            ImageView imgSimilarHotel = (ImageView) childView.findViewById(R.id.img_hotel);
            imgSimilarHotel.setScaleType(ImageView.ScaleType.CENTER_CROP);
            HIQUtil.changeFontFace(hotelName, this);
            HIQUtil.changeFontFace(rankedText, this);
            HIQUtil.changeFontFace(txtRatingReview, this);
            RatingBar hotel_ratingbar = (RatingBar) childView.findViewById(R.id.hotel_ratingbar);
            RatingBar hotel_review_ratingbar = (RatingBar) childView.findViewById(R.id.hotel_review_ratingbar);
            rl_similarHotel.setId(i + 1);
            hotel_ratingbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            Hotels tempObj = sightseeingDetailsData.getSimilarHotels().get(i);
            hotelName.setText(Html.fromHtml(tempObj.getName()));
            // Example: rank 5 of 120 gives the ranked string followed by "5 of 120 hotels".
            rankedText.setText(getResources().getString(R.string.ranked) + tempObj.getRank() + " of " + tempObj.getTotalHotelsCountInDestination() + " hotels");
            setRatingAndReviews(tempObj.getRatingsCount(), tempObj.getReviewsCount(), txtRatingReview);
            imageLoader.displayImage(tempObj.getBestPhotoUrl(), imgSimilarHotel, similarOptions, animateFirstListener);
            // The star and review rating bars show only for a non-empty value other than "0",
            // which is then parsed as a float.
            if (tempObj.getStarRating() != null && tempObj.getStarRating().length() > 0 && !tempObj.getStarRating().equalsIgnoreCase("0")) {
                hotel_ratingbar.setVisibility(View.VISIBLE);
                hotel_ratingbar.setRating(Float.parseFloat(tempObj.getStarRating()));
            } else {
                hotel_ratingbar.setVisibility(View.GONE);
            }
            if (tempObj.getRating() != null && tempObj.getRating().length() > 0 && !tempObj.getRating().equalsIgnoreCase("0")) {
                hotel_review_ratingbar.setVisibility(View.VISIBLE);
                hotel_review_ratingbar.setRating(Float.parseFloat(tempObj.getRating()));
            } else {
                hotel_review_ratingbar.setVisibility(View.GONE);
            }
            rl_similarHotel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hotel overviews open in offline mode too. The hotel_intent_count passed on
                    // is always 2, and CLEAR_TOP is added when this page was itself reached with a
                    // count of 1 or more.
                    if (HIQUtil.isNetworkAvailable() || mIsOffline) {
                        Intent detailIntent = new Intent(SSDetailActivity.this, HotelOverviewActivity.class);
                        if (hotelIntentCount == 1 || hotelIntentCount >= 2) {
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        detailIntent.putExtra("flow_checker", "hotel_list");
                        detailIntent.putExtra("hotelId", sightseeingDetailsData.getSimilarHotels().get((rl_similarHotel.getId() - 1)).getId());
                        detailIntent.putExtra("hotel_image", sightseeingDetailsData.getSimilarHotels().get((rl_similarHotel.getId() - 1)).getBestPhotoUrl());
                        detailIntent.putExtra("hotelName", sightseeingDetailsData.getSimilarHotels().get((rl_similarHotel.getId() - 1)).getName());
                        detailIntent.putExtra("hotel_intent_count", 2);
                        detailIntent.putExtra("offlineStatus", mIsOffline);

                        startActivity(detailIntent);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),SSDetailActivity.this);
                    }
                }
            });
            ll_similar_hotel_listing_layout.addView(childView);
        }
    }

    /**
     * Joins the two counts with singular or plural words, where "0" and "1" count as singular. For
     * example, ("12", "1") gives "12 Ratings & 1 Review", and ("1", "3") gives "1 Rating & 3
     * Reviews".
     */
    private void setRatingAndReviews(String ratingsCount, String reviewsCount, TextView txtRatingReview) {
        String temp = ratingsCount;
        if (ratingsCount != null) {
            if (!ratingsCount.equalsIgnoreCase("1") && !ratingsCount.equalsIgnoreCase("0")) {
                temp += " Ratings & ";
            } else {
                temp += " Rating & ";
            }
        }
        if (reviewsCount != null) {
            temp += reviewsCount;
            if (!reviewsCount.equalsIgnoreCase("1") && !reviewsCount.equalsIgnoreCase("0")) {
                temp += " Reviews";
            } else {
                temp += " Review";
            }
        }
        txtRatingReview.setText(temp);
    }

    private void loadAmenities() {
        int rowCount = 5 + 1;
        boolean isRowToHide = true;
        for (int i = 0; i < rowCount; i++) {
            View childView = getLayoutInflater().inflate(R.layout.amenities_layout, null);
            LinearLayout ll_amenitiesRight = (LinearLayout) childView.findViewById(R.id.ll_amenitiesRight);
            TextView txtAmenitiesLeft = (TextView) childView.findViewById(R.id.txt_amenitiesLeft);
            TextView txtAmenitiesRight = (TextView) childView.findViewById(R.id.txt_amenitiesRight);
            HIQUtil.changeFontFace(txtAmenitiesLeft, this);
            HIQUtil.changeFontFace(txtAmenitiesRight, this);
            if (i == 5 && isRowToHide) {
                ll_amenitiesRight.setVisibility(View.GONE);
            }
            ll_amenities.addView(childView);
            ll_amenities.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the latest-review list with one row per review. Rows are added in list order, which
     * the follow success handler relies on when it looks up a row by the review's index.
     */
    private void loadLatestReviews(ArrayList<DeleteLatestReview> latestReviews) {
        // Reviewer photos are drawn rounded and cached on disk, with the default avatar for empty
        // or failed loads.
        DisplayImageOptions Reviewoptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(105)).
                showImageForEmptyUri(R.drawable.ic_default_profile_pic).showImageOnFail(R.drawable.ic_default_profile_pic).cacheOnDisc().build();
        if (ll_latestReview.getChildCount() > 0) {
            ll_latestReview.removeAllViews();
        }
        for (int i = 0; i < latestReviews.size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.reviews_screen, null);
            RelativeLayout rl_reviewlyt = (RelativeLayout) childView.findViewById(R.id.rl_reviewlayout);
            RelativeLayout ll_reviewLikeLayout = (RelativeLayout) childView.findViewById(R.id.ll_reviewLikeLayout);
            RelativeLayout ll_vote = (RelativeLayout) childView.findViewById(R.id.ll_vote);
            LinearLayout ll_Img_title = (LinearLayout) childView.findViewById(R.id.ll_Img_title);
            LinearLayout ll_reviewBadgeLayout = (LinearLayout) childView.findViewById(R.id.ll_reviewBadgeLayout);
            View reviewBadgeSep = childView.findViewById(R.id.reviewBadgeSep);
            TextView reviewerName = (TextView) childView.findViewById(R.id.txt_displayName);
            TextView reviewerPlace = (TextView) childView.findViewById(R.id.txt_place);
            TextView reviewCount = (TextView) childView.findViewById(R.id.txt_reviewCount);
            TextView reviewTitle = (TextView) childView.findViewById(R.id.txt_title);
            TextView txtIsNew = (TextView) childView.findViewById(R.id.txt_isNew);
            ImageView imgIsNew = (ImageView) childView.findViewById(R.id.img_isNew);
            TextView rating_days = (TextView) childView.findViewById(R.id.txt_rating_days);
            TextView reviewSummary = (TextView) childView.findViewById(R.id.txt_review_summary);
            reviewSummary.setMaxLines(3);
            reviewSummary.setEllipsize(TextUtils.TruncateAt.END);
            final TextView votes = (TextView) childView.findViewById(R.id.txt_votes);
            TextView txtReviewBadgeTitle = (TextView) childView.findViewById(R.id.txtReviewBadgeTitle);
            ImageView imgReviewProfile = (ImageView) childView.findViewById(R.id.imgReviewProfile);
            View review_sep_line = childView.findViewById(R.id.review_sep_line);
            review_sep_line.setVisibility(View.VISIBLE);
            TextView tvPartnerName = (TextView) childView.findViewById(R.id.textview_partner_name);
            ImageView oBtnFollow = (ImageView) childView.findViewById(R.id.btnFollow);
            HIQUtil.changeFontFace(reviewerName, this);
            HIQUtil.changeFontFace(reviewerPlace, this);
            HIQUtil.changeFontFace(reviewCount, this);
            HIQUtil.changeFontFace(reviewTitle, this);
            HIQUtil.changeFontFace(rating_days, this);
            HIQUtil.changeFontFace(reviewSummary, this);
            HIQUtil.changeFontFace(votes, this);
            HIQUtil.changeFontFace(txtReviewBadgeTitle, this);
            HIQUtil.changeFontFace(txtIsNew, this);
            ll_vote.setVisibility(View.GONE);
            RatingBar review_ratingbar = (RatingBar) childView.findViewById(R.id.review_ratingbar);
            review_ratingbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            // Both the row and its like area get the id index plus one.
            rl_reviewlyt.setId(i + 1);
            ll_reviewLikeLayout.setId(i + 1);
            final DeleteLatestReview aLatestReview = latestReviews.get(i);
            // An isNew value of 1 shows the new badge and label.
            if (aLatestReview.getIsNew() == 1) {
                imgIsNew.setVisibility(View.VISIBLE);
                txtIsNew.setVisibility(View.VISIBLE);
            } else {
                imgIsNew.setVisibility(View.GONE);
                txtIsNew.setVisibility(View.GONE);
            }

            if (aLatestReview.getReviewer().getDisplayName() != null && aLatestReview.getReviewer().getDisplayName().length() > 0) {
                reviewerName.setVisibility(View.VISIBLE);
                reviewerName.setText(Html.fromHtml(aLatestReview.getReviewer().getDisplayName()));
            } else {
                reviewerName.setVisibility(View.GONE);
            }
            if (aLatestReview.getReviewer().getCity() != null && aLatestReview.getReviewer().getCity().length() > 0) {
                reviewerPlace.setVisibility(View.VISIBLE);
                reviewerPlace.setText(Html.fromHtml(aLatestReview.getReviewer().getCity()));
            } else {
                reviewerPlace.setVisibility(View.GONE);
            }
            // The partner name's parent view is toggled, so the whole partner line shows or hides
            // together.
            if (aLatestReview.isFromPartner()) {
                ((View) tvPartnerName.getParent()).setVisibility(View.VISIBLE);
                tvPartnerName.setText(aLatestReview.getPartnerString());
            } else {
                ((View) tvPartnerName.getParent()).setVisibility(View.GONE);
            }
            // The count line shows only for a positive count, with " | level" appended when a
            // level string exists. For example, one review with a level gives "1 Review | " plus
            // the level. Otherwise the line is INVISIBLE and keeps its space.
            if (aLatestReview.getReviewer().getReviewsCount() != 0 && aLatestReview.getReviewer().getReviewsCount() > 0) {
                String level = "";
                if (aLatestReview.getReviewer().getLevelString() != null && !aLatestReview.getReviewer().getLevelString().equals("")) {
                    level = " | " + aLatestReview.getReviewer().getLevelString();
                }
                reviewCount.setVisibility(View.VISIBLE);
                if (aLatestReview.getReviewer().getReviewsCount() == 0 || aLatestReview.getReviewer().getReviewsCount() == 1) {
                    reviewCount.setText(aLatestReview.getReviewer().getReviewsCount() + " Review" + level);
                } else {
                    reviewCount.setText(aLatestReview.getReviewer().getReviewsCount() + " Reviews" + level);
                }
            } else {
                reviewCount.setVisibility(View.INVISIBLE);
            }
            reviewTitle.setText(Html.fromHtml(aLatestReview.getTitle().trim()));
            // The overall rating is shown out of 7 with at most one decimal, followed by the
            // review date. For example, 4.0 gives "4/7, " and 5.5 gives "5.5/7, ". A date that
            // fails to parse is reported and leaves the text unset.
            DecimalFormat df = new DecimalFormat("#.#");
            try {
                rating_days.setText(df.format(aLatestReview.getOverAllRating()) + "/7, " + HIQUtil.convertDateFomatToDDMMMYYYY(aLatestReview.getReviewDate()));
            } catch (ParseException e) {
                HIQExceptionHandler.getInstance().sendException(SSDetailActivity.this, e);
            }
            review_ratingbar.setRating(aLatestReview.getOverAllRating());
            // The photo is loaded only when the URL is neither null nor the text "null".
            if (aLatestReview.getReviewer().getProfilePhotoUrl() != null && !aLatestReview.getReviewer().getProfilePhotoUrl().equalsIgnoreCase("null")) {
                imageLoader.displayImage(aLatestReview.getReviewer().getProfilePhotoUrl(), imgReviewProfile, Reviewoptions, animateFirstListener);
            }
            if (aLatestReview.getReviewer().getAward() != null && !aLatestReview.getReviewer().getAward().equalsIgnoreCase("null")) {
                ll_reviewBadgeLayout.setVisibility(View.GONE);
                reviewBadgeSep.setVisibility(View.GONE);
                txtReviewBadgeTitle.setText(aLatestReview.getReviewer().getAward());
            } else {
                ll_reviewBadgeLayout.setVisibility(View.GONE);
                reviewBadgeSep.setVisibility(View.GONE);
            }

            reviewSummary.setText(Html.fromHtml(aLatestReview.getFullComment()));
            // Zero votes hides the label but keeps its space; 1 gives "1 Vote", and more give "n
            // Votes".
            if (aLatestReview.getVotesCount() == 0) {
                votes.setVisibility(View.INVISIBLE);
            } else if (aLatestReview.getVotesCount() == 1) {
                votes.setText(Html.fromHtml(aLatestReview.getVotesCount() + " Vote"));
            } else {
                votes.setText(Html.fromHtml(aLatestReview.getVotesCount() + " Votes"));
            }
            // Tapping a review opens it by id in the reviews screen, online or in offline mode.
            rl_reviewlyt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HIQUtil.isNetworkAvailable() || mIsOffline) {
                        Intent detailIntent = new Intent(SSDetailActivity.this, ReviewsActivity.class);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        detailIntent.putExtra("flow_checker", "sight_seeing");
                        detailIntent.putExtra("reviewId", aLatestReview.getId());
                        detailIntent.putExtra("review_title", sightseeingDetailsData.getDisplayName());
                        detailIntent.putExtra("objectId", mSightseeingId);
                        detailIntent.putExtra("offlineStatus", mIsOffline);
                        startActivityForResult(detailIntent, REVIEW_INTENT);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    } else {
                        HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),SSDetailActivity.this);
                    }
                }
            });
            // The follow button is hidden on the signed-in user's own reviews, found by comparing
            // the reviewer id as text with the stored user id.
            if (!String.valueOf(aLatestReview.getReviewer().getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
                oBtnFollow.setVisibility(View.VISIBLE);
                if (aLatestReview.getReviewer().isFollowing) {
                    oBtnFollow.setImageResource(R.drawable.ic_following);
                } else {
                    oBtnFollow.setImageResource(R.drawable.ic_follow);
                }
                oBtnFollow.setTag(aLatestReview.getReviewer().getId());
                oBtnFollow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String clickedUserId = String.valueOf(view.getTag());
                        // Taps on an already followed reviewer do nothing. A logged-in user sends
                        // the follow request tagged with the reviewer id. Otherwise the login
                        // screen opens with this page's details and the user to follow.
                        if (!aLatestReview.getReviewer().isFollowing) {
                            if (FbSharedPrefrences.getInstance(SSDetailActivity.this).isLoggedIn()) {
                                NetworkManager oManager = new NetworkManager(SSDetailActivity.this, HIQConstant.FOLLOW_API + "/" + clickedUserId, SSDetailActivity.this, RequestId.FOLLOW_ADD);
                                oManager.customTag(clickedUserId);
                                oManager.executeGet();
                                HashMap<String, Object> oMap = new HashMap<String, Object>();
                                oMap.put("ScreenName", "SSDetail");
                                oMap.put("Type", "Follow");
                                HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                            } else {
                                Intent ssIntent = new Intent(SSDetailActivity.this, LoginScreen.class);
                                ssIntent.putExtra("review_from", "frm_ss_detail");
                                ssIntent.putExtra("sightseeingId", mSightseeingId);
                                ssIntent.putExtra("followUserId", clickedUserId);
                                ssIntent.putExtra("hotel_image", image_URL);
                                ssIntent.putExtra("offlineStatus", mIsOffline);
                                ssIntent.putExtra("sightseeingName", headerTextVal);
                                ssIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
                                ssIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(ssIntent);
                                overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                            }
                        }
                    }
                });
            } else {
                oBtnFollow.setVisibility(View.GONE);
            }
            ll_Img_title.setTag(aLatestReview.getReviewer().getId());
            ll_Img_title.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent profileItent = new Intent(SSDetailActivity.this, UserProfileScreen.class);
                        profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        profileItent.putExtra("user_id", String.valueOf(v.getTag()));
                        startActivity(profileItent);
                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("ScreenName", "SSDetailScreen");
                        HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
                        HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
                    }
                }
            });

            // Tapping the like area requests the current vote count for this review and updates
            // this row's vote label.
            ll_reviewLikeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetVotesCountTask(aLatestReview.getId(), v, votes).execute();
                }
            });

            // Video reviews show the video marker instead of the text summary.
            if (aLatestReview.getReviewType() != null && aLatestReview.getReviewType().equals("VIDEO")) {
                childView.findViewById(R.id.videoreview).setVisibility(View.VISIBLE);
                reviewSummary.setVisibility(View.GONE);
            }
            ll_latestReview.addView(childView);
        }
    }

    /**
     * Fetches the vote count of one review in the background and updates the like area and vote
     * label it was given. The result and any error go into the activity fields reviewVoteData and
     * mException, which each run resets before the request.
     */
    private class GetVotesCountTask extends AsyncTask<Void, Void, Void> {
        int reviewId;
        String reviewVoteResponse;
        View tempWasUSeFullLayout;
        TextView txtReviewVotesCount;

        private GetVotesCountTask(int id, View tempLyt, TextView votes) {
            reviewId = id;
            tempWasUSeFullLayout = tempLyt;
            txtReviewVotesCount = votes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared page spinner is shown for the request and hidden again in onPostExecute.
            pd.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            reviewVoteData = null;
            mException = null;
            try {
                // The body is {"likedByUserId": "0", "objectId": review id, "objectType":
                // "SIGHTSEEING_REVIEW"}, posted synchronously on the background thread.
                JSONObject jObj = new JSONObject();
                jObj.put("likedByUserId", "0");
                jObj.put("objectId", reviewId);
                jObj.put("objectType", "SIGHTSEEING_REVIEW");
                StringEntity se = new StringEntity(jObj.toString());
                reviewVoteResponse = WebserviceManager.getWebserviceManager().retrivepostResponse(HIQConstant.REVIEW_VOTE_COUNT, se,
                        SSDetailActivity.this);
                // A response that HIQUtil.isInteger accepts is not parsed as JSON, so
                // reviewVoteData stays null.
                if (reviewVoteResponse != null && !HIQUtil.isInteger(reviewVoteResponse, 3)) {
                    Gson gson = new Gson();
                    reviewVoteData = gson.fromJson(reviewVoteResponse, ReviewVotes.class);
                }
            } catch (JSONException | IOException e) {
                mException = e;
                HIQLog.e("Exception", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Errors are reported to the exception handler before the UI is updated.
            if (mException != null) {
                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
            }
            // With a count, the like area switches to the liked background, shows "n Votes" and
            // stops taking clicks. Without one, it returns to the default background.
            if (reviewVoteData != null && reviewVoteData.getTotalLikesCount() != null) {
                tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn);
                txtReviewVotesCount.setText(reviewVoteData.getTotalLikesCount() + " Votes");
                txtReviewVotesCount.setVisibility(View.VISIBLE);
                tempWasUSeFullLayout.setClickable(false);
            } else {
                tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn_default);
            }
            if (pd.getVisibility() == View.VISIBLE) {
                pd.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds the three user-action tiles. Each tile's id is its index plus one, and the click
     * handler maps it back to its label in actionType to choose the screen: the review form, the
     * video review recorder, or the photo picker for uploads.
     */
    private void loadUserActionLayout() {
        actionType = new String[]{"WRITE REVIEW", "VIDEO REVIEW", "UPLOAD PHOTOS",};
        for (int i = 0; i < actionType.length; i++) {
            View childView = getLayoutInflater().inflate(R.layout.user_action, null);
            final LinearLayout user_action_layout = (LinearLayout) childView.findViewById(R.id.user_action_layout);
            if (i > 0) {
                // Every tile after the first gets 16dp of left padding, converted to pixels with
                // the screen density.
                user_action_layout.setPadding((int) (16 * HIQUtil.getDensity()), 0, 0, 0);
            }
            TextView action_text = (TextView) childView.findViewById(R.id.action_text);
            ImageView action_image = (ImageView) childView.findViewById(R.id.action_image);
            user_action_layout.setId(i + 1);
            HIQUtil.changeFontFace(action_text, this);
            switch (i) {
                case 0:
                    action_image.setImageResource(R.drawable.review_icon);
                    break;
                case 1:
                    action_image.setImageResource(R.drawable.ic_video_review);
                    break;
                case 2:
                    action_image.setImageResource(R.drawable.ic_photo_review);
                    break;
            }
            action_text.setText(actionType[i]);
            parent_useraction_alayout.addView(childView);
            user_action_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (actionType[user_action_layout.getId() - 1].equalsIgnoreCase(actionType[0])) {
                        final Intent i = new Intent(SSDetailActivity.this, SightSeeingContributionActivity.class);
                        i.putExtra("search_for", "sight_review");
                        i.putExtra("sight_id", mSightseeingId);
                        i.putExtra("sight_name", sightseeingDetailsData.getDisplayName());
                        startActivity(i);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    } else {
                        //video review screen
                        if (actionType[user_action_layout.getId() - 1].equalsIgnoreCase(actionType[1])) {

                            Intent videoReviewIntent = new Intent(SSDetailActivity.this, VideoReviews.class);
                            videoReviewIntent.putExtra("placeType", "SightSeeing");
                            videoReviewIntent.putExtra("placeName", sightseeingDetailsData.getDisplayName());
                            videoReviewIntent.putExtra("placeId", sightseeingDetailsData.getId());
                            videoReviewIntent.putExtra("destination", sightseeingDetailsData.getDestination());
                            videoReviewIntent.putExtra("discard", true);
                            startActivity(videoReviewIntent);

                        } else if (actionType[user_action_layout.getId() - 1].equalsIgnoreCase(actionType[2])) {

                                // The photo picker is started through a custom intent action with
                                // the object name, id and type, after an upload event is sent.
                                Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
                                i.putExtra("intent_from", "landing_camera_icon");
                                i.putExtra("isUplad_image", "true");
                                i.putExtra("object_name", sightseeingDetailsData.getDisplayName());
                                i.putExtra("objectId", sightseeingDetailsData.getId());
                                i.putExtra("object_type", "sightseeing");
                                HashMap<String, Object> uploadImageMap = new HashMap<>();
                                uploadImageMap.put("source", "Overview");
                                uploadImageMap.put("Object Type", "sightseeing");
                                uploadImageMap.put("Object Name", sightseeingDetailsData.getDisplayName());
                                HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                                HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);
                                i.putExtra("images", new String[]{""});
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                startActivity(i);
                                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                        }
                    }
                }
            });
        }
    }

    /**
     * Gets a usable location and, through checkLocation, ends by opening the video review screen.
     * A detected location spoofer stops the flow with a non-cancelable dialog. That dialog either
     * opens developer settings with code 852, which runs this method again on return, or closes
     * the screen. Otherwise a cached location in the shared user info is used if it is not old, or
     * else a fresh one is requested.
     */
    private void getLocation() {
        locationManager = new HIQLocationManager(SSDetailActivity.this);
        if (locationManager.hasLocationSpoofer() == false) {
            if (Singleton.getInstance().userinfo != null && Singleton.getInstance().userinfo.location != null && !locationManager.isOldLocation(Singleton.getInstance().userinfo.location)) {
                checkLocation(Singleton.getInstance().userinfo.location);
            } else {
                locationManager = new HIQLocationManager(SSDetailActivity.this);
                locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                    @Override
                    public void onLocationAvailable(Location location, boolean mockSuspected) {
                        if (Singleton.getInstance().userinfo == null) {
                            Singleton.getInstance().userinfo = new HIQUserInfo();
                        }
                        // A fresh fix is stored in the shared user info with its latitude and
                        // longitude as text, creating that object if needed.
                        Singleton.getInstance().userinfo.location = location;
                        Singleton.getInstance().userinfo.latitude = String.valueOf(location.getLatitude());
                        Singleton.getInstance().userinfo.longitude = String.valueOf(location.getLongitude());
                        checkLocation(location);
                    }

                    @Override
                    public void onLocationFailed() {
                        // If no location can be obtained, the user is told and the screen closes
                        // on any tap.
                        HIQDialogs.showInfoDialog(SSDetailActivity.this, getString(R.string.alert_title), "Not able to fetch your current location. Please try again", new HIQDialogs.SingleCLickListener() {
                            @Override
                            public void onAnyCLick() {
                                finish();
                            }
                        });
                    }
                });
                locationManager.GetMyLocation(true, true);
            }
        } else {
            HIQDialogs.showConfirmationDialog(SSDetailActivity.this, getString(R.string.alert_title), getString(R.string.turn_off_mock), "Turn Off", "Cancel", new HIQDialogs.ClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    startActivityForResult(intent, 852);
                }

                @Override
                public void onNegativeButtonClick() {
                    finish();
                }

                @Override
                public void onNeutralButtonClick() {
                }
            }).setCancelable(false);
        }
    }

    /**
     * A mock location triggers the same developer-settings dialog as a spoofer; a real one opens
     * the video review screen.
     */
    private void checkLocation(Location location) {
        if (locationManager.isMockLocation(location)) {
            HIQDialogs.showConfirmationDialog(SSDetailActivity.this, getString(R.string.alert_title), getString(R.string.turn_off_mock), "Turn Off", "Cancel", new HIQDialogs.ClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    startActivityForResult(intent, 852);
                }

                @Override
                public void onNegativeButtonClick() {
                    finish();
                }

                @Override
                public void onNeutralButtonClick() {
                }
            }).setCancelable(false);
        } else {
            makeUseOfNewLocation();
        }
    }

    /**
     * Opens the video review recorder with the same place extras the video review tile sends.
     */
    private void makeUseOfNewLocation() {
        Intent videoReviewIntent = new Intent(SSDetailActivity.this, VideoReviews.class);
        videoReviewIntent.putExtra("placeType", "SightSeeing");
        videoReviewIntent.putExtra("placeName", sightseeingDetailsData.getDisplayName());
        videoReviewIntent.putExtra("placeId", sightseeingDetailsData.getId());
        videoReviewIntent.putExtra("destination", sightseeingDetailsData.getDestination());
        videoReviewIntent.putExtra("discard", true);
        startActivity(videoReviewIntent);
    }

    /**
     * Builds one bar row per experience-scale category. The counts are copied and reversed in
     * place, and the category list is reversed with Collections.reverse, so rows and counts line
     * up. This reverses the list held by sightseeingDetailsData. Example: counts [5, 2, 9] become
     * [9, 2, 5].
     */
    private void loadBarGraphLayout(ArrayList<ExperienceScale> experienceScale) {
        barCategoryValueArr = new long[experienceScale.size()];
        for (int i = 0; i < experienceScale.size(); i++) {
            barCategoryValueArr[i] = experienceScale.get(i).getCount();
        }
        // Swaps pairs from both ends up to the middle; an odd length leaves the centre element in
        // place.
        for (int i = 0; i < barCategoryValueArr.length / 2; i++) {
            long temp = barCategoryValueArr[i];
            barCategoryValueArr[i] = barCategoryValueArr[barCategoryValueArr.length - 1 - i];
            barCategoryValueArr[barCategoryValueArr.length - 1 - i] = temp;
        }
        long max = getMaxValue(barCategoryValueArr);
        Collections.reverse(experienceScale);
        for (int i = 0; i < experienceScale.size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.experince_scale_graph, null);
            TextView category_type = (TextView) childView.findViewById(R.id.category_type);
            TextView emptybar = (TextView) childView.findViewById(R.id.emptybar);
            TextView filled_bar = (TextView) childView.findViewById(R.id.filled_bar);
            width = 200;
            TextView category_value = (TextView) childView.findViewById(R.id.category_value);
            HIQUtil.changeFontFace(category_type, this);
            HIQUtil.changeFontFace(category_value, this);
            int setViewsTag = i + 1;
            // filledBarList gets the bars in row order, which matches barCategoryValueArr after
            // both reversals.
            filledBarList.add(filled_bar);
            category_type.setTag(setViewsTag);
            emptybar.setTag(setViewsTag);
            filled_bar.setTag(setViewsTag);
            category_value.setTag(setViewsTag);
            category_type.setText(experienceScale.get(i).getName());
            // Bar colors are taken from barColorArr by row index.
            filled_bar.setBackgroundColor(Color.parseColor(barColorArr[i]));
            category_value.setText(String.valueOf(experienceScale.get(i).getCount()));
            experience_scale_parent_layout.addView(childView);
        }
        TextView sepLine = new TextView(SSDetailActivity.this);
        LinearLayout.LayoutParams spLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        sepLine.setLayoutParams(spLineParams);
        sepLine.setBackgroundColor(Color.parseColor("#cccccc"));

        // index ends as the first position holding the maximum count, which setBars draws at full
        // width.
        int index = 0;
        for (long l : barCategoryValueArr) {
            for (int j = 0; j < barCategoryValueArr.length; j++) {
                if (barCategoryValueArr[j] == max) {
                    index = j;
                    break;
                }
            }
        }
        setBars(index);
    }

    /**
     * Returns the largest element. The array must not be empty, because the first element seeds
     * the search.
     */
    private long getMaxValue(long[] array) {
        long maxValue = array[0];
        for (long anArray : array) {
            if (anArray > maxValue) {
                maxValue = anArray;
            }
        }
        return maxValue;
    }

    /**
     * The bar at index gets the full width, and every other bar is scaled to its share of that
     * bar's count, truncated to whole pixels. Example: counts [9, 2, 5] with width 200 give widths
     * 200, 44 and 111.
     */
    private void setBars(int index) {
        float proportion;
        for (int i = 0; i < barCategoryValueArr.length; i++) {
            if (i == index) {
                filledBarList.get(index).setWidth(width);
            } else {
                proportion = (float) barCategoryValueArr[i] / barCategoryValueArr[index];
                proportion = proportion * (float) width;
                filledBarList.get(i).setWidth((int) (proportion));
                if (proportion == 0.0f) {
                    filledBarList.get(i).setWidth(0);
                }
            }
        }
    }

    /**
     * Shows the page spinner and sends a GET that asks for the v2 attractions media type. The
     * response arrives in onSuccess or onFailure under GET_SS_DETAIL.
     */
    private void getSightseeingDetail(final String urlToLoad) {
        pd.setVisibility(View.VISIBLE);
        NetworkManager oNetwork = new NetworkManager(SSDetailActivity.this, urlToLoad, SSDetailActivity.this, RequestId.GET_SS_DETAIL);
        oNetwork.addV2AcceptHeaders("application/vnd.attractions.v2+json");
        oNetwork.executeGet();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Shows the one-based position against imageArrayCount, e.g. position 0 of 5 gives "1/5
     * Photos". With a count of 0 the label is cleared.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (imageArrayCount != 0) {
            hotel_curent_image.setText((arg0 + 1) + "/" + imageArrayCount + " Photos");
        } else {
            hotel_curent_image.setText("");
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Replaces each single space with an underscore, e.g. "City Museum" becomes "City_Museum".
     * Consecutive spaces give consecutive underscores.
     */
    private String underscored(final String stringExtra) {
        return TextUtils.join("_", stringExtra.split(" "));
    }

    /**
     * Appends the id directly to the details endpoint constant, with no separator added.
     */
    private String URLBuider(String detailId) {
        StringBuilder URLbuilder = new StringBuilder();
        URLbuilder.append(HIQConstant.GET_SIGHTSEEING_DETAILS);
        URLbuilder.append(detailId);
        return URLbuilder.toString();
    }

    /**
     * Error dialog for a failed detail load. Try again repeats the online fetch of mLoadedUrl, and
     * cancel closes the screen with the back animation.
     */
    private void showErrorPopUp(String error, boolean isPrimary, String primaryBtnText) {
        HIQDialogs.showConfirmationDialog(SSDetailActivity.this, getString(R.string.error), error, getString(R.string.try_again), getString(R.string.cancel), new HIQDialogs.ClickListener() {
            @Override
            public void onPositiveButtonClick() {
                getSightseeingDetail(mLoadedUrl);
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

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading through this
     * listener; later loads of the same URI appear without the animation. The URI list is
     * synchronized and grows for the life of the listener.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Loads the best photo synchronously off the main thread and writes it as a JPEG at quality
     * 100 to Pictures/MiroNex/MiroNex_Image.jpg, replacing the previous file. The share intent
     * itself carries only the web URL as plain text.
     */
    private void shareTo(final String packageName) {
        new AsyncTask<Void, Void, Void>() {
            Bitmap imageBitmap = null;
            Uri imageURI = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable progress dialog covers the synchronous image download.
                toggleProgressBar(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (sightseeingDetailsData.getBestPhotoUrl() != null) {
                    imageBitmap = MasterActivity.imageLoader.loadImageSync(sightseeingDetailsData.getBestPhotoUrl());
                    if (imageBitmap != null) {
                        File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File imageDir1 = new File(imageDir, "MiroNex");
                        if (!imageDir1.exists()) {
                            imageDir1.mkdirs();
                        }
                        String path = imageDir1.getAbsolutePath();
                        File imageDir2 = new File(path, "MiroNex_Image" + ".jpg");
                        try {
                            if (imageDir2.exists()) {
                                imageDir2.delete();
                            }
                            OutputStream fos = new BufferedOutputStream(new FileOutputStream(imageDir2));
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            imageURI = Uri.fromFile(imageDir2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sightseeingDetailsData.getWebUrl());
                shareIntent.setType("text/plain");
                // The share item is disabled while the share dialog opens, and the delayed
                // runnable below enables it again one second later.
                mMiShare.setEnabled(false);
                // The share dialog receives the plain-text intent, plus the screen name,
                // attraction id and header through setProperties.
                new MiroNexShareDialog(SSDetailActivity.this, shareIntent).setProperties("Sightseeing Overview", mSightseeingId, headerTextVal);
                toggleProgressBar(false);
                yesIndiaLogo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMiShare.setEnabled(true);
                    }
                }, 1000);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startShare() {
        shareTo(null);
    }

    /**
     * Turning it on creates and shows a new non-cancelable dialog each time, skipping show when
     * the activity is finishing. Turning it off dismisses the most recent one.
     */
    private void toggleProgressBar(boolean toBeSeen) {
        if (toBeSeen) {
            mLoadingDialog = new ProgressDialog(SSDetailActivity.this);
            mLoadingDialog.setMessage(getString(R.string.load_message_list));
            mLoadingDialog.setCancelable(false);
            if (!isFinishing()) {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * True when at least one activity can handle the intent with the default category, so starting
     * it has a handler.
     */
    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (requestId == RequestId.GET_SS_DETAIL.getId()) {
            if (response != null) {
                new JSONParser(response, SightSeeingDetails.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        pd.setVisibility(View.GONE);
                        if (parsedData != null) {
                            sightseeingDetailsData = (SightSeeingDetails) parsedData;
                            if (sightseeingDetailsData != null) {
                                // image_URL is replaced before binding, so the banner and the
                                // login redirect use the response's best photo.
                                image_URL = sightseeingDetailsData.getBestPhotoUrl();
                                feedSightSigingDetailValue();
                                if (mMiShare != null) {
                                    mMiShare.setVisible(true);
                                }
                                main_layout.setVisibility(View.VISIBLE);
                                sv_detailPage.setVisibility(View.VISIBLE);
                                HashMap<String, Object> HotelFilter = new HashMap<String, Object>();
                                HotelFilter.put("Object Name", sightseeingDetailsData.getDisplayName());
                                HotelFilter.put("Object ID", sightseeingDetailsData.getId());
                                HotelFilter.put("rating", sightseeingDetailsData.getRating());
                                HotelFilter.put("photos", String.valueOf(imageArrayCount));
                                HotelFilter.put("num_reviews", sightseeingDetailsData.getReviewsCount());
                                HotelFilter.put("Destination Id", sightseeingDetailsData.getDestinationId());
                                HotelFilter.put("Destination Name", sightseeingDetailsData.getDestination());
                                if (sightseeingDetailsData.getVideoReviewsCount() > 0) {
                                    HotelFilter.put("hasVideo", "true");
                                } else {
                                    HotelFilter.put("hasVideo", "false");
                                }
                                HIQWizRocketLayer.getInstance().pushEvents("SightSeeing Detail Page Loaded", HotelFilter);
                                // The overview event's source is "DeepLink" or "Hotel Overview",
                                // depending on how the page was opened.
                                String source = (deepLinkFlow) ? "DeepLink" : "Hotel Overview";
                                HotelFilter.put("source", source);
                                HotelFilter.put("type", "SIGHTSEEING");
                                HotelFilter.put("containsVideo", (sightseeingDetailsData.getVideoReviewsCount() > 0));
                                HIQWizRocketLayer.getInstance().pushEvents("SS Overview", HotelFilter);
                                HIQWizRocketLayer.getInstance().pushEvents("Overview", HotelFilter);
                                HIQUtil.sendEventToGAFromObject("SS Overview", "SS Overview in Android", HotelFilter);
                                HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSDestName",  sightseeingDetailsData.getDestination());
                                HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSDestId", sightseeingDetailsData.getDestinationId());
                                HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSName", sightseeingDetailsData.getDisplayName());
                                HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSId", sightseeingDetailsData.getId());
                            } else {
                                if (mMiShare != null) {
                                    mMiShare.setVisible(false);
                                }
                                showErrorPopUp(getResources().getString(R.string.invalid_server_response), true, getResources().getString(R.string.try_again));
                            }
                        } else {
                            if (mMiShare != null) {
                                mMiShare.setVisible(false);
                            }
                            showErrorPopUp(getResources().getString(R.string.invalid_server_response), true, getResources().getString(R.string.try_again));
                        }
                    }

                    @Override
                    public void onJsonFailure(final String message) {
                        pd.setVisibility(View.GONE);
                        if (mMiShare != null) {
                            mMiShare.setVisible(false);
                        }
                        showErrorPopUp(getResources().getString(R.string.invalid_server_response), true, getResources().getString(R.string.try_again));
                    }
                };
            } else {
                if (mMiShare != null) {
                    mMiShare.setVisible(false);
                }
                showErrorPopUp(getResources().getString(R.string.invalid_server_response), true, getResources().getString(R.string.try_again));
            }
        } else if (requestId == RequestId.SSDETAIL_SHORTLIST.getId()) {
            // Shortlist add and remove results only show a toast here, because the UI was already
            // updated before the request.
            HIQUtil.showToast(this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
        } else if (requestId == RequestId.SSDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onProgress(int requestType, int percentage) {

    }

    @Override
    public void onSuccess(int requestId, String requestType, String response, Object responseObject, View view) {

    }

    /**
     * The page spinner is hidden for every failure, including shortlist and follow requests.
     */
    @Override
    public void onFailure(int requestType, int requestId, String requestTag, Exception e) {
        pd.setVisibility(View.GONE);
        if (requestId == RequestId.GET_SS_DETAIL.getId()) {
            if (mMiShare != null) {
                mMiShare.setVisible(false);
            }
            // The error text depends on whether the device is online when the failure arrives.
            if (HIQUtil.isNetworkAvailable()) {
                showErrorPopUp(getString(R.string.exception_message), true, getString(R.string.try_again));
            } else {
                showErrorPopUp(getString(R.string.no_internet_msg), true, getString(R.string.try_again));
            }
        }
        // An add failed. requestTag is the local row id, so that row is deleted and the icon and
        // flag go back to "not shortlisted". Example: a new row 17 whose request fails is removed
        // again.
        if (requestId == RequestId.SSDETAIL_SHORTLIST.getId()) {
            HIQUtil.showToast(this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            int rowId = Integer.valueOf(requestTag);
            mDBManager.removeShortlistBeenHere(rowId);
            sightseeingDetailsData.shortlistRowId = -1;
            sightseeingDetailsData.setIsShortListed(false);
            shortListIcon.setImageResource(R.drawable.add_selected_shorlist);
        } else if (requestId == RequestId.SSDETAIL_SHORTLIST_DELETE.getId()) {
            // A removal failed. requestTag is the sightseeing id, so a new local row is inserted
            // for it and its row id stored, which restores the shortlisted state.
            HIQUtil.showToast(this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            ShortlistBeenhereData oData = new ShortlistBeenhereData();
            oData.objectId = Integer.valueOf(requestTag);
            oData.objectType = "sightseeing";
            sightseeingDetailsData.shortlistRowId = mDBManager.insertShortlist(oData);
            sightseeingDetailsData.setIsShortListed(true);
            shortListIcon.setImageResource(R.drawable.add_selected_shorlist_sighseeing);
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, final String requestType, String response) {
        if (requestId == RequestId.FOLLOW_ADD.getId()) {
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        if (ll_latestReview.getVisibility() == View.VISIBLE) {
                            for (int index = 0; index < sightseeingDetailsData.getLatestReviews().size(); index++) {
                                if (requestType.equals(String.valueOf(sightseeingDetailsData.getLatestReviews().get(index).getReviewer().getId()))) {
                                    ImageView ivFollow = (ImageView) ll_latestReview.getChildAt(index).findViewById(R.id.btnFollow);
                                    if (ivFollow != null) {
                                        ivFollow.setImageResource(R.drawable.ic_following);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onJsonFailure(String message) {

                }
            };
        }
        // Shortlist results reported through this callback show the same toasts as the
        // three-argument onSuccess.
        if (requestId == RequestId.SSDETAIL_SHORTLIST.getId()) {
            HIQUtil.showToast(this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
        } else if (requestId == RequestId.SSDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Shows the Facebook link share dialog for the given URL when link content can be shown. The
     * title and description are set only when not null.
     */
    public void shareToFb(final String ssDetailURL, String description, String title) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            linkBuilder.setContentUrl(Uri.parse(ssDetailURL));
            if (title != null) {
                linkBuilder.setContentTitle(title);
            }
            if (description != null) {
                linkBuilder.setContentDescription(description);
            }
            mFbShareDialog.show(linkBuilder.build());
        }
    }

}
