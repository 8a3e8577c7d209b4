/*
 * Shows the overview screen for one destination, whose id arrives in the "destination_id" intent
 * extra. onCreate first shows a loading layout. fetchData then either requests the overview from
 * the server or, when offline, uses a destination object passed in by the caller. feedData swaps
 * in the real layout through initActionBar and initViews and fills it, and a parsed overview
 * response triggers a second request whose videos, photos, reviews and blogs loadBottomView
 * renders. Taps on the content views go to onClick and inline listeners, and most of them read
 * mDestData, so they only work once data has been fed. Offline-download state lives in the static
 * isOfflineDownloaded flag, which getOfflineStatus, the static offlineStatus hook and broadcast
 * receivers (registered in onResume, removed in onPause) keep current.
 */
package com.mironex;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.adapter.PopDestAdapter;
import com.mironex.adapter.VideoAdapter;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.data.HIQSSFilterData;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.EnquiryDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.destination.Blog;
import com.mironex.manager.bean.destination.Datum;
import com.mironex.manager.bean.destination.DestOverView;
import com.mironex.manager.bean.destination.DestVideoPhotoReview;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.MapPrefs;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.HorizontalFlowLayout;
import com.mironex.viewer.WrappedViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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

/**
 * The activity is the callback for its own NetworkManager requests and the click listener for the
 * views wired in initViews. The two onSuccess overloads and onFailure tell responses apart by
 * comparing requestId with RequestId values, so each request type needs its own branch there.
 */
public class DestinationOverviewNew extends HotelBaseActivity implements NetworkResponseHandler, View.OnClickListener {
    /**
     * Destination id as a string, taken from the "destination_id" extra in init. It is parsed with
     * Integer.valueOf in init, feedData and onClick, so it must be a decimal integer string or
     * those calls throw NumberFormatException.
     */
    private String mDestId = null;
    private ProgressBar mPb = null;
    private ScrollView mSVDestOverView = null;
    private MenuItem mMiShare = null;
    /**
     * Stays null until either the parsed overview response or the offline intent parcelable
     * arrives. initViews, feedData and nearly every click handler dereference it without a check,
     * so they must only run after one of those two sources has set it. The shortlist flag and
     * local shortlist row id are also kept on this object.
     */
    private DestOverView mDestData = null;
    private ImageView mIvCoverImage = null, mBaBannnner;
    private TextView mTvDestName = null, mTvStateName = null, mTvRankedText = null;
    private AnimateFirstDisplayListener mAnimateFirstListener = null;
    private DisplayImageOptions mDestOptions = null;
    private RatingBar rbDestRating = null;
    private TextView mTvRatingcount = null, mTvReviewscount = null, mTvBestTime = null;
    private TextView mTvPreferred = null, mTvWeatherVal = null;
    private ExpandableTextView mTvShortDescription = null;
    private HorizontalFlowLayout mHorizontalLyt = null;
    private TextView mTvCustomPackage = null, mTvMainCity = null, mTvJourneyType = null;
    private RatingBar mRbReviewBar = null;
    private TextView mTvRating = null, mTvPercentage = null, mTvReviews = null;
    private LinearLayout mLlPhotoLyt = null;
    /**
     * Result of the second request (videos, photos, reviews, blogs). It stays null until that
     * response parses. loadPagerlyt and the cover-image tap check for null, but the photo, explore
     * and follow handlers assume it is set, which holds because loadBottomView is what makes their
     * views reachable.
     */
    private DestVideoPhotoReview mDestVideoPhotoReview = null;
    /**
     * Number of photo tiles in the grid: two table rows of three. Indices 0 to 4 are plain image
     * cells, and index 5 (MAX_IMAGE_SIZE - 1) is the composite tile with the "+ n" overlay in
     * loadPhotoLyt.
     */
    private int MAX_IMAGE_SIZE = 6;

    private LinearLayout mLlReviewItem = null;
    private LinearLayout mLlBlogLyt = null;
    private TextView mTvHotelList = null;
    private View hotelsForDest = null;
    private View packagesForDest = null;
    private View sightseeingForDest = null;
    private TextView mTvPackageList = null, mTvSightList = null;
    private TextView mTvStateHotelList = null, mTvStatePackageList = null;
    private ImageView mIvShortlist = null;
    private ProgressBar mPbShortlist = null;
    DBManager mDBManager = null;
    /**
     * URLs of every photo in mDestVideoPhotoReview, wrapped as PagerDataModel. addImagedata fills
     * it, loadPhotoLyt and each photo tap clear and rebuild it, and it is handed to the photo
     * screens as an intent extra.
     */
    private ArrayList<PagerDataModel> imagesList = new ArrayList<PagerDataModel>();
    private TextView mTvBlogHeader = null, mTvKnowMore = null, mTvUploadPhoto = null, mTvWriteReview = null, mTvOfflineDownload = null;
    private WrappedViewPager mVpVideoPager = null;
    private WrappedViewPager mVpPopularDest = null;
    private ImageView mPlayButton;
    private Button mVideos, mPhotos;
    private ImageView mIvJourneyType = null;
    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    private TextView mTvExplore = null;
    /**
     * Static, so every instance of this screen sees the same value, and the static offlineStatus
     * method can change it from outside. It gates offline access to reviews, hotels and
     * sightseeing, and the hiding of network-only sections in feedData.
     */
    private static boolean isOfflineDownloaded = false;
    /**
     * Static copy of the destination id last parsed in init. offlineStatus compares incoming ids
     * against it, so a status update only lands when it concerns the destination most recently
     * opened on this screen.
     */
    private static int mDestinationId = -1;
    /**
     * Human-readable download size such as "6 MB". It stays null until changeDownloadStatus finds
     * a positive file size, and setOfflineDownload treats null as nothing to download unless this
     * destination's download is already running.
     */
    private String mDownloadSize = null;
    /**
     * Starts true, and only feedData writes it, setting it to false when the server flag equals 0.
     * getOfflineStatus reads it to decide whether to check the local DB or hide the download
     * label.
     */
    private boolean isOfflineDownloadable = true;
    /**
     * Hands a DB exception from the worker thread in getOfflineStatus to landHandler, which
     * reports it on the handler's thread.
     */
    private Exception mException = null;

