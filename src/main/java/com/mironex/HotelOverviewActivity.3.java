package com.mironex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQUtil;
import com.mironex.videoreviews.VideoReviews;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance keeps the loaded hotel, its views and its location state. The statics
 * imageArrayCount and isShortChange are shared by every instance and are reset in init().
 */
@SuppressWarnings("ResourceType")
public class HotelOverviewActivity extends HotelBaseActivity implements
        View.OnClickListener, NetworkResponseHandler {

    /**
     * Stays null until a detail response arrives. setActionBarTitle checks for that; the delayed
     * button check and the video, photo and location paths read it without checking.
     */
    private HotelDetail hotelDetailsData = null;

    private LinearLayout ll_averageRatingContainer;
    private View sep_averageRating, sepExp_scale;

    private ImageLoadingListener animateFirstListener;
    private String[] barColorArr;
    /**
     * Static, so it outlives this screen and is shared by every open hotel page. init() sets it
     * back to 0.
     */
    public static int imageArrayCount = 0;
    private String headerTextVal;
    public static boolean isShortChange = false;
    private String mHotelId, mLoadedUrl;
    private TextView mTvHotelName, mTvRating, mTvRatingCount, mTvAddress,
            mTvRank, mTvDate, mTvDestinationName,
            txtprovider, view_all_review_text;
    private TextView txtAmount, txtPartner, txtBookNow;
    private TypefacedTextView mTvSimilarHotelHeader;
    private Button mVideos, mPhotos;
    private ImageView mPlayIcon;
    private String image_URL;
    private ScrollView mSvHotelOverview;
    private LinearLayout ll_footerLayout;
    private RelativeLayout rl_bookNow, rl_mapLayout, rl_similar_hotel_layout,
            rl_priceClick, view_all_review_layout;

    private LinearLayout experience_scale_parent_layout, ll_latestReview,
            mLlUserAction, loadingPartners, ll_similar_hotel_listing_layout,
            mLLBhaLyt;

    private RatingBar ratingBar_Hotel, reviewRating;

    private int hotelIntentCount = 0;

    private LinearLayout mLlVideoReviews = null;
    private ImageView mIvStaticMap = null, mIvShortlist = null;

    private ExpandableTextView mTvOverview;

    private HIQLocationManager locationManager = null;
    private ProgressDialog mProgressDialog;

    private MenuItem mMiShare = null;

    private ArrayList<Photos> photosList = new ArrayList<Photos>();
    private ProgressBar pd;
    private boolean deepLinkFlow = false, m_bOnCreate = false;
    private boolean mIsOffline = false;

    /**
     * Fades an image in only the first time its URI finishes loading. Later loads of the same URI
     * show without animation.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Synchronized list with a linear contains(). It grows by one entry per distinct URI and
         * is never cleared during the listener's life.
         */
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
     * Reads the intent extras and requests the hotel detail. A stored check-in date selects a
     * dated or an undated URL. Without network the offline path is used only when offlineStatus
     * was passed as true; otherwise an error popup is shown and nothing is requested.
     */
    private void init() {

        // Static counters keep their values from a previous hotel page, so they must be reset
        // before this one loads.
        imageArrayCount = 0;

        pd = (ProgressBar) findViewById(R.id.pb);

        animateFirstListener = new AnimateFirstDisplayListener();
        barColorArr = getResources().getStringArray(R.array.colors);
        HIQCalendarData oFilterData = HIQCalendarData.getInstance();
        headerTextVal = getIntent().getStringExtra("hotelName");

        isShortChange = false;

        mHotelId = getIntent().getStringExtra("hotelId");
        image_URL = getIntent().getStringExtra("hotel_image");
        hotelIntentCount = getIntent().getIntExtra("hotel_intent_count", 0);
        deepLinkFlow = getIntent().getBooleanExtra("deepLinkFlow", false);
        // The hasExtra guard leaves the field at false when the extra is absent, which matches the
        // default anyway.
        if (getIntent().hasExtra("offlineStatus")) {
            mIsOffline = getIntent().getBooleanExtra("offlineStatus", false);
        }

        // An empty check-in date means no dates were chosen, so the URL is built without dates.
        if (!oFilterData.getCheckInDate().equals("")) {
            mLoadedUrl = URLBuider(mHotelId, "hotel_list",
                    oFilterData.getCheckInDate(), oFilterData.getCheckOutDate(),
                    true);
            if (HIQUtil.isNetworkAvailable()) {
                getHotelDetail(mLoadedUrl);
                // m_bOnCreate is set only on this dated, online path.
                m_bOnCreate = true;
            } else if (mIsOffline) {
                // The offline copy is looked up by the undated URL, so the dated URL built above
                // is replaced.
                mLoadedUrl = URLBuider(mHotelId, "hotel_list", null, null, false);
                pd.setVisibility(View.VISIBLE);
                getOfflineHotelDetail(mLoadedUrl);
            } else {
                showErrorPopUp(getResources().getString(R.string.no_internet_msg));
            }
        } else {
            mLoadedUrl = URLBuider(mHotelId, "hotel_list", null, null, false);
            if (HIQUtil.isNetworkAvailable()) {
                getHotelDetail(mLoadedUrl);
            } else if (mIsOffline) {
                pd.setVisibility(View.VISIBLE);
                getOfflineHotelDetail(mLoadedUrl);
            } else {
                showErrorPopUp(getResources().getString(R.string.no_internet_msg));
            }
        }

        // A deep-linked page is not indexed and gets no page title or URL.
        if (deepLinkFlow) {
            mAllowIndexing = false;
        } else {
            // The title appends the destination name only when that extra is present.
            if (getIntent().getStringExtra("dest_name") != null)
                m_strPageTitle = getIntent().getStringExtra("hotelName") + " " + getIntent().getStringExtra("dest_name");
            else
                m_strPageTitle = getIntent().getStringExtra("hotelName");
            String myTitle = underscoreUtil(getIntent().getStringExtra("hotelName"));
            // The page URL has the form "hotelshiq/<hotel name after underscoreUtil>/<hotelId>".
            m_strPageUrl = "hotelshiq/" + myTitle + "/" + mHotelId;
        }

        initFb();
        HIQUtil.sendScreenNameToGAWithDimension("Hotel Detail Page", 2, getIntent().getStringExtra("hotelName"));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initActionBar() {

        // The layout and toolbar are set up only once. initViews() and the scroll listener run on
        // every call, so a second call adds another listener.
        if (mToolbar == null) {
            setContentView(R.layout.layout_hotel_scrollable);
            initToolbar();
            setToolbarBgDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_theme_color)));
            if (mMiShare != null) {
                mMiShare.setVisible(true);
            }
        }
        initViews();

        mSvHotelOverview.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onScrollChanged() {
                        final int yScroll = mSvHotelOverview.getScrollY();
                        // The toolbar is opaque once the scroll passes 205 density units. At
                        // density 2 that is 410 px.
                        if (yScroll > (HIQUtil.getDensity() * 205)) {

                            setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
                            setActionBarTitle(true);
                        } else {
                            Drawable cDrawable = new ColorDrawable(getResources().getColor(R.color.hotel_theme_color));
                            // Alpha grows linearly from 0 to 255 over the first 205 density units.
                            // At density 2 and yScroll 205, alpha is 205*255/410 = 127.
                            int alpha = (int) ((yScroll * 255) / (HIQUtil.getDensity() * 205));
                            // Negative scroll values are clamped to alpha 0.
                            cDrawable.setAlpha(alpha <= 0 ? 0 : alpha);
                            setToolbarBgDrawableNC(cDrawable);
                            // The title appears once the background passes alpha 120, about 47%
                            // opacity. At density 2 that is a scroll of about 193 px.
                            if (alpha <= 120) {
                                setActionBarTitle(false);
                            } else {
                                setActionBarTitle(true);
                            }
                        }
                    }
                });

    }

    private void initViews() {
        mSvHotelOverview = (ScrollView) findViewById(R.id.lhs_scrollview_overview);
        sep_averageRating = (View) findViewById(R.id.sep_averageRating);
        sepExp_scale = (View) findViewById(R.id.sepExp_scale);
        ll_footerLayout = (LinearLayout) findViewById(R.id.ll_footerLayout);
        view_all_review_text = (TextView) findViewById(R.id.view_all_review_text);
        mTvSimilarHotelHeader = (TypefacedTextView) findViewById(R.id.similar_hotel_header);
        mVideos = (Button) findViewById(R.id.videos);
        mPhotos = (Button) findViewById(R.id.photos);
        mPlayIcon = (ImageView) findViewById(R.id.play_button);
        // Runs 300 ms later and reads hotelDetailsData.getVideos() with no null check, so the
        // detail must be loaded by then. The photos button is only ever turned on here, never
        // hidden once visible.
        mVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hotelDetailsData.getVideos().size() > 0) {
                    mVideos.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mVideos.setVisibility(View.GONE);
                    mPlayIcon.setVisibility(View.GONE);
                }
                if (mPhotos.getVisibility() == View.GONE) {
                    if (photosList.size() > 0) {
                        mPhotos.setVisibility(View.VISIBLE);
                    } else {
                        mPhotos.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
        mTvRank = (TextView) findViewById(R.id.tvRankOf);

        rl_mapLayout = (RelativeLayout) findViewById(R.id.rl_mapLayout);

        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        ratingBar_Hotel = (RatingBar) findViewById(R.id.ratingBar_Hotel);
        ratingBar_Hotel.setIsIndicator(true);
        // Consuming every touch keeps the indicator bar from reacting to taps or drags.
        ratingBar_Hotel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvDestinationName = (TextView) findViewById(R.id.tvDestinationName);
        mTvRating = (TextView) findViewById(R.id.tvHotelRatingText);
        mTvRatingCount = (TextView) findViewById(R.id.tvHotelRatingsCount);
        mTvDate = (TextView) findViewById(R.id.lhs_textview_date);
        mIvShortlist = (ImageView) findViewById(R.id.ivShortlist);

        mTvAddress = (TextView) findViewById(R.id.address_text);

        mTvOverview = (ExpandableTextView) findViewById(R.id.overview_text);
        // The string includes a leading space so it does not run into the truncated text.
        mTvOverview.setEllipsisMessage(" Read More");

        ll_averageRatingContainer = (LinearLayout) findViewById(R.id.ll_averageRatingContainer);

        rl_bookNow = (RelativeLayout) findViewById(R.id.rl_compare_partners);
        rl_priceClick = (RelativeLayout) findViewById(R.id.rl_priceClick);

        rl_bookNow.setOnClickListener(this);
        rl_priceClick.setOnClickListener(this);

        mLlUserAction = (LinearLayout) findViewById(R.id.user_action_parent_layout);
        experience_scale_parent_layout = (LinearLayout) findViewById(R.id.experience_scale_parent_layout);
        rl_similar_hotel_layout = (RelativeLayout) findViewById(R.id.rl_similar_hotel_layout);
        ll_latestReview = (LinearLayout) findViewById(R.id.ll_latestReview);
        view_all_review_layout = (RelativeLayout) findViewById(R.id.view_all_review_layout);
        ll_similar_hotel_listing_layout = (LinearLayout) findViewById(R.id.similar_hotel_listing_layout);
        reviewRating = (RatingBar) findViewById(R.id.hotel_review_ratingbar);

        txtAmount = (TextView) findViewById(R.id.txtAmount);

        txtPartner = (TextView) findViewById(R.id.txtPartner);
        txtBookNow = (TextView) findViewById(R.id.txtBookNow);

        txtprovider = (TextView) findViewById(R.id.txtprovider);
        loadingPartners = (LinearLayout) findViewById(R.id.loadingPartners);

        mLLBhaLyt = (LinearLayout) findViewById(R.id.ll_BhaLyt);

        view_all_review_layout.setOnClickListener(this);
        view_all_review_text.setOnClickListener(this);

        mLlVideoReviews = (LinearLayout) findViewById(R.id.hof_layout_video_reviews);

        mIvStaticMap = (ImageView) findViewById(R.id.lhs_imageview_map);

        mIvShortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHotelShortlist();
            }
        });

        mVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("hotelId", hotelDetailsData.getId());
                    videoIntent.putExtra("object_name", hotelDetailsData.getName());
                    videoIntent.putExtra("autoStart", true);
                    // Request code 4444 identifies the video list's result in onActivityResult.
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("hotelId", hotelDetailsData.getId());
                    videoIntent.putExtra("object_name", hotelDetailsData.getName());
                    videoIntent.putExtra("autoStart", true);
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

        mPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(HotelOverviewActivity.this, HotelPhotoScreen.class);
                    // If HotelPhotoScreen is already in the task, the activities above it are
                    // cleared and it is reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "sightseeing");
                    intent.putExtra("urlToLoad", hotelDetailsData.getWebUrl());
                    intent.putExtra("id", mHotelId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_to_top,
                            R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

    }

    /**
     * An empty title is set whenever the detail is missing or showTitle is false.
     */
    private void setActionBarTitle(boolean showTitle) {
        if (hotelDetailsData != null && showTitle)
            setToolbarTitleNC(hotelDetailsData.getName());
        else {
            setToolbarTitleNC("");
        }
    }

    /**
     * A mock location stops the flow. "Turn Off" opens developer settings (request 852), and
     * "Cancel" closes this screen. Any other location goes on to the video review screen. In both
     * branches the progress dialog is dismissed first, so the 10-second timeout toast never fires.
     */
    private void checkLocation(Location location) {
        if (locationManager.isMockLocation(location)) {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            HIQDialogs.showConfirmationDialog(this
                    , getString(R.string.alert_title)
                    , getString(R.string.turn_off_mock)
                    , "Turn Off"
                    , "Cancel"
                    , new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            HotelOverviewActivity.this.startActivityForResult(intent, 852);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            HotelOverviewActivity.this.finish();
                        }

                        @Override
                        public void onNeutralButtonClick() {
                        }
                    }).setCancelable(false);

        } else {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            makeUseOfNewLocation();
        }
    }

    /**
     * Same prompt as in checkLocation, but "Cancel" leaves the screen open. The dialog cannot be
     * dismissed by a back press or an outside touch.
     */
    private void showMockPopup() {
        // Exceptions from dismissing the progress dialog are ignored so the popup is still shown.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
        Dialog alertDialog = HIQDialogs.showConfirmationDialog(this
                , getString(R.string.alert_title)
                , getString(R.string.turn_off_mock)
                , "Turn Off"
                , "Cancel"
                , new HIQDialogs.ClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        HotelOverviewActivity.this.startActivityForResult(intent, 852);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Requires hotelDetailsData and the singleton's video object id to be non-null.
     */
    private void makeUseOfNewLocation() {
        Intent videoReviewIntent = new Intent(this, VideoReviews.class);
        videoReviewIntent.putExtra("placeType", "Hotels");
        videoReviewIntent.putExtra("placeName", hotelDetailsData.getName());
        videoReviewIntent.putExtra("placeId", String.valueOf(hotelDetailsData.getId()));
        videoReviewIntent.putExtra("destination", hotelDetailsData.getDestination());
        // discard is false only when the stored video object id is this hotel's id.
        if (!Singleton.getInstance().getVideoObjectId().equals(String.valueOf(hotelDetailsData.getId()))) {
            videoReviewIntent.putExtra("discard", true);
        } else {
            videoReviewIntent.putExtra("discard", false);
        }
        startActivity(videoReviewIntent);
    }

    /**
     * Below API 18 a mock-location setting or a mock-permission app shows the prompt before any
     * lookup. From API 18 on, the location itself is checked in checkLocation.
     */
    private void getLocation() {
        locationManager = new HIQLocationManager(this);

        if (Build.VERSION.SDK_INT < 18 && (locationManager.isMockLocationEnabled() || HIQLocationManager.areThereMockPermissionApps(this))) {
            showMockPopup();
        } else {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Detecting Location");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // After 10 seconds a dialog that is still showing is dismissed with a retry toast.
            // Dismissing it earlier suppresses the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(HotelOverviewActivity.this, "Please try again. Unable to detect location", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 10000);

            if (!locationManager.hasLocationSpoofer()) {
                // A cached location that is not old is reused without a new lookup.
                if (Singleton.getInstance().userinfo == null
                        || Singleton.getInstance().userinfo.location == null
                        || locationManager.isOldLocation(Singleton.getInstance().userinfo.location)) {
                    locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                        @Override
                        public void onLocationAvailable(Location oLocation, boolean plausible) {
                            // A plausible flag of true leads to the mock prompt, and the location
                            // is not stored.
                            if (plausible) {
                                showMockPopup();
                            } else {
                                // The location is stored in the shared user info before it is
                                // checked, so other screens see it even if it turns out to be
                                // mocked.
                                if (Singleton.getInstance().userinfo == null)
                                    Singleton.getInstance().userinfo = new HIQUserInfo();
                                Singleton.getInstance().userinfo.location = oLocation;

                                Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
                                Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
                                checkLocation(oLocation);
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            // A failed lookup shows a dialog, and any click on it closes this
                            // screen.
                            if (mProgressDialog != null)
                                mProgressDialog.dismiss();
                            HIQDialogs.showInfoDialog(HotelOverviewActivity.this
                                    , getString(R.string.alert_title)
                                    , "Not able to fetch your current location. Please try again"
                                    , new HIQDialogs.SingleCLickListener() {
                                        @Override
                                        public void onAnyCLick() {
                                            HotelOverviewActivity.this.finish();
                                        }
                                    });
                        }
                    });
                    locationManager.GetMyLocation(true, true);

                } else {
                    checkLocation(Singleton.getInstance().userinfo.location);
                }
            } else {
                // A detected location spoofer skips the lookup. The same prompt is shown, and
                // "Cancel" closes this screen.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                AlertDialog dialog = HIQDialogs.showConfirmationDialog(this
                        , getString(R.string.alert_title)
                        , getString(R.string.turn_off_mock)
                        , "Turn Off"
                        , "Cancel"
                        , new HIQDialogs.ClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                                HotelOverviewActivity.this.startActivityForResult(intent, 852);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                                HotelOverviewActivity.this.finish();
                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }
                        });
                dialog.setCancelable(false);
            }
        }
    }

}
