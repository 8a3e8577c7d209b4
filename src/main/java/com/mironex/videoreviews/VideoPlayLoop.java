/*
 * Lets the user replay the recorded clips of a video review one after another, rate and title it,
 * pick an offer with a code, and then save it as a draft or submit it. onCreate loads the review
 * from VideoDBHelper by the intent's "master_id" into m_oReviewData, which every screen action
 * edits in place and which is written back on pause, on back and in Upload. Playback uses one
 * MediaPlayer drawn on a TextureView: playVideo sets uriVideo, onSurfaceTextureAvailable prepares
 * the player, and the completion listener moves currentPagerIndex to the next clip on the same
 * player. Submitting is a chain of callbacks: onClick calls checkJPNumber, the network replies in
 * onSuccess and onFailure call Upload again, and Upload returns early at each check that still
 * waits for input or a server reply. The thumbnail rows, the progress bars and the review's clip
 * list share one index order, which the drag handlers keep in step.
 */
package com.mironex.videoreviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.VideoThankYouActivity;
import com.mironex.data.VideoReviewData;
import com.mironex.data.VideoReviewEachData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.VideoReviewCategoryDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.react.HIQReactPackage;
import com.mironex.react.ReactHelper;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.VideoDBHelper;
import com.mironex.videoflow.ReactOffersFragment;
import com.mironex.videoflow.ReactSSOffersFragment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pgsqlite.SQLitePluginPackage;

/**
 * One activity acts as thumbnail long-click and drag listener, button click listener, network
 * callback target and TextureView surface listener, so the fields below carry state from one
 * callback to the next.
 */