    // Reports a database error raised while checking the offline download state
    private final Handler landHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what value 560094 matches the message getOfflineStatus sends after a
            // SQLiteDiskIOException. Any other what value, or a null exception, is ignored.
            if (msg.what == 560094 && mException != null) {
                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
            }
        }
    };

    private FrameLayout llCTEmbededView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initFb must create the share dialog and callback manager before
        // anything can use them, and init reads the intent and may start the network request that
        // later replaces this loading layout.
        super.onCreate(savedInstanceState);
        // This loading layout only holds the progress bar. The full destination_overview_new
        // layout is set later in initActionBar, once data exists, so every view lookup except the
        // progress bar must wait until then.
        setContentView(R.layout.user_profile_loding_layout);
        mDBManager = new DBManager();
        initFb();
        init();
    }

    private void init() {
        // Shared listener and cover-image options. The options fall back to the destination
        // placeholder while loading, for an empty URI and on failure, and cache in memory and on
        // disk.
        mAnimateFirstListener = new DestinationOverviewNew.AnimateFirstDisplayListener();
        mDestOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_destination_img)
                .showImageForEmptyUri(R.drawable.placeholder_destination_img)
                .showImageOnFail(R.drawable.placeholder_destination_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        mPb = (ProgressBar) findViewById(R.id.pb);
        mDestId = getIntent().getStringExtra("destination_id");
        // Throws NumberFormatException when the extra is missing or not numeric, because
        // Integer.valueOf rejects null and non-digits. Also records the static id that
        // offlineStatus matches against.
        mDestinationId = Integer.valueOf(mDestId);
        fetchData();
    }

    /**
     * With a network, shows the spinner and issues a GET to DESTINATION_OVERVIEW_NEW + id;
     * onSuccess handles the answer. Without one, it can only fall back to the parcelable the
     * caller passed, and only when "from" is "destination" or "search". In every other offline
     * case nothing further happens and the loading layout stays on screen.
     */
    private void fetchData() {
        if (HIQUtil.isNetworkAvailable()) {
            mPb.setVisibility(View.VISIBLE);
            new NetworkManager(this, HIQConstant.DESTINATION_OVERVIEW_NEW + mDestId, this, RequestId.DESTINATION_OVERVIEW_NEW).executeGet();
        } else {
            String from = getIntent().getStringExtra("from");
            if (from != null && (from.equals("destination") || from.equals("search"))) {
                mDestData = getIntent().getParcelableExtra("destination_object");
                if (mDestData != null) {
                    feedData();
                }
            }
        }
    }

    /**
     * Looks up views that exist only in destination_overview_new, so it must run after
     * initActionBar has set that layout. It also dereferences mDestData for the quick-facts and
     * best-known checks, and it re-registers listeners each time it is called.
     */
    private void initViews() {
        mSVDestOverView = (ScrollView) findViewById(R.id.svDestinationLyt);
        mIvCoverImage = (ImageView) findViewById(R.id.ivCoverImage);
        mTvDestName = (TextView) findViewById(R.id.tvDestName);
        mTvStateName = (TextView) findViewById(R.id.tvStateName);
        mTvRankedText = (TextView) findViewById(R.id.tvRankedText);
        rbDestRating = (RatingBar) findViewById(R.id.rbDestRating);
        mTvRatingcount = (TextView) findViewById(R.id.tvRatingcount);
        mTvReviewscount = (TextView) findViewById(R.id.tvReviewscount);
        mTvBestTime = (TextView) findViewById(R.id.tvBestTime);
        mTvPreferred = (TextView) findViewById(R.id.tvPreferred);
        mTvWeatherVal = (TextView) findViewById(R.id.tvWeatherVal);
        mTvShortDescription = (ExpandableTextView) findViewById(R.id.tvShortDescription);
        mHorizontalLyt = (HorizontalFlowLayout) findViewById(R.id.attr_child);
        mTvCustomPackage = (TextView) findViewById(R.id.tvCustomPackage);
        mTvMainCity = (TextView) findViewById(R.id.tvMainCity);
        mTvJourneyType = (TextView) findViewById(R.id.tvJourneyType);
        mRbReviewBar = (RatingBar) findViewById(R.id.rbReviewBar);
        mTvRating = (TextView) findViewById(R.id.tvRating);
        mTvPercentage = (TextView) findViewById(R.id.tvPercentage);
        mTvReviews = (TextView) findViewById(R.id.tvReviews);
        mTvStateHotelList = (TextView) findViewById(R.id.tvStateHotelList);
        mTvStatePackageList = (TextView) findViewById(R.id.tvStatePackageList);
        mIvShortlist = (ImageView) findViewById(R.id.ivShortlist);
        mPbShortlist = (ProgressBar) findViewById(R.id.pbShortlist);
        mTvHotelList = (TextView) findViewById(R.id.tvHotelList);
        mTvPackageList = (TextView) findViewById(R.id.tvPackageList);
        mTvSightList = (TextView) findViewById(R.id.tvSightList);
        mTvBlogHeader = (TextView) findViewById(R.id.tvBlogHeader);
        mTvKnowMore = (TextView) findViewById(R.id.tvKnowMore);
        mTvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        mTvWriteReview = (TextView) findViewById(R.id.tvWriteReview);
        mTvOfflineDownload = (TextView) findViewById(R.id.tvOfflineDownload);
        mVpVideoPager = (WrappedViewPager) findViewById(R.id.vpVideoPager);
        mVpPopularDest = (WrappedViewPager) findViewById(R.id.vpPopularDest);
        mIvJourneyType = (ImageView) findViewById(R.id.ivJourneyType);
        mTvExplore = (TextView) findViewById(R.id.tvExplore);
        mLlPhotoLyt = (LinearLayout) findViewById(R.id.llPhotoLyt);
        mLlReviewItem = (LinearLayout)findViewById(R.id.llReviewItem);
        mLlBlogLyt = (LinearLayout)findViewById(R.id.llBlogView);
        hotelsForDest = findViewById(R.id.hotels_for_dest);
        packagesForDest = findViewById(R.id.packages_for_dest);
        sightseeingForDest = findViewById(R.id.sightseeing_for_dest);
        mTvPopularDest = (TextView)findViewById(R.id.tvPopularDest);
        llCTEmbededView = (FrameLayout) findViewById(R.id.llCTEmbededView);


        // Shows quick facts only when all four parts (best-known list, best time, preferred-by
        // list and weather) are present and non-empty. feedData sets llQuickFacts again after this
        // runs, by state/domestic rules, and that later setting is the one left on screen.
        if(mDestData.getBestKnown()!=null && mDestData.getBestKnown().size()>0 && mDestData.getBestTimeToVisit()!=null && mDestData.getBestTimeToVisit().length()>0 && mDestData.getPreferredBy()!=null && mDestData.getPreferredBy().size()>0 && mDestData.getWeather()!=null && mDestData.getWeather().length()>0) {
            findViewById(R.id.llQuickFacts).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llQuickFacts).setVisibility(View.GONE);
        }

        // Chips are built only for a non-empty best-known list. Otherwise the flow layout keeps
        // whatever children it already has.
        if(mDestData.getBestKnown() != null && mDestData.getBestKnown().size()>0) {
            loadBestKnowLyt();
        }

        mVideos=(Button)findViewById(R.id.videos);
        mPlayButton=(ImageView)findViewById(R.id.play_button);
        mPhotos=(Button)findViewById(R.id.photos);
        mTvShortDescription.setEllipsisMessage(" Read More");
        // Returning true consumes every touch, so the rating bar only displays the rating and
        // cannot be changed by the user. The same pattern is used for the review bars below.
        rbDestRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRbReviewBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvCustomPackage.setOnClickListener(this);
        hotelsForDest.setOnClickListener(this);
        packagesForDest.setOnClickListener(this);
        sightseeingForDest.setOnClickListener(this);
        mTvStateHotelList.setOnClickListener(this);
        mTvStatePackageList.setOnClickListener(this);
        mIvShortlist.setOnClickListener(this);
        mTvKnowMore.setOnClickListener(this);
        mTvUploadPhoto.setOnClickListener(this);
        mTvWriteReview.setOnClickListener(this);
        mTvOfflineDownload.setOnClickListener(this);
        // Builds the VideoExplore deep link by concatenating the destination id and display name
        // into the query string, and passes the same two values in a map to
        // DeepLinkUtils.parseURL. Offline, it shows the no-internet popup instead.
        mVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    HashMap<String,Object> bundle=new HashMap<>();
                    bundle.put("id",mDestData.getId());
                    bundle.put("name",mDestData.getDisplayName());
                    DeepLinkUtils.parseURL(Uri.parse("mironex://mironex/customhiq/VideoExplore?id="+mDestData.getId()+"&name="+mDestData.getDisplayName()), DestinationOverviewNew.this, false, bundle);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                }
            }
        });
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    HashMap<String,Object> bundle=new HashMap<>();
                    bundle.put("id",mDestData.getId());
                    bundle.put("name",mDestData.getDisplayName());
                    DeepLinkUtils.parseURL(Uri.parse("mironex://mironex/customhiq/VideoExplore?id="+mDestData.getId()+"&name="+mDestData.getDisplayName()), DestinationOverviewNew.this, false, bundle);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                }
            }
        });
        // Opens the photo screen with the web URL, the total photo count from
        // mDestVideoPhotoReview and the current imagesList. It relies on loadBottomView having set
        // that object, which is also where this button is made visible.
        mPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(DestinationOverviewNew.this, HIQPhotoScreen.class);
                    String ink = HIQConstant.WEB_DEST_URL + mDestData.getDisplayName();
                    intent.putExtra("urlToLoad", ink);
                    String objectType = "destination_list";
                    String uploadType = "destination";
                    intent.putExtra("object_type", uploadType);
                    intent.putExtra("flow=", "Destination Overview");
                    intent.putExtra("count", mDestVideoPhotoReview.getPhotos().getTotalCount());
                    intent.putExtra("id", mDestId);
                    intent.putExtra("from", "destination");
                    intent.putExtra("images_array", imagesList);
                    intent.putExtra("", objectType);
                    intent.putExtra("dest_name", mDestData.getDisplayName());
                    startActivity(intent);
                } else{
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                }
            }
        });
    }
    /**
     * Clears old chips before adding one per best-known entry, so calling it again for the same
     * data does not duplicate chips.
     */
    private void loadBestKnowLyt(){

        if(mHorizontalLyt.getChildCount() > 0) {
            mHorizontalLyt.removeAllViews();
        }
        for(int j = 0; j < mDestData.getBestKnown().size(); j++) {
            TextView tvAtt = getThatTextView(j);
            tvAtt.setText(mDestData.getBestKnown().get(j));
            mHorizontalLyt.addView(tvAtt);
        }
    }
    /**
     * Creates one chip: gray border, 10 dp padding, a single line, and 10-pixel margins on each
     * side (setMargins takes raw pixels, not dp).
     */
    private TextView getThatTextView(int i) {

        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.gray_border);
        int dp = HIQUtil.dpToPixel(10);
        HIQUtil.dpToPixel(6);
        textView.setPadding(dp, dp, dp, dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,10,10,10);
        textView.setLines(1);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public void onSuccess(int requestId, String url, String result) {
        HIQLog.v("NETWORKCALL","onSuccess 111");
        if(result != null) {
            if(requestId == RequestId.DESTINATION_OVERVIEW_NEW.getId()) {
                new JSONParser(result, DestOverView.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) {
                        // The spinner is hidden only when parsing succeeds. On parse failure the
                        // activity shows an error and finishes, so the spinner disappears with the
                        // activity.
                        mPb.setVisibility(View.GONE);
                        if(jsonObject != null) {
                            mDestData = (DestOverView)jsonObject;
                            // feedData must come first: it sets the layout and views that
                            // SendEvents and getOfflineStatus read. The video/photo request is
                            // sent last, so loadBottomView runs only after mDestData and the views
                            // exist.
                            feedData();
                            // Runs before the second response arrives, so the hasVideo value it
                            // sends reflects mVideos' visibility before loadPagerlyt has adjusted
                            // it.
                            SendEvents();
                            getOfflineStatus();
                            new NetworkManager(DestinationOverviewNew.this, HIQConstant.DESTINATION_REVIEWS_VIDEO_PHOTO + mDestId, DestinationOverviewNew.this, RequestId.DESTINATION_VIDEOPHOTO).executeGet();
                        }else{
                            HIQUtil.showErrorMessage(DestinationOverviewNew.this, getResources().getString(R.string.parsererror), true);
                        }
                    }
                    @Override
                    public void onJsonFailure(String message) {
                        HIQLog.v("NETWORKERREO","JSONFAILURE " + message);
                        HIQDialogs.showErrorPopUp(DestinationOverviewNew.this, getResources().getString(R.string.exception_message));
                        DestinationOverviewNew.this.finish();
                    }
                };
            }
            else if(requestId ==RequestId.DESTINATION_VIDEOPHOTO.getId()){
                new JSONParser(result, DestVideoPhotoReview.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) {
                        if(jsonObject != null) {
                            // Stores the bottom data before loadBottomView, because that method
                            // and every photo, review and blog handler it wires read this field.
                            mDestVideoPhotoReview = (DestVideoPhotoReview)jsonObject;
                                loadBottomView();
                        }else{
                            HIQUtil. showErrorMessage(DestinationOverviewNew.this, getResources().getString(R.string.parsererror), true);
                        }
                    }
                    @Override
                    public void onJsonFailure(String message) {
                        HIQLog.v("MADDY","onJsonFailure" + message);
                    }
                };
            }
            else if(requestId == RequestId.LAND_SHORTLIST.getId()) {
                HIQUtil.showToast(this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
                new JSONParser(result, BeenHereShortList.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) { }
                    @Override
                    public void onJsonFailure(String message) {
                        mDestData.setShortListed(false);
                        mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
                        mPbShortlist.setVisibility(View.GONE);
                    }
                };
            }
            else if(requestId == RequestId.LAND_SHORTLIST_DELETE.getId()) {
                HIQUtil.showToast(this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
                new JSONParser(result, BeenHereShortList.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) { }
                    @Override
                    public void onJsonFailure(String message) {
                        mDestData.setShortListed(true);
                        mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_destination);
                        mPbShortlist.setVisibility(View.GONE);
                    }
                };
            }
            else if(requestId == RequestId.CT_DATA_DUMP.getId()) {
                if( result != null ) {
                    try {
                        JSONObject oCTData = new JSONObject(result);
                        String oStatus = oCTData.get("status").toString();
                        if( oStatus.equals("200") || oStatus.equals("201")) {
                            Toast.makeText(this,"Your Booking is confirmed.",Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this,"Something went wrong Please try again!",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            HIQUtil.showErrorMessage(this, getResources().getString(R.string.invalid_server_response), true);
        }
    }
    /**
     * loadPagerlyt runs first and fills popular destinations from mDestData and videos from the
     * new response. Then photos, reviews and blogs are each shown and built only when their list
     * is non-null and non-empty, and hidden otherwise. This step also overrides the hiding that
     * feedData applies when offline or downloaded.
     */
    private void loadBottomView() {

        loadPagerlyt();
        // Assumes getData() is non-null whenever getPhotos() is. The same section visibility
        // decides whether the Photos button appears.
        if(mDestVideoPhotoReview.getPhotos() != null && mDestVideoPhotoReview.getPhotos().getData().size()>0 ){
            findViewById(R.id.llPhoto).setVisibility(View.VISIBLE);
            mPhotos.setVisibility(View.VISIBLE);
            loadPhotoLyt();
        }else {
            mPhotos.setVisibility(View.GONE);
            findViewById(R.id.llPhoto).setVisibility(View.GONE);
        }

        if (mDestVideoPhotoReview.getReviews() != null && mDestVideoPhotoReview.getReviews().size() > 0) {
            findViewById(R.id.llReviewsLyt).setVisibility(View.VISIBLE);
            loadDestReviews();
        } else {
            findViewById(R.id.llReviewsLyt).setVisibility(View.GONE);
        }
        if (mDestVideoPhotoReview.getBlogs() != null &&  mDestVideoPhotoReview.getBlogs().size()>0) {
            findViewById(R.id.llBlogLyt).setVisibility(View.VISIBLE);
            loadBlogView();

        } else {
            findViewById(R.id.llBlogLyt).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int requestId, String url, String tag, String result) {
        if(requestId==RequestId.FOLLOW_ADD.getId()){
            new JSONParser(result, BeenHereShortList.class){
                @Override
                public void onJsonSuccess(HIQJson jsonObject) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList)jsonObject;
                    if(oBeenHereDetails != null && oBeenHereDetails.getStatusCode()==1){
                        if(mLlReviewItem.getVisibility()==View.VISIBLE){
                            for(int index=0;index<mDestVideoPhotoReview.getReviews().size();index++){

                                if(tag.equals(String.valueOf(mDestVideoPhotoReview.getReviews().get(index).getReviewer().getId()))){
                                    ImageView ivFollow = (ImageView)mLlReviewItem.getChildAt(index).findViewById(R.id.btnFollow);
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
    }

    /**
     * Rebuilds the blog list from scratch: it sets the header, clears old children, then inflates
     * one row per blog. The row stores its Blog as the tag and its position as the view id, and
     * the click listener reads both back.
     */
    private void loadBlogView() {

        mTvBlogHeader.setText("Blogs about " + mDestData.getDisplayName());
        DisplayImageOptions oOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_blog_placeholder)
                .showImageForEmptyUri(R.drawable.bg_blog_placeholder)
                .showImageOnFail(R.drawable.placeholder_destination_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        if(mLlBlogLyt.getChildCount() > 0) {
            mLlBlogLyt.removeAllViews();
        }
        // The empty-list branch hides the list and header. loadBottomView only calls this method
        // for a non-empty list, so on that path both end up visible.
        if(mDestVideoPhotoReview.getBlogs() != null && mDestVideoPhotoReview.getBlogs().isEmpty()){
            mLlBlogLyt.setVisibility(View.GONE);
            mTvBlogHeader.setVisibility(View.GONE);
        }else{
            mLlBlogLyt.setVisibility(View.VISIBLE);
            mTvBlogHeader.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < mDestVideoPhotoReview.getBlogs().size(); i++) {

            View childView = getLayoutInflater().inflate(R.layout.destoverview_blog_view, null);
            TextView oBlogTitle = (TextView)childView.findViewById(R.id.tvBlogTitle);
            TextView oBlogDate = (TextView)childView.findViewById(R.id.tvBlogDate);
            ImageView oBlogImage = (ImageView)childView.findViewById(R.id.ivBlogCoverImage);

            childView.setTag(mDestVideoPhotoReview.getBlogs().get(i));
            // Using the index as the view id lets the shared click logic recover the position from
            // the view itself instead of a captured loop variable; the position is sent as "index"
            // in the analytics map.
            childView.setId(i);

            oBlogTitle.setText( mDestVideoPhotoReview.getBlogs().get(i).getTitle());
            oBlogDate.setText(mDestVideoPhotoReview.getBlogs().get(i).getPublishedDate());
            // Assumes every blog has a cover photo object. The blog options fall back to the blog
            // placeholder while loading and for an empty URI, and to the destination placeholder
            // on failure.
            imageLoader.displayImage(mDestVideoPhotoReview.getBlogs().get(i).getCoverPhoto().getUrl(), oBlogImage, oOptions, mAnimateFirstListener);

            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Blog oCLickedBlog = (Blog) v.getTag();
                    int oCLickedPos = v.getId();

                    Intent blogOverviewIntent = null;
                    HashMap<String, Object> clickedObj = new HashMap<>();
                    clickedObj.put("index", oCLickedPos);
                    clickedObj.put("objectName", oCLickedBlog.getTitle());
                    clickedObj.put("objectId", oCLickedBlog.getId());
                    clickedObj.put("objectType", "Blog");
                    HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked", clickedObj);
                    HIQUtil.sendEventToGAFromObject("List Item Clicked", "List Item Clicked in Android", clickedObj);

                    blogOverviewIntent = new Intent(DestinationOverviewNew.this, BlogOverviewActivity.class);
                    blogOverviewIntent.putExtra("blogId", oCLickedBlog.getId());
                    blogOverviewIntent.putExtra("blogTitle", oCLickedBlog.getTitle());
                    blogOverviewIntent.putExtra("fromBlogList", false);
                    blogOverviewIntent.putExtra("flow_checker", "bloglist");
                    startActivity(blogOverviewIntent);
                }
            });

            mLlBlogLyt.addView(childView);

        }

    }
    /**
     * Rebuilds the review cards: it clears old children, sets up the "view all" link, then
     * inflates and fills one reviews_screen layout per review in list order. That order is what
     * the four-argument onSuccess relies on when it maps a reviewer id back to child index.
     * Avatars use a rounded displayer with radius 105 and fall back to the default profile
     * picture.
     */
    private void loadDestReviews() {
        DisplayImageOptions Reviewoptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(105))
                .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                .showImageOnFail(R.drawable.ic_default_profile_pic)
                .cacheOnDisc().build();

        TextView oViewAllReviews = (TextView)findViewById(R.id.tvViewAllReview);

        if(mLlReviewItem.getChildCount() > 0){
            mLlReviewItem.removeAllViews();
        }
        // "View all" is hidden only when there is exactly one review. loadBottomView does not call
        // this method for zero reviews.
        if(mDestVideoPhotoReview.getReviews().size() == 1) {
            oViewAllReviews.setVisibility(View.GONE);
        } else {
            oViewAllReviews.setVisibility(View.VISIBLE);
        }

        oViewAllReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent reviewIntent = new Intent(DestinationOverviewNew.this, ReviewsActivity.class);
                reviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                reviewIntent.putExtra("flow_checker", "destination_list");
                reviewIntent.putExtra("objectId", mDestId);
                reviewIntent.putExtra("review_title", mDestData.getDisplayName());
                reviewIntent.putExtra("dest_name", mDestData.getDisplayName());
                // The offline flag is passed so that ReviewsActivity can decide whether it may
                // work without a network.
                reviewIntent.putExtra("offlineStatus", isOfflineDownloaded);
                startActivity(reviewIntent);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
            }
        });
        for (int i = 0; i < mDestVideoPhotoReview.getReviews().size(); i++) {

            View childView = getLayoutInflater().inflate(R.layout.reviews_screen, null);
            RelativeLayout rl_reviewlyt = (RelativeLayout)childView.findViewById(R.id.rl_reviewlayout);
            RelativeLayout ll_reviewLikeLayout = (RelativeLayout)childView.findViewById(R.id.ll_reviewLikeLayout);
            RelativeLayout ll_vote = (RelativeLayout)childView.findViewById(R.id.ll_vote);

            LinearLayout ll_Img_title = (LinearLayout)childView.findViewById(R.id.ll_Img_title);
            LinearLayout ll_reviewBadgeLayout = (LinearLayout)childView.findViewById(R.id.ll_reviewBadgeLayout);

            View reviewBadgeSep = childView.findViewById(R.id.reviewBadgeSep);

            TextView reviewerName = (TextView)childView.findViewById(R.id.txt_displayName);
            TextView reviewerPlace = (TextView)childView.findViewById(R.id.txt_place);
            TextView reviewCount = (TextView)childView.findViewById(R.id.txt_reviewCount);

            TextView reviewTitle = (TextView)childView.findViewById(R.id.txt_title);
            TextView txtIsNew = (TextView)childView.findViewById(R.id.txt_isNew);
            ImageView imgIsNew = (ImageView)childView.findViewById(R.id.img_isNew);
            TextView rating_days = (TextView)childView.findViewById(R.id.txt_rating_days);
            TextView reviewDate = (TextView)childView.findViewById(R.id.txt_rating_only_days);
            TextView reviewSummary = (TextView)childView.findViewById(R.id.txt_review_summary);
            reviewSummary.setMaxLines(3);
            reviewSummary.setEllipsize(TextUtils.TruncateAt.END);
            TextView votes = (TextView)childView.findViewById(R.id.txt_votes);
            TextView txtReviewBadgeTitle = (TextView)childView.findViewById(R.id.txtReviewBadgeTitle);
            ImageView imgReviewProfile = (ImageView)childView.findViewById(R.id.imgReviewProfile);
            View review_sep_line = childView.findViewById(R.id.review_sep_line);
            review_sep_line.setVisibility(View.VISIBLE);
            TextView tvPartnerName = (TextView)childView.findViewById(R.id.textview_partner_name);
            ImageView oBtnFollow = (ImageView)childView.findViewById(R.id.btnFollow);
            ll_vote.setVisibility(View.GONE);
            RatingBar review_ratingbar= (RatingBar)childView.findViewById(R.id.review_ratingbar);
            review_ratingbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Both layouts in card i get id i + 1, so the first card's layouts are 1, the second's
            // 2, and so on.
            rl_reviewlyt.setId(i+1);
            ll_reviewLikeLayout.setId(i+1);

            final LatestReviews aLatestReview=mDestVideoPhotoReview.getReviews().get(i);
            if(aLatestReview.isNew()){
                imgIsNew.setVisibility(View.VISIBLE);
                txtIsNew.setVisibility(View.VISIBLE);
            } else {
                imgIsNew.setVisibility(View.GONE);
                txtIsNew.setVisibility(View.GONE);
            }
            if (aLatestReview.getReviewer().getDisplayName() != null && aLatestReview.getReviewer().getDisplayName().length()>0)  {
                reviewerName.setVisibility(View.VISIBLE);
                reviewerName.setText(Html.fromHtml(aLatestReview.getReviewer().getDisplayName()));
            } else {
                reviewerName.setVisibility(View.GONE);
            }

            if (aLatestReview.getReviewer().getCity() != null && aLatestReview.getReviewer().getCity().length()>0) {
                reviewerPlace.setVisibility(View.VISIBLE);
                reviewerPlace.setText(Html.fromHtml(aLatestReview.getReviewer().getCity()));
            } else {
                reviewerPlace.setVisibility(View.GONE);
            }

            if(aLatestReview.isFromPartner()){
                ((View) tvPartnerName.getParent()).setVisibility(View.VISIBLE);
                tvPartnerName.setText(aLatestReview.getPartnerString());
            }else {
                ((View) tvPartnerName.getParent()).setVisibility(View.GONE);
            }

            // A count of zero or less hides the text with INVISIBLE, which keeps its space in the
            // card. Otherwise the text is built from the count and an optional " | level" suffix:
            // a count of 1 gives "1 Review | level" and 5 with no level gives "5 Reviews".
            if(aLatestReview.getReviewer().getReviewsCount() == 0 || aLatestReview.getReviewer().getReviewsCount() <=0){
                reviewCount.setVisibility(View.INVISIBLE);
            }else {
                reviewCount.setVisibility(View.VISIBLE);
                String level;
                if(aLatestReview.getReviewer().getLevelString() != null && !aLatestReview.getReviewer().getLevelString().equals("")) {
                    level = " | "+aLatestReview.getReviewer().getLevelString();

                } else {
                    level = "";
                }
                if(aLatestReview.getReviewer().getReviewsCount() != 0 && aLatestReview.getReviewer().getReviewsCount() != 1) {
                    reviewCount.setText(""+aLatestReview.getReviewer().getReviewsCount()+" Reviews" + level);
                } else {
                    reviewCount.setText(""+aLatestReview.getReviewer().getReviewsCount()+" Review" + level);
                }
            }

            reviewTitle.setText(Html.fromHtml(aLatestReview.getTitle().trim()));
            // "#.#" keeps at most one decimal and drops a trailing zero, so a rating of 4.0 prints
            // "4/7" and 5.6 prints "5.6/7".
            DecimalFormat df = new DecimalFormat("#.#");
            rating_days.setText(df.format(aLatestReview.getOverAllRating())+"/7");

            // A date the helper cannot parse leaves the date text empty instead of aborting the
            // card.
            try {
                reviewDate.setText(HIQUtil.convertDateFomatToDDMMMYYYY(aLatestReview.getReviewDate()));
            } catch (ParseException e1) {
                reviewDate.setText("");
            }
            review_ratingbar.setRating(aLatestReview.getOverAllRating());

            // Treats both a null URL and the literal string "null" as no photo. In both cases the
            // image loader is not called and the view keeps its layout image.
            if(aLatestReview.getReviewer().getProfilePhotoUrl()!=null && !aLatestReview.getReviewer().getProfilePhotoUrl().toString().equalsIgnoreCase("null")) {
                imageLoader.displayImage(aLatestReview.getReviewer().getProfilePhotoUrl(),imgReviewProfile, Reviewoptions, mAnimateFirstListener);
            }
            if(aLatestReview.getReviewer().getAward()!=null && !aLatestReview.getReviewer().getAward().toString().equalsIgnoreCase("null")) {
                ll_reviewBadgeLayout.setVisibility(View.GONE);
                reviewBadgeSep.setVisibility(View.GONE);
                txtReviewBadgeTitle.setText(aLatestReview.getReviewer().getAward().toString());
            }else {
                ll_reviewBadgeLayout.setVisibility(View.GONE);
                reviewBadgeSep.setVisibility(View.GONE);
            }
            reviewSummary.setText(Html.fromHtml(aLatestReview.getFullComment()));
            // A vote count of 0 hides the label while keeping its space, 1 gives "1 Vote", and any
            // other count gives "n Votes".
            if(aLatestReview.getVotesCount() == 0){
                votes.setVisibility(View.INVISIBLE);
            }else if(aLatestReview.getVotesCount() == 1) {
                votes.setText(Html.fromHtml(aLatestReview.getVotesCount()+" Vote"));
            } else {
                votes.setText(Html.fromHtml(aLatestReview.getVotesCount()+" Votes"));
            }

            // The management response block appears only when the flag is set and a response
            // object exists. The response text is limited to four lines with an end ellipsis.
            if(aLatestReview.isHasManagementResponded() && aLatestReview.getManagementResponse() != null){
                View view = childView.findViewById(R.id.management_response_layout);
                view.setVisibility(View.VISIBLE);
                TextView tvDate = (TextView)childView.findViewById(R.id.textview_mgmt_date);
                tvDate.setText(aLatestReview.getManagementResponse().getDateString());
                TextView tvResponse = (TextView)childView.findViewById(R.id.textview_mgmt_response);
                tvResponse.setMaxLines(4);
                tvResponse.setEllipsize(TextUtils.TruncateAt.END);
                tvResponse.setText(aLatestReview.getManagementResponse().getResponse());
            }else {
                View view = childView.findViewById(R.id.management_response_layout);
                view.setVisibility(View.GONE);
            }

            rl_reviewlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a single review is allowed offline when this destination has been
                    // downloaded, matching the offlineStatus extra passed along.
                    if (HIQUtil.isNetworkAvailable() || isOfflineDownloaded) {
                        Intent detailIntent=new Intent(DestinationOverviewNew.this,ReviewsActivity.class);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        detailIntent.putExtra("flow_checker", "destination_list");
                        detailIntent.putExtra("reviewId", aLatestReview.getId());
                        detailIntent.putExtra("review_title", mDestData.getDisplayName());
                        detailIntent.putExtra("objectId", mDestId);
                        detailIntent.putExtra("offlineStatus", isOfflineDownloaded);
                        startActivity(detailIntent);
                        overridePendingTransition(R.anim.view_transition_in_left,R.anim.stay_still);
                    } else {
                        HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                    }
                }
            });
            // The follow button is hidden on the signed-in user's own reviews, found by comparing
            // the reviewer id as a string with the stored user id. For reviewers already followed,
            // it shows the following icon and gets no click listener.
            if(!String.valueOf(aLatestReview.getReviewer().getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
                oBtnFollow.setVisibility(View.VISIBLE);
                if (aLatestReview.getReviewer().isFollowing ) {
                    oBtnFollow.setImageResource(R.drawable.ic_following);
                } else {
                    oBtnFollow.setImageResource(R.drawable.ic_follow);

                    oBtnFollow.setTag(aLatestReview.getReviewer().getId());

                    oBtnFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String clickedUserId = String.valueOf(v.getTag());
                            // The check reads the reviewer object captured for this card. A
                            // successful follow only changes the icon in the tag-based onSuccess,
                            // not this isFollowing field.
                            if (!aLatestReview.getReviewer().isFollowing) {

                                if (FbSharedPrefrences.getInstance(DestinationOverviewNew.this).isLoggedIn()) {
                                    // The reviewer id is sent both in the URL and as the custom
                                    // tag, so the response handler can find the right card. A user
                                    // who is not logged in goes to the login screen instead and
                                    // nothing is sent.
                                    NetworkManager oManager =  new NetworkManager(DestinationOverviewNew.this, HIQConstant.FOLLOW_API + "/" + clickedUserId, DestinationOverviewNew.this, RequestId.FOLLOW_ADD);
                                    oManager.customTag(clickedUserId);
                                    oManager.executeGet();

                                    HashMap<String, Object> oMap = new HashMap<>();
                                    oMap.put("ScreenName", "HotelDetail");
                                    oMap.put("Type", "Follow");
                                    HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                    HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);

                                } else {

                                    Intent hdIntent = new Intent(DestinationOverviewNew.this, LoginScreen.class);
                                    startActivity(hdIntent);
                                    overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                                }
                            }
                        }
                    });
                }
            }
            else{
                oBtnFollow.setVisibility(View.GONE);
            }

            // The reviewer id is stored as the tag so the profile listener can read it from the
            // clicked view. This handler does nothing when offline.
            ll_Img_title.setTag(aLatestReview.getReviewer().getId());
            ll_Img_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent profileItent = new Intent(DestinationOverviewNew.this, UserProfileScreen.class);
                        profileItent.putExtra("user_id", String.valueOf(v.getTag()));
                        startActivity(profileItent);

                        HashMap<String, Object> oMap = new HashMap<>();
                        oMap.put("ScreenName", "HotelDetailScreen");
                        HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
                        HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
                    }
                }
            });
            // Video reviews show the video marker and hide the text summary. Other review types
            // keep the summary visible.
            if(aLatestReview.getReviewType()!=null && aLatestReview.getReviewType().equals("VIDEO")){
                childView.findViewById(R.id.videoreview).setVisibility(View.VISIBLE);
                reviewSummary.setVisibility(View.GONE);
            }
            mLlReviewItem.addView(childView);
        }
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {

        super.onFailure(statusCode, requestId, requestTag, exception);
        HIQLog.v("NETWORKCALL","onFailure");
        if(requestId == RequestId.CT_DATA_DUMP.getId()) {
            Toast.makeText(this,"Something went wrong Please try again!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills both pagers. Paging is enabled only with more than one page, so a single popular
     * destination or video cannot be swiped. The explore link's visibility and text come from the
     * response, and the video section, Videos button and play button are shown or hidden together.
     */
    private void loadPagerlyt() {

        if(mDestData.getPopularDestinations() != null && mDestData.getPopularDestinations().size() > 0) {
            findViewById(R.id.llPopularDest).setVisibility(View.VISIBLE);
            mTvPopularDest.setText(getString(R.string.top_in_cities) + " " + mDestData.getDisplayName());
            PopDestAdapter oPopDestAdapter = new PopDestAdapter(this, mDestData.getPopularDestinations());
            mVpPopularDest.setAdapter(oPopDestAdapter);
            mVpPopularDest.setPagingEnabled(mDestData.getPopularDestinations().size() > 1);
        } else {
            findViewById(R.id.llPopularDest).setVisibility(View.GONE);
        }

        if(mDestVideoPhotoReview!=null && mDestVideoPhotoReview.getVideos()!=null && mDestVideoPhotoReview.getVideos().getData().size() > 0) {
            VideoAdapter oVideoAdapter = new VideoAdapter(this, mDestVideoPhotoReview.getVideos().getData());
            mVpVideoPager.setAdapter(oVideoAdapter);
            mVpVideoPager.setPagingEnabled(mDestVideoPhotoReview.getVideos().getData().size()>1);
            if (mDestVideoPhotoReview.getVideos().getExploreVideo().getVisible())
                mTvExplore.setVisibility(View.VISIBLE);
            else
                mTvExplore.setVisibility(View.GONE);
            mTvExplore.setText(mDestVideoPhotoReview.getVideos().getExploreVideo().getText());
            mTvExplore.setOnClickListener(this);
            findViewById(R.id.llVideoLyt).setVisibility(View.VISIBLE);
            mVideos.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llVideoLyt).setVisibility(View.GONE);
            mVideos.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one photo grid. It clears the URL list and old grid, collects every photo URL, hides
     * all table cells, then shows and fills up to MAX_IMAGE_SIZE cells in order. Any cell beyond
     * the number of photos stays INVISIBLE and keeps its slot.
     */
    private void loadPhotoLyt() {

        if(imagesList.size() > 0) {
            imagesList.clear();
        }
        if(mLlPhotoLyt.getChildCount() > 0) {
            mLlPhotoLyt.removeAllViews();
        }
        DisplayImageOptions oOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_destination_img)
                .showImageForEmptyUri(R.drawable.placeholder_destination_img)
                .showImageOnFail(R.drawable.placeholder_destination_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        if (mDestVideoPhotoReview.getPhotos().getData().size() > 0) {

            final int availableImageSize = mDestVideoPhotoReview.getPhotos().getData().size();
            View childView = getLayoutInflater().inflate(R.layout.travel_pics_items, null);
            childView.findViewById(R.id.object_name_text_view).setVisibility(View.GONE);
            childView.findViewById(R.id.posted_on_text_view).setVisibility(View.GONE);
            childView.findViewById(R.id.destination_name_text_view).setVisibility(View.GONE);
            LinearLayout.LayoutParams childLytParamas = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(childLytParamas);
            final int oPhotosCount = mDestVideoPhotoReview.getPhotos().getTotalCount();
            TableLayout mImageTable = (TableLayout) childView.findViewById(R.id.grid_layout);

            // The list holds every returned photo, not just the six shown, so the full-screen
            // viewer can page through all of them.
            for (Datum photo : mDestVideoPhotoReview.getPhotos().getData()) {
                addImagedata(photo);
            }

            for (int rowCount = 0; rowCount < mImageTable.getChildCount(); rowCount++) {
                TableRow row = (TableRow) mImageTable.getChildAt(rowCount);
                for (int imageCount = 0; imageCount < row.getChildCount(); imageCount++) {
                    row.getChildAt(imageCount).setVisibility(View.INVISIBLE);
                }
            }

            for (int i = 0; i < MAX_IMAGE_SIZE && i < availableImageSize; i++) {
                final Datum oPhotoData = mDestVideoPhotoReview.getPhotos().getData().get(i);
                final ImageView imageView;
                // Indices 0 to 4 are plain image cells. With three or fewer photos the second row
                // is hidden and cells fill row 0. With more, indices 0 to 2 go to row 0 and 3 and
                // 4 to row 1; for example, 5 photos fill row 0 fully and row 1 cells 0 and 1.
                if (i != MAX_IMAGE_SIZE - 1) {

                    if (availableImageSize <= 3) {
                        mImageTable.getChildAt(1).setVisibility(View.GONE);
                        final TableRow row = (TableRow) mImageTable.getChildAt(0);
                        imageView = (ImageView) row.getChildAt(i);
                    } else {
                        mImageTable.getChildAt(1).setVisibility(View.VISIBLE);
                        if (i < 3) {
                            final TableRow row = (TableRow) mImageTable.getChildAt(0);
                            imageView = (ImageView) row.getChildAt(i);
                        } else {
                            final TableRow row = (TableRow) mImageTable.getChildAt(1);
                            if (row.getVisibility() != View.VISIBLE) {
                                row.setVisibility(View.VISIBLE);
                            }
                            imageView = (ImageView) row.getChildAt(i - 3);
                        }
                    }
                    // The tile index becomes the start position in the full image viewer. Tapping
                    // the third tile opens the viewer at position 2.
                    imageView.setTag(i);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HIQUtil.isNetworkAvailable()) {

                                // The list is rebuilt from the current data on every tap, so the
                                // viewer gets exactly the photos now held in
                                // mDestVideoPhotoReview.
                                if(imagesList.size() > 0) {
                                    imagesList.clear();
                                }
                                for (Datum photo : mDestVideoPhotoReview.getPhotos().getData()) {
                                    addImagedata(photo);
                                }
                                Intent intent = new Intent(DestinationOverviewNew.this, ViewFullImageActivity.class);
                                intent.putExtra("images_list", imagesList);
                                intent.putExtra("fetchData", true);
                                intent.putExtra("count", mDestVideoPhotoReview.getPhotos().getTotalCount());
                                intent.putExtra("next_link", HIQConstant.GET_DEST_PHOTO + mDestId);
                                intent.putExtra("img_position", Integer.valueOf(String.valueOf(v.getTag())));
                                startActivity(intent);
                            } else {
                                HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                            }
                        }
                    });
                } else {

                    // Index 5 maps to row 1 child 2, a RelativeLayout whose child 0 is the image
                    // and child 1 the count overlay. It is reached only with six or more photos,
                    // by which time row 1 is already visible.
                    final TableRow row = (TableRow) mImageTable.getChildAt(1);
                    RelativeLayout layout = (RelativeLayout) row.getChildAt(i - 3);
                    layout.setTag(i);
                    layout.setVisibility(View.VISIBLE);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HIQUtil.isNetworkAvailable()) {
                                // The last tile opens the full gallery only when more photos exist than are shown here
                                if(oPhotosCount > MAX_IMAGE_SIZE) {
                                    Intent intent = new Intent(DestinationOverviewNew.this, HIQPhotoScreen.class);
                                    String objectType = "destination_list";
                                    String uploadType = "destination";
                                    String ink = HIQConstant.WEB_DEST_URL + mDestData.getDisplayName();
                                    intent.putExtra("urlToLoad", ink);
                                    intent.putExtra("object_type", uploadType);
                                    intent.putExtra("flow=", "Destination Overview");
                                    intent.putExtra("id", mDestId);
                                    intent.putExtra("count", mDestVideoPhotoReview.getPhotos().getTotalCount());
                                    intent.putExtra("from", "destination");
                                    intent.putExtra("images_array", imagesList);
                                    intent.putExtra("", objectType);
                                    intent.putExtra("dest_name", mDestData.getDisplayName());
                                    startActivity(intent);
                                }
                            } else{
                                HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                            }
                        }
                    });
                    imageView =(ImageView) layout.getChildAt(0);
                    final TextView textView = (TextView) layout.getChildAt(1);
                    // The overlay uses the server's total count, not the number of photos
                    // returned. With 20 photos in total it shows "+ 14"; with exactly 6 it is
                    // hidden.
                    if(oPhotosCount > MAX_IMAGE_SIZE) {
                        textView.setText("+ " + (oPhotosCount - MAX_IMAGE_SIZE));
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                }
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(oPhotoData.getUrl(), imageView, oOptions);
            }
            mLlPhotoLyt.addView(childView);
        }
    }
    /**
     * Fills the top part of the screen from mDestData: layout and views, header, rating, quick
     * facts, description, travel info, shortlist state and the cover-image tap. Online and offline
     * loads both use it, so it must not assume the second response has arrived.
     */
    private void feedData() {

        initActionBar();
        // Only an explicit 0 disables offline download; getOfflineStatus then hides the download
        // label.
        if (mDestData.getIsOfflineDownloadable() == 0) {
            isOfflineDownloadable = false;
        }
        // Joins category names with ", " and no trailing separator, so ["A", "B", "C"] becomes "A,
        // B, C". A null list leaves the text empty.
        StringBuilder strPreferredBy = new StringBuilder();
        if(mDestData.getPreferredBy() != null) {
            for(int i = 0; i < mDestData.getPreferredBy().size(); i++) {
                if(i != mDestData.getPreferredBy().size()-1) {
                    strPreferredBy.append(mDestData.getPreferredBy().get(i).getCategoryName()+", ");
                } else {
                    strPreferredBy.append(mDestData.getPreferredBy().get(i).getCategoryName());
                }
            }
        }

        if(mDestData.getShortDescription() != null && mDestData.getShortDescription().length() > 0) {
            findViewById(R.id.llOverviewLyt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llOverviewLyt).setVisibility(View.GONE);
        }
        imageLoader.displayImage(mDestData.getCoverPhotoUrl(), mIvCoverImage, mDestOptions, mAnimateFirstListener);
        setToolbarTitleNC(mDestData.getDisplayName());
        mTvCustomPackage.setText(getString(R.string.cust_package) +" "+ mDestData.getDisplayName());
        mTvCustomPackage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more, 0);

        mTvDestName.setText(mDestData.getDisplayName() + ", ");
        mTvStateName.setText(mDestData.getStateName());
        // States and non-domestic destinations show the state-level hotel and package links and
        // hide the rank. Others show a line such as "Ranked 3 of 40 destinations", built from the
        // state rank and destination count.
        if (mDestData.getIsState() == 1 || (!mDestData.getDomestic())) {
            mTvStateHotelList.setVisibility(View.VISIBLE);
            mTvStatePackageList.setVisibility(View.VISIBLE);
            mTvRankedText.setVisibility(View.GONE);
        } else {
            mTvRankedText.setVisibility(View.VISIBLE);
            mTvRankedText.setText(("Ranked "+mDestData.getStateRank() + " of " + mDestData.getDestinationCount() + " destinations"));
        }

        rbDestRating.setRating(mDestData.getRating());
        mTvRatingcount.setText(String.valueOf(mDestData.getRating()) + "/7");
        String strReview = " Reviews";
        // Only a count of exactly 1 uses the singular, so 0 gives "0 Reviews".
        if (mDestData.getDestinationReviewsCount() == 1) {
            strReview = " Review";
        }
        mTvReviewscount.setText(String.valueOf(mDestData.getDestinationReviewsCount()) + strReview);

        // Quick facts are hidden for states, for a null domestic flag and for non-domestic
        // destinations, which overrides the all-fields rule applied earlier in initViews.
        if (mDestData.getIsState() == 1 || mDestData.getDomestic() == null || (!mDestData.getDomestic())) {
            findViewById(R.id.llQuickFacts).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llQuickFacts).setVisibility(View.VISIBLE);
            mTvBestTime.setText(mDestData.getBestTimeToVisit());
            mTvPreferred.setText(strPreferredBy);
            if(mDestData.getPreferredBy() != null && !mDestData.getPreferredBy().isEmpty()) {
                mTvPreferred.setVisibility(View.VISIBLE);
            } else {
                mTvPreferred.setVisibility(View.GONE);
            }
            mTvWeatherVal.setText(Html.fromHtml(mDestData.getWeather()));
        }

        mTvShortDescription.setText(Html.fromHtml(mDestData.getShortDescription()));
        // The travel block is built only when how-to-reach data exists. Its preferred mode is
        // lower-cased into the sentence, and setJourneyIcon picks the matching icon.
        if(mDestData.getHowToReach() != null) {
            findViewById(R.id.llHowToReach).setVisibility(View.VISIBLE);
            setJourneyIcon(mIvJourneyType);
            mTvMainCity.setText("Nearest main city: " + mDestData.getHowToReach().getNearestCityName());
            mTvJourneyType.setText("Travellers prefer " + mDestData.getHowToReach().getPreferBy().toLowerCase() + " journey");
            mRbReviewBar.setRating(mDestData.getHowToReach().getRating());
            mTvRating.setText(mDestData.getHowToReach().getRating()+ " / 7");
            mTvPercentage.setText(String.valueOf(mDestData.getHowToReach().getPreferByPercentage()) + "%");
            mTvReviews.setText(mDestData.getHowToReach().getReviewsCount()+" Reviews");
        } else {
            findViewById(R.id.llHowToReach).setVisibility(View.GONE);
        }
        mTvHotelList.setText(getString(R.string.top_hotels_in));
        mTvPackageList.setText(getString(R.string.package_for));
        mTvSightList.setText(getString(R.string.sightseeing));
        // The local DB returns a row id, or -1 when this destination is not shortlisted. The row
        // id is kept on mDestData so removing the shortlist in onClick can delete that exact row.
        int rowId = mDBManager.isShortlisted(Integer.valueOf(mDestId), "destination");
        if(rowId != -1) {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_destination);
            mPbShortlist.setVisibility(View.GONE);
            mDestData.setShortListed(true);
            mDestData.shortlistRowId = rowId;
        } else {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
            mPbShortlist.setVisibility(View.GONE);
            mDestData.shortlistRowId = -1;
        }

        // Network-only sections are hidden when offline or already downloaded. If the second
        // response arrives later, loadBottomView sets these sections' visibility again from its
        // own data.
        if(isOfflineDownloaded || !HIQUtil.isNetworkAvailable()) {
            findViewById(R.id.llVideoLyt).setVisibility(View.GONE);
            findViewById(R.id.llPhoto).setVisibility(View.GONE);
            findViewById(R.id.llBlogLyt).setVisibility(View.GONE);
            findViewById(R.id.llReviewsLyt).setVisibility(View.GONE);
            findViewById(R.id.llPopularDest).setVisibility(View.GONE);
        }

        // Opens videos when there are any, otherwise the photo screen when there are photos. With
        // neither, or before the second response arrives, the tap does nothing while online.
        mIvCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HIQUtil.isNetworkAvailable()) {

                    if (mDestVideoPhotoReview != null && mDestVideoPhotoReview.getVideos() != null && mDestVideoPhotoReview.getVideos().getData().size() > 0) {
                        HashMap<String, Object> bundle = new HashMap<>();
                        bundle.put("id", mDestData.getId());
                        bundle.put("name", mDestData.getDisplayName());
                        DeepLinkUtils.parseURL(Uri.parse("mironex://mironex/customhiq/VideoExplore?id=" + mDestData.getId() + "&name=" + mDestData.getDisplayName()), DestinationOverviewNew.this, false, bundle);

                    } else if (mDestVideoPhotoReview != null && mDestVideoPhotoReview.getPhotos() != null && mDestVideoPhotoReview.getPhotos().getData().size() > 0) {
                        Intent intent = new Intent(DestinationOverviewNew.this, HIQPhotoScreen.class);
                        String ink = HIQConstant.WEB_DEST_URL + mDestData.getDisplayName();
                        intent.putExtra("urlToLoad", ink);
                        String objectType = "destination_list";
                        String uploadType = "destination";
                        intent.putExtra("object_type", uploadType);
                        intent.putExtra("flow=", "Destination Overview");
                        intent.putExtra("id", mDestId);
                        intent.putExtra("from", "destination");
                        intent.putExtra("count", mDestVideoPhotoReview.getPhotos().getTotalCount());
                        intent.putExtra("images_array", imagesList);
                        intent.putExtra("", objectType);
                        intent.putExtra("dest_name", mDestData.getDisplayName());
                        startActivity(intent);
                    }
                } else{
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                }
            }
        });
        Bundle bundleFb = new Bundle();
        bundleFb.putString("Destination Name", mDestData.getDisplayName());
        HIQUtil.sendFacebookEvent(this, "Destination Overview", bundleFb);
    }

    /**
     * Compares the preferred mode case-insensitively: CAR and TAXI share the taxi icon, and TRAIN,
     * BUS and FLIGHT have their own. Any other value leaves the layout's default image in place.
     */
    private void setJourneyIcon(ImageView mIvJourneyType) {

        if(mDestData.getHowToReach().getPreferBy().equalsIgnoreCase("CAR") || mDestData.getHowToReach().getPreferBy().equalsIgnoreCase("TAXI")) {
            mIvJourneyType.setImageResource(R.drawable.ic_p_taxi_icon);
        } else if(mDestData.getHowToReach().getPreferBy().equalsIgnoreCase("TRAIN")) {
            mIvJourneyType.setImageResource(R.drawable.ic_p_train_icon);
        } else if(mDestData.getHowToReach().getPreferBy().equalsIgnoreCase("BUS")) {
            mIvJourneyType.setImageResource(R.drawable.ic_p_bus_icon);
        } else if(mDestData.getHowToReach().getPreferBy().equalsIgnoreCase("FLIGHT")) {
            mIvJourneyType.setImageResource(R.drawable.ic_p_flight_icon);
        }
    }

    @RequiresApi(api = 16)
    private void initActionBar() {

        if (mToolbar == null) {
            setContentView(R.layout.destination_overview_new);
            initToolbar();
            // The share item may already exist if the menu was created before data arrived, so it
            // is made visible here as well as in onCreateOptionsMenu.
            setToolbarBgDrawable(new ColorDrawable(getResources().getColor(R.color.destination_theme_color)));
            if (mMiShare != null) {
                mMiShare.setVisible(true);
            }
        }
        initViews();
        mSVDestOverView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
            int yScroll = mSVDestOverView.getScrollY();
                // Fade the toolbar background in as the ScrollView scrolls
                if(yScroll > HIQUtil.getDensity()*205) {
                    setToolbarBgColorNC(getResources().getColor(R.color.destination_theme_color));

                    setActionBarTitle(true);
                } else {
                    Drawable cDrawable = new ColorDrawable(getResources().getColor(R.color.destination_theme_color));
                    int alpha = (int)(yScroll*255/(HIQUtil.getDensity()*205));
                    cDrawable.setAlpha(alpha <= 0 ? 0 : alpha);
                    setToolbarBgDrawableNC(cDrawable);
                    if (alpha <= 120) {
                        setActionBarTitle(false);
                    } else {
                        setActionBarTitle(true);
                    }
                }
            }
        });
    }

    /**
     * Shows the display name only when data is loaded and the caller asks for it. In every other
     * case the title is set to an empty string.
     */
    private void setActionBarTitle(boolean showTitle) {
        if(mDestData != null && showTitle) {
            setToolbarTitleNC(mDestData.getDisplayName());
        } else {
            setToolbarTitleNC("");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
        mMiShare = menu.findItem(R.id.menu_share);
        HIQLog.d("tag", "menu");
        if (mDestData != null) {
            mMiShare.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_share) {
            // Sharing needs the display name, so the menu item does nothing until data has loaded.
            if (mDestData != null) {
                startShare();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivShortlist:
                if(HIQUtil.isNetworkAvailable()) {
                    // Request body: object_id, an object_type of "state" or "destination", and
                    // delete "1" only when removing. The analytics map records the same type and
                    // whether the action is an add or a remove.
                    JSONObject jObj = new JSONObject();
                    StringEntity se = null;
                    HashMap<String, Object> oObj = new HashMap<>();
                    try {
                        jObj.put("object_id", mDestId);
                        oObj.put("inspiration type", "shortlist");
                        if (mDestData.getIsState() == 1) {
                            jObj.put("object_type", "state");
                            oObj.put("type", "STATE");
                        } else {
                            jObj.put("object_type", "destination");
                            oObj.put("type", "DESTINATIONS");
                        }

                        if (mDestData.getShortListed()) {
                            jObj.put("delete", "1");
                            oObj.put("flow type", "Remove");
                        } else {
                            oObj.put("flow type", "add");
                        }
                        se = new StringEntity(jObj.toString());
                    } catch (JSONException | UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    // The flag and icon flip before the server answers, and onSuccess reverts them
                    // only on a parse failure. Removing also deletes the local DB row by its
                    // stored id and resets that id to -1.
                    if (mDestData.getShortListed()) {
                        mDestData.setShortListed(false);
                        mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
                        NetworkManager oManager = new NetworkManager(this, HIQConstant.BLOG_ADDSHORTLIST_URL, this, RequestId.LAND_SHORTLIST_DELETE);
                        oManager.customTag(mDestId);
                        oManager.executePost(se);
                        mDBManager.removeShortlistBeenHere(mDestData.shortlistRowId);
                        mDestData.shortlistRowId = -1;
                    } else {
                        // Adding inserts a local shortlist row first, so the notes dialog can
                        // later update the same row by its returned id.
                        mDestData.setShortListed(true);
                        mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_destination);

                        final ShortlistBeenhereData oData = new ShortlistBeenhereData();
                        oData.objectId = Integer.valueOf(mDestId);
                        oData.objectType = "destination";
                        final int rowId = mDBManager.insertShortlist(oData);
                        mDestData.shortlistRowId = rowId;

                        new NetworkManager(this, HIQConstant.BLOG_ADDSHORTLIST_URL, this, RequestId.LAND_SHORTLIST).executePost(se);

                        // The notes prompt opens right after the add request is sent. Only when
                        // the user enters notes is the row updated and the comment event recorded.
                        HIQDialogs.AddShortListNotes(this, "", 0, new HIQDialogs.NotesListener() {
                            @Override
                            public void onUserInput(String notes, int position) {
                                oData.userNotes = notes;
                                mDBManager.updateShortlistNotes(rowId, oData);

                                HashMap<String, Object> oMAp = new HashMap<>();
                                oMAp.put("Name", mDestData.getDisplayName());
                                oMAp.put("type", "Destination Overview");
                                oMAp.put("ID", mDestId);
                                HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
                                HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
                            }
                        });
                    }
                    oObj.put("Name", mDestData.getDisplayName());
                    oObj.put("type", "Destination Overview");
                    oObj.put("ID", mDestId);
                    HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
                    HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
                } else{
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), DestinationOverviewNew.this);
                }
                break;
            case R.id.tvUploadPhoto:
                // An implicit intent for the multiple-pick action carries the upload target:
                // destination name, id and type "destination". It starts with a one-element images
                // array holding an empty string.
                Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
                i.putExtra("intent_from", "landing_camera_icon");
                i.putExtra("isUplad_image", "true");
                i.putExtra("object_name", mDestData.getDisplayName());
                i.putExtra("objectId", String.valueOf(mDestId));
                i.putExtra("object_type", "destination");
                HashMap<String, Object> uploadImageMap = new HashMap<>();
                uploadImageMap.put("source", "Overview");
                uploadImageMap.put("Object Type", "Destination");
                uploadImageMap.put("Object Name", mDestData.getDisplayName());
                HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);
                i.putExtra("images", new String[] {""});
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(i);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
                break;
            case R.id.tvWriteReview:
                // Opens the contribution screen in review mode. The state name is added only when
                // the destination has one.
                Intent intent1 = new Intent(this, DestinationContributionActivity.class);
                intent1.putExtra("search_for", "dest_review");
                intent1.putExtra("destination_id", String.valueOf(mDestId));
                intent1.putExtra("dest_name", mDestData.getDisplayName());
                if(mDestData.getStateName() != null){
                    intent1.putExtra("app_var_state", mDestData.getStateName());
                }
                startActivity(intent1);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
                break;
            case R.id.tvCustomPackage:
                if (HIQUtil.isNetworkAvailable()) {

                    HashMap<String, Object> customPackage = new HashMap<>();
                    customPackage.put("source","Destination Overview");
                    customPackage.put("Destination Name", mDestData.getDisplayName());
                    HIQWizRocketLayer.getInstance().pushEvents("Custom Packages Clicked", customPackage);
                    HIQUtil.sendEventToGAFromObject("Custom Packages Clicked", "Custom Packages Clicked in Android", customPackage);


                    intent1 = new Intent(this, EnquiryDetailsActivity.class);
                    intent1.putExtra(HIQConstant.DESTINATION_ID, mDestId);
                    intent1.putExtra("destLead", true);
                    intent1.putExtra("sourec_type","Destination Overview");
                    intent1.putExtra("headerPackage", mDestData.getDisplayName());
                    // isInternational is forwarded only when the caller supplied it, so the
                    // enquiry screen can tell an absent value from false.
                    if(getIntent().hasExtra("isInternational")) {
                        intent1.putExtra("isInternational",getIntent().getBooleanExtra("isInternational",false));
                    }
                    startActivity(intent1);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                } else {
                    HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                }
                break;
            case R.id.tvOfflineDownload:
                if (HIQUtil.isNetworkAvailable()) {
                    setOfflineDownload();
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
                }
                break;
            case R.id.tvKnowMore:
                if (HIQUtil.isNetworkAvailable()) {
                    // Opens the how-to-reach web link through the deep-link parser with an empty
                    // extras map.
                    Uri url = Uri.parse(mDestData.getHowToReach().getMwebUrl());
                    DeepLinkUtils.parseURL(url, this, false, new HashMap<String,Object>());
                } else {
                    HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                }
                break;
            case R.id.hotels_for_dest:
            case R.id.tvStateHotelList:
                // The hotel list is available offline when this destination is downloaded.
                // Destination and flow are passed through the HotelFilterData instance rather than
                // intent extras.
                if(isOfflineDownloaded || HIQUtil.isNetworkAvailable()) {
                    intent1 = new Intent(this, HotelListScreen.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
                    hotelFilterData.setDestName(mDestData.getDisplayName());
                    hotelFilterData.setDestId(String.valueOf(mDestId));
                    hotelFilterData.setFlowType("Destination Overview");
                    intent1.putExtra("offlineStatus", isOfflineDownloaded);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                }

                break;
            case R.id.packages_for_dest:
            case R.id.tvStatePackageList:
                if(HIQUtil.isNetworkAvailable()) {

                    // Clears the package filter singleton before opening the list, so filters from
                    // an earlier search are not carried over.
                    HIQPkgFilterData.getInstance().ClearAll();
                    intent1 = new Intent(this, PackagesListActivity.class);
                    intent1.putExtra("headerPackage", mDestData.getDisplayName());
                    if(mDestData.getIsState() == 1) {
                        intent1.putExtra("holidayFlow", "state");
                    } else {
                        intent1.putExtra("holidayFlow", "destination");
                    }

                    // Any country name other than "India" (compared ignoring case) opens packages
                    // as International.
                    if (!mDestData.getCountryName().equalsIgnoreCase("India")) {
                        intent1.putExtra("object_type", "International");
                    } else {
                        intent1.putExtra("object_type", "Domestic");
                    }
                    intent1.putExtra("holidayId", mDestId);
                    intent1.putExtra("sourec_type","Destination Overview");
                    intent1.putExtra("flow=","Destination overview");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.open_translate,
                            R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                }

                break;
            case R.id.sightseeing_for_dest:
                // Sightseeing, like hotels, works offline for a downloaded destination. The
                // sightseeing filter singleton is cleared first.
                if(isOfflineDownloaded || HIQUtil.isNetworkAvailable()) {
                    HIQSSFilterData.getInstance().ClearAll();
                    intent1 = new Intent(this, SightSeeingListActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("listing_header_name", mDestData.getDisplayName());
                    intent1.putExtra("destination_id", String.valueOf(mDestId));
                    intent1.putExtra("flow=", "Destination overview");
                    intent1.putExtra("offlineStatus", isOfflineDownloaded);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), DestinationOverviewNew.this);
                }
                break;
            case R.id.tvExplore:
                if (HIQUtil.isNetworkAvailable()) {
                    // Only reachable after loadPagerlyt has wired this view, which happens only
                    // when video data exists.
                    Uri exploreUrl = Uri.parse(mDestVideoPhotoReview.getVideos().getExploreVideo().getDeepLink());
                    DeepLinkUtils.parseURL(exploreUrl, this, false, new HashMap<String,Object>());
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares a web link built from the display name with spaces turned into hyphens. A name like
     * "Green Valley" becomes WEB_DEST_URL + "Green-Valley", offered through the app's share
     * dialog.
     */
    private synchronized void startShare() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String destinationLinkName = mDestData.getDisplayName().replace(" ", "-");
        String ink = HIQConstant.WEB_DEST_URL + destinationLinkName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, ink);
        sendIntent.setType("text/plain");
        MiroNexShareDialog shareDialog = new MiroNexShareDialog(this, sendIntent);
        shareDialog.setProperties("Hotel Overview",String.valueOf(mDestId),mDestData.getDisplayName());
    }

    /**
     * Wraps one photo URL as a pager model and appends it to imagesList. Callers clear the list
     * first when they want a fresh copy.
     */
    private void addImagedata(Datum photo) {
        PagerDataModel pdm = new PagerDataModel();
        pdm.setUrl(photo.getUrl());
        imagesList.add(pdm);
    }

    /**
     * Sends the destination-loaded analytics. isDomestic is "Yes" only when the country name
     * equals "India" ignoring case, and Source is copied from the "flow=" extra when present. With
     * no data loaded it only logs and sends the bare screen name.
     */
    private void SendEvents() {
        if (mDestData != null) {
            HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("Destination Name", mDestData.getDisplayName());
            oMap.put("Destination Id", mDestId);
            oMap.put("isDomestic", mDestData.getCountryName().equalsIgnoreCase("India") ? "Yes" : "No");
            oMap.put("type", "Destination");
            if(mVideos.getVisibility() == View.VISIBLE) {
                oMap.put("hasVideo","true");
            } else {
                oMap.put("hasVideo","false");
            }
            if (getIntent().hasExtra("flow=")) {
                oMap.put("Source", getIntent().getStringExtra("flow="));
            }

            HIQWizRocketLayer.getInstance().pushEvents("Destination Overview Loaded1", oMap);
            HIQUtil.sendEventToGAFromObject("Landing Home Page", "Navigation Menu Clicked in Android", oMap);
            HIQUtil.sendScreenNameToGAWithDimension("Destination Overview", 1, mDestData.getDisplayName());
        } else {
            HIQLog.d("FOUND THE BUG" ,"#################################################################");
            HIQUtil.sendScreenNameToGA("Destination Overview");
        }
    }

    /**
     * Shows the link-share dialog only when it can display link content. Title and description are
     * optional and are set only when non-null.
     */
    public void shareToFb(String hotelDetailURL, String description, String title){
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            linkBuilder.setContentUrl(Uri.parse(hotelDetailURL));

            if(title != null){
                linkBuilder.setContentTitle(title);
            }

            if(description != null){
                linkBuilder.setContentDescription(description);
            }

            mFbShareDialog.show(linkBuilder.build());
        }
    }

    private void initFb(){
        // Initialises the Facebook SDK and a callback manager, then registers a share callback
        // whose three methods are empty. onActivityResult forwards matching results to this
        // callback manager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);
        mFbShareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 64206){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 9448 && resultCode == RESULT_OK) {

            // After a successful login, the download flow is restarted by clicking the download
            // label 300 ms later, which re-enters onClick and setOfflineDownload, now logged in.
            if (mTvOfflineDownload != null) {
                mTvOfflineDownload.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvOfflineDownload.performClick();
                    }
                },300);
            }
        }
        else if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("postData")) {
                String dataStr = data.getStringExtra("postData");
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        NetworkManager nmCTData = new NetworkManager(this, HIQConstant.CT_DATA_DUMP_API, this, RequestId.CT_DATA_DUMP);
                        StringEntity seCTData = new StringEntity(new JSONObject(dataStr).toString());
                        nmCTData.executePost(seCTData);
                    } catch (Exception e) {
                        HIQExceptionHandler.getInstance().sendException(this, e);
                    }
                }
            }
        }
    }

    /**
     * Checks the download only when the destination allows offline download and has nonzero hotel
     * and attraction counts. The DB lookup runs on a worker thread and the label update on the UI
     * thread. Before data arrives, for example from onResume, mDestData is null, the counts stay
     * -1 and no check runs. Whenever no check runs, the shared flag is cleared.
     */
    private void getOfflineStatus(){

        if (isOfflineDownloadable) {
            int hotelCount = -1;
            int sightseeingCount = -1;

            // Counts of zero skip the check. Both counts must then be positive for the DB lookup
            // to run.
            if (mDestData !=null && mDestData.getHotelsCount()!=0 && mDestData.getAttractionsCount()!=0) {
                hotelCount = Integer.valueOf(mDestData.getHotelsCount());
                sightseeingCount = Integer.valueOf(mDestData.getAttractionsCount());
            }

            if (hotelCount > 0 && sightseeingCount > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean downloaded;
                        try {
                            // A disk I/O error counts as not downloaded. The exception is parked
                            // in mException and message 560094 asks landHandler to report it.
                            downloaded = mDBManager.doesDestinationExists(Integer.valueOf(mDestId));
                        } catch (SQLiteDiskIOException e) {
                            downloaded =  false;
                            mException = e;
                            Message msg = new Message();
                            msg.what = 560094;
                            landHandler.sendMessage(msg);
                            HIQLog.e("Exception", e);
                        }
                        final boolean status = downloaded;
                        DestinationOverviewNew.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set beside its reader: every overview screen shares the static, and
                                // each checks on its own thread.
                                isOfflineDownloaded = status;
                                if (mTvOfflineDownload != null){
                                    mTvOfflineDownload.setVisibility(View.VISIBLE);
                                }
                                changeDownloadStatus();
                            }
                        });
                    }
                }).start();
            } else {
                isOfflineDownloaded = false;
            }
        } else {
            isOfflineDownloaded = false;
            // isOfflineDownloadable becomes false only inside feedData, after initViews has looked
            // up this view, so on this path the view is already assigned.
            mTvOfflineDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the download label to one of three states. Downloaded shows the completed icon and
     * text. A running download for this id changes the text only to "Preparing..." when the
     * service message contains "Preparing". Otherwise it shows the download prompt and computes
     * mDownloadSize.
     */
    private void changeDownloadStatus(){
        if (isOfflineDownloaded) {
            if (mTvOfflineDownload!= null) {
                mTvOfflineDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_completed, 0, 0, 0);
                mTvOfflineDownload.setText(getString(R.string.download_completed_offline_guide));
            }
        } else {
            // Matching compares the service's destination id string with this screen's id, so
            // another destination's running download falls through to the plain download prompt.
            if (OfflineDownloadService.isRunning && OfflineDownloadService.mDestinationId!=null && OfflineDownloadService.mDestinationId.equals(String.valueOf(mDestId))) {
                if (OfflineDownloadService.getMessage().contains("Preparing") && mTvOfflineDownload != null) {
                    mTvOfflineDownload.setText("Preparing...");
                }
            } else {
                if (mTvOfflineDownload != null) {
                    mTvOfflineDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0);
                    mTvOfflineDownload.setText(getString(R.string.download_offline_guide));
                }
                if (mDestData != null && mDestData.getOfflineDownloadFilesize() > 0) {
                    long installSize = mDestData.getOfflineDownloadFilesize();
                    Double dsize = Double.valueOf(installSize) ;
                    // Bytes are divided by 1024 twice and rounded up to whole megabytes: 5,500,000
                    // bytes gives 5.25 MB, which becomes "6 MB".
                    dsize = Math.ceil(Double.valueOf((dsize / 1024))/1024);
                    DecimalFormat df = new DecimalFormat("#");
                    df.setMaximumFractionDigits(0);
                    mDownloadSize = df.format(dsize) + " MB";
                }
            }
        }
    }

    /**
     * A user who is not logged in is sent to login for result 9448, and onActivityResult resumes
     * from there. A logged-in user is routed by state: no size with this destination running
     * offers to cancel; not downloaded starts, cancels or refuses depending on the service;
     * already downloaded only shows a toast.
     */
    private void setOfflineDownload() {
        if (FbSharedPrefrences.getInstance(this).isLoggedIn()) {
            if(mDownloadSize == null) {
                if(OfflineDownloadService.isRunning && OfflineDownloadService.mDestinationId.equals(String.valueOf(mDestId))) {
                    confirmNewStop();
                } else {
                    HIQUtil.showErrorPopUp("Nothing to download in this destination!", false, getString(R.string.ok), this);
                }
            } else if (!isOfflineDownloaded) {
                // Only one download runs at a time. The same destination offers to cancel it, and
                // a different one gets the "another destination" toast.
                if (OfflineDownloadService.isRunning) {
                    if (mDestId.equals(OfflineDownloadService.mDestinationId)) {
                        confirmNewStop();
                    } else {
                        HIQUtil.showToast(this, getString(R.string.another_destination_being_downloaded), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A download starts only with enough free memory and a network connection;
                    // each missing condition has its own popup.
                    if (HIQUtil.hasSufficientMemory()) {
                        if (HIQUtil.isNetworkAvailable()) {
                            checkMapsDir();
                        } else {
                            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), true, getString(R.string.ok), this);
                        }
                    } else {
                        HIQUtil.showErrorPopUp("Low memory!!", true, getString(R.string.ok), this);
                    }
                }
            } else {
                HIQUtil.showToast(this, getString(R.string.destination_already_downloaded), Toast.LENGTH_SHORT);
            }
        } else {
            Intent loginScrenIntent =  new Intent(this, LoginScreen.class);
            loginScrenIntent.putExtra("review_from","loginOffline");
            startActivityForResult(loginScrenIntent, 9448);
            overridePendingTransition(R.anim.open_translate,
                    R.anim.close_scale);
        }
    }

    /**
     * Confirms before cancelling. Only the positive button stops the service download; the other
     * two buttons do nothing.
     */
    private void confirmNewStop() {
        HIQDialogs.showConfirmationDialog(this, "Cancel Download", "Are you sure you want to cancel this download?", getString(R.string.yes), getString(R.string.no), new HIQDialogs.ClickListener() {
            @Override
            public void onPositiveButtonClick() {
                OfflineDownloadService.stopDownload();
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        });
    }

    private void checkMapsDir() {
       // Starts the download only when the service is not already running.
       if(!OfflineDownloadService.isRunning){
          startOfflineDownload();
       }
    }

    private void startOfflineDownload() {
        // The service gets the id, name, the full overview parcel and the bottom-section parcel.
        // The analytics event records the service's current total size before the service is
        // started.
        Intent offlineDownloadIntent = new Intent(this, OfflineDownloadService.class);
        offlineDownloadIntent.putExtra(HIQConstant.DESTINATION_ID, String.valueOf(mDestId));
        offlineDownloadIntent.putExtra("listing_header_name", mDestData.getDisplayName());
        offlineDownloadIntent.putExtra("destination_object", mDestData);
        offlineDownloadIntent.putExtra(HIQConstant.DEST_DATA_BOTTOM_VIEW,mDestVideoPhotoReview);
        HashMap<String,Object>offlineDownload=new HashMap<>();
        offlineDownload.put("ID",String.valueOf(mDestId));
        offlineDownload.put("Name",mDestData.getDisplayName());
        offlineDownload.put("isZip",true);
        offlineDownload.put("type","start");
        offlineDownload.put("size",OfflineDownloadService.mTotalSize);
        HIQWizRocketLayer.getInstance().pushEvents("offlineDownload", offlineDownload);
        HIQUtil.sendEventToGAFromObject("Offline Download", "Offline Download in Android", offlineDownload);
        startService(offlineDownloadIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineDownloadReceiver, new IntentFilter("offlineDownloadSuccess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineDownloadProgressReceiver, new IntentFilter("offlineDownloadProgress"));
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineDownloadProgressReceiver, new IntentFilter("offlineDownloadProgressFromOffline"));
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineDownloadStartedReceiver, new IntentFilter("offlineDownloadStartedReceiver"));

        getOfflineStatus();
        // Any positive update status triggers the dialog. displayUpdateDialog resets the status to
        // 0, so the dialog shows at most once per status change.
        if (Singleton.getInstance().getUpdateStatus() > 0 && mDestData != null) {
            displayUpdateDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineDownloadProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineDownloadStartedReceiver);
    }

    /**
     * Completion broadcast: re-runs the offline check so the label switches to the downloaded
     * state.
     */
    private BroadcastReceiver offlineDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOfflineStatus();
        }
    };

    private BroadcastReceiver offlineDownloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an isInstalling extra equal to true refreshes the label. Other progress
            // broadcasts change nothing on this screen.
            intent.getIntExtra("progress",0);
            if (intent.hasExtra("isInstalling")) {
                if (intent.getBooleanExtra("isInstalling", false)) {
                    changeDownloadStatus();
                }
            }
        }
    };

    /**
     * Reacts only to the start broadcast for this destination's id, and refreshes the label 300 ms
     * later.
     */
    private BroadcastReceiver offlineDownloadStartedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.hasExtra("destinationId")) {
                String destinationId = intent.getStringExtra("destinationId");
                if(destinationId != null && destinationId.equals(String.valueOf(mDestId))) {
                    if (mTvOfflineDownload != null) {
                        mTvOfflineDownload.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeDownloadStatus();
                            }
                        }, 300);
                    }
                }
            }
        }
    };

    /**
     * Status 2 always shows the must-update message. Otherwise the stored deprecation timestamp
     * (seconds) minus now is turned into days, rounded up: 90,000 s gives 2 days (plural), 3,600 s
     * gives 1 day (singular), and 0 or less gives the must-update message. Offline, no dialog
     * appears.
     */
    private void displayUpdateDialog() {
        final String message;
        if(HIQUtil.isNetworkAvailable()) {
            if (Singleton.getInstance().getUpdateStatus() == 2) {
                message = getString(R.string.must_update_msg);
            } else {
                long deprecatedTimeStamp = Long.valueOf(MapPrefs.getInstance(this).getString("depricatedTimestamp"));
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                long diffTimeStamp = deprecatedTimeStamp - currentTimeStamp;
                int days = (int) Math.ceil((diffTimeStamp / 86400.00f));

                if (days > 1) {
                    message = getString(R.string.prefix_update_msg) + days + getString(R.string.postfix_update_msg_plural);
                } else if (days == 1) {
                    message = getString(R.string.prefix_update_msg) + days + getString(R.string.postfix_update_msg_singular);
                } else {
                    message = getString(R.string.must_update_msg);
                }
            }
            HIQDialogs.showConfirmationDialog(this, "", message, getString(R.string.ok), getString(R.string.cancel), new HIQDialogs.ClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    if (HIQUtil.isNetworkAvailable()) {
                        try {
                            // Opens the app's store page through a market URI. A device with no
                            // app to handle it gets a toast, and the exception is reported.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mironex"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            HIQUtil.showToast(DestinationOverviewNew.this, getString(R.string.no_google_playstore), Toast.LENGTH_SHORT);
                            HIQExceptionHandler.getInstance().sendException(DestinationOverviewNew.this, e);
                        }
                    } else {
                        HIQDialogs.showInfoDialog(DestinationOverviewNew.this, "", getString(R.string.no_internet_msg), null);
                    }
                }

                @Override
                public void onNegativeButtonClick() {

                }

                @Override
                public void onNeutralButtonClick() {

                }
            });
        }
        // Runs even offline, when no dialog was shown, so the pending update notice is dropped
        // rather than retried on the next resume.
        Singleton.getInstance().setUpdateStatus(0);
    }

    /**
     * Static hook for updating the download flag from outside an instance. The Integer from
     * valueOf is unboxed for the comparison, so "42" matches a stored 42. A non-numeric id throws
     * NumberFormatException, and a null id is ignored.
     */
    public static void offlineStatus(String id, boolean status) {
        if (id != null && Integer.valueOf(id) == mDestinationId) {
            isOfflineDownloaded = status;
        }
    }

    /**
     * Fades a loaded image in over 500 ms the first time its URI finishes loading. The list is
     * static and synchronized, so the fade happens once per URI for the whole process across all
     * instances, and the list keeps each URI it records.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
     * Popular-destinations header. It is looked up in initViews and given its "top in cities" text
     * in loadPagerlyt.
     */
    private TextView mTvPopularDest= null;
}
