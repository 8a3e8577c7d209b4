/*
 * Plays one hotel or sightseeing video review full screen, then moves on through a list of similar
 * videos. onCreate binds the views and reads the intent, which fires a GET_REVIEW request; the
 * parsed response becomes mReview, and onNextVideoChanges and feedData fill the header, counters,
 * rating and player, then post a request for similar videos along with the ids already played.
 * When a video finishes, the first similar item is requested and a circular countdown runs; the
 * flag isNextVideoDataReceived lets whichever of the countdown or the response ends last do the
 * switch. Like, share, book and plan-holiday actions report analytics events and call
 * review-activity or navigation code, and all of them wait until mReview is loaded.
 */
package com.mironex.videoreviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SearchScreen;
import com.mironex.UserProfileScreen;
import com.mironex.adapter.SimilarVideoAdapter;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.VideoList.EmbeddedVideo;
import com.mironex.manager.bean.VideoList.SimilarVideoData;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.util.CyveRiaUtil;
import com.mironex.util.DBAdapter;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoflow.CustomTextureView;
import com.mironex.videoflow.VideoAdapterData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that handles its own network responses (one review, and the similar list), taps on
 * similar-list items and button clicks; most fields are bound once in initViews, and the
 * review-dependent ones are refreshed each time a new review is shown.
 */