public class VideoPlayLoop extends HotelBaseActivity implements View.OnLongClickListener, DefaultHardwareBackBtnHandler, View.OnDragListener, View.OnClickListener,
        NetworkResponseHandler, TextureView.SurfaceTextureListener {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final String VIDEO_REVIEW_DATA = "videoReviewData";
    private static final String FROM_DRAFT = "fromDraft";
    private static final String MASTER_ID = "masterId";
    /**
     * Status in the promo validation reply that onSuccess treats as accepted. Any other value,
     * including the 0 left when the reply cannot be parsed, reopens the code dialog.
     */
    private static final int VALIDATION_SUCCESSFUL = 201;
    private static final String LANDSCAPE = "landscape";
    private static final String PORTRAIT = "portrait";
    static final int REQUEST_VIDEO_CAPTURED = 1;
    /**
     * Outlives single clips: the prepared listener sets zero volume on each new clip while this is
     * true, so mute holds across the whole sequence.
     */
    protected boolean m_bMuted = false;
    /**
     * The review being edited. Its clip list order is the play order, the thumbnail row order and
     * the progress bar order. Most methods read it without a null check, so it must be loaded
     * before init runs.
     */
    private VideoReviewData m_oReviewData;
    private VideoDBHelper mVideoDb;
    /**
     * URI of the clip to prepare next. It stays null until playback is first asked for, and while
     * it is null onSurfaceTextureAvailable prepares nothing.
     */
    private Uri uriVideo;
    private EditText evMobileNum;
    /**
     * Playback position in milliseconds, saved on pause and passed to seekTo on resume. The
     * end-of-sequence path sets it back to 0, which lets the play button restart from the first
     * clip.
     */
    private int m_iPosition = 0;
    /**
     * Toggle read by the touch handler on the play area; it starts true, so the first touch
     * pauses.
     */
    private boolean m_bPlaying = true;
    private ImageView m_oDraggingImage;
    private boolean m_bDragging = false;
    private ImageView m_oHoverImage;
    /**
     * True while a dragged thumbnail is over the delete row. The drag-ended case reads it to
     * choose deletion over reordering, then clears it.
     */
    private boolean m_bDraggedToDelete = false;
    /**
     * Row index in dragDropList of the thumbnail being dragged, found by onLongClick and used as
     * the source index for both delete and swap.
     */
    private int m_iDragIndex;
    private boolean m_bEditMode = false;
    private RelativeLayout mRatingLayout;
    private FrameLayout mPlayLayout;
    private boolean m_bFromDraft = false;
    /**
     * One duration per clip, copied from the review in onCreate in clip order.
     */
    private ArrayList<Integer> m_arrListDurations = new ArrayList<>();
    private TextView mRatingText, mTvSelectOffer;
    /**
     * Latest device orientation name from the orientation listener, compared with each clip's
     * recorded orientation in setVideoOrientation. Its first value "portrait" matches none of the
     * four names, so until the listener fires only the portrait-clip fallback branch rotates
     * anything, and it uses 0.
     */
    private String mOrientation = PORTRAIT;
    /**
     * Gate in Upload: a non-empty promo code blocks submitting until the server has accepted it.
     * onSuccess sets it on acceptance and getPromoCodeAgain clears it.
     */
    private boolean mPromoCodeValidated = false;
    /**
     * Target row of a reorder, kept in a field because the delayed swap task reads it after onDrag
     * has returned.
     */
    private int hoverIndex = 0;
    private TextureView videoviewPlay;
    private String mVideoOrientation;
    private int overallRating;
    private LinearLayout m_oProgressLayout;
    /**
     * Shown while a promo code is being validated; both the success and the failure path for that
     * request dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private TextView mBtnChangeOffer;
    private LinearLayout mLlHotelLyt;
    /**
     * Set by onBackPressed so the onPause that follows skips a second save and a second setResult.
     */
    private boolean mBackPressed;
    /**
     * Decides whether the pending network chain ends as a submit (true) or a draft save (false).
     * The reply handlers pass it back into Upload.
     */
    private boolean mUpload;
    private boolean mValidUid;
    private OrientationEventListener mOrientationListener;
    /**
     * The intent's "review_id", passed to the thank-you screen as "AsynID".
     */
    private long mReviewId;
    public ReactInstanceManager mReactInstanceManager = null;
    /**
     * The last general and sightseeing offer fragments opened, kept so invokeDefaultOnBackPressed
     * and offersResult can dismiss them.
     */
    private ReactOffersFragment oReactThankyouFragment = null;
    private ReactSSOffersFragment oReactSSThankyouFragment = null;
    /**
     * Prefix of the chosen offer, or null when none is chosen. Upload builds the code as prefix,
     * dash, typed text; with null it sends an empty code and skips validation.
     */
    private String mPromoString = null;
    private VideoReviewData mTempVideoData;
    private LinearLayout ratingBox;

    /**
     * Each child of rating_box is a TextView whose text is its number. A click stores that number
     * as the overall rating and fills the row up to it. For example, tapping the cell labelled 5
     * selects every cell labelled 5 or lower with black text and clears every higher one with
     * white text.
     */
    View.OnClickListener ratingBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Integer.valueOf on the label throws NumberFormatException if a cell's text is not a
            // whole number, so every child must show a plain number.
            Integer mRatingChosen = Integer.valueOf(((TextView) view).getText().toString());
            m_oReviewData.mOverallRating = mRatingChosen;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");


            // Replaces the "n/7" text that init set with the word for the rating, e.g. 6 shows
            // "Very Good".
            mRatingText.setText(getRatingText(mRatingChosen));
            mRatingText.setVisibility(View.VISIBLE);

            // Clears the red background that Upload and the draft button put on the row when no
            // rating had been chosen.
            findViewById(R.id.rating_box).setBackgroundResource(R.drawable.trasparent);

            LinearLayout ratingBox = (LinearLayout) findViewById(R.id.rating_box);
            for (int i = 0; i < ratingBox.getChildCount(); i++) {
                TextView childText = (TextView) ratingBox.getChildAt(i);
                int currentValue = Integer.valueOf(childText.getText().toString());
                if (currentValue <= mRatingChosen) {
                    childText.setSelected(true);
                    childText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                } else {
                    childText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    childText.setSelected(false);
                }
            }
        }
    };

    /**
     * Null whenever no clip is loaded: after the last clip ends, after back, and after the surface
     * is destroyed. The UI handlers check for null before using it.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Index of the clip now playing. It reaches the list size when the sequence ends, which
     * setVideoOrientation checks before reading the list.
     */
    private int currentPagerIndex;
    /**
     * The recorded category from the intent, passed on to the thank-you screen for review types
     * other than destination and sightseeing.
     */
    public HIQConstant.VideoReviewType mVideoReviewType;
    /**
     * Rows of thumbnails. The first child of each row is the draggable ImageView, and row i
     * belongs to clip i of the review.
     */
    private LinearLayout dragDropList;

    /**
     * Builds the screen: React runtime, a slow-network notice, the opening notification cancelled,
     * the review loaded, title and code fields wired, and screen-load analytics sent. The review
     * must be loaded before init, because init reads it to fill the title, rating row and progress
     * bars.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_loop);
        // Creates the React instance that onResume, onPause and onDestroy later resume, pause and
        // destroy.
        initReact();


        // Only a "2g" network class, in any letter case, triggers the notice. The nested checks
        // record Wi-Fi, the class name or offline for the two analytics calls before the alert
        // suggests saving a draft.
        if (HIQUtil.getNetworkClass().equalsIgnoreCase("2g")) {
            HashMap<String, Object> offlineEvents = new HashMap<>();
            if (HIQUtil.isNetworkAvailable()) {
                if (HIQUtil.getWifiStatus()) {
                    offlineEvents.put("Network", "Wifi");
                } else {
                    offlineEvents.put("Network", HIQUtil.getNetworkClass());
                }
            } else {
                offlineEvents.put("Network", "Offline");
            }
            offlineEvents.put("source", "Video Reviews Submit Screen");
            HIQWizRocketLayer.getInstance().pushEvents("Slow network popup", offlineEvents);
            HIQUtil.sendEventToGAFromObject("Slow network popup", "Slow network popup in Android", offlineEvents);
            HIQUtil.slowInternetAlert(VideoPlayLoop.this, "You can save your review as a draft and upload later!", "Slow network? Save as draft!", false);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id came in the "notId" extra; without that extra, id 0 is
        // cancelled.
        mNotificationManager.cancel(getIntent().getIntExtra("notId", 0));
        String m_strDraftId = getIntent().getStringExtra("draft");
        EditText title = (EditText) findViewById(R.id.editTitle);
        evMobileNum = (EditText) findViewById(R.id.coupon_code_text);
        mVideoDb = new VideoDBHelper(VideoPlayLoop.this);
        m_arrListDurations.clear();

        // The Done key on the code field only hides the keyboard. Returning true marks the action
        // handled, so the IME's default action for it does not also run.
        evMobileNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // On Next in the title, only "SightSeeing" reviews hide the keyboard and consume the
        // action. Other types return false, so the default Next behaviour moves focus on.
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (m_oReviewData.m_strCurrentType != null && m_oReviewData.m_strCurrentType.equals("SightSeeing")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // The review is always reloaded from the intent's "master_id". Only the draft flag comes
        // from the saved state. mReviewId and mVideoReviewType are always read from the intent.
        if (savedInstanceState == null) {
            m_bFromDraft = getIntent().getBooleanExtra(FROM_DRAFT, false);
            m_oReviewData = mVideoDb.getReviewData(getIntent().getStringExtra("master_id"));
            mReviewId = getIntent().getLongExtra("review_id", 0);
            mVideoReviewType = (HIQConstant.VideoReviewType) getIntent().getSerializableExtra("categoryRecorded");
        } else {
            m_bFromDraft = savedInstanceState.getBoolean(FROM_DRAFT);
            m_oReviewData = mVideoDb.getReviewData(getIntent().getStringExtra("master_id"));
            mReviewId = getIntent().getLongExtra("review_id", 0);
            mVideoReviewType = (HIQConstant.VideoReviewType) getIntent().getSerializableExtra("categoryRecorded");
        }
        // Cleared again before the copy so the list holds exactly one duration per clip in review
        // order, even if onCreate runs again.
        m_arrListDurations.clear();
        for (int i = 0; i < m_oReviewData.m_arrVideoReviewData.size(); i++) {
            VideoReviewEachData oData = m_oReviewData.m_arrVideoReviewData.get(i);
            m_arrListDurations.add(oData.duration);
        }
        init();

        title.setText(m_oReviewData.m_strTitle);
        title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView titleCounter = (TextView) findViewById(R.id.title_counter);
                // The counter reads e.g. "12/ 50" after twelve characters and hides when the title
                // becomes empty.
                titleCounter.setText(s.length() + "/ 50");
                if (s.length() != 0) {
                    titleCounter.setVisibility(View.VISIBLE);
                } else {
                    titleCounter.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the title background after Upload or the draft button outlined it for
                // being empty. The older setter is used below API 16, where setBackground does not
                // exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    title.setBackgroundDrawable(getResources().getDrawable(R.drawable.review_title_bg));
                } else {
                    title.setBackground(getResources().getDrawable(R.drawable.review_title_bg));
                }
            }
        });


        HashMap<String, Object> videoPlayLoop = new HashMap<>();
        videoPlayLoop.put("ID", m_oReviewData.m_strCurrentId);
        videoPlayLoop.put("Name", m_oReviewData.m_strCurrentName);
        videoPlayLoop.put("ReviewType", m_oReviewData.m_strCurrentType);
        videoPlayLoop.put("type", "VideoPlayLoopScreen");
        HIQWizRocketLayer.getInstance().pushEvents("VideoReviewsEvent", videoPlayLoop);
        HIQUtil.sendEventToGAFromObject("VideoReviewsEvent", "VideoReviewsEvent in Android", videoPlayLoop);
        HIQUtil.sendScreenNameToGA("Video Play Loop Screen");
        // Only a notice; partner checking itself runs from onResume through checkPartner and from
        // submit through checkJPNumber.
        boolean partnerValidate = getIntent().getBooleanExtra("partnerValidate", false);
        if (partnerValidate) {
            HIQDialogs.showInfoDialog(this, "Validation", "Please validate your partner data!", null);
        }
        // Enabled in onResume and disabled in onStop, so mOrientation only updates while the
        // screen is visible. Each reading is reduced to one of four names by getOrientationDesc.
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {

                String newOrientation = getOrientationDesc(orientation);
                mOrientation = newOrientation;
            }
        };

        // Sums the clip durations and builds a comma-ended list of clip types for analytics. For
        // example, two clips of durations 10 and 20 give a time of 30 and a list like "A,B," with
        // a trailing comma.
        int videoDuration = 0;
        StringBuilder amenity = new StringBuilder();
        if (m_oReviewData.m_arrVideoReviewData.size() > 0) {
            for (int i = 0; i < m_oReviewData.m_arrVideoReviewData.size(); i++) {
                videoDuration += m_oReviewData.m_arrVideoReviewData.get(i).duration;
                amenity.append(m_oReviewData.GetTypeForTextIndex(m_oReviewData.m_arrVideoReviewData.get(i).mPagerIndex)).append(",");
            }
        }
        HashMap<String, Object> videoPlayLoopScreenLoaded = new HashMap<>();
        videoPlayLoopScreenLoaded.put("Amenity", amenity.toString());
        videoPlayLoopScreenLoaded.put("Object Name", m_oReviewData.m_strCurrentName);
        videoPlayLoopScreenLoaded.put("ID", m_oReviewData.m_strCurrentId);
        videoPlayLoopScreenLoaded.put("Video time", videoDuration);
        HIQWizRocketLayer.getInstance().pushEvents("Video Play Loop Screen Loaded", videoPlayLoopScreenLoaded);
        // Logs a checkout-started event that uses the clip count as the item count, with a value
        // of 0.0 in INR.
        HIQFbUtil.logInitiatedCheckoutEvent(this, m_oReviewData.m_strCurrentId, m_oReviewData.m_strCurrentType, m_oReviewData.m_arrVideoReviewData.size(), false, "INR", 0.0D);
    }

    /**
     * Chooses which JavaScript bundle the React instance loads: the packaged asset bundle, or a
     * downloaded file under the app's files directory. The file is used only outside React debug
     * mode, with the helper's service not running, and when a server bundle name exists whose
     * second piece after split(".v") parses below 9. For example "bundle.v8" splits into "bundle"
     * and "8", so the file is used. A name that gives fewer than two pieces throws
     * ArrayIndexOutOfBoundsException, and a non-numeric piece throws NumberFormatException.
     */
    private void initReact() {
        String bundle;
        boolean assetBundle;
        if (HIQConstant.REACT_NATIVE_DEBUG) {
            assetBundle = true;
        } else {
            String serverBundleFileName = ReactHelper.getServerBundleFileName(this);
            if (serverBundleFileName == null) {
                assetBundle = true;
            } else {
                String[] split = serverBundleFileName.split(".v");
                String version = split[1];
                if (Integer.parseInt(version) < 9) {
                    assetBundle = false;
                } else {
                    assetBundle = true;
                }
            }
        }
        if (HIQConstant.REACT_NATIVE_DEBUG) {
            assetBundle = true;
        }
        // A running service forces the asset bundle whatever the version check chose.
        if (assetBundle || ReactHelper.getInstance().serviceRunning) {
            bundle = "assets://index.android.bundle";
        } else {
            bundle = getApplicationContext().getFilesDir() + "/react/index.android.bundle";
        }

        if (ReactHelper.getInstance().serviceRunning) {
            bundle = "assets://index.android.bundle";
        }

        // The same bundle string goes in as both bundle file and main module name. Developer
        // support is off, and the instance starts in the RESUMED state.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication((Application) MiroNex.getHIQApplicationContext())
                .setBundleAssetName("index.android.bundle")
                .setJSBundleFile(bundle)
                .setJSMainModuleName(bundle)
                .addPackage(new MainReactPackage())
                .addPackage(new SQLitePluginPackage())
                .addPackage(new HIQReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
    }

    /**
     * Resumes React, turns orientation tracking back on, resizes the play area once it is
     * measured, and decides whether the partner box is needed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
        mOrientationListener.enable();
        final RelativeLayout playParent = (RelativeLayout) findViewById(R.id.playParent);

        // Posted 100 ms later so playParent has a measured height. The play layout then gets that
        // height minus HIQUtil.dpToPixel(80); if that returns 240, a 1200 px parent leaves 960 px.
        playParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = playParent.getMeasuredHeight();
                HIQLog.d("TEST", height + " is the height");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - HIQUtil.dpToPixel(80));
                mPlayLayout.setLayoutParams(params);
            }
        }, 100);


        // Only a review that carries a partner uid asks the server about partners, and the reply
        // in onSuccess may show the partner box. Other reviews hide the box at once.
        if (m_oReviewData.mUidPartner != null) {
            checkPartner();
        } else {
            findViewById(R.id.partner_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Saves the draft flag and master id taken from the intent, not from the current fields.
     * onCreate reads back only the draft flag and reloads the review from the intent's id, so what
     * carries over is whatever onPause last wrote to the database.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putBoolean(FROM_DRAFT, getIntent().getBooleanExtra(FROM_DRAFT, false));
        outState.putString(MASTER_ID, getIntent().getStringExtra("master_id"));
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps a rating from 1 to 7 to its label. Both 0 and any value outside 0–7 give an empty
     * string.
     */
    public String getRatingText(int oSelectedRating) {
        String ratingString = "";
        switch (oSelectedRating) {
            case 0:
                ratingString = "";
                break;
            case 1:
                ratingString = "Terrible";
                break;
            case 2:
                ratingString = "Poor";
                break;
            case 3:
                ratingString = "Below Average";
                break;
            case 4:
                ratingString = "Average";
                break;
            case 5:
                ratingString = "Good";
                break;
            case 6:
                ratingString = "Very Good";
                break;
            case 7:
                ratingString = "Excellent";
                break;

        }

        return ratingString;

    }

    /**
     * Looks up the views and wires the mute, rating, play, title, dismiss, back, submit, draft and
     * delete-row handlers. It also shows any saved rating and builds the progress bars.
     * m_oReviewData must already be loaded.
     */
    private void init() {
        mBtnChangeOffer = (TextView) findViewById(R.id.btn_view_offer);
        mBtnChangeOffer.setOnClickListener(this);
        dragDropList = (LinearLayout) findViewById(R.id.listDragDrop);
        videoviewPlay = (TextureView) findViewById(R.id.videoviewreplay);
        m_oProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        TextView view1 = (TextView) findViewById(R.id.txtSubHeader);


        RelativeLayout playParent = (RelativeLayout) findViewById(R.id.playParent);


        TextView VideoTitle = (TextView) findViewById(R.id.videoTitle);


        VideoTitle.setText(m_oReviewData.m_strCurrentName);
        mRatingLayout = (RelativeLayout) findViewById(R.id.rating_layout);
        mPlayLayout = (FrameLayout) findViewById(R.id.play_layout);
        mRatingText = (TextView) findViewById(R.id.rating_text);
        mTvSelectOffer = (TextView) findViewById(R.id.tvSelectOffer);
        mLlHotelLyt = (LinearLayout) findViewById(R.id.llHotelLyt);

        if (m_oReviewData.m_strCurrentType.equalsIgnoreCase("Airport")) {

            mLlHotelLyt.setVisibility(View.GONE);
        } else {
            mLlHotelLyt.setVisibility(View.GONE);
        }

        mTvSelectOffer.setText(R.string.select_offer);
        mTvSelectOffer.setTextColor(getResources().getColor(R.color.blue_text));
        mTvSelectOffer.setOnClickListener(this);


        // Taps only take effect while a player exists. With no player, m_bMuted and the icon stay
        // as they were.
        ImageView mute = (ImageView) findViewById(R.id.mute);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bMuted) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(0, 0);
                        m_bMuted = true;
                        ((ImageView) v).setImageResource(R.drawable.ic_mute_btn);
                    }
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1, 1);
                        m_bMuted = false;
                        ((ImageView) v).setImageResource(R.drawable.ic_mute_btn_off);
                    }
                }

            }
        });


        ratingBox = (LinearLayout) findViewById(R.id.rating_box);
        for (int i = 0; i < ratingBox.getChildCount(); i++) {
            View v = ratingBox.getChildAt(i);

            v.setOnClickListener(ratingBoxClickListener);
        }


        // Repeats the rating-row fill for a rating loaded from the database, so a reopened draft
        // shows its cells selected. A rating of 0 means none was chosen.
        if (m_oReviewData.mOverallRating != 0) {
            LinearLayout ratingBox1 = (LinearLayout) findViewById(R.id.rating_box);
            for (int i = 0; i < ratingBox1.getChildCount(); i++) {
                TextView childText = (TextView) ratingBox1.getChildAt(i);
                int currentValue = Integer.valueOf(childText.getText().toString());
                if (currentValue <= m_oReviewData.mOverallRating) {
                    childText.setSelected(true);
                    childText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                } else {
                    childText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    childText.setSelected(false);
                }
            }

        }


        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Shows the saved rating as e.g. "5/7". DecimalFormat "#.##" prints a whole rating with no
        // decimals, and 0 shows as "0/7".
        String ratingDisp = decimalFormat.format(m_oReviewData.mOverallRating) + "/7";
        ((TextView) findViewById(R.id.rating_text)).setText(ratingDisp);
        CreateProgressBars();


        // Every touch-down on the play area flips between pause and resume, saving the position on
        // pause and seeking back to it on resume. Returning false lets the touch go on to other
        // handlers.
        playParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaPlayer != null) {
                    if (m_bPlaying) {
                        m_bPlaying = false;
                        mMediaPlayer.pause();
                        m_iPosition = mMediaPlayer.getCurrentPosition();
                    } else {
                        m_bPlaying = true;
                        mMediaPlayer.seekTo(m_iPosition);
                        mMediaPlayer.start();
                    }
                }
                return false;
            }
        });

        // The first press, when the position is 0 and the label reads "Play video", starts the
        // sequence from clip 0. Later presses pause or resume the current player and save or
        // restore the position. When the last clip ends, the completion listener resets the
        // position and label, so the next press starts over.
        findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView playText = (TextView) findViewById(R.id.play_text);
                if (m_iPosition == 0 && playText.getText().toString().equals("Play video")) {
                    ((ImageView) v).setImageResource(R.drawable.pause);
                    playText.setText("");
                    KeepPlayBackLoop();
                } else if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        m_bPlaying = false;
                        mMediaPlayer.pause();
                        ((ImageView) v).setImageResource(R.drawable.play);
                        playText.setText("Play video");
                        m_iPosition = mMediaPlayer.getCurrentPosition();
                    } else {
                        m_bPlaying = true;
                        mMediaPlayer.seekTo(m_iPosition);
                        ((ImageView) v).setImageResource(R.drawable.pause);
                        playText.setText("");
                        mMediaPlayer.start();
                    }
                }

            }
        });
        findViewById(R.id.rl_title_writeReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View title = findViewById(R.id.editTitle);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT);
                title.requestFocus();
            }
        });

        findViewById(R.id.dismiss_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.partner_layout).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView done = (TextView) findViewById(R.id.review_submit);
        done.setOnClickListener(VideoPlayLoop.this);

        TextView savedraft = (TextView) findViewById(R.id.save_draft_btn);
        savedraft.setOnClickListener(VideoPlayLoop.this);


        // While a drag is over the delete row, the dragged thumbnail's row turns red, and it
        // returns to light blue on exit. The flag decides deletion in onDrag's drag-ended case.
        // m_oDraggingImage must already have been set by onLongClick.
        LinearLayout oHeader = (LinearLayout) findViewById(R.id.deleteRow);
        oHeader.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        ((LinearLayout) m_oDraggingImage.getParent()).setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        m_bDraggedToDelete = true;
                    }
                    break;
                    case DragEvent.ACTION_DRAG_EXITED: {
                        ((LinearLayout) m_oDraggingImage.getParent()).setBackgroundColor(getResources().getColor(R.color.bg_light_blue));
                        m_bDraggedToDelete = false;
                    }
                    break;
                }
                return true;
            }
        });

        // The pause-play bar starts hidden; AddMoveAnimation shows it after sliding a view away.
        LinearLayout pauseplay = (LinearLayout) findViewById(R.id.pauseplay);
        pauseplay.setVisibility(View.GONE);

    }

    /**
     * Hides the play area while the rating dialog is up. It shows the area again with the new
     * "n/7" text once a rating is picked. The dialog's other callbacks do nothing on this screen.
     */
    private void showCollectRatingOverlay() {
        final VideoReviewCategoryDialog dialog = new VideoReviewCategoryDialog(this, null);
        dialog.collectOverallRating(m_oReviewData.mOverallRating);
        mPlayLayout.setVisibility(View.INVISIBLE);
        dialog.setRatingClickListener(new VideoReviewCategoryDialog.OnButtonClickListener() {
            @Override
            public void onRatingClick(int categoryIndex, int rating) {
                m_oReviewData.mOverallRating = rating;

                mPlayLayout.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String ratingDisp = decimalFormat.format(m_oReviewData.mOverallRating) + "/7";
                ((TextView) findViewById(R.id.rating_text)).setText(ratingDisp);
            }

            @Override
            public void onPlayButtonClick(int categoryIndex) {

            }

            @Override
            public void onGridSelection(int categoryIndex) {

            }

            @Override
            public void onSubmitClick() {

            }

            @Override
            public void onBackToCatList() {

            }

            @Override
            public void setEnableRecord() {

            }

            @Override
            public void onExitClick() {

            }
        });
    }

    /**
     * Stops orientation updates so the listener does not run while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mOrientationListener.disable();
    }

    /**
     * check whether the current review is partnered.
     */
    private void checkPartner() {
        // Without a network the partner box is hidden at once. Otherwise a JSON body with
        // reviewtype "VIDEO" and the mapped type is posted, and the GET_REVIEW_PARTNER reply in
        // onSuccess decides whether the box appears.
        if (HIQUtil.isNetworkAvailable()) {
            try {
                NetworkManager d = new NetworkManager(this, HIQConstant.GET_REVIEW_PARTNER_URL, this, RequestId.GET_REVIEW_PARTNER);
                JSONObject params = new JSONObject();
                params.put("reviewtype", "VIDEO");
                // The type "Sightseeing", in any letter case, maps to "sightseeing_review". Every
                // other value sends "rating_sheet".
                String type = m_oReviewData.m_strCurrentType.equalsIgnoreCase("Sightseeing") ? "sightseeing_review" : "rating_sheet";
                params.put("type", type);
                // The JSON text is sent as the UTF-8 request body. A JSON or encoding error is
                // only logged and leaves the partner box as it was.
                StringEntity entity = new StringEntity(String.valueOf(params), "UTF8");
                d.executePost(entity);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            findViewById(R.id.partner_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Opens login for a result with request code 0. onActivityResult sends the user to the
     * thank-you screen when login returns RESULT_OK. Offline, an error popup is shown instead.
     */
    private void toLoginScreen() {
        if (HIQUtil.isNetworkAvailable()) {
            Intent loginScrenIntent = new Intent(VideoPlayLoop.this, LoginScreen.class);
            loginScrenIntent.putExtra("review_from", "reviewFLow");
            loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(loginScrenIntent, 0);
            overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
        }
    }

    /**
     * Puts a reading in degrees into one of four names. Readings on or between bucket edges fall
     * through to "portraitDown": 45 and 180 both give "portraitDown", 90 gives "landscapeRight"
     * and 270 gives "landscapeLeft". The listener's -1 for an unknown angle is below 30, so it
     * reads as "portraitUp".
     */
    private String getOrientationDesc(int orientation) {
        String newOrientation;
        if (orientation > 330 || orientation < 30) {
            newOrientation = "portraitUp";
        } else if (orientation > 60 && orientation < 120) {
            newOrientation = "landscapeRight";
        } else if (orientation > 240 && orientation < 300) {
            newOrientation = "landscapeLeft";
        } else {
            newOrientation = "portraitDown";
        }
        return newOrientation;
    }

    /**
     * Saves or submits the review. With upload true it stops at the first unmet check: an empty
     * title or a missing rating is marked in red, an unvalidated promo code is sent for
     * validation, or a partner uid is asked for or checked. The network replies then call Upload
     * again. Past the checks it writes the title and code to the review, sets the database row
     * status, and goes on to login, the thank-you screen or the draft list.
     */
    private void Upload(boolean upload) {
        EditText titleView = (EditText) findViewById(R.id.editTitle);
        String title = titleView.getText().toString();
        String promoCode = "";
        // With prefix "ABC" and typed text "9876" the code is "ABC-9876". With no offer chosen it
        // stays empty, which skips validation below.
        if (mPromoString != null) {
            promoCode = mPromoString + "-" + evMobileNum.getText().toString();
        }
        final Boolean loggedIn = FbSharedPrefrences.getInstance(this).isLoggedIn();
        if (upload) {
            if (title.equals("")) {

                findViewById(R.id.editTitle).setBackgroundDrawable(getResources().getDrawable(R.drawable.textborder));
                return;
            }
            if (m_oReviewData.mOverallRating == 0) {
                findViewById(R.id.rating_box).setBackgroundResource(R.drawable.bg_red);
                return;
            }
            // Without a network no validation request is sent, yet the method still returns, so
            // nothing is saved on this call.
            if (!promoCode.equals("") && !mPromoCodeValidated) {
                if (HIQUtil.isNetworkAvailable()) {
                    validatePromoCode(promoCode);
                }
                return;
            }
            // The partner step applies only while the partner box is visible and the review has no
            // uid yet. An empty field is outlined; otherwise checkJPNumber posts the uid and its
            // reply calls Upload again.
            if (findViewById(R.id.partner_layout).getVisibility() == View.VISIBLE && (m_oReviewData.mUidPartner == null || m_oReviewData.mUidPartner.equals(""))) {
                String uid = ((EditText) findViewById(R.id.jp_text)).getText().toString();
                if (uid.equals("")) {
                    findViewById(R.id.jp_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.textborder));
                    return;
                } else {
                    checkJPNumber(uid);
                    return;
                }
            }
        }


        Intent intent = new Intent(VideoPlayLoop.this, DraftActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        m_oReviewData.m_strTitle = title;
        m_oReviewData.mPromocode = promoCode;
        DBManager dbManager = new DBManager();

        // The review is written before the status change and any navigation, so the next screen
        // reads the latest title and code.
        mVideoDb.updateReview(m_oReviewData);
        long reviewId = getIntent().getLongExtra("review_id", 0);
        // Status 0 (pending) is set only for a submit made while logged in and online. Every other
        // case, including a logged-out submit, sets the draft status -999.
        if (upload && loggedIn && HIQUtil.isNetworkAvailable()) {
            intent.putExtra("intent_from", "main_submit");
            dbManager.updateReviewStatus(reviewId, 0);//pending status
        } else {
            dbManager.updateReviewStatus(reviewId, -999);//draft status
        }
        intent.putExtra("taskId", reviewId);

        /**
         * save analytics call
         */
        if (!upload) {
            // Only the draft path sends analytics here. It records whether a rating was chosen and
            // the network kind, then updates the profile's video review count from the local
            // database.
            HashMap<String, Object> videoReviewDrafted = new HashMap<>();
            videoReviewDrafted.put("ID", m_oReviewData.m_strCurrentId);
            videoReviewDrafted.put("Name", m_oReviewData.m_strCurrentName);
            videoReviewDrafted.put("destinationName", m_oReviewData.m_strCurrentDestinationName);
            videoReviewDrafted.put("ReviewType", m_oReviewData.m_strCurrentType);
            videoReviewDrafted.put("source", "save button");
            videoReviewDrafted.put("sourceScreen", "videoSubmitScreen");
            videoReviewDrafted.put("isComplete", m_oReviewData.mOverallRating != 0 ? "yes" : "no");

            if (HIQUtil.isNetworkAvailable()) {
                if (HIQUtil.getWifiStatus()) {
                    videoReviewDrafted.put("Network", "Wifi");
                } else {
                    videoReviewDrafted.put("Network", HIQUtil.getNetworkClass());
                }
            } else {
                videoReviewDrafted.put("Network", "Offline");
            }
            HIQWizRocketLayer.getInstance().pushEvents("VideoReviewDrafted", videoReviewDrafted);
            HIQUtil.sendEventToGAFromObject("VideoReviewDrafted", "VideoReviewDrafted in Android", videoReviewDrafted);

            final DBHelper mydb = new DBHelper(this);
            HIQWizRocketLayer.getInstance().pushProfileEventSingle("VideoReviewsCount", mydb.getVideoReviewsCount());
        }
        mTempVideoData = null;
        // A logged-out submit goes to login when online. Offline, a dialog says the review was
        // saved as a draft, and the draft list opens only after the dialog is tapped.
        if (!loggedIn && upload) {
            if (HIQUtil.isNetworkAvailable()) {
                toLoginScreen();
            } else {
                String DialogTitle = "";
                if (upload) {
                    DialogTitle = "Not logged in";
                }
                HIQDialogs.showInfoDialog(this, DialogTitle,
                        "Your review has been saved in Draft", new HIQDialogs.SingleCLickListener() {
                            @Override
                            public void onAnyCLick() {
                                startActivity(intent);
                                finish();
                            }
                        });

            }
        } else {
            // A submit of a review not opened from a draft goes to the thank-you screen when
            // online and to the draft list when offline. Both cases then broadcast
            // "finishVideoReview" with reviewUploaded true to local listeners. Draft saves, and
            // submits of reviews opened from a draft, go to the draft list.
            if (!m_bFromDraft && upload) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent intentTY = new Intent(this, VideoThankYouActivity.class);
                    // The type match is case-sensitive. "Destination" and "SightSeeing" ask the
                    // thank-you screen for a next review; other types pass the recorded category
                    // instead.
                    if (m_oReviewData.m_strCurrentType.equals("Destination") || m_oReviewData.m_strCurrentType.equals("SightSeeing")) {
                        intentTY.putExtra("isNextReview", true);
                    } else {
                        intentTY.putExtra("categoryRecorded", mVideoReviewType);
                    }
                    intentTY.putExtra("AsynID", mReviewId);
                    intentTY.putExtra("destination", m_oReviewData.m_strCurrentDestinationName);
                    intentTY.putExtra("hotelName", m_oReviewData.m_strCurrentName);
                    startActivity(intentTY);
                } else {

                    startActivity(intent);
                }
                Intent broadcastIntent = new Intent("finishVideoReview");
                broadcastIntent.putExtra("reviewUploaded", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            } else {
                startActivity(intent);
            }
            finish();
        }

    }

    /**
     * In this class only the login screen is started for a result. On RESULT_OK the user goes to
     * the thank-you screen with the same extras as a direct submit, except the destination name,
     * and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Intent intentTY = new Intent(this, VideoThankYouActivity.class);
            if (m_oReviewData.m_strCurrentType.equals("Destination") || m_oReviewData.m_strCurrentType.equals("SightSeeing")) {
                intentTY.putExtra("isNextReview", true);
            } else {
                intentTY.putExtra("categoryRecorded", mVideoReviewType);
            }
            intentTY.putExtra("AsynID", mReviewId);
            intentTY.putExtra("hotelName", m_oReviewData.m_strCurrentName);
            startActivity(intentTY);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the code as a GET query while a progress dialog shows. The reply reaches onSuccess or
     * onFailure under VALIDATE_PROMO_CODE, and both dismiss the dialog. A type containing
     * "airport" is sent as "sightseeing", and any type containing neither word is sent as "hotel".
     */
    private void validatePromoCode(String promoCode) {
        if (HIQUtil.isNetworkAvailable()) {
            try {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Validating Promocode");
                mProgressDialog.show();
                String type = "";
                if (m_oReviewData.m_strCurrentType.toLowerCase().contains("sightseeing"))
                    type = "sightseeing";
                else if (m_oReviewData.m_strCurrentType.toLowerCase().contains("airport")) {
                    type = "sightseeing";
                } else {
                    type = "hotel";
                }
                // Uri.encode percent-escapes the code, so a space becomes %20, while letters,
                // digits and '-' pass through and "ABC-9876" is sent as is.
                String url = HIQConstant.VALIDATE_PROMO_CODE + "?code=" + Uri.encode(promoCode) + "&type=" + type;

                NetworkManager manager = new NetworkManager(this, url, this, RequestId.VALIDATE_PROMO_CODE);
                // the code is encoded above; the client's own encoding would decode it again
                manager.getClient().setURLEncodingEnabled(false);
                manager.executeGet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HIQDialogs.showInfoDialog(this, getString(R.string.alert_title), getString(R.string.no_internet_msg), null);
        }

    }

    /**
     * true attaches an 800 ms fade-in and false a 200 ms fade-out, each holding its end state.
     * setAnimation only attaches the animation, so it runs when the view is next drawn rather than
     * at once.
     */
    private void AddAnimation(final View view, boolean val) {
        if (val) {
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(800);
            fadeInAnimation.setFillAfter(true);
            view.setAnimation(fadeInAnimation);
        } else {
            AlphaAnimation fadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeInAnimation.setDuration(200);
            fadeInAnimation.setFillAfter(true);
            view.setAnimation(fadeInAnimation);
        }
    }

    /**
     * true slides the view down by its own height over 300 ms, then hides it and the rating layout
     * and shows the pause-play bar. false hides that bar, shows the rating layout, slides the view
     * back up and then shows btn_layout. The height is read at call time, so the view must already
     * be laid out.
     */
    private void AddMoveAnimation(final View view, boolean val) {
        if (val) {
            TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, 0, view.getHeight());
            moveAnimation.setDuration(300);
            moveAnimation.setFillAfter(true);
            view.startAnimation(moveAnimation);
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    ((LinearLayout) findViewById(R.id.pauseplay)).setVisibility(View.VISIBLE);
                    mRatingLayout.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            ((LinearLayout) findViewById(R.id.pauseplay)).setVisibility(View.GONE);
            mRatingLayout.setVisibility(View.VISIBLE);
            TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, view.getHeight(), 0);
            moveAnimation.setDuration(300);
            moveAnimation.setFillAfter(true);
            view.startAnimation(moveAnimation);
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void SetThumbs() {
    }

    /**
     * Decodes the image file at full size, then scales it to a square one fifth of the screen
     * width times the density. For example, a 1080 px wide screen at density 3.0 gives 3240, so
     * the result is 648 × 648. An unreadable file makes decodeFile return null, and
     * createScaledBitmap then throws.
     */
    private Bitmap getThumb(String s) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(s, options);
        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = (int) (width * getResources().getDisplayMetrics().density);
        return Bitmap.createScaledBitmap(bitmap, width / 5, width / 5, false);
    }

    /**
     * Starts the sequence from clip 0 whatever was playing before; with no clips nothing plays.
     */
    protected void KeepPlayBackLoop() {
        currentPagerIndex = 0;
        if (m_oReviewData.m_arrVideoReviewData.size() > 0) {
            playVideo(m_oReviewData.m_arrVideoReviewData.get(currentPagerIndex).videoFilename);
        }

    }

    /**
     * Stores the clip's URI. If the texture surface already exists it calls
     * onSurfaceTextureAvailable directly to prepare a player; otherwise nothing is prepared on
     * this call.
     */
    private void playVideo(String filename) {
        uriVideo = Uri.fromFile(new File(filename));
        if (videoviewPlay.isAvailable()) {
            onSurfaceTextureAvailable(videoviewPlay.getSurfaceTexture(), videoviewPlay.getMeasuredWidth(), videoviewPlay.getMeasuredHeight());
        }
    }

    /**
     * Saves the review whenever the screen leaves the foreground, unless back was pressed, because
     * onBackPressed has already saved and set the result. For a review opened from a draft it also
     * reports RESULT_OK.
     */
    @Override
    protected void onPause() {
        if (!mBackPressed) {
            mVideoDb.updateReview(m_oReviewData);
            if (m_bFromDraft) {
                setResult(Activity.RESULT_OK);
            }
        }
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }

    /**
     * Releases the player, saves the review and returns RESULT_OK. A review not opened from a
     * draft also sends the whole review object back under "tempVideoReview". mBackPressed is set
     * before finish, so the onPause that follows skips a second save.
     */
    @Override
    public void onBackPressed() {

        if (mMediaPlayer != null) {
            // The player is released here whether it is playing or paused.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (m_oReviewData != null)
            mVideoDb.updateReview(m_oReviewData);
        if (m_bFromDraft) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent data = new Intent();
            data.putExtra("tempVideoReview", m_oReviewData);
            setResult(Activity.RESULT_OK, data);
        }
        mBackPressed = true;
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("screenName", "VideoPlayLoop");
        HIQWizRocketLayer.getInstance().pushEvents("VideoBackClicked", eventParams);
        HIQUtil.sendEventToGAFromObject("VideoBackClicked", "VideoBackClicked in Android", eventParams);
        finish();
    }

    /**
     * Builds one bar per clip in review order, with the first bar dark red. Each width is screen
     * width × duration / 300 in integer arithmetic: on a 1080 px wide screen a clip of duration 30
     * gets 1080 × 30 / 300 = 108 px, followed by a 3 px gap.
     */
    private void CreateProgressBars() {
        m_oProgressLayout.removeAllViews();
        for (int i = 0; i < m_oReviewData.m_arrVideoReviewData.size(); i++) {

            LinearLayout oProgressLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.progressitem, null);
            if (i == 0)
                oProgressLayout.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
            m_oProgressLayout.addView(oProgressLayout, i);
            int prog = m_oReviewData.m_arrVideoReviewData.get(i).duration;
            int totalProgress = 300;
            int widthProg = (HIQUtil.getScreenWidth() * prog) / totalProgress;
            // The layout params are read after addView because a row inflated with a null root has
            // none until the parent gives it default LinearLayout params, which makes this cast
            // hold.
            LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oProgressLayout.getLayoutParams();
            oParams.width = widthProg;
            oParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            oParams.rightMargin = 3;
            oProgressLayout.setLayoutParams(oParams);
        }
    }

    /**
     * Drag listener for the thumbnails. Drag start tints the delete row, enter and exit highlight
     * the hovered thumbnail, and drag end either deletes the dragged clip or swaps it with the
     * hovered one, then restores the delete row's colour. Always returns true so the view keeps
     * getting the drag's events.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                ((LinearLayout) findViewById(R.id.deleteRow)).setBackgroundColor(0x33FF0000);
            }
            break;
            case DragEvent.ACTION_DRAG_LOCATION: {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
            }
            break;
            case DragEvent.ACTION_DRAG_ENDED: {
                // Deletion needs at least two clips. With a single clip the drop does nothing
                // except clear the flag.
                if (m_bDraggedToDelete) {
                    if (m_oReviewData.m_arrVideoReviewData.size() > 1) {
                        // The delete runs 100 ms later on a Timer thread and is posted back to the
                        // UI thread, where views and the review list are changed. It removes the
                        // clip file, the list entry, the thumbnail row and the progress bar at the
                        // same index, so the three stay aligned.
                        Timer oT = new Timer();
                        oT.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        m_oReviewData.deleteVideoFile(m_iDragIndex);
                                        m_oReviewData.RemoveAtIndex(m_iDragIndex);

                                        dragDropList.removeView((LinearLayout) m_oDraggingImage.getParent());
                                        m_oProgressLayout.removeViewAt(m_iDragIndex);
                                    }
                                });
                            }

                        }, 100);
                    }
                    m_bDraggedToDelete = false;
                } else {
                    if (m_oHoverImage != null) {
                        // Finds the row whose first child is the hovered thumbnail; its index
                        // becomes the swap target.
                        for (int i = 0; i < dragDropList.getChildCount(); i++) {
                            LinearLayout oLayout = (LinearLayout) dragDropList.getChildAt(i);
                            ImageView img = (ImageView) oLayout.getChildAt(0);
                            if (img == m_oHoverImage) {
                                hoverIndex = i;
                                Timer oT = new Timer();
                                oT.schedule(new TimerTask() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // The review data swaps the two entries, and the
                                                // views swap the dragged and hovered rows. The
                                                // progress bars are swapped the same way, so bars follow
                                                // the thumbnail rows.
                                                m_oReviewData.SwapIndexes(m_iDragIndex, hoverIndex);
                                                LinearLayout oLayout = (LinearLayout) m_oDraggingImage.getParent();
                                                LinearLayout oHoverLayout = (LinearLayout) dragDropList.getChildAt(hoverIndex);
                                                // Removing and re-adding the dragged row at
                                                // hoverIndex, then the hovered row at m_iDragIndex,
                                                // exchanges the two. With rows A,B,C,D and B (index
                                                // 1) dropped on D (index 3): removing B gives A,C,D,
                                                // adding it at 3 gives A,C,D,B, removing D gives
                                                // A,C,B, and adding D at 1 gives A,D,C,B.
                                                dragDropList.removeView(oLayout);
                                                dragDropList.addView(oLayout, hoverIndex);
                                                dragDropList.removeView(oHoverLayout);
                                                dragDropList.addView(oHoverLayout, m_iDragIndex);

                                                // Both bars are fetched before any removal, because
                                                // removing one shifts the indices of the others.
                                                LinearLayout oProgLayout = (LinearLayout) m_oProgressLayout.getChildAt(m_iDragIndex);
                                                LinearLayout oHoverProgLayout = (LinearLayout) m_oProgressLayout.getChildAt(hoverIndex);
                                                m_oProgressLayout.removeView(oProgLayout);
                                                m_oProgressLayout.addView(oProgLayout, hoverIndex);
                                                m_oProgressLayout.removeView(oHoverProgLayout);
                                                m_oProgressLayout.addView(oHoverProgLayout, m_iDragIndex);
                                            }
                                        });
                                    }
                                }, 100);
                                // The highlights are cleared at once, before the delayed swap
                                // runs, and the hover and drag state is reset.
                                m_oDraggingImage.getBackground().setColorFilter(null);
                                m_oHoverImage.getBackground().setColorFilter(null);
                                m_oHoverImage = null;
                                m_bDragging = false;
                            }
                        }
                    }
                }
                LinearLayout oHeader = (LinearLayout) findViewById(R.id.deleteRow);
                oHeader.setBackgroundColor(getResources().getColor(R.color.charcoal));
            }

            break;
            case DragEvent.ACTION_DRAG_ENTERED: {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // The hovered view is recorded even when it is the dragged thumbnail itself; only
                // other thumbnails get the darkening filter.
                m_oHoverImage = (ImageView) v;
                if (m_oDraggingImage != m_oHoverImage) {
                    int colorDragHighlight = 0xAA333333;
                    v.getBackground().setColorFilter(colorDragHighlight, PorterDuff.Mode.MULTIPLY);
                }
            }
            break;
            case DragEvent.ACTION_DRAG_EXITED: {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                v.getBackground().setColorFilter(null);
                m_oHoverImage = null;
            }

            break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Starts a drag with the pressed thumbnail as its shadow and local state, then records its row
     * index by scanning for the row whose first child it is. Returns false, so the long click is
     * not reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {

        m_oDraggingImage = (ImageView) v;
        m_bDragging = true;
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
        v.startDrag(null, shadowBuilder, v, 0);

        for (int i = 0; i < dragDropList.getChildCount(); i++) {
            LinearLayout oLayout = (LinearLayout) dragDropList.getChildAt(i);
            ImageView img = (ImageView) oLayout.getChildAt(0);
            if (img == m_oDraggingImage) {
                m_iDragIndex = i;
                break;
            }
        }
        return false;
    }

    /**
     * Handles the draft, submit and offer buttons. Draft and submit first pause a playing clip and
     * save its position, so the play button shows "Play video" again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_draft_btn) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                TextView playText = (TextView) findViewById(R.id.play_text);
                m_bPlaying = false;
                mMediaPlayer.pause();
                ((ImageView) findViewById(R.id.play_btn)).setImageResource(R.drawable.play);
                playText.setText("Play video");
                m_iPosition = mMediaPlayer.getCurrentPosition();
            }
            EditText editTitle = (EditText) findViewById(R.id.editTitle);
            // A draft needs the same title and rating as a submit, but Upload(false) skips the
            // promo and partner checks.
            if (editTitle.getText().toString().equals("")) {
                editTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.textborder));
            } else if (m_oReviewData.mOverallRating == 0) {
                findViewById(R.id.rating_box).setBackgroundResource(R.drawable.bg_red);
            } else {
                if (findViewById(R.id.play_overlay).getVisibility() != View.VISIBLE) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                }
                Upload(false);
                mUpload = false;
            }
        } else if (v.getId() == R.id.review_submit) {
            //check for partner
            try {
                // Submit always passes through checkJPNumber, which either validates the partner
                // UID first or calls Upload directly. Any exception here stops the submit, and
                // the user is told to try again.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    TextView playText = (TextView) findViewById(R.id.play_text);
                    m_bPlaying = false;
                    mMediaPlayer.pause();
                    ((ImageView) findViewById(R.id.play_btn)).setImageResource(R.drawable.play);
                    playText.setText("Play video");
                    m_iPosition = mMediaPlayer.getCurrentPosition();
                }
                String uid = ((EditText) findViewById(R.id.jp_text)).getText().toString();
                // Set before checkJPNumber so every reply that later calls Upload submits rather
                // than saves a draft.
                mUpload = true;
                checkJPNumber(uid);
            } catch (Exception ex) {
                HIQUtil.showErrorPopUp(getString(R.string.exception), false, getString(R.string.ok), this);
            }
        } else if (v.getId() == R.id.btn_view_offer || v.getId() == R.id.tvSelectOffer) {
            // "Sightseeing" in any letter case opens the sightseeing offers fragment; any other or
            // a null type opens the general one.
            if (m_oReviewData.m_strCurrentType != null && m_oReviewData.m_strCurrentType.equalsIgnoreCase("Sightseeing")) {
                oReactSSThankyouFragment = new ReactSSOffersFragment();
                oReactSSThankyouFragment.show(getSupportFragmentManager(), ReactSSOffersFragment.class.getSimpleName());

            } else {
                oReactThankyouFragment = new ReactOffersFragment();
                oReactThankyouFragment.show(getSupportFragmentManager(), ReactOffersFragment.class.getSimpleName());
            }
        }
    }

    /**
     * With a network and the partner box visible, posts the uid as typed, even empty, and lets the
     * VALIDATE_PARTNER reply call Upload. Otherwise it goes straight to Upload with mUpload, so
     * reviews without a partner box pass through unchanged.
     */
    private void checkJPNumber(String jpNumber) {
        if (HIQUtil.isNetworkAvailable() && findViewById(R.id.partner_layout).getVisibility() == View.VISIBLE) {
            try {
                //partner validation
                NetworkManager d = new NetworkManager(this, HIQConstant.VALIDATE_PARTNER, this, RequestId.VALIDATE_PARTNER);
                JSONObject params = new JSONObject();
                params.put("reviewtype", "VIDEO");
                String type = m_oReviewData.m_strCurrentType.equalsIgnoreCase("Sightseeing") ? "sightseeing_review" : "rating_sheet";
                params.put("type", type);
                params.put("partnerid", m_oReviewData.mPartnerId);
                params.put("uidpartner", jpNumber);
                StringEntity entity = new StringEntity(String.valueOf(params), "UTF8");
                d.executePost(entity);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Upload(mUpload);
        }
    }

    /**
     * Handles the promo validation reply. It dismisses the progress dialog and reads "status". On
     * success it stores the code, marks it validated on both the activity and the review, and
     * resumes Upload; otherwise it reopens the code dialog. An unparsable reply leaves status 0
     * and counts as rejected. A null response only dismisses the dialog.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
        if (requestId == RequestId.VALIDATE_PROMO_CODE.getId()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (response != null) {
                HashMap<String, Object> eventParams = new HashMap<>();
                int status = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    status = json.getInt("status");
                } catch (JSONException e) {
                    HIQExceptionHandler.getInstance().sendException(this, e);
                }
                if (status == VALIDATION_SUCCESSFUL) {
                    // The code is rebuilt from the current prefix and field text, the same way
                    // Upload built the code it sent.
                    String promoCode = "";
                    if (mPromoString != null) {
                        promoCode = mPromoString + "-" + evMobileNum.getText().toString();
                    }
                    m_oReviewData.mPromocode = promoCode;
                    mPromoCodeValidated = true;
                    m_oReviewData.mPromoValidated = true;
                    // mPromoCodeValidated is set before this call, so Upload's promo check passes
                    // this time.
                    Upload(mUpload);
                    eventParams.put("success", true);
                } else {
                    getPromoCodeAgain();
                    eventParams.put("success", false);
                }
                eventParams.put("screenType", "VideoPlayLoop");
                eventParams.put("reviewType", "Hotel");
                eventParams.put("promoValue", m_oReviewData.mPromocode);
                HIQWizRocketLayer.getInstance().pushEvents("PromoEntered", eventParams);
                HIQWizRocketLayer.getInstance().pushEvents("Video Submit Screen Loaded", "");
                HIQUtil.sendEventToGAFromObject("PromoEntered", "PromoEntered in Android", eventParams);
            }
        }
    }


    /**
     * Handles the partner lookup, partner validation and miles lookup replies, chosen by request
     * id. Any JSON error is only logged and leaves the screen as it was.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        try {
            if (requestId == RequestId.GET_REVIEW_PARTNER.getId()) {
                JSONObject responseJSON = new JSONObject(response);
                JSONArray partners = responseJSON.getJSONArray("partners");
                JSONObject partner = null;
                // Looks for the partner whose "channel" equals the review's uid partner and stores
                // its partnerId. partner is set back to null on each miss, so after the loop it is
                // non-null only when a match was found.
                String deeplinkPartner = m_oReviewData.mUidPartner;
                for (int i = 0; i < partners.length(); i++) {
                    partner = partners.getJSONObject(i);
                    if (partner.getString("channel").equals(deeplinkPartner)) {
                        m_oReviewData.mPartnerId = partner.getInt("partnerId");
                        break;
                    } else {
                        partner = null;
                    }
                }
                if (partner != null) {
                    String partnerName = partner.getString("name");
                    String subtileText = partner.getString("uidPartnerMessage2");
                    String hintText = partner.getString("uidPartnerMessage1");
                    String isUidPartner = partner.getString("isUidPartner");
                    // "isUidPartner" must be the string "1" for the box to show with the server's
                    // name, subtitle and hint; any other value hides it.
                    m_oReviewData.mIsUidPartner = isUidPartner.equals("1");
                    if (m_oReviewData.mIsUidPartner) {
                        findViewById(R.id.partner_layout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.partner_name)).setText(partnerName);
                        ((TextView) findViewById(R.id.subtitle)).setText(subtileText);
                        ((EditText) findViewById(R.id.jp_text)).setHint(hintText);
                    } else {
                        findViewById(R.id.partner_layout).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.partner_layout).setVisibility(View.GONE);
                }
            } else if (requestId == RequestId.VALIDATE_PARTNER.getId()) {
                JSONObject responseJSON = new JSONObject(response);
                // An invalid uid shows the server's message and stops there. A valid uid is stored
                // on the review, which makes Upload's partner check pass, and the upload resumes.
                mValidUid = responseJSON.getBoolean("validation");
                String uIdErrorMsg = responseJSON.getString("message");
                TextView errorText = (TextView) findViewById(R.id.error_text);
                if (!mValidUid) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(uIdErrorMsg);
                } else {
                    errorText.setVisibility(View.GONE);
                    String uid = ((EditText) findViewById(R.id.jp_text)).getText().toString();
                    m_oReviewData.mUidPartner = uid;
                    Upload(mUpload);
                }
            } else if (requestId == RequestId.JPMILES.getId()) {
                // Sets the prefix for this offer by review type. A "count" of "0" shows the empty
                // field with a hint; otherwise the first stored number is put into the field
                // through getOfferClicked's "JPMiles" marker.
                JSONObject responseJSON = new JSONObject(response);
                String oCount = responseJSON.getString("count");
                JSONArray oJPmilesArray = responseJSON.getJSONArray("jp_miles");
                mPromoString = "JET";
                if (m_oReviewData != null && m_oReviewData.m_strCurrentType.equals("SightSeeing"))
                    mPromoString = "JETSS";
                String strPromoCode = "JET Miles";
                String hintString = "Enter Frequent Flyer No ";
                if (oCount.equals("0")) {
                    getOfferClicked(hintString, strPromoCode, "");
                } else {
                    getOfferClicked("JPMiles", strPromoCode, oJPmilesArray.get(0).toString());
                }
            }

        } catch (JSONException e) {
            HIQLog.e("Exception", e);
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

    /**
     * A failed promo validation counts as rejected: it dismisses the dialog, reports a failed
     * attempt and reopens the code dialog. A failed miles lookup falls back to the empty field
     * with a hint, the same as a count of "0". Failures of other requests are ignored here.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestTag,
                          Exception exception) {
        if (requestId == RequestId.VALIDATE_PROMO_CODE.getId()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("success", "false");
            eventParams.put("screenType", "VideoPlayLoop");
            eventParams.put("reviewType", "Hotel");
            eventParams.put("promoValue", m_oReviewData.mPromocode);
            HIQWizRocketLayer.getInstance().pushEvents("PromoEntered", eventParams);
            HIQUtil.sendEventToGAFromObject("PromoEntered", "PromoEntered in Android", eventParams);
            getPromoCodeAgain();
        } else if (requestId == RequestId.JPMILES.getId()) {
            mPromoString = "JET";
            if (m_oReviewData != null && m_oReviewData.m_strCurrentType.equals("SightSeeing"))
                mPromoString = "JETSS";
            String strPromoCode = "JET Miles";
            String hintString = "Enter Frequent Flyer No ";
            getOfferClicked(hintString, strPromoCode, "");
        }
    }

    /**
     * Shows the invalid-code dialog. New input is validated again when online and saved as a draft
     * when offline. Continuing without a code clears the prefix, field and stored code, so Upload
     * sees an empty code and skips validation. Cancel changes nothing.
     */
    private void getPromoCodeAgain() {
        mPromoCodeValidated = false;
        HIQDialogs.InputListener listener = new HIQDialogs.InputListener() {
            @Override
            public void onUserInput(String input) {
                evMobileNum.setText(input);
                if (HIQUtil.isNetworkAvailable()) {
                    m_oReviewData.mPromocode = mPromoString + "-" + input;
                    validatePromoCode(mPromoString + "-" + input);
                } else {
                    // Offline, a retry saves a draft rather than submitting, even when the user
                    // had pressed submit.
                    Upload(false);
                }
            }

            @Override
            public void onContinueWithoutCode() {
                m_oReviewData.mPromocode = "";
                mPromoString = null;
                evMobileNum.setText("");
                Upload(mUpload);
            }

            @Override
            public void onCancel() {

            }
        };
        HIQDialogs.invalidCouponCodeDialog(this, "", listener, mPromoString);
    }


    /**
     * Prepares a new player only when the surface exists and a clip URI has been chosen. Setup
     * exceptions are only logged, leaving no clip playing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (videoviewPlay.isAvailable() && uriVideo != null) {
            try {
                prepareMediaPlayer();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Releasing here stops playback when the surface goes away and leaves mMediaPlayer null, so
     * the UI handlers ignore taps until playback is started again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        HIQLog.d("VideoPlayBack", "surface Destroyed");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Creates a player drawn on the texture surface and prepares it asynchronously. The prepared
     * listener starts each clip, the completion listener chains the next clip on the same player,
     * and errors are only logged. Each call creates a new player and stores it in mMediaPlayer.
     */
    private void prepareMediaPlayer() throws IOException {

        Surface surface = new Surface(videoviewPlay.getSurfaceTexture());
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setSurface(surface);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setDataSource(getApplicationContext(), uriVideo);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The orientation is applied 200 ms after start, through a Handler on the current
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoOrientation();
                    }
                }, 200);
                findViewById(R.id.mute).setVisibility(View.VISIBLE);
                // Mute is applied again for every prepared clip, because the volume is set on the
                // player and a new data source is loaded for each clip.
                if (m_bMuted) {
                    mMediaPlayer.setVolume(0, 0);
                }
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moves to the next clip, and reset returns the player to idle so a new data
                // source can be set. Past the last clip the player is released and the button and
                // label are reset. With three clips, finishing index 2 makes it 3, which is not
                // below 3, so playback ends.
                currentPagerIndex++;
                mMediaPlayer.reset();
                if (currentPagerIndex >= m_oReviewData.m_arrVideoReviewData.size()) {
                    ((ImageView) findViewById(R.id.play_btn)).setImageResource(R.drawable.play);
                    ((TextView) findViewById(R.id.play_text)).setText("Play video");
                    findViewById(R.id.mute).setVisibility(View.GONE);
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    m_iPosition = 0;
                    return;
                } else {
                    String fileName = m_oReviewData.m_arrVideoReviewData.get(currentPagerIndex).videoFilename;
                    uriVideo = Uri.fromFile(new File(fileName));
                    mVideoOrientation = m_oReviewData.m_arrVideoReviewData.get(currentPagerIndex).orientation;
                }

                try {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDataSource(getApplicationContext(), uriVideo);
                        // prepareAsync fires the same prepared listener, which starts the next
                        // clip and applies its orientation and mute.
                        mMediaPlayer.prepareAsync();
                    } else {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HIQLog.d("ERROR", what + ", " + extra);
                return false;
            }
        });
    }

    /**
     * Rotates the TextureView so the clip's recorded orientation fits the current device
     * orientation. For rotated cases the view becomes a square of the parent's width, centred. For
     * example, a clip recorded "landscapeRight" viewed in "portraitUp" turns 90°. Pairs with no
     * branch leave rotation and size unchanged.
     */
    private void setVideoOrientation() {
        RelativeLayout playParent = (RelativeLayout) findViewById(R.id.playParent);
        // When currentPagerIndex has reached the list size, no clip is read, and mVideoOrientation
        // keeps the value set by the completion listener.
        if (currentPagerIndex != m_oReviewData.m_arrVideoReviewData.size())
            mVideoOrientation = m_oReviewData.m_arrVideoReviewData.get(currentPagerIndex).orientation;
        if (mVideoOrientation.equals("landscapeRight")) {

            if (mOrientation.equals("portraitUp") || mOrientation.equals("portraitDown")) {
                videoviewPlay.setRotation(90);
                // A square sized to the parent's width lets the rotated view fit the same space
                // whichever way it is turned.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else if (mOrientation.equals("landscapeLeft")) {
                videoviewPlay.setRotation(180);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else if (mOrientation.equals("landscapeRight")) {
                videoviewPlay.setRotation(0);
            }
        } else if (mVideoOrientation.equals("portraitUp") || mVideoOrientation.equals("portraitDown")) {
            if (mOrientation.equals("landscapeLeft")) {
                videoviewPlay.setRotation(90);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else if (mOrientation.equals("landscapeRight")) {
                videoviewPlay.setRotation(-90);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else {
                videoviewPlay.setRotation(0);
            }
        } else if (mVideoOrientation.equals("landscapeLeft")) {
            if (mOrientation.equals("portraitUp") || mOrientation.equals("portraitDown")) {
                videoviewPlay.animate().rotation(-90);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else if (mOrientation.equals("landscapeRight")) {
                videoviewPlay.animate().rotation(180);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playParent.getMeasuredWidth(), playParent.getMeasuredWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoviewPlay.setLayoutParams(params);
                videoviewPlay.requestLayout();
            } else if (mOrientation.equals("landscapeLeft")) {
                videoviewPlay.setRotation(0);
            }
        }
    }


    /**
     * Back from the React side dismisses whichever offer fragment is open instead of leaving the
     * screen.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (oReactThankyouFragment != null) {
            oReactThankyouFragment.dismiss();
        }
        if (oReactSSThankyouFragment != null) {
            oReactSSThankyouFragment.dismiss();
        }
    }


    /**
     * Dismisses the offer fragments, then sets the promo prefix from the first check the result
     * string contains, with a separate prefix when oType is "ss". A result matching none of them
     * leaves mPromoString unchanged and hides the code field. For the miles offer, a logged-in
     * user online gets their stored numbers fetched first, and the JPMILES reply calls
     * getOfferClicked; in every other case getOfferClicked runs directly.
     */
    public void offersResult(String result, String oType) {
        if (oReactThankyouFragment != null) {
            oReactThankyouFragment.dismiss();
        }
        if (oReactSSThankyouFragment != null) {
            oReactSSThankyouFragment.dismiss();
        }


        // runOnUiThread runs the view changes at once when already on the UI thread and otherwise
        // queues them there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isJetMiles = false;
                String hintString;
                String strPromoCode;
                mBtnChangeOffer.setVisibility(View.VISIBLE);
                evMobileNum.setVisibility(View.VISIBLE);
                hintString = "Enter 10 digit mobile number";
                evMobileNum.setText("");
                if (result.contains("MBK")) {
                    mPromoString = "MBK";
                    if (oType.equalsIgnoreCase("ss")) {
                        mPromoString = "MBKSS";
                    }
                    strPromoCode = "Mobikwik cashback";
                } else if (result.contains("PTM")) {
                    mPromoString = "PTM";
                    if (oType.equalsIgnoreCase("ss")) {
                        mPromoString = "SSV";
                    }
                    strPromoCode = "Paytm cashback";
                } else if (result.contains("JET")) {
                    mPromoString = "JET";
                    if (oType.equalsIgnoreCase("ss")) {
                        mPromoString = "JETSS";
                    }
                    strPromoCode = "JET Miles";
                    hintString = "Enter Frequent Flyer No ";
                    // isJetMiles defers getOfferClicked to the network reply, so the field can be
                    // filled with a stored number.
                    if (FbSharedPrefrences.getInstance(getApplicationContext()).isLoggedIn() && HIQUtil.isNetworkAvailable()) {
                        isJetMiles = true;
                        NetworkManager d = new NetworkManager(VideoPlayLoop.this, HIQConstant.GET_JPMILES + FbSharedPrefrences.getInstance(getApplicationContext()).getUserId(), VideoPlayLoop.this, RequestId.JPMILES);
                        d.executeGet();
                    }
                } else {
                    strPromoCode = "Flipkart cashback";
                    evMobileNum.setVisibility(View.GONE);
                }
                if (!isJetMiles) {
                    getOfferClicked(hintString, strPromoCode, "");
                }
            }
        });
    }

    /**
     * The hint argument doubles as a marker: the value "JPMiles" puts nJPMiles into the field as
     * text, and any other value becomes the hint. It then shows the chosen offer's label in two
     * colours and marks it active. Finally it shows and focuses the code field and asks for the
     * keyboard.
     */
    private void getOfferClicked(String nHintString, String nPromoCode, String nJPMiles) {
        if (nHintString.equals("JPMiles")) {
            evMobileNum.setText(nJPMiles);
        } else
            evMobileNum.setHint(nHintString);
        mTvSelectOffer.setText(Html.fromHtml("<font color=\"#757575\"> Selected offer </font> <br> <font color=\"#333\"> " + nPromoCode + "</font>"));
        mTvSelectOffer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.submit_active, 0, 0, 0);
        findViewById(R.id.llHotelLyt).setBackgroundResource(R.drawable.review_title_bg_stroke_gray);
        evMobileNum.setVisibility(View.VISIBLE);
        evMobileNum.setFocusable(true);
        evMobileNum.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(evMobileNum, InputMethodManager.SHOW_IMPLICIT);
    }

}