public class VideoReviewsPlayer extends HotelBaseActivity implements
        NetworkResponseHandler, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private DrawerLayout mDrawerLayout = null;
    private ShareDialog mFbShareDialog = null;
    /**
     * Adapter over the similar-videos list; it is rebuilt on every similar-list response rather
     * than updated.
     */
    private SimilarVideoAdapter mSimilarVideoAdapter;
    /**
     * Latest similar-videos response; item 0 is the one auto-played when the current video
     * completes, and it is also previewed in the placeholder.
     */
    private EmbeddedVideo mSimilarVideos;
    private TextView mTvSimilarList;
    private RelativeLayout mRlSimilarVideoList;
    private ListView mLvVideoList;
    private TextView mTvLikeCount;
    private TextView mTvShareCount;
    private TextView mTvViewCount;
    /**
     * Id of the review now shown, as a string; feedData sets it and the similar-videos request
     * sends it as "id".
     */
    private String mPlayedId;
    /**
     * Ids of reviews already shown, one appended per successful similar-list response and sent as
     * played_ids[0], played_ids[1] and so on in later requests; nothing removes entries, so the
     * list grows for the life of the activity and an id played twice appears twice.
     */
    private ArrayList<String> playedIds = new ArrayList<String>();

    private CallbackManager callbackManager = null;

    /**
     * Review being shown; null until the first GET_REVIEW response parses, which is why onClick
     * returns early and onResume skips the player while it is null. A later response replaces it
     * as soon as it parses, even while the countdown is still running.
     */
    private LatestReviews mReview;
    /**
     * Bound in setMediaPlayer, or in onPause if no review has loaded, so lifecycle callbacks
     * before the first review can see it null.
     */
    private CustomTextureView customVideo;
    private RelativeLayout fullscreenVideoProgressRl;
    private TextView tvName;
    private TextView tvSubtitle;
    /**
     * Hotel or attraction id of the current review; it stays -1 until feedData runs, and in the
     * deep-link flow onBackPressed uses that to choose between home and the object's detail
     * screen.
     */
    private int m_iObjectId = -1;
    /**
     * Display name from the intent, later overwritten with the hotel or attraction name;
     * initValues turns a missing extra into "".
     */
    private String m_strObjectName = "";
    private RelativeLayout loadingProgressLayout;
    private LinearLayout placeholderLlayout;
    private ProgressBar circularProgressbar;
    private TextView tvHead;
    private TextView tvDesc;
    private ImageView ivBlurVideo;


    /**
     * Handshake between the countdown and the next review's response: animateProgress clears it,
     * and whichever side finishes last switches the video. If the response arrives at progress 40,
     * onSuccess only sets this true and the runnable switches when the bar reaches its max; if the
     * bar fills first, the runnable stops and the response switches because progress is 100. It
     * starts true so the first response switches at once.
     */
    private boolean isNextVideoDataReceived = true;
    /**
     * Lets setMediaPlayer auto-start only the first preparation after feedData; playVideo clears
     * it, so a later call from onResume re-prepares without autoplaying.
     */
    private boolean isFirstAutoPlay = true;
    /**
     * Player callbacks; only completion is acted on.
     */
    private CustomTextureView.CustomTextureViewListener customTextureViewListener = new CustomTextureView.CustomTextureViewListener() {
        @Override
        public void onSurfaceFinished(View customVideo, int mpProgress) {

        }

        @Override
        public void onMediaPlayed(View customVideo, int duration) {

        }

        @Override
        public void onMediaError(String msg) {

        }

        @Override
        public void onCompletionVideo() {
            HIQLog.v("MADDY", "onCompletionVideo");
            // With at least one similar video, requests the first one and starts the countdown
            // that gates the switch; otherwise it shows the placeholder that invites a written
            // review and hides the play button.
            if (mSimilarVideos != null && mSimilarVideos.getVideos() != null && mSimilarVideos.getVideos().size() > 0) {
                playItemFromList(0);
                animateProgress();
            } else {
                placeholderLlayout.setVisibility(View.VISIBLE);
                customVideo.hideShowPlayBtn(false);
            }
            // Both branches cover the finished video; onNextVideoChanges or the placeholder close
            // button hides the overlay again.
            ivBlurVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayClicked(View customVideo) {

        }
    };


    /**
     * "Hotel" selects hotel URLs, themes and fields throughout, and any other value is treated as
     * sightseeing. It starts from the "flow=" extra, and playItemFromList rewrites it from each
     * similar item's review type.
     */
    private String m_strObjectType;
    /**
     * Countdown tick in milliseconds; each tick adds 1 to the bar, so a bar with a max of 100
     * takes 100 × 50 = 5000 ms starting from 0.
     */
    private final int CIRCULAR_PROGRESS_INTERVAL = 50;
    private Handler circularProgressHandler = new Handler();
    private Runnable circularProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself until the bar reaches its max; at the max it switches only if the
            // next review has already arrived, otherwise it stops and leaves the switch to
            // onSuccess.
            int publishedProgress = circularProgressbar.getProgress();

            if (publishedProgress != circularProgressbar.getMax()) {
                circularProgressbar.setProgress(publishedProgress + 1);
                circularProgressHandler.postDelayed(this, CIRCULAR_PROGRESS_INTERVAL);
            } else if (isNextVideoDataReceived) {
                onNextVideoChanges();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initValues: the request fired there answers into handlers that
        // use the bound views, and setTbarChanges restyles the bound header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_reviews_player);
        initViews();
        initToolbar();
        setToolbar("Video Reviews", "");
        initFb();

        initValues();
    }

    private void initValues() {
        // Review id from the intent, appended to the hotel or sightseeing review URL; -1 when the
        // extra is absent.
        int m_iObjectReviewId = getIntent().getIntExtra("reviewId", -1);
        m_strObjectType = getIntent().getStringExtra("flow=");
        m_strObjectName = getIntent().getStringExtra("display_name");
        if (m_strObjectName == null) {
            m_strObjectName = "";
        }
        // Hotel and sightseeing reviews come from different base URLs, but the same GET_REVIEW
        // handler receives both.
        if (m_strObjectType.equals("Hotel")) {
            new NetworkManager(this, HIQConstant.HOTEL_REVIEW_DL + m_iObjectReviewId, this,
                    RequestId.GET_REVIEW).executeGet();
        } else {
            new NetworkManager(this, HIQConstant.SIGHTSEEING_REVIEW_DL + m_iObjectReviewId, this,
                    RequestId.GET_REVIEW).executeGet();
        }

        // The theme follows the initial object type only; switching later to a similar item of the
        // other type does not call this again.
        setTbarChanges();
    }

    private void setTbarChanges() {
        if (m_strObjectType.equals("Hotel")) {
            try {
                // setStatusBarColor exists only from API 21, hence the version check; a failure
                // here is logged and the toolbar and header are still recoloured.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.dark_purple));
                }
            } catch (Exception e) {
                HIQLog.v("Exception", "" + e);
            }
            // Hotel flow: toolbar and header take the hotel colours, and the hotel screen name is
            // sent to analytics.
            setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
            findViewById(R.id.tvHeader).setBackgroundResource(R.color.hotel_theme_color);
            setTheme(R.style.PurpleThemeNoActionBar);
            HIQUtil.sendScreenNameToGA("Raw Video Hotel Play Screen");
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
                }
            } catch (Exception e) {
                HIQLog.v("Exception", "" + e);
            }
            // Sightseeing flow mirrors the hotel branch with the sightseeing colours, theme and
            // screen name.
            findViewById(R.id.tvHeader).setBackgroundResource(R.color.sightseeing_theme_color);
            setTheme(R.style.BlueThemeNoActionBar);
            setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
            HIQUtil.sendScreenNameToGA("Raw Video SS Play Screen");
        }
    }

    private void initViews() {
        mTvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
        mTvShareCount = (TextView) findViewById(R.id.tvShareCount);
        mTvViewCount = (TextView) findViewById(R.id.tvViewCount);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTvSimilarList = (TextView) findViewById(R.id.tvSimilarList);
        // The similar-videos drawer stays locked shut, with its toggle hidden, until a
        // similar-list response with at least one item unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTvSimilarList.setVisibility(View.GONE);
        mRlSimilarVideoList = (RelativeLayout) findViewById(R.id.rlSimilarVideoList);
        mLvVideoList = (ListView) findViewById(R.id.lvVideoList);
        fullscreenVideoProgressRl = (RelativeLayout) findViewById(R.id.fullscreen_video_progress_rl);
        TextView mTvBookNow = (TextView) findViewById(R.id.tvBookNow);
        TextView mTvPlanHoliday = (TextView) findViewById(R.id.tvPlanHoliday);
        mTvBookNow.setOnClickListener(this);
        mTvPlanHoliday.setOnClickListener(this);
        mTvLikeCount.setOnClickListener(this);
        mLvVideoList.setOnItemClickListener(this);
        mTvSimilarList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvName.setOnClickListener(this);
        loadingProgressLayout = (RelativeLayout) findViewById(R.id.loading_progress_rlayout);
        placeholderLlayout = (LinearLayout) findViewById(R.id.placeholder_llayout);
        TextView tvReferNow = (TextView) findViewById(R.id.tvReferNow);
        circularProgressbar = (ProgressBar) findViewById(R.id.circular_progressbar);
        tvHead = (TextView) findViewById(R.id.tv_head);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ImageView ivReloadPlay = (ImageView) findViewById(R.id.iv_reload_play);
        ImageView btnPlaceholderClose = (ImageView) findViewById(R.id.btn_placeholder_close);
        ivBlurVideo = (ImageView) findViewById(R.id.iv_blur_video);

        // A placeholder tap logs a ReviewClicked event and opens the search screen in
        // review-writing mode ("menu_review", new places allowed), clearing activities above it.
        placeholderLlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> reviewClicked = new HashMap<>();
                reviewClicked.put("type", "writeReview");
                reviewClicked.put("source", "home");
                HIQWizRocketLayer.getInstance().pushEvents("ReviewClicked", reviewClicked, true);
                HIQUtil.sendEventToGAFromObject("ReviewClicked", "ReviewClicked in Android", reviewClicked);
                Intent search = new Intent(VideoReviewsPlayer.this, SearchScreen.class);
                search.putExtra("search_for", "menu_review");
                search.putExtra("images", new String[]{""});
                search.putExtra("add_new_places", true);
                search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(search);
                VideoReviewsPlayer.this.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        });

        // The refer button hands navigation to CyveRiaUtil.gotoRefer.
        tvReferNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CyveRiaUtil.gotoRefer(VideoReviewsPlayer.this);

            }
        });


        // Closing the placeholder brings back the play button and removes the overlay, so the
        // finished video can be replayed.
        btnPlaceholderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeholderLlayout.setVisibility(View.GONE);
                customVideo.hideShowPlayBtn(true);
                ivBlurVideo.setVisibility(View.GONE);
            }
        });

        // Cancel stops the countdown and shows the placeholder. isNextVideoDataReceived stays
        // false, so when the response arrives it only sets the flag (progress is below 100) and
        // the switch waits for the reload button.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingProgressLayout.setVisibility(View.GONE);
                placeholderLlayout.setVisibility(View.VISIBLE);
                customVideo.hideShowPlayBtn(false);
                circularProgressHandler.removeCallbacks(circularProgressRunnable);
            }
        });

        // Reload switches at once if the next review has arrived; before that, tapping does
        // nothing.
        ivReloadPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNextVideoDataReceived) {
                    onNextVideoChanges();
                }
            }
        });

        // The blurred overlay consumes all touches so the video below can't be used.
        ivBlurVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the play button hidden while the placeholder is still up on return to the screen.
        if (placeholderLlayout != null && placeholderLlayout.getVisibility() == View.VISIBLE) {
            customVideo.hideShowPlayBtn(false);
        }
        if (customVideo != null)
            customVideo.resumeActivity();
        // Re-prepares the player for the current review unless the user left it paused;
        // isFirstAutoPlay is false by now, so playback does not restart by itself.
        if (customVideo != null && mReview != null) {
            if (!customVideo.isPause())
                setMediaPlayer();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click target below needs the loaded review, so taps before the first response are
        // ignored.
        if (mReview == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_name:
                callProfileActivity();
                break;
            case R.id.tvLikeCount:
                // Liking works one way: only the "unliked" tag reacts. The text shows the server
                // count plus one, singular when that is 1, so 0 likes shows "1 Like" and 4 shows
                // "5 Likes"; mReview itself is not changed.
                if (v.getTag().toString().equals("unliked")) {
                    mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_select, 0, 0, 0);
                    mTvLikeCount.setTag("liked");
                    String strLike = " Likes";
                    if (mReview.getLikesCount() + 1 == 1) {
                        strLike = " Like";
                    }
                    mTvLikeCount.setText(mReview.getLikesCount() + 1 + strLike);
                    sendCountToApi(mReview.getId(), "like", 1);
                }
                break;
            case R.id.tvBookNow:
                // Book Now reports the object type, hotel id, review id and destination before
                // choosing where to go.
                HashMap<String, Object> events = new HashMap<>();
                events.put("Object Type", this.m_strObjectType);
                events.put("Object ID", mReview.getHotelId());
                events.put("Review id", mReview.getId());
                events.put("Destination Name", mReview.getDestinationName());
                events.put("Destination ID", mReview.getDestinationId());
                HIQWizRocketLayer.getInstance().pushEvents(
                        "Individual VR Page Book Now",
                        events);
                HIQUtil.sendEventToGAFromObject("Individual VR Page Book Now",
                        "Individual VR Page Book Now in Android", events);
                Intent detailIntent = null;
                // A hotel review opens the hotel overview only if it has a hotel name; otherwise
                // an error popup shows, detailIntent stays null and nothing starts.
                if (m_strObjectType.equals("Hotel")) {
                    if (!TextUtils.isEmpty(mReview.getHotelName())) {
                        detailIntent = new Intent(this, HotelOverviewActivity.class);
                        detailIntent.putExtra("hotelName", mReview.getHotelName());
                        detailIntent.putExtra("hotelId", String.valueOf(mReview.getHotelId()));
                    } else {
                        HIQUtil.showErrorPopUp("Hotel Unavailable", false, getString(R.string.ok), this);
                    }
                } else {
                    // A sightseeing review opens the hotel list for its destination; the
                    // destination goes through the HotelFilterData instance from getNewInstance,
                    // not through intent extras.
                    detailIntent = new Intent(this, HotelListScreen.class);
                    HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
                    hotelFilterData.setDestName(mReview.getDestinationName());
                    hotelFilterData.setDestId(mReview.getDestinationId());
                    hotelFilterData.setFlowType("Video Play Screen");
                }
                // The booking event fires and navigation happens only when a target was chosen.
                if (detailIntent != null) {
                    triggerBookPlanEvent(1);
                    startActivity(detailIntent);
                }
                break;
            case R.id.tvPlanHoliday:
                HashMap<String, Object> planHolidayEvent = new HashMap<>();
                planHolidayEvent.put("Object Type", this.m_strObjectType);
                planHolidayEvent.put("Object ID", mReview.getHotelId());
                planHolidayEvent.put("Review id", mReview.getId());
                planHolidayEvent.put("Destination Name", mReview.getDestinationName());
                planHolidayEvent.put("Destination ID", mReview.getDestinationId());
                HIQWizRocketLayer.getInstance().pushEvents(
                        "Individual VR Page Lead Form",
                        planHolidayEvent);
                HIQUtil.sendEventToGAFromObject("Individual VR Page Lead Form",
                        "Individual VR Page Lead Form in Android", planHolidayEvent);
                Intent intent = new Intent(this, PackagesListActivity.class);
                // Package filters are cleared before the package list opens for the review's
                // destination.
                HIQPkgFilterData.getInstance().ClearAll();
                intent.putExtra("headerPackage", mReview.getDestinationName());
                intent.putExtra("isAvailable", true);
                intent.putExtra("holidayFlow", "destination");
                intent.putExtra("holidayId", mReview.getDestinationId());
                intent.putExtra("object_type", "Domestic");
                intent.putExtra("flow=", "Destination overview");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                triggerBookPlanEvent(2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen is left.
        if (customVideo != null)
            customVideo.pauseActivity();
        // If no review has been shown yet, the view is bound here and stopped with isBackPressed
        // set.
        if (customVideo == null) {
            customVideo = (CustomTextureView) findViewById(R.id.custom_video);
            customVideo.isBackPressed = true;
            customVideo.stop();
        }
        // A visible loading layout means the countdown is running; cancelling it and showing the
        // placeholder stops the video from changing while the screen is in the background.
        if (loadingProgressLayout.getVisibility() == View.VISIBLE) {
            placeholderLlayout.setVisibility(View.VISIBLE);
            customVideo.hideShowPlayBtn(false);
            ivBlurVideo.setVisibility(View.VISIBLE);
            loadingProgressLayout.setVisibility(View.GONE);
            circularProgressHandler.removeCallbacks(circularProgressRunnable);
        }
    }

    private void callProfileActivity() {
        Intent profileItent = new Intent(this, UserProfileScreen.class);
        // The profile screen takes the reviewer's numeric id as a string extra.
        profileItent.putExtra("user_id", String.valueOf(mReview.getReviewer().getId()));
        startActivity(profileItent);

        HashMap<String, Object> oMap = new HashMap<>();
        oMap.put("ScreenName", "VideoReviewPlayer");
        HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
        HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android"
                , oMap);
    }


    /**
     * POSTs the current id, the lower-cased object type and every earlier played id indexed as
     * played_ids[i]; after reviews 12 and 34, a request for 56 sends id=56, played_ids[0]=12 and
     * played_ids[1]=34. Any exception while building or sending is printed and dropped, which
     * leaves the previous similar list in place.
     */
    private void fetchSimilarVideo(String urlSimilarVideos) {
        try {
            NetworkManager oNetworkManager = new NetworkManager(this, urlSimilarVideos, this,
                    RequestId.SIMILAR_VIDEO_LIST);
            oNetworkManager.addParams("id", mPlayedId);
            oNetworkManager.addParams("type", m_strObjectType.toLowerCase());
            for (int index = 0; index < playedIds.size(); index++) {
                oNetworkManager.addParams("played_ids[" + index + "]", playedIds.get(index));
            }
            oNetworkManager.executePost();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar(String strTitle, String strSubtitile) {
        // An empty title leaves the toolbar untouched, so a review without an object name keeps
        // the previous title and subtitle.
        if (!TextUtils.isEmpty(strTitle)) {
            setToolbarTitleNC(strTitle);
            setToolbarSubTitleNC(strSubtitile);
            setToolbarChanges();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the similar-videos drawer if it is open, logging the close the same
        // way toggle does.
        if (mDrawerLayout.isDrawerOpen(mRlSimilarVideoList)) {
            HashMap<String, Object> events = new HashMap<>();
            events.put("type", "Menu closed");
            mDrawerLayout.closeDrawer(mRlSimilarVideoList);
            HIQWizRocketLayer.getInstance().pushEvents("Similar Video Swiped Screen", events);
            HIQUtil.sendEventToGAFromObject("Similar Video Swiped Screen",
                    "Similar Video Swiped Screen in Android", events);
        } else {
            // A deep-link entry has no screen of this app below it, so back opens one: home if no
            // review has loaded yet (id -1), otherwise the hotel or sightseeing detail screen for
            // the object just shown.
            if (getIntent().getBooleanExtra("deepLinkFlow", false)) {
                if (m_iObjectId == -1) {
                    Intent oIntent = new Intent(this, HIQHomeScreen.class);
                    oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(oIntent);
                } else {
                    Intent intent;
                    if (m_strObjectType.equals("Hotel")) {
                        intent = new Intent(this, HotelOverviewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("partnerAvailable", 0);
                        intent.putExtra("hotelId", String.valueOf(m_iObjectId));
                        intent.putExtra("hotel_image", "");
                        intent.putExtra("hotel_intent_count", 1);
                        intent.putExtra("hotelName", m_strObjectName);
                    } else {
                        intent = new Intent(this, SSDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("sightseeingId", String.valueOf(m_iObjectId));
                        intent.putExtra("hotel_image", "");
                        intent.putExtra("sightseeingName", m_strObjectName);
                    }
                    intent.putExtra("deepLinkFlow", true);
                    startActivity(intent);
                    finish();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(final int requestId, final String serviceUrl, String requestTag,
                          final String result) {
        // Similar-list responses come through this overload with a request tag; the review
        // response uses the three-argument overload below.
        if (requestId == RequestId.SIMILAR_VIDEO_LIST.getId()) {
            if (result != null) {
                new JSONParser(result, EmbeddedVideo.class) {
                    @Override
                    public void onJsonSuccess(HIQJson data) {
                        // The id is recorded only once a similar list parses, so a failed request
                        // leaves it out of later played_ids.
                        playedIds.add(mPlayedId);
                        mSimilarVideos = (EmbeddedVideo) data;
                        // Toggle visibility and drawer lock follow whether the list has any item.
                        if (mSimilarVideos.getVideos().size() > 0) {
                            mTvSimilarList.setVisibility(View.VISIBLE);
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        } else {
                            mTvSimilarList.setVisibility(View.GONE);
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                        mSimilarVideoAdapter = new SimilarVideoAdapter(VideoReviewsPlayer.this, mSimilarVideos.getVideos());
                        mLvVideoList.setAdapter(mSimilarVideoAdapter);
                        // Refreshes the item 0 preview so the placeholder names the video that
                        // completion would play.
                        setSimilarVideoPlaceholder();
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure shows a dialog that closes the screen on any click.
                        showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                    }
                };
            }
        }
        super.onSuccess(requestId, serviceUrl, requestTag, result);
    }

    @Override
    public void onSuccess(final int requestId, final String serviceUrl,
                          final String result) {
        // The initial review and each following review both arrive here.
        if (requestId == RequestId.GET_REVIEW.getId()) {
            if (result != null) {
                new JSONParser(result, LatestReviews.class) {
                    @Override
                    public void onJsonSuccess(HIQJson data) {
                        if (data != null) {
                            mReview = (LatestReviews) data;
                            // Hides the full-screen spinner shown until a review is ready.
                            fullscreenVideoProgressRl.setVisibility(View.GONE);

                            // Switches now if no countdown is pending or the bar has already
                            // reached 100; otherwise it marks the data as arrived and the
                            // countdown runnable switches when the bar fills.
                            if (isNextVideoDataReceived || circularProgressbar.getProgress() == 100) {
                                onNextVideoChanges();
                            } else {
                                isNextVideoDataReceived = true;
                            }
                        } else {
                            showErrorMessage(getResources().getString(
                                    R.string.invalid_server_response), false);
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        showErrorMessage(
                                getResources().getString(
                                        R.string.invalid_server_response), false);
                    }
                };
            } else {
                // A null body is treated like an unparsable one: error dialog, then the screen
                // closes.
                showErrorMessage(getResources().getString(
                        R.string.invalid_server_response), false);
            }
        }
        super.onSuccess(requestId, serviceUrl, result);
    }

    private void onNextVideoChanges() {
        // Fills the screen from mReview, then removes the countdown layout and the overlay.
        feedData();
        loadingProgressLayout.setVisibility(View.GONE);
        ivBlurVideo.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(final int statusCode, final int requestId,
                          final String requestTag, final Exception e) {
        HIQLog.v("", "");
        HIQLog.v("HIQ", "FAILure");
        super.onFailure(statusCode, requestId, requestTag, e);
    }

    /**
     * Error dialogs always end the activity once dismissed; runOnUiThread lets parser callbacks
     * call this whatever thread they run on.
     */
    public void showErrorMessage(final String message,
                                 final boolean needRetryButton) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HIQDialogs.SingleCLickListener listener = new HIQDialogs.SingleCLickListener() {

                    @Override
                    public void onAnyCLick() {
                        finish();
                        overridePendingTransition(R.anim.open_scale,
                                R.anim.close_translate);
                    }
                };
                HIQDialogs.showInfoDialog(VideoReviewsPlayer.this,
                        getString(R.string.error), message, listener);
            }
        });
    }

    private void feedData() {
        // The id is set before the similar-videos request because that request sends it.
        mPlayedId = String.valueOf(mReview.getId());
        fetchSimilarVideo(HIQConstant.SIMILAR_VIDEO_URL);
        // Name and id follow the current type, so they come from the attraction fields when a
        // sightseeing similar video is played.
        if (m_strObjectType.equals("Hotel")) {
            m_strObjectName = mReview.getHotelName();
            m_iObjectId = mReview.getHotelId();
        } else {
            m_strObjectName = mReview.getAttractionName();
            m_iObjectId = mReview.getAttractionId();
        }
        // The display name is HTML-encoded before it goes inside the font tag, so characters such
        // as < or & in a name show as text instead of being read as markup.
        tvName.setText(Html.fromHtml("By <font color='#4681cf'>"
                + TextUtils.htmlEncode(String.valueOf(mReview.getReviewer().getDisplayName())) + "</font>"));
        tvSubtitle.setText(mReview.getTitle());
        setToolbar(m_strObjectName, mReview.getDestinationName());
        String strLike = " Likes";
        String strShare = " Shares";
        String strView = " Views";
        // Only a count of exactly 1 is singular; 0 and larger counts use the plural, so 0 views
        // shows "0 Views" and 1 shows "1 View".
        if (mReview.getLikesCount() == 1) {
            strLike = " Like";
        }
        if (mReview.getSharesCount() == 1) {
            strShare = " Share";
        }
        if (mReview.getViewsCount() == 1) {
            strView = " View";
        }
        mTvLikeCount.setText(mReview.getLikesCount() + strLike);
        mTvShareCount.setText(mReview.getSharesCount() + strShare);
        mTvViewCount.setText(mReview.getViewsCount() + strView);
        RatingBar rbOverall = (RatingBar) findViewById(R.id.lvip_rating_overall);
        rbOverall.setRating(mReview.getOverAllRating());
        TextView tvRating = (TextView) findViewById(R.id.lvip_textview_rating_overall);
        // The rating is shown as a value out of 7 beside the rating bar.
        tvRating.setText(mReview.getOverAllRating() + "/ 7");
        // Re-enables autoplay so the newly loaded review starts by itself.
        isFirstAutoPlay = true;
        setMediaPlayer();
        // The tag set here decides whether a later tap on the like count registers a like.
        if (mReview.isHasUserLiked()) {
            mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_select, 0, 0, 0);
            mTvLikeCount.setTag("liked");
        } else {
            mTvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
            mTvLikeCount.setTag("unliked");
        }
        // The share handler reads the review from this tag, so it shares whichever review was
        // shown when feedData last ran.
        mTvShareCount.setTag(mReview);
        mTvShareCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reviews whose intent sets hide_video_share to true cannot be shared; an alert
                // explains and nothing is counted.
                if (getIntent().hasExtra("hide_video_share") &&
                        getIntent().getBooleanExtra("hide_video_share", false)) {
                    new AlertDialog.Builder(VideoReviewsPlayer.this).setMessage("Can't share the Video Review because it's not approved!")
                            .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // The view stays disabled until shareVideoReview re-enables it, and the shown
                    // count is the server value plus one, as with likes.
                    v.setEnabled(false);
                    String shareText = ((mReview.getSharesCount() + 1)
                            + (mReview.getSharesCount() + 1 == 1 ? " Share" : " Shares"));
                    mTvShareCount.setText(shareText);
                    shareVideoReview(v);
                }
            }
        });
        // The destination name for the played-video event is looked up in the local database; any
        // failure skips the event silently.
        try {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("destinationId", mReview.getDestinationId());
            String destName = DBAdapter.getInstance().fetchDestinationNameFromId(mReview.getDestinationId(), this);
            eventMap.put("destinationName", destName);
            HIQWizRocketLayer.getInstance().pushEvents("VideoPlayedDestination", eventMap);
        } catch (Exception oEx) {
        }


        // Sends a Facebook app event with the destination, object name and "Hotel" or
        // "Sightseeing".
        Bundle bundleFb = new Bundle();
        String objName, type;
        if (m_strObjectType.equals("Hotel")) {
            objName = mReview.getHotelName();
            type = "Hotel";
        } else {
            objName = mReview.getAttractionName();
            type = "Sightseeing";
        }
        bundleFb.putString("Destination Name", mReview.getDestinationName());
        bundleFb.putString("Object Name", objName);
        bundleFb.putString("Object Type", type);
        HIQUtil.sendFacebookEvent(this, "Video Review Played", bundleFb);
    }

    private void setSimilarVideoPlaceholder() {
        // Does nothing when there is no similar video, so the placeholder keeps whatever text it
        // had.
        if (mSimilarVideos != null && mSimilarVideos.getVideos() != null && mSimilarVideos.getVideos().size() > 0) {
            SimilarVideoData similarVideo = mSimilarVideos.getVideos().get(0);
            tvHead.setText(similarVideo.getObjectName());
            tvDesc.setText(similarVideo.getTitle());
        }
    }

    private void sendCountToApi(long videoReviewId, String attribute, int count) {
        // Builds a GET query on REVIEW_ACTIVITIES: a like on hotel review 42 appends
        // "object_id=42&object_type=HOTEL_REVIEW&like=1", and any non-hotel type uses
        // SIGHTSEEING_REVIEW instead.
        StringBuilder builder = new StringBuilder(HIQConstant.REVIEW_ACTIVITIES);
        if (m_strObjectType.equals("Hotel")) {
            builder.append("object_id=").append(videoReviewId).append("&object_type=HOTEL_REVIEW&")
                    .append(attribute).append("=").append(count);
        } else {
            builder.append("object_id=").append(videoReviewId).append("&object_type=SIGHTSEEING_REVIEW&")
                    .append(attribute).append("=").append(count);
        }
        // No response handler is passed, so nothing in this class reacts to the result.
        NetworkManager manager = new NetworkManager(this, builder.toString(), RequestId.REVIEW_ACTIVITIES);
        manager.executeGet();
    }

    private void shareVideoReview(View v) {
        String url;
        LatestReviews shareableReview = (LatestReviews) v.getTag();
        // Hotel reviews share the web URL and others the overview URL; this check ignores case,
        // unlike the other type checks.
        if (m_strObjectType.equalsIgnoreCase("hotel")) {
            url = shareableReview.getWebUrl();
        } else {
            url = shareableReview.getOverviewUrl();
        }
        // While the activity is finishing nothing is shared, and the share view stays disabled.
        if (!isFinishing()) {

            HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("userId", FbSharedPrefrences.getInstance(this).getUserId());
            oMap.put("type", "hotelVideoReview");
            oMap.put("Share Type", "send");
            oMap.put("Screen Name", "Hotel Overview Screen");
            // A plain-text ACTION_SEND intent carrying only the URL goes to the app's share
            // dialog, together with the analytics properties.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");
            MiroNexShareDialog shareDialog = new MiroNexShareDialog(this, shareIntent);
            shareDialog.setProperties(oMap);
            v.setEnabled(true);
            // Reports one share for the shared review's id.
            sendCountToApi(shareableReview.getId(), "share", 1);
        }
    }

    private void setMediaPlayer() {

        String objName, objectId;
        int type;
        String screenName;
        // Chooses the object name, id, video type and screen name passed to the player for
        // analytics and display.
        if (m_strObjectType.equals("Hotel")) {
            objName = mReview.getHotelName();
            type = VideoAdapterData.VideoType.HOTEL;
            objectId = "" + mReview.getHotelId();
            screenName = "Individual Hotel VR Screen";
        } else {
            objName = mReview.getAttractionName();
            type = VideoAdapterData.VideoType.SIGHTSEEING;
            objectId = "" + mReview.getAttractionId();
            screenName = "Individual SS VR Screen";
        }

        // Releases whatever the view held before loading the new review's thumbnail and video; a
        // null destination id is sent as "".
        customVideo = (CustomTextureView) findViewById(R.id.custom_video);
        customVideo.release();
        customVideo.setValues(mReview.getVideoThumbUrl(), mReview.getVideoUrl(), new VideoAdapterData(objName, objectId
                , mReview.getId() + "", type, screenName, mReview.getDestinationId() == null ? "" : mReview.getDestinationId(),
                mReview.getDestinationName(), mReview.getTitle()),
                customTextureViewListener);
        // Only the first preparation after feedData starts on its own.
        if (isFirstAutoPlay) {
            playVideo(customVideo);
        }

    }

    private void animateProgress() {
        // Resets the bar to 0 and clears the arrival flag before posting the first tick, so a
        // response arriving during the countdown waits for it.
        circularProgressbar.setProgress(0);
        isNextVideoDataReceived = false;
        loadingProgressLayout.setVisibility(View.VISIBLE);
        circularProgressHandler.postDelayed(circularProgressRunnable, CIRCULAR_PROGRESS_INTERVAL);
    }

    private void playVideo(CustomTextureView customVideo) {
        // Cleared before starting, so later setMediaPlayer calls for the same review do not
        // autoplay.
        isFirstAutoPlay = false;
        customVideo.autoPlay();
    }

    private void initFb() {
        // The SDK is initialised before the callback manager and share dialog are created; the
        // registered callbacks ignore every result.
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

    public void shareToFb(String hotelDetailURL, String description, String title) {
        // A null URL shares nothing, and the dialog shows only when the SDK can present link
        // content; title and description are optional.
        if (hotelDetailURL != null) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                linkBuilder.setContentUrl(Uri.parse(hotelDetailURL));
                if (title != null)
                    linkBuilder.setContentTitle(title);
                if (description != null)
                    linkBuilder.setContentDescription(description);
                mFbShareDialog.show(linkBuilder.build());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code of the Facebook SDK callback
        if (requestCode == 64206) {
            // Only this request code goes to the callback manager, which hands the result back to
            // the Facebook share dialog.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requests the tapped item's review; unlike completion, no countdown starts, so with
        // isNextVideoDataReceived true the response switches at once.
        SimilarVideoData oSimilarVideo = playItemFromList(position);
        HashMap<String, Object> clickedEvent = new HashMap<>();
        clickedEvent.put("item clicked", oSimilarVideo.getId());
        clickedEvent.put("type", m_strObjectType);
        HIQWizRocketLayer.getInstance().pushEvents("Similar Video Item Clicked",
                clickedEvent);
        HIQUtil.sendEventToGAFromObject("Similar Video Item Clicked",
                "Similar Video Item Clicked in Android", clickedEvent);
        mDrawerLayout.closeDrawer(mRlSimilarVideoList);
    }

    /**
     * The position must be valid for the current list. The object type switches at once, to
     * "Hotel" when the review type contains "HOTEL", before the response arrives, so the response
     * is displayed with the new type; the item is returned for event logging.
     */
    private SimilarVideoData playItemFromList(int position) {
        SimilarVideoData oSimilarVideo =
                mSimilarVideos.getVideos().get(position);
        if (oSimilarVideo.getReviewType().contains("HOTEL")) {
            m_strObjectType = "Hotel";
            new NetworkManager(this, HIQConstant.HOTEL_REVIEW_DL +
                    oSimilarVideo.getId(), this, RequestId.GET_REVIEW).executeGet();
        } else {
            m_strObjectType = "Sightseeing";
            new NetworkManager(this, HIQConstant.SIGHTSEEING_REVIEW_DL + oSimilarVideo.getId(), this,
                    RequestId.GET_REVIEW).executeGet();
        }
        return oSimilarVideo;
    }

    /**
     * Opens the drawer if it is closed and closes it otherwise, logging which one happened.
     */
    private void toggle() {
        HashMap<String, Object> events = new HashMap<>();
        if (!mDrawerLayout.isDrawerOpen(mRlSimilarVideoList)) {
            events.put("type", "Menu opened");
            mDrawerLayout.openDrawer(mRlSimilarVideoList);
        } else {
            events.put("type", "Menu closed");
            mDrawerLayout.closeDrawer(mRlSimilarVideoList);
        }
        HIQWizRocketLayer.getInstance().pushEvents("Similar Video Swiped Screen", events);
        HIQUtil.sendEventToGAFromObject("Similar Video Swiped Screen",
                "Similar Video Swiped Screen in Android", events);
    }

    /**
     * A type of 2 logs "Plan Holiday clicked" and any other value (callers pass 1) logs the Book
     * Now event; non-hotel objects are labelled "SS".
     */
    private void triggerBookPlanEvent(int type) {
        HashMap<String, Object> oObj = new HashMap<>();
        if (m_strObjectType.equals("Hotel")) {
            oObj.put("Object Type", "Hotel");
        } else {
            oObj.put("Object Type", "SS");
        }
        oObj.put("Object Name", mReview.getTitle());
        oObj.put("Destination Name", mReview.getDestinationName());

        String eventName;
        if (type != 2) {
            eventName = "Book Now Individual VR";
        } else {
            eventName = "Plan Holiday clicked";
        }
        HIQWizRocketLayer.getInstance().pushEvents(eventName, oObj);
        HIQUtil.sendEventToGAFromObject(eventName, eventName + " in Android", oObj);

    }
}
