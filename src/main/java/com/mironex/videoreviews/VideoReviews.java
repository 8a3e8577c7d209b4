/*
 * Runs a camera screen that records a review as a series of short video segments, each tied to a
 * category and star rating, and lets the user play back or delete the latest segment, save a draft
 * or go on to submission. Recording time is counted in 100 ms ticks in currentProgress, capped at
 * 1200 ticks. Each finished segment is appended to mVideoReviewData and gets a bar in
 * m_oProgressLayout whose width scales with its duration, while the shared per-category arrays in
 * mVideoReviewType hold segment counts and ratings. A long press on the record button prepares and
 * starts MediaRecorder, and the touch release calls TriggerNext, which stops the recorder on a
 * worker thread and finalizes the segment on the UI thread. The camera is opened on
 * CameraHandlerThread while the UI thread waits, CameraPreview must report a surface before
 * prepareVideoRecorder will configure anything, and onPause writes the review to the local
 * databases as a draft.
 */
package com.mironex.videoreviews;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.location.Location;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.Singleton;
import com.mironex.data.VideoReviewData;
import com.mironex.data.VideoReviewEachData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.VideoReviewCategoryDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.VideoDBHelper;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Implements SurfaceTextureListener for videoviewPlay, so the four texture callbacks below drive
 * MediaPlayer setup and teardown for segment playback.
 */
public class VideoReviews extends HotelBaseActivity
        implements TextureView.SurfaceTextureListener {

    /**
     * Selectors for getOutputMediaFile: 1 yields a timestamped IMG_ .jpg name and 2 a
     * counter-numbered VID_ .mp4 name.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Counted in UpdateTimeTask ticks of 100 ms. It is also the divisor for bar widths: screen
     * width × ticks / 1200.
     */
    private static final int TOTAL_VIDEO_DURATION = 1200; // 1200 = 2 Min
    /**
     * Static and set in onCreate; timer and recorder threads cast it to Activity to post work with
     * runOnUiThread.
     */
    private static Context mContext;
    /**
     * Running number in VID_ file names. getOutputMediaFile advances it, drafts restore it from
     * Singleton, and onPause stores it back.
     */
    private static int videoFileNamePrefix = 0;
    public TextureView videoviewPlay;
    /**
     * Created in onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed.
     */
    public MediaPlayer mMediaPlayer;
    public boolean m_bHighlighted = false;
    /**
     * Set only after MediaRecorder.start succeeds. TriggerNext, StopAndCancelAll, onPause and
     * onVideoPlayBack clear it, and the timer thread reads it on every tick.
     */
    public boolean isRecording = false;
    HIQLocationManager locationManager;
    /**
     * When true, the posted runnables at the end of init neither open the category grid nor enable
     * recording.
     */
    boolean isBlockPopUp;
    /**
     * Enabled in onResume and disabled in onPause and onStop.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Set by playSingleSegment; onSurfaceTextureAvailable builds a player only while it is
     * non-null.
     */
    private Uri uriVideo;
    /**
     * Created lazily in prepareVideoRecorder and dropped in releaseMediaRecorder.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Assigned on the camera handler thread by getCameraInstance; null after releaseCamera or a
     * failed open.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * At most one floating tooltip at a time; showToolTip removes the previous one before showing
     * another.
     */
    private ToolTipView m_oToolTipView;
    private ImageView recordImage;
    private ImageView oNext;
    private ProgressDialog oDialog = null;
    /**
     * Output file of the segment now being recorded; its path is copied into the segment record.
     */
    private File mFile;
    /**
     * Toggled by the torch button and cleared when switching to the front camera.
     */
    private boolean m_bFlashOn = false;
    private boolean m_bFront = false;
    /**
     * True while a segment plays; releaseMediaRecorder does nothing until onVideoPlayBackEnd,
     * RemoveVideoSegment or onPause clears it.
     */
    private boolean m_bLoopPlayEnable = false;
    private boolean mDeviceHasFlash = false;
    /**
     * Set when a long press arrives while already recording, so the following release does not
     * stop the running segment and onPause does not discard it.
     */
    private boolean falseAlaram = false;
    /**
     * False after the user pauses playback; together with a non-null player it marks paused
     * playback, which a record-button touch or delete tap ends.
     */
    private boolean m_bPlaying = true;
    /**
     * Gates the record touch listener: when false every touch falls through without action.
     */
    private boolean m_bRecordEnabled = false;
    /**
     * Written by CameraPreview's surface callbacks; prepareVideoRecorder configures the recorder
     * only while it is true.
     */
    private boolean m_bSurfaceCreated = false;
    /**
     * True means no playback is pending. Clearing it is what lets onSurfaceTextureAvailable build
     * a player, and KeepCameraMode sets it back.
     */
    private boolean mVideoPlayed = true;
    /**
     * Decides what onPause writes: true updates or deletes the stored review, false inserts a new
     * one.
     */
    private boolean m_bFromDraft = false;
    private boolean m_isThankYou;
    /**
     * When true, record-button touches only end playback instead of recording.
     */
    private boolean mRecordButtonDisabled;
    /**
     * currentProgress at the start of the current segment; TriggerNext takes the difference as the
     * segment's duration.
     */
    private int initProgress = 0;
    /**
     * Total ticks over all saved segments plus the one being recorded.
     */
    private int currentProgress = 0;
    /**
     * Category index the next segment is saved under.
     */
    private int mSelectedTab = 0;
    /**
     * Playback position in milliseconds saved on pause; 0 means the next play starts from the
     * beginning.
     */
    private int m_iPosition = 0;
    /**
     * Category ring value from 0 to 100, moved in steps of 25 as categories gain their first
     * segment or lose their last one.
     */
    private int mCircularProgress = 0;
    /**
     * One of the four labels from getOrientationDesc; saved into each segment and compared with it
     * during playback.
     */
    private String mOrientation = "portraitUp";
    private Location mObtainedLocation;
    /**
     * Holds one bar per saved segment, then a trailing child that every method keeps last; new
     * bars go in just before it.
     */
    private LinearLayout m_oProgressLayout;
    /**
     * Bar that recording, playback or deletion is currently acting on.
     */
    private LinearLayout m_oCurrentProgressBar;
    /**
     * Exists only for hotel and airport reviews.
     */
    private VideoReviewCategoryDialog mDialog;
    private VideoReviewCategoryDialog.OnButtonClickListener mDialogClickListener;
    private HIQConstant.VideoReviewType mVideoReviewType;
    private VideoReviewData mVideoReviewData = null;
    private CameraHandlerThread mThread = null;
    private RelativeLayout mPlayLayout;
    private LinearLayout mHelpLayout;
    private RelativeLayout mRatingLayout;
    private LinearLayout mDeleteLyt;
    /**
     * Replaced for each recording and each playback run and shared by both TimerTask kinds, since
     * a cancelled Timer cannot be reused.
     */
    private Timer timer = new Timer();
    private UpdateTimeTask tt;
    private TextView mTvTooltip;
    /**
     * Length of the cue list in use, set by the cue methods; cuesIndex wraps to 0 on reaching it.
     */
    private int arraySize = 0;
    private int mClickedCat;
    /**
     * Its tag carries the drawable id on show, which the delete handler reads to tell an arming
     * tap from a confirming one.
     */
    private ImageView mDeleteSeg = null;
    int cuesIndex = 0;
    /**
     * Task id for DBManager rows: the current millisecond time for a new review, or the review_id
     * extra for a draft.
     */
    private long mReviewId;
    private VideoDBHelper mVideoDbHelper;
    /**
     * Segment being recorded: created on long press, appended to the review in TriggerNext and
     * then nulled.
     */
    private VideoReviewEachData mCurrentSegmentData;
    private UploadUpdateReceiver mReceiver;
    private Surface mPlaySurface;
    /**
     * Set in onPause so initCamera's delayed runnable does nothing if the screen was left in the
     * meantime.
     */
    private boolean m_bPaused = false;
    /**
     * True once onBackPressed has cloned the ratings into the review, so onPause keeps that copy.
     */
    private boolean m_bRatingsStored = false;

    /**
     * Builds the review state either from a stored draft (extra videoDrafted with master_id and
     * review_id) or from place extras for a new review, wires the UI through init, restores
     * drafted bars and asks for permissions. placeType must be present for a new review, and the
     * camera itself is opened later by onResume.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 18 a non-cancelable dialog offers only to finish the screen. isBlockPopUp
        // keeps the category grid from opening behind it, and onCreate goes on running.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            new AlertDialog.Builder(this).setTitle("Unsupported Device")
                    .setMessage("This feature is not available for your device.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VideoReviews.this.finish();
                        }
                    }).setCancelable(false)
                    .show();
            isBlockPopUp = true;
        }
        Singleton.getInstance().SetDirectories(getApplicationContext());

        setContentView(R.layout.activity_video_reviews);
        mContext = this;
        locationManager = new HIQLocationManager(this);
        mRatingLayout = (RelativeLayout) findViewById(R.id.rating_layout);

        // The receiver closes this screen when a local broadcast with action finishVideoReview
        // arrives; onDestroy unregisters it.
        mReceiver = new UploadUpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("finishVideoReview"));

        // Only a change between the four labels acts. portraitUp animates the rating layout back
        // to zero rotation and translation, either landscape shows a centered Record in PORTRAIT
        // Mode toast, and portraitDown only updates mOrientation.
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                String newOrientation = getOrientationDesc(orientation);
                if (!mOrientation.equals(newOrientation)) {
                    Toast toast = null;
                    mOrientation = newOrientation;
                    if (mOrientation.equals("portraitUp")) {
                        mRatingLayout
                                .animate()
                                .rotation(0)
                                .setDuration(200)
                                .start();
                        mRatingLayout
                                .animate()
                                .translationX(0)
                                .setDuration(200)
                                .start();
                        mRatingLayout
                                .animate()
                                .translationY(0)
                                .setDuration(200)
                                .start();
                    } else if (mOrientation.equals("landscapeRight")) {
                        toast = Toast.makeText(mContext, "Record in PORTRAIT Mode", Toast.LENGTH_SHORT);
                    } else if (mOrientation.equals("landscapeLeft")) {
                        toast = Toast.makeText(mContext, "Record in PORTRAIT Mode", Toast.LENGTH_SHORT);
                    } else if (mOrientation.equals("portraitDown")) {
                    }

                    if (toast != null) {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        };
        mVideoDbHelper = new VideoDBHelper(this);

        // The three type enums hold counts and ratings that outlive a single screen, so they are
        // reset here before init counts any drafted segments into them; onBackPressed resets them
        // again on exit.
        HIQConstant.VideoReviewType.HOTEL.initialise();
        HIQConstant.VideoReviewType.SIGHTSEEING.initialise();
        HIQConstant.VideoReviewType.AIRPORT.initialise();

        // Draft path: the stored review is loaded by master_id and its type string picks the enum.
        // Any string containing Hotel means HOTEL, and an unmatched one also falls back to HOTEL.
        // review_id defaults to 0 when missing.
        if (getIntent().getBooleanExtra("videoDrafted", false)) {
            String master_id = getIntent().getStringExtra("master_id");
            VideoReviewData oVideoData = mVideoDbHelper.getReviewData(master_id);
            if (oVideoData.m_strCurrentType.contains("Hotel")) {
                mVideoReviewType = HIQConstant.VideoReviewType.HOTEL;
            } else if (oVideoData.m_strCurrentType.equals("SightSeeing")) {
                mVideoReviewType = HIQConstant.VideoReviewType.SIGHTSEEING;
            } else if (oVideoData.m_strCurrentType.equals("Airport")) {
                mVideoReviewType = HIQConstant.VideoReviewType.AIRPORT;
            } else {
                mVideoReviewType = HIQConstant.VideoReviewType.HOTEL;
            }
            mVideoReviewData = oVideoData;
            mReviewId = getIntent().getLongExtra("review_id", 0L);
            m_bFromDraft = true;
        } else {
            // New review: the current millisecond time becomes the DBManager task id and a random
            // UUID becomes the master id later passed to VideoPlayLoop.
            mReviewId = System.currentTimeMillis();
            Intent intent = getIntent();
            mVideoReviewData = new VideoReviewData();
            mVideoReviewData.m_strMasterId = UUID.randomUUID().toString();
            mVideoReviewData.m_strCurrentName = intent.getStringExtra("placeName");
            mVideoReviewData.m_strCurrentId = intent.getStringExtra("placeId");
            mVideoReviewData.mUidPartner = intent.getStringExtra("channel");
            mVideoReviewData.m_strCurrentDestinationName = intent.getStringExtra("destination");
            // placeType must be present, since contains() is called on it. An unmatched type
            // falls back to HOTEL here.
            String type = intent.getStringExtra("placeType");
            // Read only when present; when true, init opens rating collection for the clicked_tag
            // category instead of the category grid.
            if (intent.hasExtra("isThankYou")) {
                m_isThankYou = intent.getBooleanExtra("isThankYou", false);
            }

            // Here SightSeeing is matched ignoring case while Airport must match exactly; for
            // example placeType sightseeing selects SIGHTSEEING.
            if (type.contains("Hotel")) {
                mVideoReviewType = HIQConstant.VideoReviewType.HOTEL;
            } else if (type.equalsIgnoreCase("SightSeeing")) {
                mVideoReviewType = HIQConstant.VideoReviewType.SIGHTSEEING;
            } else if (type.equals("Airport")) {
                mVideoReviewType = HIQConstant.VideoReviewType.AIRPORT;
            } else {
                mVideoReviewType = HIQConstant.VideoReviewType.HOTEL;
            }
            mVideoReviewData.m_strCurrentType = type;
            m_bFromDraft = false;
        }

        // Below API 18 the mock-location check runs at once and, when it fires, returns before
        // init, so no listeners get attached. On newer levels the GPS request is asynchronous and
        // only its callback can raise the same popup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            if (locationManager.isMockLocationEnabled() || HIQLocationManager.areThereMockPermissionApps(this)) {
                showMockPopup();
                return;
            }
        } else {
            locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {

                @Override
                public void onLocationFailed() {
                }

                @Override
                public void onLocationAvailable(Location oLocation, boolean mockSuspected) {

                    // When the callback reports mockSuspected as true, the mock popup is shown and the
                    // category grid is kept from opening.
                    if (mockSuspected) {
                        isBlockPopUp = true;
                        showMockPopup();
                    }
                }
            });
            locationManager.getLocationGps(true);
        }

        // init must come first: it finds m_oProgressLayout, the overlay and the record button that
        // CreateDraftedVideoView and showOrHideCameraIcons use.
        init();
        fetchLocation();
        if (m_bFromDraft) {
            // Rebuilds bars, timer text and the category ring from the loaded segments.
            CreateDraftedVideoView();
        }
        mDeviceHasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        m_bFront = false;
        showOrHideCameraIcons(true);

        HIQUtil.sendScreenNameToGA("Video Record Screen");

        // Camera, audio and coarse location are requested together under request code 101; both
        // permission callbacks repeat the request with the permissions they receive.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add( Manifest.permission.CAMERA);
        permissions.add( Manifest.permission.RECORD_AUDIO);
        permissions.add( Manifest.permission.ACCESS_COARSE_LOCATION);

        isRequestPermissionRequired(permissions,101);
    }

    /**
     * Shows a non-cancelable prompt about mock locations. Turn Off opens the developer settings
     * screen with request code 852, whose result reaches onActivityResult, and Cancel finishes the
     * screen.
     */
    private void showMockPopup() {
        Dialog alertDialog = HIQDialogs.showConfirmationDialog(this,
                getString(R.string.alert_title), getString(R.string.turn_off_mock),
                "Turn Off", "Cancel",
                new HIQDialogs.ClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        startActivityForResult(intent, 852);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        VideoReviews.this.finish();
                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    /**
     * Buckets an OrientationEventListener angle into four labels. The gaps 40 to 50, 130 to 230
     * and 310 to 320 fall into portraitDown. For example 45 gives portraitDown, 90 landscapeRight,
     * 270 landscapeLeft, and the unknown value -1 gives portraitUp because it is below 40.
     */
    private String getOrientationDesc(int orientation) {
        String newOrientation;
        if (orientation > 320 || orientation < 40) {
            newOrientation = "portraitUp";
        } else if (orientation > 50 && orientation < 130) {
            newOrientation = "landscapeRight";
        } else if (orientation > 230 && orientation < 310) {
            newOrientation = "landscapeLeft";
        } else {
            newOrientation = "portraitDown";
        }

        return newOrientation;
    }

    /**
     * Defers camera setup by 100 ms on the progress layout's queue so the container is measured,
     * and skips it if onPause ran in between. Preview and playback containers become 1.25 times
     * the container height, for example 800 px becoming 1000 px. The camera is then opened on the
     * handler thread, blocking until the attempt ends, and a new CameraPreview is added.
     */
    private void initCamera(final boolean front) {
        m_bFront = front;
        m_oProgressLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (m_bPaused) {
                    return;
                }
                FrameLayout oLayout = (FrameLayout) findViewById(R.id.videoContainer);
                int oHeight = (int) (oLayout.getMeasuredHeight() * 0.25 + oLayout.getMeasuredHeight());

                FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
                ViewGroup.LayoutParams oParam = preview.getLayoutParams();
                oParam.height = oHeight;

                ViewGroup.LayoutParams oPlayParams = findViewById(R.id.playback).getLayoutParams();
                oPlayParams.height = oHeight;

                OpenCameraInNewThread(m_bFront);

                // Create our Preview view and set it as the content of our
                // activity.
                mDeviceHasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                // mCamera may still be null if opening failed; CameraPreview then installs no
                // surface callback and no preview starts.
                mPreview = new CameraPreview(VideoReviews.this, mCamera);
                preview.addView(mPreview);
                preview.setVisibility(View.VISIBLE);

            }

        }, 100);
    }

    /**
     * Lazily creates one CameraHandlerThread whose uncaught exceptions first release the camera.
     * Release builds then install MiroNex.handler as the default handler, while other builds pass
     * the throwable to the previous default.
     */
    private void OpenCameraInNewThread(final boolean front) {
        if (mThread == null) {
            mThread = new CameraHandlerThread();
            final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            mThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    releaseCamera();
                    if (HIQConstant.RELEASE_BUILD) {
                        Thread.setDefaultUncaughtExceptionHandler(MiroNex.handler);
                    } else {
                        defaultExceptionHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
        // openCamera calls wait on the thread object, which needs its monitor. Holding it here
        // also keeps the handler's notify from running until wait has released it, so the wake-up
        // cannot be missed.
        synchronized (mThread) {
            mThread.openCamera(front);
        }
    }

    /**
     * Finds the views, rebuilds per-category counts from loaded segments, and attaches every
     * listener: dialog callbacks, play and pause, help, submit, two-step delete, long press to
     * start recording with release to stop, discard, camera flip and torch. It ends by deciding
     * whether recording starts enabled or the category grid opens first.
     */
    private void init() {
        m_oProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);

        videoviewPlay = (TextureView) findViewById(R.id.videoviewreplay);
        recordImage = (ImageView) findViewById(R.id.recordImage);
        oNext = (ImageView) findViewById(R.id.iv_done);
        mPlayLayout = (RelativeLayout) findViewById(R.id.play_layout);
        mHelpLayout = (LinearLayout) findViewById(R.id.help_layout);
        mTvTooltip = (TextView) findViewById(R.id.tvTooltip);
        mDeleteSeg = (ImageView) findViewById(R.id.delete_last);

        // The tag mirrors the icon. The delete handler reads it to tell the arming tap, which
        // switches to video_delete, from the confirming tap that removes the segment.
        mDeleteSeg.setImageResource(R.drawable.video_back);
        mDeleteSeg.setTag(R.drawable.video_back);

        String placeName = mVideoReviewData.m_strCurrentName;
        TextView oTitle = (TextView) findViewById(R.id.title);
        oTitle.setText(placeName);
        BlinkProgress();
        // Only hotel and airport reviews have categories to choose and rate; for other types
        // mDialog stays null.
        if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
            mDialog = new VideoReviewCategoryDialog(this, mVideoReviewType);
        } else {
            mDialog = null;
        }
        videoviewPlay.setSurfaceTextureListener(this);
        mSelectedTab = 0;
        // Counts each loaded segment under its category and restores that category's rating from
        // the segment's starRating string, which Integer.valueOf must be able to parse. Segments
        // with index -1 are skipped, and a new review's empty list changes nothing.
        for (VideoReviewEachData oData : mVideoReviewData.m_arrVideoReviewData) {
            if (oData.mPagerIndex != -1) {
                ++mVideoReviewType.mNumberOfVideoSegments[oData.mPagerIndex];
                mVideoReviewType.mStarRating[oData.mPagerIndex] = Integer.valueOf(oData.starRating);
            }
        }
        // Attaching a listener makes the rating layout clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        mRatingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRecording) {
                    return;
                }
            }
        });

        // Empty handler; attaching it makes these layouts clickable so they swallow taps.
        OnClickListener oListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
        mPlayLayout.setOnClickListener(oListener);
        findViewById(R.id.progress_bar_layout).setOnClickListener(oListener);
        findViewById(R.id.bottom_layout).setOnClickListener(oListener);

        // Both branches show the category button and enable recording, but hotel and airport then
        // show the disabled icon and set mRecordButtonDisabled, so touches do not record until a
        // category is rated.
        View add_layout = findViewById(R.id.add_category_layout);
        if (mVideoReviewType != HIQConstant.VideoReviewType.HOTEL && mVideoReviewType != HIQConstant.VideoReviewType.AIRPORT) {
            add_layout.setVisibility(View.VISIBLE);
            EnableRecord();
        } else {
            add_layout.setVisibility(View.VISIBLE);
            EnableRecord();
            recordImage.setImageResource(R.drawable.ic_record_disable);
            mRecordButtonDisabled = true;
        }

        // Callbacks from VideoReviewCategoryDialog; they are attached only for hotel and airport
        // reviews, where mDialog exists.
        mDialogClickListener = new VideoReviewCategoryDialog.OnButtonClickListener() {

            @Override
            public void onRatingClick(int categoryIndex, int rating) {
                // A new rating goes into the shared rating array, is shown on the rating bar, and
                // unlocks recording along with the category's tip text.
                mVideoReviewType.mStarRating[categoryIndex] = rating;
                setRating(categoryIndex);
                EnableRecord();
                setTipForCategory(categoryIndex);
            }

            @Override
            public void onPlayButtonClick(int categoryIndex) {
            }

            // Choosing a category makes it the target of the next segment. Recording is allowed if
            // the category already has a rating, or always for sightseeing, and otherwise stays
            // disabled until onRatingClick; the choice is also sent to analytics.
            @Override
            public void onGridSelection(int categoryIndex) {
                mSelectedTab = categoryIndex;
                showOrHideRatingLayout(true);
                if (mVideoReviewType.mStarRating[mSelectedTab] > 0 || mVideoReviewType == HIQConstant.VideoReviewType.SIGHTSEEING) {
                    EnableRecord();
                } else if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                    DisableRecord();
                }
                showCollectRatingDialog(categoryIndex);
                mHelpLayout.setVisibility(View.VISIBLE);
                HashMap<String, Object> oMap = new HashMap<String, Object>();
                oMap.put("category", mVideoReviewType.mNames[categoryIndex]);
                oMap.put("destinationName", mVideoReviewData.m_strCurrentDestinationName);
                oMap.put("hotelName", mVideoReviewData.m_strCurrentName);
                oMap.put("hotelId", mVideoReviewData.m_strCurrentId);
                HIQLog.d("EVENTS", "VideoAmenitiesSelected : " + oMap.toString());
                HIQWizRocketLayer.getInstance().pushEvents("VideoAmenitiesSelected", oMap);
                HIQUtil.sendEventToGAFromObject("VideoAmenitiesSelected", "VideoAmenitiesSelected in Android", oMap);
            }

            @Override
            public void onSubmitClick() {
                submitVr();
            }

            @Override
            public void onBackToCatList() {
                // oNext's listener is submitVr, so this performs the same submission as the done
                // button before resetting the record button to enabled and not pressed.
                oNext.performClick();
                SetRecordState(true, false);
            }

            @Override
            public void setEnableRecord() {
                // Hides the play overlay and shows delete only when at least one segment exists.
                EnableRecord();
                mPlayLayout.setVisibility(View.GONE);
                if (mVideoReviewData.getNumberOfSegments() > 0) {
                    mDeleteLyt.setVisibility(View.VISIBLE);
                } else {
                    mDeleteLyt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onExitClick() {
                onBackPressed();
            }
        };
        if (mDialog != null) {
            mDialog.setRatingClickListener(mDialogClickListener);
        }

        // The first branch runs only when nothing is paused part-way (position 0) and the label
        // reads Play video; it plays the latest segment from the start. Any other tap pauses or
        // resumes the current player.
        findViewById(R.id.play_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView oPlayText = (TextView) findViewById(R.id.play_text);
                if ((m_iPosition == 0 && oPlayText.getText().toString().equals("Play video"))) {
                    // Play Video From Start
                    if ( mVideoPlayed ) {
                        // Clearing mVideoPlayed is what lets onSurfaceTextureAvailable build a
                        // player, and mRecordButtonDisabled makes the next record-button touch end
                        // playback. With no segments the index is -1 and nothing happens.
                        int segmentIndex = mVideoReviewData.getNumberOfSegments() - 1;
                        if (segmentIndex != -1) {
                            onVideoPlayBack(segmentIndex);
                            mVideoPlayed = false;
                            mRecordButtonDisabled = true;
                            playSingleSegment(mVideoReviewData.m_arrVideoReviewData.get(segmentIndex).videoFilename, segmentIndex);
                            hidePlayOverlay();
                        }
                    }
                } else {
                    // Normal pause/play
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            m_bPlaying = false;
                            mMediaPlayer.pause();
                            ((ImageView) v).setImageResource(R.drawable.play);
                            oPlayText.setText("Play video");
                            // The resume branch seeks back to this millisecond position; while it
                            // is non-zero, taps keep toggling instead of restarting from the
                            // start.
                            m_iPosition = mMediaPlayer.getCurrentPosition();
                        } else {
                            m_bPlaying = true;
                            mMediaPlayer.seekTo(m_iPosition);
                            ((ImageView) v).setImageResource(R.drawable.pause);
                            oPlayText.setText("");
                            mMediaPlayer.start();
                            // The progress task cancels the shared timer once the player stops,
                            // and a cancelled Timer takes no new tasks, so resuming schedules a
                            // fresh one: first update after 400 ms, then every 100 ms.
                            timer = new Timer();
                            timer.schedule(new PlayBackProgressUpdateTask(_segmentIndex), 400, 100);
                        }
                    }

                }

            }
        });

        // The help screen opens, with fromVideo set, only when not recording.
        mHelpLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isRecording) {
                    Intent videoLandingIntent = new Intent(VideoReviews.this, VideoIntroActivity.class);
                    videoLandingIntent.putExtra("fromVideo", true);
                    startActivity(videoLandingIntent);
                }
            }
        });

        OnClickListener submitClickListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitVr();
            }
        };

        oNext.setOnClickListener(submitClickListener);

        // Always targets the last segment's bar, at index count minus one; with no segments
        // getChildAt(-1) returns null and the tap does nothing. Each tap dims that bar and ends
        // any playing or paused playback; the first arms the control and the second removes the
        // segment.
        OnClickListener deleteAction = new OnClickListener() {

            @Override
            public void onClick(View v) {

                int segmentIndex = mVideoReviewData.getNumberOfSegments() - 1;
                m_oCurrentProgressBar = ((LinearLayout) m_oProgressLayout.getChildAt(segmentIndex));
                if (m_oCurrentProgressBar != null) {
                    m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.maps_bg));
                    if (mMediaPlayer != null && (mMediaPlayer.isPlaying() || !m_bPlaying)) {
                        onVideoPlayBackEnd();
                    }

                    Integer currentImage = (Integer) mDeleteSeg.getTag();
                    if (currentImage == R.drawable.video_back) {
                        mDeleteSeg.setImageResource(R.drawable.video_delete);
                        mDeleteSeg.setTag(R.drawable.video_delete);
                    } else {
                        try {
                            // A failure while removing is reported and swallowed, and the control
                            // is disarmed either way.
                            RemoveVideoSegment(true, segmentIndex);
                        } catch (Exception e) {
                            HIQExceptionHandler.getInstance().sendException(VideoReviews.this, e);
                        }
                        mDeleteSeg.setImageResource(R.drawable.video_back);
                        mDeleteSeg.setTag(R.drawable.video_back);
                    }
                }

            }
        };
        mDeleteLyt = (LinearLayout) findViewById(R.id.delete_layout);
        mDeleteLyt.setOnClickListener(deleteAction);
        // A long press starts a segment: it disarms delete, restores the current bar's colour,
        // clears tips and allocates the segment record. Past 1180 ticks (118 s) recording is
        // refused, and a long press during recording sets falseAlaram so the next release leaves
        // the running segment alone.
        recordImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                HIQLog.d("Dialog", "onLongClick");
                mDeleteSeg.setImageResource(R.drawable.video_back);
                mDeleteSeg.setTag(R.drawable.video_back);
                if (m_oCurrentProgressBar != null)
                    m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_color));
                setTipText("");
                if (m_oToolTipView != null) {
                    m_oToolTipView.remove();
                    m_oToolTipView = null;
                }
                mCurrentSegmentData = new VideoReviewEachData();
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                    showOrHideCameraIcons(false);
                } else {
                    showOrHideCameraIcons(false);
                }
                if (currentProgress > 1180) {
                    setTipText("Not much time for another video");
                    SetRecordState(false, false);
                } else if (isRecording) {
                    falseAlaram = true;
                    return true;
                } else {
                    // prepareVideoRecorder returns false when the preview surface is missing or
                    // setup failed; the recorder is then released so the next press starts fresh.
                    if (prepareVideoRecorder()) {
                        falseAlaram = false;
                        // If start() fails, the recorder is released and recording is not marked
                        // as started.
                        try {
                            mMediaRecorder.start();
                        } catch (RuntimeException e) {
                            releaseMediaRecorder();
                            HIQLog.e("Exception",e);
                            HIQExceptionHandler.getInstance().sendException(VideoReviews.this, e);
                            return false;
                        }
                        // initProgress marks where this segment begins on the tick counter. Cue
                        // rotation restarts and a new Timer ticks every 100 ms after a 100 ms
                        // delay.
                        initProgress = currentProgress;
                        cuesIndex = 0;
                        timer = new Timer();
                        tt = new UpdateTimeTask();
                        timer.schedule(tt, 100, 100);
                        isRecording = true;

                        hidePlayOverlay();
                        mPlayLayout.setVisibility(View.GONE);
                        mDeleteLyt.setVisibility(View.GONE);
                        oNext.setVisibility(View.GONE);
                        SetRecordState(true, true);
                        Singleton.getInstance().setVideoObjectId(mVideoReviewData.m_strCurrentId);

                        // The new bar is inserted just before the trailing child so bars stay in
                        // segment order, and UpdateTimeTask widens it as ticks accrue. The 3 px
                        // right margin separates neighbouring bars.
                        LinearLayout oProgLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.progressitem, null);
                        m_oCurrentProgressBar = oProgLayout;
                        m_oProgressLayout.addView(oProgLayout, m_oProgressLayout.getChildCount() - 1);
                        SetProgressForProgressBar(oProgLayout, currentProgress);
                        LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oProgLayout.getLayoutParams();
                        oParams.rightMargin = 3;
                        oProgLayout.setLayoutParams(oParams);
                        // Path and resolution are captured at start; TriggerNext fills them only
                        // if they are still null.
                        mCurrentSegmentData.videoFilename = mFile.getPath();
                        mCurrentSegmentData.resolution = mPreview.mPreviewSize.width + "," + mPreview.mPreviewSize.height;
                    } else {
                        releaseMediaRecorder();
                    }
                }

                return false;
            }
        });

        // Single-element arrays give the anonymous touch listener writable press and release
        // timestamps.
        final long[] startTime = {0},
                endTime = {0};
        // Handles every touch on the record button. The normal path returns false so the view's
        // own handling can detect the long press that starts recording; returning true, as the
        // playback and error paths do, consumes the event so no recording begins.
        recordImage.setOnTouchListener(new OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A category accepts a new segment only while it has 8 or fewer, so at most 9 per
                // category; with 9 saved, any touch shows the error below.
                if (mVideoReviewType.mNumberOfVideoSegments[mSelectedTab] <=8) {
                    HIQLog.v("HIQ","if loop  ::::::   " + mVideoReviewType.mNumberOfVideoSegments.length);
                    if (m_bRecordEnabled) {
                        // While the button is disabled any touch only ends playback and is
                        // consumed.
                        if (mRecordButtonDisabled) {
                            onVideoPlayBackEnd();
                            return true;
                        }
                        if ((mVideoReviewType.mNumberOfVideoSegments[mSelectedTab] > 0 || isRecording) &&
                                mRecordButtonDisabled) {

                            // Start preview if needed
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                if (mMediaPlayer != null) {
                                    if (mMediaPlayer.isPlaying() || !m_bPlaying) {
                                        onVideoPlayBackEnd();
                                        return true;
                                    }
                                } else {
                                    if (currentProgress <= 1180) {
                                        mVideoPlayed = false;
                                    }

                                }
                            }

                        } else {
                            // Press: store the time, mute the system stream while the button is
                            // held, show the first hint and the pressed icon.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                startTime[0] = System.currentTimeMillis();
                                if (!mRecordButtonDisabled) {
                                    AudioManager am = (AudioManager) mContext.getSystemService((Context.AUDIO_SERVICE));
                                    am.setStreamMute(AudioManager.STREAM_SYSTEM, true);
                                    showToolTip("Say something", recordImage, false);
                                    recordImage.setImageResource(R.drawable.record_press);
                                }

                            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                                // Release: unmute, and show done and delete once more than one
                                // tick has been recorded.
                                AudioManager am = (AudioManager) mContext.getSystemService((Context.AUDIO_SERVICE));
                                am.setStreamMute(AudioManager.STREAM_SYSTEM, false);

                                if ((mVideoReviewType != null && mVideoReviewType.mNumberOfVideoSegments != null && mVideoReviewType.mNumberOfVideoSegments.length > 0 && currentProgress > 1)) {
                                    oNext.setVisibility(View.VISIBLE);
                                    mDeleteLyt.setVisibility(View.VISIBLE);
                                } else {
                                    mDeleteLyt.setVisibility(View.GONE);
                                    oNext.setVisibility(View.GONE);
                                }
                                endTime[0] = System.currentTimeMillis();
                                if (!mRecordButtonDisabled) {
                                    recordImage.setImageResource(R.drawable.ic_recorrd_btn_selected);
                                }
                                // A hold shorter than the long-press timeout never started
                                // recording, so only the hint appears. A longer hold that did
                                // start recording, and was not a repeat long press, is stopped
                                // through TriggerNext and brings back the camera icons.
                                long time = endTime[0] - startTime[0];
                                if (time < ViewConfiguration.getLongPressTimeout()) {
                                    showToolTip("Press and hold to record", recordImage, false);
                                } else if (isRecording && !falseAlaram) {
                                    showToolTip("Press and hold to record", recordImage, false);
                                    TriggerNext();
                                    showOrHideCameraIcons(true);
                                }

                            }
                            return false;
                        }
                    } else {
                        if (mVideoReviewType.mNumberOfVideoSegments[mSelectedTab] <= 0 && !isRecording && mDialog != null) {
                        }
                        return false;
                    }

                    return true;
                }
                else {
                    HIQLog.v("HIQ", "else loop ********  "+mVideoReviewType.mNumberOfVideoSegments.length);
                    HIQUtil.showErrorMessage(VideoReviews.this,"Sorry, cannot record more parts in the Video Review. Please save/submit this Video Review and start again.",false);
                    return true;
                }

            }
        });

        ImageView discard = (ImageView) findViewById(R.id.discard);
        discard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isRecording) {
                    onBackPressed();
                }
            }
        });

        ImageView flipCamera = (ImageView) findViewById(R.id.iv_flip_camera);
        flipCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flipcamera();
            }
        });

        // The torch button is shown only when the device reports a flash. Each tap flips
        // m_bFlashOn and applies torch or off to the open camera, if there is one.
        ImageView flash = (ImageView) findViewById(R.id.iv_add_flash);
        final boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            flash.setVisibility(View.VISIBLE);
        } else {
            flash.setVisibility(View.GONE);
        }
        flash.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ( hasFlash ) {
                    m_bFlashOn = !m_bFlashOn;
                    if (mCamera != null) {
                        Camera.Parameters parameters = mCamera.getParameters();
                        if (m_bFlashOn) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        mCamera.setParameters(parameters);
                    }
                }
            }
        });
        // Rating views start hidden.
        showOrHideRatingLayout(false);
        // New sightseeing reviews can record at once. New hotel or airport reviews open the
        // category grid after the first layout pass, unless a blocking dialog is up or under 20
        // ticks (2 s) remain, or for the thank-you entry go straight to rating the clicked_tag
        // category. Drafted hotel or airport reviews re-enable recording under the same
        // conditions.
        if (!m_bFromDraft) {
            if (mVideoReviewType != HIQConstant.VideoReviewType.HOTEL && mVideoReviewType != HIQConstant.VideoReviewType.AIRPORT) {
                m_bRecordEnabled = true;
            } else {
                if (!m_isThankYou) {
                    mDeleteSeg.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentProgress < 1180 && (!isBlockPopUp)) {
                                mDialog.showSelectionGrid(false, true);
                                DisableRecord();
                            }
                        }
                    });

                } else {
                    mSelectedTab = getIntent().getIntExtra("clicked_tag", 0);
                    showCollectRatingDialog(mSelectedTab);
                }
            }
        } else {
            if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                mDeleteSeg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentProgress < 1180 && (!isBlockPopUp)) {
                            EnableRecord();
                        }
                    }
                });

            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering, sized to hold the whole
     * rotated source.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Restores a drafted review's UI: one bar per segment, durations summed into currentProgress,
     * and the last segment's category selected. The file counter continues from Singleton's stored
     * value, the ring gains 25 per category with segments (three categories give 75), and the play
     * overlay appears if anything was recorded.
     */
    private void CreateDraftedVideoView() {
        CreateProgressBars();
        currentProgress = 0;
        int i = 0;
        for (i = 0; i < mVideoReviewData.getNumberOfSegments(); ++i) {
            currentProgress += mVideoReviewData.m_arrVideoReviewData.get(i).duration;
            mSelectedTab = mVideoReviewData.m_arrVideoReviewData.get(i).mPagerIndex;
        }
        videoFileNamePrefix = Singleton.getInstance().GetLastVideoPrefix();
        mVideoReviewData.getNumberOfSegments();
        // Above 1180 ticks no further segment fits, so recording starts disabled.
        if (currentProgress > 1180) {
            SetRecordState(false, false);
        }

        if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
            for (i = 0; i < mVideoReviewType.mNumberOfVideoSegments.length; ++i) {
                if (mVideoReviewType.mNumberOfVideoSegments[i] > 0) {
                    mCircularProgress += 25;
                }
            }
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setProgress(mCircularProgress);
        }
        showPlayVideoOverlay();
    }

    /**
     * Ends playback: clears the loop flag so releaseMediaRecorder works again, cancels the shared
     * timer, fills the played bar, brings the camera back in place of the playback view and
     * highlights the bar. Without a current bar only the flag and timer change.
     */
    private void onVideoPlayBackEnd() {
        m_bLoopPlayEnable = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (m_oCurrentProgressBar != null) {
            // Full means the inner child's width equals the bar's own width, the scale
            // PlayBackProgressUpdateTask uses.
            int fullWidth = m_oCurrentProgressBar.getLayoutParams().width;
            View progressView = m_oCurrentProgressBar.getChildAt(0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
            params.width = fullWidth;
            progressView.setLayoutParams(params);

            KeepCameraMode(m_bFront);
            mRatingLayout.setClickable(true);

            showPlayVideoOverlay();

            m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_highlighted));
        }
    }

    /**
     * Flash is always hidden on the front camera; on a device without a flash its visibility stays
     * as init set it. Flip is shown only when more than one camera exists.
     */
    private void showOrHideCameraIcons(boolean show) {
        View flash = findViewById(R.id.iv_add_flash);
        View flipCamera = findViewById(R.id.iv_flip_camera);

        int visibility = show ? View.VISIBLE : View.GONE;

        if ( m_bFront ) {
            flash.setVisibility(View.GONE);
        } else if ( mDeviceHasFlash ) {
            flash.setVisibility(visibility);
        }

        if (Camera.getNumberOfCameras() > 1) {
            flipCamera.setVisibility(visibility);
        } else {
            flipCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the screen for rating the given category and asks mDialog to collect it, offering
     * submit only while no segment exists. mDialog must be non-null here, and this method creates
     * it only for hotel and airport.
     */
    public void showCollectRatingDialog(int position) {
        // Tests the length of the per-category array, not a segment count; both branches hide
        // done.
        if (mVideoReviewType.mNumberOfVideoSegments.length > 0) {
            oNext.setVisibility(View.GONE);
            mDeleteLyt.setVisibility(View.VISIBLE);
        } else {
            mDeleteLyt.setVisibility(View.GONE);
            oNext.setVisibility(View.GONE);

        }
        mPlayLayout.setVisibility(View.GONE);
        showOrHideRatingLayout(true);

        int currentTabRating = mVideoReviewType.mStarRating[position];
        setRating(position);
        if (mDialog == null && (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT)) {
            mDialog = new VideoReviewCategoryDialog(VideoReviews.this, mVideoReviewType);
        }
        boolean showSubmit = false;
        if (mVideoReviewData.getNumberOfSegments() == 0)
            showSubmit = true;

        mDialog.collectRating(position, currentTabRating, showSubmit);
    }

    /**
     * For hotel and airport, shows the category's rating as text via HIQUtil.getRatingValue, its
     * upper-cased name and the stars; sightseeing hides the rating views.
     */
    private void setRating(int ratedCategory) {
        if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
            TextView oRatingText = (TextView) findViewById(R.id.baseText);
            oRatingText.setText(HIQUtil.getRatingValue(mVideoReviewType.mStarRating[ratedCategory]));
            oRatingText = (TextView) findViewById(R.id.ratingdescription);
            oRatingText.setText(mVideoReviewType.mNames[ratedCategory].toUpperCase());
            RatingBar oStarParent = (RatingBar) findViewById(R.id.starParent);
            oStarParent.setRating(mVideoReviewType.mStarRating[ratedCategory]);

            showOrHideRatingLayout(true);
        } else if (mVideoReviewType == HIQConstant.VideoReviewType.SIGHTSEEING) {
            showOrHideRatingLayout(false);
        }
    }

    /**
     * Switches the UI into playback of one segment: the bar is recoloured, rating layout clicks
     * and recording are disabled, and the rating of the segment's own category is shown.
     */
    private void onVideoPlayBack(int playingSegmentIndex) {
        m_oCurrentProgressBar = ((LinearLayout) m_oProgressLayout.getChildAt(playingSegmentIndex));
        if (m_oCurrentProgressBar != null) {
            m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_color));
            mRatingLayout.setClickable(false);
            SetRecordState(false, false);

            recordImage.setVisibility(View.VISIBLE);

            if (currentProgress < 1180) {
                setTipText("Tap to continue recording");
            }
            showOrHideCameraIcons(false);

            // Keeping this true lets touches reach the record listener, where
            // mRecordButtonDisabled turns them into stop-playback taps.
            m_bRecordEnabled = true;

            int categoryIndex = mVideoReviewData.m_arrVideoReviewData.get(playingSegmentIndex).mPagerIndex;
            setRating(categoryIndex);
            isRecording = false;
            showOrHideCameraIcons(false);

            mHelpLayout.setVisibility(View.VISIBLE);
            if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                showOrHideRatingLayout(true);

            } else {
                showOrHideRatingLayout(false);
            }
        }
    }

    /**
     * Clones the live ratings into the review before the shared enum arrays are reset, and marks
     * them stored so onPause keeps the copy. With segments, a Saved in Drafts toast and a drafted
     * event go out and the screen finishes after 700 ms, with onPause writing the draft; otherwise
     * the default back behaviour applies. A back event is sent in both cases.
     */
    @Override
    public void onBackPressed() {
        mVideoReviewData.m_arrStarRating = mVideoReviewType.mStarRating.clone();
        m_bRatingsStored = true;
        HIQConstant.VideoReviewType.HOTEL.initialise();
        HIQConstant.VideoReviewType.SIGHTSEEING.initialise();
        HIQConstant.VideoReviewType.AIRPORT.initialise();

        if (mVideoReviewData.getNumberOfSegments() > 0) {
            Toast.makeText(this, "Saved in Drafts", Toast.LENGTH_SHORT).show();
            HashMap<String, Object> videoReviewDrafted = new HashMap<String, Object>();
            videoReviewDrafted.put("ID", mVideoReviewData.m_strCurrentId);
            videoReviewDrafted.put("Name", mVideoReviewData.m_strCurrentName);
            videoReviewDrafted.put("ReviewType", mVideoReviewData.m_strCurrentType);
            videoReviewDrafted.put("destinationName", mVideoReviewData.m_strCurrentDestinationName);
            videoReviewDrafted.put("source", "back");
            videoReviewDrafted.put("sourceScreen", "VideoReviewScreen");
            // Network label: Wifi, the mobile class from HIQUtil, or Offline.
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
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    VideoReviews.this.finish();
                }
            }, 700);

        } else {
            super.onBackPressed();
        }
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("screenName", "VideoReviews");
        HIQWizRocketLayer.getInstance().pushEvents("VideoBackClicked", eventParams);
        HIQUtil.sendEventToGAFromObject("VideoBackClicked", "VideoBackClicked in Android", eventParams);

    }

    /**
     * Calling surfaceDestroyed directly stops and releases the camera the preview holds and
     * detaches it from its surface, then the activity's reference is dropped. The other camera
     * opens synchronously and, on success, a new preview of 1.25 times the container height
     * replaces the old one; switching to the front camera clears the torch flag.
     */
    private void flipcamera() {
        if (mCamera != null) {
            mPreview.surfaceDestroyed(mPreview.getHolder());
            mCamera = null;
        }
        m_bFront = !m_bFront;
        if (m_bFront) {
            m_bFlashOn = false;
        }
        OpenCameraInNewThread(m_bFront);
        if (mCamera != null) {
            FrameLayout oLayout = (FrameLayout) findViewById(R.id.videoContainer);
            FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
            preview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera);
            int oHeight = (int) (oLayout.getMeasuredHeight() * 0.25 + oLayout.getMeasuredHeight());
            ViewGroup.LayoutParams oParam = preview.getLayoutParams();
            oParam.height = oHeight;

            ViewGroup.LayoutParams oPlayParams = findViewById(R.id.playback).getLayoutParams();
            oPlayParams.height = oHeight;

            preview.addView(mPreview);
            showOrHideCameraIcons(true);
        }
    }

    /**
     * Sizes the recording bar from the ticks beyond the saved segments' total and shows the
     * overall time as MM:SS. For example on a 1080 px screen with 300 saved ticks and progress
     * 450, the bar is 1080 × 150 / 1200 = 135 px.
     */
    private void SetProgressForProgressBar(LinearLayout oProgressLayout, int progress) {
        int totProgress = 0;
        for (int i = 0; i < mVideoReviewData.getNumberOfSegments(); ++i) {
            totProgress += mVideoReviewData.m_arrVideoReviewData.get(i).duration;
        }

        int curProgress = progress - totProgress;
        int widthProg = HIQUtil.getScreenWidth() * curProgress / TOTAL_VIDEO_DURATION;
        if (oProgressLayout != null) {
            LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oProgressLayout.getLayoutParams();
            oParams.width = widthProg;
            oParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            oProgressLayout.setLayoutParams(oParams);
        }
        TextView oText = (TextView) findViewById(R.id.timer_text);
        DecimalFormat formatter = new DecimalFormat("00");
        String zero = "00:";
        // progress / 10 is whole seconds: 754 gives 75 s and shows 01:15, exactly 120 s shows
        // 02:00, and anything under 60 s shows 00:ss.
        if (progress / 10 >= 60 && (progress / 10) < 120) {
            zero = "01:";
            oText.setText(zero + formatter.format(progress / 10 - 60));
        } else if (progress / 10 >= 120 && (progress / 10) <= 120) {
            zero = "02:";
            oText.setText(zero + formatter.format(progress / 10 - 120));
        } else {
            oText.setText(zero + formatter.format(progress / 10));
        }
        oText.setVisibility(View.VISIBLE);
    }

    /**
     * Pulses the blink indicator between 30 % and full opacity every 500 ms, reversing forever.
     */
    private void BlinkProgress() {
        Animation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.blink).startAnimation(anim);
    }

    /**
     * Removes one segment. With snapShotAvailable true the saved segment at segmentIndex goes: its
     * ticks come off currentProgress, its file is deleted and its category count drops by one.
     * With false the recording in progress is discarded: currentProgress is recomputed from saved
     * segments alone and its file is deleted; callers then pass the segment count, which is the
     * in-progress bar's index.
     */
    private void RemoveVideoSegment(boolean snapShotAvailable, int segmentIndex) {
        m_bLoopPlayEnable = false;
        int categoryIndex = -1;
        if (mVideoReviewData.getNumberOfSegments() > 0) {
            if (snapShotAvailable) {
                VideoReviewEachData deleteSegment = mVideoReviewData.m_arrVideoReviewData.get(segmentIndex);
                categoryIndex = deleteSegment.mPagerIndex;
                int lastDuration = deleteSegment.duration;
                currentProgress -= lastDuration;
                File file = new File(deleteSegment.videoFilename);
                if (file != null) {
                    file.delete();
                }
                mVideoReviewData.m_arrVideoReviewData.remove(segmentIndex);
                --mVideoReviewType.mNumberOfVideoSegments[categoryIndex];
            } else {
                currentProgress = 0;
                int i = 0;
                for (; i < mVideoReviewData.getNumberOfSegments(); ++i) {
                    currentProgress += mVideoReviewData.m_arrVideoReviewData.get(i).duration;
                }
                if (mCurrentSegmentData != null && mCurrentSegmentData.videoFilename != null) {
                    File file = new File(mCurrentSegmentData.videoFilename);
                    file.delete();
                    categoryIndex = mCurrentSegmentData.mPagerIndex;
                    mCurrentSegmentData = null;
                }
            }
            // If the affected category still allows recording, the play overlay and controls
            // return; a category left empty takes 25 off the ring, for example 75 becoming 50.
            if (categoryIndex != -1) {
                if (mVideoReviewType.mStarRating[categoryIndex] > 0 || mVideoReviewType == HIQConstant.VideoReviewType.SIGHTSEEING) {
                    EnableRecord();
                    mPlayLayout.setVisibility(View.VISIBLE);
                    mDeleteLyt.setVisibility(View.VISIBLE);
                    oNext.setVisibility(View.VISIBLE);
                    showPlayVideoOverlay();
                    showOrHideRatingLayout(false);
                }
                if (mVideoReviewType.mNumberOfVideoSegments[categoryIndex] == 0) {
                    startProgressBarAnimation(mCircularProgress, mCircularProgress - 25);
                }
            }

            // The bar at the same index is removed, and the new current bar is the one just before
            // the trailing child, the last remaining segment.
            if (m_oProgressLayout != null)
                m_oProgressLayout.removeViewAt(segmentIndex);

            if (m_oProgressLayout != null)
                m_oCurrentProgressBar = (LinearLayout) m_oProgressLayout.getChildAt(m_oProgressLayout.getChildCount() - 2);
            HashMap<String, Object> videoSegmentAction = new HashMap<String, Object>();
            videoSegmentAction.put("index", segmentIndex);
            videoSegmentAction.put("type", "delete");
            HIQWizRocketLayer.getInstance().pushEvents("VideoSegmentAction1", videoSegmentAction);
            HIQUtil.sendEventToGAFromObject("VideoSegmentAction1", "VideoSegmentAction1 in Android", videoSegmentAction);

        } else {
            // With no saved segments, the child before the trailing one is the in-progress bar, if
            // any.
            if (m_oProgressLayout != null && m_oProgressLayout.getChildCount() > 1) {
                m_oProgressLayout.removeViewAt(m_oProgressLayout.getChildCount() - 2);
            }
        }

        if (m_oCurrentProgressBar != null) {
            m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_highlighted));
        }
        TextView oText = (TextView) findViewById(R.id.timer_text);
        DecimalFormat formatter = new DecimalFormat("00");
        String zero = "00:";
        // Same MM:SS formatting as SetProgressForProgressBar, from the updated total.
        if ((currentProgress / 10 >= 60) && (currentProgress / 10 < 120)){
            zero = "01:";
            oText.setText(zero + formatter.format(currentProgress / 10 - 60));

        }
        else if ((currentProgress / 10 >= 120) && (currentProgress / 10 <= 120)){
            zero = "02:";
            oText.setText(zero + formatter.format(currentProgress / 10 - 120));
        }
        else {
            oText.setText(zero + formatter.format(currentProgress / 10));
        }

        // With nothing left the counter resets, and timer, overlay, delete and done are hidden.
        if (mVideoReviewData.getNumberOfSegments() == 0) {
            currentProgress = 0;
            oText.setVisibility(View.INVISIBLE);
            mPlayLayout.setVisibility(View.INVISIBLE);
            mDeleteLyt.setVisibility(View.GONE);
            oNext.setVisibility(View.GONE);
            if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                setRating(mSelectedTab);
            }
        }
    }

    /**
     * Removing every child of the TextureView's parent destroys its surface, so
     * onSurfaceTextureDestroyed releases the player. The view is re-added under playParent with
     * mVideoPlayed already true, so the next surface callback starts nothing, and the camera
     * returns through initCamera's delayed path with the position reset.
     */
    private void KeepCameraMode(boolean front) {
        ((ViewGroup) videoviewPlay.getParent()).removeAllViews();
        initCamera(front);

        mVideoPlayed = true;
        this.m_iPosition = 0;

        ((ViewGroup) findViewById(R.id.playParent)).addView(videoviewPlay);
        findViewById(R.id.playback).setVisibility(View.GONE);
        showOrHideCameraIcons(true);

    }

    /**
     * Overlay for running playback: transparent background, pause icon, no label, rating views
     * only for hotel and airport, help hidden.
     */
    private void hidePlayOverlay() {
        mPlayLayout.setBackgroundColor(Color.TRANSPARENT);
        ((ImageView) findViewById(R.id.play_btn)).setImageResource(R.drawable.pause);
        ((TextView) findViewById(R.id.play_text)).setText("");
        if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
            showOrHideRatingLayout(true);
        } else {
            showOrHideRatingLayout(false);
        }
        mHelpLayout.setVisibility(View.GONE);
    }

    /**
     * Index of the segment being played; read by the posted rotation step and by each
     * PlayBackProgressUpdateTask scheduled for it.
     */
    private int _segmentIndex;

    /**
     * Starts playback of one segment file. Removing the camera preview tears down its surface, so
     * CameraPreview stops and releases its camera, and the loop flag keeps releaseMediaRecorder
     * from acting until playback ends.
     */
    protected void playSingleSegment(final String videoFileName, int segmentIndex) {
        m_bLoopPlayEnable = true;
       _segmentIndex = segmentIndex;

        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        final RelativeLayout playParent = (RelativeLayout) findViewById(R.id.playParent);
        preview.removeView(mPreview);

        uriVideo = Uri.fromFile(new File(videoFileName));
        findViewById(R.id.playback).setVisibility(View.VISIBLE);

        // Runs after layout so measured sizes exist. The playback view is turned by the difference
        // between the segment's recorded orientation and the current one, and when turned its size
        // is set to the parent's height by width; for example a landscapeRight segment watched in
        // portraitUp turns 90 degrees.
        playParent.post(new Runnable() {
            @Override
            public void run() {
                String videoOrientation = mVideoReviewData.m_arrVideoReviewData.get(_segmentIndex).orientation;
                if (videoOrientation.equals("landscapeRight")) {
                    if (mOrientation.equals("portraitUp") || mOrientation.equals("portraitDown")) {
                        videoviewPlay.animate().rotation(90);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }
                    } else if (mOrientation.equals("landscapeLeft")) {
                        videoviewPlay.animate().rotation(180);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }
                    } else if (mOrientation.equals("landscapeRight")) {
                        videoviewPlay.setRotation(0);
                    }
                } else if (videoOrientation.equals("landscapeLeft")) {
                    if (mOrientation.equals("portraitUp") || mOrientation.equals("portraitDown")) {
                        videoviewPlay.animate().rotation(-90);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }
                    } else if (mOrientation.equals("landscapeRight")) {
                        videoviewPlay.animate().rotation(180);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }
                    } else if (mOrientation.equals("landscapeLeft")) {
                        videoviewPlay.setRotation(0);
                    }
                } else if (videoOrientation.equals("portraitUp") || videoOrientation.equals("portraitDown")) {
                    if (mOrientation.equals("landscapeRight")) {
                        videoviewPlay.animate().rotation(-90);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }

                    } else if (mOrientation.equals("landscapeLeft")) {
                        videoviewPlay.animate().rotation(90);
                        if (playParent.getMeasuredHeight() != 0) {
                            videoviewPlay.setLayoutParams(new RelativeLayout.LayoutParams(playParent.getMeasuredHeight(),
                                    playParent.getMeasuredWidth()));
                        }
                    } else {
                        videoviewPlay.setRotation(0);
                    }
                }

                // An existing texture surface will not fire its listener again, so playback is
                // started by calling the callback directly; otherwise it starts when the surface
                // appears.
                if (videoviewPlay.isAvailable() && !mVideoPlayed) {
                    onSurfaceTextureAvailable(videoviewPlay.getSurfaceTexture(), videoviewPlay.getMeasuredWidth(), videoviewPlay.getMeasuredHeight());
                }
            }
        });

        recordImage.setImageResource(R.drawable.ic_record_disable);
        m_bRecordEnabled = true;
        HashMap<String, Object> videoSegmentAction = new HashMap<String, Object>();
        videoSegmentAction.put("index", segmentIndex);
        videoSegmentAction.put("type", "play");
        HIQWizRocketLayer.getInstance().pushEvents("VideoSegmentAction1", videoSegmentAction);
        HIQUtil.sendEventToGAFromObject("VideoSegmentAction1", "VideoSegmentAction1 in Android", videoSegmentAction);

    }

    /**
     * Toggles the rating layout's children, not the layout, so it keeps its place and click
     * listener. Help is hidden while recording or while saved segments are playing, and shown when
     * nothing has been recorded.
     */
    private void showOrHideRatingLayout(boolean show) {

        int visibilty = show ? View.VISIBLE : View.GONE;
        for (int i = 0; i < mRatingLayout.getChildCount(); ++i) {
            mRatingLayout.getChildAt(i).setVisibility(visibilty);
        }
        if (!isRecording && mVideoReviewData.getNumberOfSegments() != 0) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mHelpLayout.setVisibility(View.GONE);
            }
        } else {
            if (isRecording) {
                mHelpLayout.setVisibility(View.GONE);
            } else if (mVideoReviewData.getNumberOfSegments() == 0) {
                mHelpLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Does nothing while a segment plays. Otherwise the recorder is reset, released and dropped,
     * and the camera that prepareVideoRecorder unlocked is locked back for this process.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null && !m_bLoopPlayEnable) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    /**
     * The preview's callback is removed first so later surface events do not act on the released
     * camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mPreview.getHolder().removeCallback(mPreview);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Stops the running segment. Timers are cancelled and isRecording cleared at once so no more
     * ticks count, stop runs on its own thread, and the segment is finalized on the UI thread.
     * Nothing happens unless a recorder is recording.
     */
    private void TriggerNext() {
        if (isRecording) {
            HIQLog.d("MORGAN", "trigger next called");

            if (mMediaRecorder != null) {
                timer.cancel();
                tt.cancel();
                timer.purge();
                isRecording = false;
                // The recorder finishes the file in stop, so the call runs here to keep the UI
                // thread responsive.
                new Thread("STOP_RECORDER") {
                    @Override
                    public void run() {
                        try {
                            mMediaRecorder.stop();
                            timer.cancel();
                            tt.cancel();
                            timer.purge();
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The segment joins the selected category, and its duration is
                                    // the ticks since it started, for example 450 − 300 = 150
                                    // ticks or 15 s.
                                    mCurrentSegmentData.mPagerIndex = mSelectedTab;
                                    if (mCamera != null) {
                                        mCamera.lock();
                                    }
                                    mCurrentSegmentData.duration = currentProgress - initProgress;
                                    showPlayVideoOverlay();
                                    // Without a location the segment gets 0.0,0.0; accuracy,
                                    // recorded and fetch times in seconds, and the mock-app flag
                                    // are filled only when one exists.
                                    if (mObtainedLocation == null) {
                                        mCurrentSegmentData.location = "0.0,0.0";
                                    } else {
                                        mCurrentSegmentData.location = mObtainedLocation.getLatitude() + "," + mObtainedLocation.getLongitude();
                                        mCurrentSegmentData.locationAccuracy = mObtainedLocation.getAccuracy();
                                        mCurrentSegmentData.recordedTime = System.currentTimeMillis() / 1000;
                                        mCurrentSegmentData.locationFetchTime = mObtainedLocation.getTime() / 1000;
                                        if (HIQLocationManager.areThereMockPermissionApps(VideoReviews.this)) {
                                            mCurrentSegmentData.doesFakeAppsExist = 1;
                                        }
                                    }
                                    mCurrentSegmentData.selfieMode = String.valueOf(m_bFront);
                                    mCurrentSegmentData.orientation = mOrientation;
                                    ++mVideoReviewType.mNumberOfVideoSegments[mCurrentSegmentData.mPagerIndex];
                                    mCurrentSegmentData.starRating = String.valueOf(mVideoReviewType.mStarRating[mCurrentSegmentData.mPagerIndex]);
                                    // Before the append, the segment count is also the new bar's
                                    // index: earlier bars return to the normal colour and the new
                                    // one is highlighted.
                                    for (int i = 0; i < mVideoReviewData.getNumberOfSegments(); ++i) {
                                        m_oCurrentProgressBar = ((LinearLayout) m_oProgressLayout.getChildAt(i));
                                        m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_color));
                                    }
                                    m_oCurrentProgressBar = ((LinearLayout) m_oProgressLayout.getChildAt(mVideoReviewData.getNumberOfSegments()));
                                    m_oCurrentProgressBar.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.progress_highlighted));

                                    if (mCurrentSegmentData.videoFilename == null) {
                                        mCurrentSegmentData.videoFilename = mFile.getPath();
                                        mCurrentSegmentData.resolution = mPreview.mPreviewSize.width + "," + mPreview.mPreviewSize.height;
                                    }
                                    mVideoReviewData.m_arrVideoReviewData.add(mCurrentSegmentData);
                                    mCurrentSegmentData = null;

                                    // The first segment in a category adds 25 to the ring.
                                    if (mVideoReviewType.mNumberOfVideoSegments[mSelectedTab] == 1) {
                                        startProgressBarAnimation(mCircularProgress, mCircularProgress + 25);
                                    }
                                    if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                                        setTipForCategory(mSelectedTab);
                                    }
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("index", mVideoReviewData.getNumberOfSegments());
                                    params.put("type", "record");
                                    params.put("flash", m_bFlashOn ? "on" : "off");
                                    params.put("selfieMode", m_bFront ? "on" : "off");
                                    HIQWizRocketLayer.getInstance().pushEvents("VideoSegmentAction1", params);
                                    HIQUtil.sendEventToGAFromObject("VideoSegmentAction1", "VideoSegmentAction1 in Android", params);
                                }
                            });

                        } catch (RuntimeException e) {
                            // MediaRecorder.stop throws a RuntimeException when no valid data was
                            // recorded, such as after a very short hold; the recorder is reset and
                            // StopAndCancelAll discards the segment on the UI thread.
                            e.printStackTrace();
                            if (mMediaRecorder != null) {
                                mMediaRecorder.reset();
                            }

                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    HIQLog.d("MORGAN", "Stop and ccancel all");
                                    StopAndCancelAll();
                                }
                            });
                        }
                    }
                }.start();
            }

        }
    }

    /**
     * Animates the ring over 300 ms and stores the end value; requests outside 0 to 100 are
     * ignored, for example 100 to 125 leaves it at 100.
     */
    private void startProgressBarAnimation(int startProgress, int endProgress) {
        if (startProgress >= 0 && endProgress <= 100) {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", startProgress, endProgress);
            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            mCircularProgress = endProgress;
        }
    }

    /**
     * Only once something has been recorded: the dim overlay with Play video, delete and done
     * visible, record enabled and help hidden.
     */
    private void showPlayVideoOverlay() {
        if (currentProgress > 0) {
            mPlayLayout.setBackgroundColor(getResources().getColor(R.color.play_overlay));
            mPlayLayout.setVisibility(View.VISIBLE);
            mDeleteLyt.setVisibility(View.VISIBLE);
            oNext.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.play_btn)).setImageResource(R.drawable.play);
            ((TextView) findViewById(R.id.play_text)).setText("Play video");
            showOrHideRatingLayout(false);
            SetRecordState(true, false);
            mHelpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cleanup after a failed stop: timers end, the camera is relocked, the in-progress segment and
     * bar are discarded, and recording is re-enabled unless more than 1180 ticks are used.
     */
    private void StopAndCancelAll() {
        timer.cancel();
        tt.cancel();
        timer.purge();
        SetRecordState(true, false);
        if (mCamera != null) {
            mCamera.lock();
        }
        RemoveVideoSegment(false, mVideoReviewData.getNumberOfSegments());
        showToolTip("Press and hold to record", recordImage, false);
        isRecording = false;
        m_bRecordEnabled = true;
        if (currentProgress > 1180) {
            SetRecordState(false, false);
            setTipText("Not much time for another video");
        }
    }

    /**
     * Builds a MediaPlayer only when playback was asked for (mVideoPlayed false) and a file is
     * set. The TextureView calls it, and so does playSingleSegment directly; a new Surface wraps
     * the texture each time, releasing the previous one.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        HIQLog.d("VideoPlay", "surface texture available");
        if (videoviewPlay.isAvailable() && !mVideoPlayed && uriVideo != null) {
            if (mPlaySurface != null) {
                mPlaySurface.release();
            }
            Surface surface1 = new Surface(videoviewPlay.getSurfaceTexture());
            mPlaySurface = surface1;
            int index = mVideoReviewData.getNumberOfSegments() - 1;

            String TAG = "VideoPlayBack";
            HIQLog.d(TAG, "surfaceTexture init media player");

            try {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setSurface(surface1);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(getApplicationContext(), uriVideo);
                mMediaPlayer.setLooping(false);
                // Preparation is asynchronous and playback starts in onPrepared. The position
                // timer starts in onVideoSizeChanged, once the video size is known, and completion
                // hands over to onVideoPlayBackEnd.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mMediaPlayer = mediaPlayer;
                        mediaPlayer.start();
                    }
                });
                mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                        timer = new Timer();
                        timer.schedule(new PlayBackProgressUpdateTask(_segmentIndex), 400, 100);

                    }
                });

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onVideoPlayBackEnd();
                    }
                });

            } catch (IllegalArgumentException e) {
                // Setup failures are only logged.
                HIQLog.d(TAG, e.getMessage());
            } catch (SecurityException e) {
                HIQLog.d(TAG, e.getMessage());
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
     * The player cannot outlive its surface, so it is released here, for example when
     * KeepCameraMode detaches the view.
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
     * Persists the review and frees camera resources. Drafts are updated, or deleted from both
     * stores once empty; a new review with segments is inserted as a review plus a task row with
     * status -999, and m_bFromDraft then makes later pauses update instead of inserting again.
     * Playback ends, any in-progress segment is discarded, the file counter is saved, and the
     * recorder is released before the camera it uses.
     */
    @Override
    protected void onPause() {
        HIQLog.d("TEST", "onPause");
        m_bPaused = true;
        DBManager dbManager = new DBManager();
        if (m_bFromDraft) {
            if (mVideoReviewData.getNumberOfSegments() > 0) {
                mVideoDbHelper.updateReview(mVideoReviewData);
            } else {
                mVideoDbHelper.deleteReview(mVideoReviewData.m_strMasterId);
                dbManager.deleteReviewWithTaskId(mReviewId);
            }
        } else {
            if (mVideoReviewData.getNumberOfSegments() > 0) {
                if (!m_bRatingsStored) {
                    // Without the onBackPressed copy the live shared array itself is stored.
                    mVideoReviewData.m_arrStarRating = mVideoReviewType.mStarRating;
                }
                String mater_id = mVideoDbHelper.insertReview(mVideoReviewData);
                String type;
                if (mVideoReviewData.m_strCurrentType.equals("Destination")) {
                    type = "destination|video";
                } else if (mVideoReviewData.m_strCurrentType.equals("SightSeeing")) {
                    type = "sight|video";
                } else if (mVideoReviewData.m_strCurrentType.equals("Airport")) {
                    type = "airport|video";
                } else {
                    type = "hotel|video";
                }
                DbModel model = new DbModel();
                model.setTaskId(mReviewId);
                model.setTaskValue(mater_id);
                model.setType(type);
                model.setHotelname(mVideoReviewData.m_strCurrentName);
                model.setDestName("");
                // User id -1 marks a review recorded while not logged in.
                if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
                    model.setUserId("-1");
                } else {
                    model.setUserId(FbSharedPrefrences.getInstance(this).getUserId());
                }
                model.setTaskStatus(-999);
                dbManager.insertReview(model);
                m_bFromDraft = true;
            }
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            HIQLog.d("video discard", "videoplaying ? " + mMediaPlayer.isPlaying());
            onVideoPlayBackEnd();
        }

        if (isRecording) {
            if (isRecording && !falseAlaram) {
                timer.cancel();
                tt.cancel();
                timer.purge();
                if (mCamera != null) {
                    mCamera.lock();
                }
                RemoveVideoSegment(false, mVideoReviewData.getNumberOfSegments());
                isRecording = false;
                m_bRecordEnabled = true;

            }
        }

        Singleton.getInstance().StoreVideoPrefix(videoFileNamePrefix);
        // Cleared so that releaseMediaRecorder is not skipped.
        m_bLoopPlayEnable = false;
        releaseMediaRecorder(); // if you are using MediaRecorder, release it first
        releaseCamera(); // release the camera immediately on pause event

        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        preview.removeView(mPreview);
        mPreview = null;
        if (mOrientationListener != null)
            mOrientationListener.disable();
        super.onPause();

    }

    /**
     * Configures MediaRecorder for the current camera and returns true only after prepare
     * succeeds; before the preview surface exists nothing is set up and false is returned. The
     * first profile found among 480p, high-speed 480p, 720p, high-speed 720p and high is used, and
     * size and bit rate then override it.
     */
    @SuppressLint("NewApi")
    private boolean prepareVideoRecorder() {
        boolean success = false;
        try {
            // Opening here blocks until the handler thread has tried.
            if (mCamera == null) {
                OpenCameraInNewThread(m_bFront);
            }
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }

            // After initializing camera to recorder
            if (m_bSurfaceCreated) {

                try {
                    // If unlocking fails, false is returned and the recorder object stays
                    // allocated.
                    mCamera.unlock();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return success;
                }

                mMediaRecorder.setCamera(mCamera);

                // Step 2: Set sources
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                // Step 3: Set a CamcorderProfile
                if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                    mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH_SPEED_480P)) {
                    mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH_SPEED_480P));
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                    mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH_SPEED_720P)) {
                    mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH_SPEED_720P));
                } else {
                    mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
                }

                // Step 4: Set output file
                mFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
                mMediaRecorder.setOutputFile(mFile.toString());

                // Step 5: Set the preview output
                if (mPreview.mPreviewSize == null) {
                    // 640×480 is used while the preview has not been measured.
                    int m_iWidth = 640;
                    int m_iHeight = 480;
                    mMediaRecorder.setVideoSize(m_iWidth, m_iHeight);
                } else {
                    mMediaRecorder.setVideoSize(mPreview.mPreviewSize.width, mPreview.mPreviewSize.height);
                }
                // 1,000,000 bits per second.
                mMediaRecorder.setVideoEncodingBitRate(1000000);
                mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

                // The hint sets how players rotate the stored file: 90 degrees for the back camera
                // and 270 for the front, matching the portrait display orientation.
                if (!m_bFront) {
                    mMediaRecorder.setOrientationHint(90);
                } else {
                    mMediaRecorder.setOrientationHint(270);
                }

                // Step 6: Prepare configured MediaRecorder
                mMediaRecorder.prepare();
                success = true;
            }
        } catch (IllegalStateException e) {
            // A failure releases both recorder and camera, so the next attempt reopens the camera.
            success = false;
            releaseMediaRecorder();
            releaseCamera();
        } catch (IOException e) {
            success = false;
            releaseMediaRecorder();
            releaseCamera();
        }

        return success;
    }

    /**
     * Create a File for saving an image or video
     */
    private File getOutputMediaFile(int type) {
        // Video names use the running counter, for example VID_4.mp4 followed by VID_5.mp4 on the
        // next call, and image names use a timestamp. Both known types advance the counter; an
        // unknown type returns null without advancing it.
        File mediaStorageDir = Singleton.getInstance().GetRecordingDirectory();

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {

            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + videoFileNamePrefix + ".mp4");
        } else {
            return null;
        }
        videoFileNamePrefix = videoFileNamePrefix + 1;

        return mediaFile;
    }

    /**
     * Runs on the camera handler thread: releases any open camera, opens the one facing the
     * requested way with the recording hint set, and stores it. On failure a partly opened camera
     * is released and mCamera stays null.
     */
    public void getCameraInstance(boolean front) {
        Camera c = null;
        try {
            releaseCamera();
            if (front)
                c = Camera.open(findCameraIndex(Camera.CameraInfo.CAMERA_FACING_FRONT));
            else
                c = Camera.open(findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK));
            Camera.Parameters parameters = c.getParameters();
            parameters.setRecordingHint(true);
            c.setParameters(parameters);
            mCamera = c;
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            if (c != null) {
                c.release();
            }
        }

    }

    /**
     * Returns the first camera index with the requested facing; when none matches, the facing
     * constant itself is returned as the index.
     */
    private int findCameraIndex(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return facing;
    }

    /**
     * Applies to every request code, both settings (852) and VideoPlayLoop (10): OK marks the
     * review as a draft so onPause updates it, and cancel closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            m_bFromDraft = true;
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }

    /**
     * Re-enables orientation tracking, repeats the location spoofer check with a fresh manager,
     * restores the type enum if missing and reopens the camera when onPause released it. For hotel
     * and airport the category dialog is recreated when absent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        m_bPaused = false;
        mOrientationListener.enable();
        try {
            locationManager = new HIQLocationManager(this);
            if (locationManager.hasLocationSpoofer()) {
                AlertDialog mAlertDialog = HIQDialogs.showConfirmationDialog(this,
                        getString(R.string.alert_title), getString(R.string.turn_off_mock),
                        "Turn Off", "Cancel",
                        new HIQDialogs.ClickListener() {

                            @Override
                            public void onPositiveButtonClick() {
                                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                                startActivityForResult(intent, 852);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                                VideoReviews.this.finish();
                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }
                        });
                mAlertDialog.setCancelable(false);

               mAlertDialog.show();
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        if (mVideoReviewType == null) {
            if (mVideoReviewData.m_strCurrentType.contains("Hotel")) {
                mVideoReviewType = HIQConstant.VideoReviewType.HOTEL;
            } else if (mVideoReviewData.m_strCurrentType.equals("SightSeeing")) {
                mVideoReviewType = HIQConstant.VideoReviewType.SIGHTSEEING;
            } else if (mVideoReviewData.m_strCurrentType.equals("Airport")) {
                mVideoReviewType = HIQConstant.VideoReviewType.AIRPORT;
            }
        }
        // onPause releases the camera and nulls mCamera, so each resume opens it again.
        if (mCamera == null) {
            initCamera(m_bFront);
            showOrHideCameraIcons(true);
        }
        if (oDialog != null) {
            oDialog.dismiss();
            oDialog = null;
        }
        if ((mVideoReviewType == HIQConstant.VideoReviewType.HOTEL || mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) && mDialog == null) {
            mDialog = new VideoReviewCategoryDialog(this, mVideoReviewType);
            mDialog.setRatingClickListener(mDialogClickListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOrientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (mPlaySurface != null) {
            mPlaySurface.release();
            mPlaySurface = null;
        }
        super.onDestroy();
    }

    /**
     * Enabling sets the pressed or normal icon, marks recording enabled and returns true.
     * Disabling only shows the disabled icon and removes the tooltip view, leaves both flags as
     * they were, and returns false.
     */
    private boolean SetRecordState(boolean enabled, boolean pressed) {
        if (enabled) {
            if (pressed)
                recordImage.setImageResource(R.drawable.record_press);
            else
                recordImage.setImageResource(R.drawable.ic_recorrd_btn_selected);
            m_bRecordEnabled = true;
            recordImage.setVisibility(View.VISIBLE);
            recordImage.setEnabled(true);
            mRecordButtonDisabled = false;
            return true;
        } else {
            recordImage.setImageResource(R.drawable.ic_record_disable);
            if (m_oToolTipView != null)
                m_oToolTipView.remove();
            return false;
        }
    }

    /**
     * Keeps only the trailing child, inserts one bar per saved segment before it sized as screen
     * width × duration / 1200, and recomputes currentProgress and the timer text; for example a
     * 300-tick segment on a 1080 px screen gets a 270 px bar.
     */
    public void CreateProgressBars() {
        View v = m_oProgressLayout.getChildAt(m_oProgressLayout.getChildCount() - 1);
        m_oProgressLayout.removeAllViews();
        m_oProgressLayout.addView(v);
        currentProgress = 0;
        for (int i = 0; i < mVideoReviewData.getNumberOfSegments(); ++i) {
            LinearLayout oProgressLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.progressitem, null);
            m_oCurrentProgressBar = oProgressLayout;
            m_oProgressLayout.addView(oProgressLayout, i);
            int prog = mVideoReviewData.m_arrVideoReviewData.get(i).duration;
            currentProgress += mVideoReviewData.m_arrVideoReviewData.get(i).duration;
            int widthProg = HIQUtil.getScreenWidth() * prog / TOTAL_VIDEO_DURATION;
            LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oProgressLayout.getLayoutParams();
            oParams.width = widthProg;
            oParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            oParams.rightMargin = 3;
            oProgressLayout.setLayoutParams(oParams);
        }
        TextView oText = (TextView) findViewById(R.id.timer_text);
        DecimalFormat formatter = new DecimalFormat("00");
        String zero = "00:";
        if ((currentProgress / 10 >= 60) && ((currentProgress / 10) < 120)){
            zero = "01:";
            oText.setText(zero + formatter.format(currentProgress / 10 - 60));
        }
        else if (((currentProgress / 10) >= 120) && ((currentProgress / 10) <= 120)){
            zero = "02:";
            oText.setText(zero + formatter.format(currentProgress / 10 -120 ) );

        }
        else {
            oText.setText(zero + formatter.format(currentProgress / 10 ));
        }
    }

    /**
     * Only one floating tooltip exists at a time, so the previous view is removed first; the text
     * is also written to mTvTooltip.
     */
    private void showToolTip(String title, View toView, boolean belowPosition) {
        ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipRelativeLayout);
        if (m_oToolTipView != null) {
            m_oToolTipView.remove();
        }

        ToolTip toolTip =
                new ToolTip()
                        .withText(title)
                        .withColor(Color.WHITE)
                        .withTextColor(Color.BLACK)
                        .withShadow()
                        .withAnimationType(ToolTip.AnimationType.NONE);

        mTvTooltip.setText(title);
        m_oToolTipView = toolTipRelativeLayout.showToolTipForView(toolTip, toView);
    }


    private void setTipText(String title) {
        ((TextView) findViewById(R.id.tip_text)).setText(title);
    }

    /**
     * Runs every 100 ms on the Timer thread while recording, so each tick is 0.1 s. The counter
     * advances on this thread and the UI work is posted to the main thread.
     */
    class UpdateTimeTask extends TimerTask {

        @Override
        public void run() {
            if (isRecording) {
                currentProgress++;
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isRecording) {
                            SetProgressForProgressBar(m_oCurrentProgressBar, currentProgress);
                        }
                        int prevProgress = 0;
                        for (int i = 0; i < mVideoReviewData.getNumberOfSegments(); ++i) {
                            prevProgress = prevProgress + mVideoReviewData.m_arrVideoReviewData.get(i).duration;
                        }
                        int curProgress = currentProgress - prevProgress;
                        // Every 30 ticks (3 s) of the current segment the next cue is shown. Past
                        // tick 30 every other tick removes the floating tooltip view, while
                        // mTvTooltip keeps the cue text.
                        if ((curProgress % 30) == 0) {
                            if (isRecording) {
                                mTvTooltip.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        HIQLog.v("HIQ", "Execute multiple time");
                                        showToolTipCues(this);
                                    }
                                });
                            }
                        } else if (curProgress > 30) {
                            if (m_oToolTipView != null) {
                                m_oToolTipView.remove();
                                m_oToolTipView = null;
                            }
                        }

                    }
                });
                // At 1200 ticks the segment is stopped and recording disabled, so a single segment
                // started at 0 stops at 120 s.
                if (currentProgress >= TOTAL_VIDEO_DURATION) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            TriggerNext();
                            SetRecordState(false, false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Looper thread that opens the camera off the UI thread while the caller waits. It starts in
     * its constructor, so its handler can post to it at once.
     */
    private class CameraHandlerThread extends HandlerThread {
        Handler mHandler = null;

        CameraHandlerThread() {
            super("CameraHandlerThread");
            start();
            mHandler = new Handler(getLooper());
        }

        /**
         * Synchronized because notify needs the monitor, which is free only once openCamera's
         * caller is waiting.
         */
        synchronized void notifyCameraOpened() {
            notify();
        }

        /**
         * Posts the open to the handler and waits on this object's monitor until
         * notifyCameraOpened. Callers must hold that monitor, as OpenCameraInNewThread does; an
         * interrupt ends the wait early and is reported.
         */
        void openCamera(final boolean front) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getCameraInstance(front);
                    notifyCameraOpened();
                }
            });
            try {
                wait();
            } catch (InterruptedException e) {
                HIQLog.e("Exception", e);
                HIQExceptionHandler.getInstance().sendException(VideoReviews.this, e);
            }

        }
    }

    /**
     * SurfaceView showing the live preview of the camera passed in; it tells the activity through
     * m_bSurfaceCreated whether a surface exists for recording.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        public Size mPreviewSize;
        private SurfaceHolder mHolder;
        private Camera mCamera;
        List<Size> mSupportedPreviewSizes;
        private List<Size> mCameraPreviewSizes;

        /**
         * With a null camera no callback is installed, so the preview never starts. Supported
         * video sizes fall back to preview sizes when the camera reports none separately.
         */
        public CameraPreview(Context context, Camera camera) {
            super(context);
            if (camera != null) {
                mCamera = camera;
                Parameters parameters = camera.getParameters();
                parameters.setRecordingHint(true);
                parameters.setFlashMode("off");
                mSupportedPreviewSizes = parameters.getSupportedVideoSizes();

                if (mSupportedPreviewSizes == null) {
                    mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
                }
                mCameraPreviewSizes = parameters.getSupportedPreviewSizes();
                // Install a SurfaceHolder.Callback so we get notified when the
                // underlying surface is created and destroyed.
                mHolder = getHolder();
                mHolder.addCallback(this);
                // Push-buffer surfaces are required for camera preview on Android before 3.0 and
                // ignored later.
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }

        /**
         * Applies the size chosen in onMeasure with 90 degree rotation for portrait, then starts
         * the preview. m_bSurfaceCreated is set even when this fails, so prepareVideoRecorder may
         * still try.
         */
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                parameters.setRotation(90);
                parameters.setRecordingHint(true);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            m_bSurfaceCreated = true;
        }

        /**
         * Stops and releases this preview's camera and clears m_bSurfaceCreated so no recorder is
         * configured until a new surface exists.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            getHolder().removeCallback(this);
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            m_bSurfaceCreated = false;
        }

        /**
         * The preview is stopped before parameters change and restarted after.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (mHolder.getSurface() == null) {
                // preview surface does not exist
                return;
            }
            // stop preview before making changes
            mCamera.stopPreview();

            // start preview with new settings
            try {
                Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                parameters.setRotation(90);
                parameters.setRecordingHint(true);
                mCamera.setParameters(parameters);

                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mHolder);

                mCamera.startPreview();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }

        /**
         * Takes whatever size the parent allows.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            // Whenever a size list exists, the first entry is overwritten to 640x480, or the
            // camera's first preview size is used when 640x480 is not a supported preview size.
            // That object is what surfaceCreated and prepareVideoRecorder read as mPreviewSize.
            if (mSupportedPreviewSizes != null) {
                mPreviewSize = mSupportedPreviewSizes.get(0);
                mPreviewSize.width = 640;
                mPreviewSize.height = 480;
                // contains relies on Size.equals, which compares width and height, so 640×480 is
                // kept whenever the preview list has such an entry.
                if (mCameraPreviewSizes != null && !mCameraPreviewSizes.isEmpty()
                        && !mCameraPreviewSizes.contains(mPreviewSize)) {
                    mPreviewSize = mCameraPreviewSizes.get(0);
                }
            }
        }

        /**
         * Returns the first size, in list order, whose width is 720 or 480, or null when no size
         * has either width.
         */
        private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
            Size optimalSize = null;

            for (Size size : sizes) {

                if (size.width == 720) {
                    return size;
                } else if (size.width == 480) {
                    return size;
                }
            }

            return optimalSize;
        }
    }

    /**
     * Both results re-run isRequestPermissionRequired with the reported permissions under request
     * code 101.
     */
    @Override
    public void onPermissionGroupAccepted(int resultCode, String[] permissions)
    {
        super.onPermissionGroupAccepted(resultCode, permissions);

        isRequestPermissionRequired(new ArrayList<String>(Arrays.asList(permissions)), 101);
    }

    @Override
    public void onPermissionRejected(int resultCode, String[] permissions)
    {
        super.onPermissionRejected(resultCode, permissions);

        isRequestPermissionRequired(new ArrayList<String>(Arrays.asList(permissions)), 101);
    }

    /**
     * SetRecordState(true, false) always returns true here, so this shows the normal record icon,
     * plus the hint and camera icons only while under 1180 ticks.
     */
    public void EnableRecord() {
        if (SetRecordState(true, false)) {
            recordImage.setVisibility(View.VISIBLE);
            if (currentProgress < 1180) {
                showToolTip("Press and hold to record", recordImage, false);
                showOrHideCameraIcons(true);
            }
        } else {
            recordImage.setImageResource(R.drawable.ic_record_disable);
            mRecordButtonDisabled = true;
        }
    }

    /**
     * Clears the tip, shows the disabled icon and blocks the record listener through both flags.
     */
    public void DisableRecord() {
        setTipText("");
        if (recordImage != null) {
            recordImage.setImageResource(R.drawable.ic_record_disable);
            recordImage.setColorFilter(null);
        }
        m_bRecordEnabled = false;
        mRecordButtonDisabled = true;
        if (m_oToolTipView != null) {
            m_oToolTipView.remove();
        }
    }

    /**
     * Copies the location from Singleton's user info when present; otherwise mObtainedLocation
     * stays null and segments get 0.0,0.0.
     */
    private void fetchLocation() {
        if (Singleton.getInstance().userinfo != null && Singleton.getInstance().userinfo.location != null) {
            mObtainedLocation = Singleton.getInstance().userinfo.location;
            if (mObtainedLocation == null) {

            }
        }
    }

    /**
     * Maps categories 0 to 3 to a tip string for the review type and remembers the category for
     * cue selection; it is called from the hotel and airport paths.
     */
    private void setTipForCategory(int categoryIndex) {
        int tipRes = 0;
        switch (categoryIndex) {
            case 0:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    tipRes = R.string.room_tip;
                } else if (mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                    tipRes = R.string.transit_tip;
                }
                break;
            case 1:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    tipRes = R.string.location_tip;
                } else if (mVideoReviewType == HIQConstant.VideoReviewType.AIRPORT) {
                    tipRes = R.string.shopping_tip;
                }
                break;
            case 2:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    tipRes = R.string.food_tip;
                } else {
                    tipRes = R.string.food_air_tip;
                }
                break;
            case 3:
                if (mVideoReviewType == HIQConstant.VideoReviewType.HOTEL) {
                    tipRes = R.string.amenities_tip;
                } else {
                    tipRes = R.string.amenities_air_tip;
                }
                break;
            default:
                break;
        }
        mClickedCat = categoryIndex;
        setTipText(getString(tipRes));
    }

    /**
     * Shows the next recording cue for the type and category, with sightseeing using one list for
     * all categories. arraySize takes the list length and cuesIndex wraps to 0 on reaching it, so
     * with 4 cues the order is 0, 1, 2, 3, 0.
     */
    private void showToolTipCues(Runnable runnable) {
        HIQLog.v("HIQ", "Array Size before check   " + arraySize + "CuesIndex    " + cuesIndex);
        if (isRecording) {
            if (mVideoReviewType.equals(HIQConstant.VideoReviewType.SIGHTSEEING)) {
                arraySize = HIQUtil.getSSText();
                showToolTip(HIQUtil.getSSText(cuesIndex), recordImage, false);
            } else if (mVideoReviewType.equals(HIQConstant.VideoReviewType.AIRPORT)) {
                getAirportCues(mClickedCat, cuesIndex);
            } else {
                getHotelCues(mClickedCat, cuesIndex);
            }
            cuesIndex++;
            if (cuesIndex == arraySize) {
                HIQLog.v("HIQ", "Array Size  inside check      " + arraySize + "CuesIndex    " + cuesIndex);
                cuesIndex = 0;
            }
        } else {

            showToolTip("Press and hold to record", recordImage, false);
        }
    }

    /**
     * The no-argument HIQUtil calls return the list size and the indexed calls return the cue
     * text; a category outside 0 to 3 changes nothing.
     */
    private void getAirportCues(int oClickedCat, int pos) {
        switch (oClickedCat) {

            case 0:
                arraySize = HIQUtil.getTransitAirportText();
                showToolTip(HIQUtil.getTransitAirportText(pos), recordImage, false);
                break;
            case 1:
                arraySize = HIQUtil.getShoppingText();
                showToolTip(HIQUtil.getShoppingText(pos), recordImage, false);
                break;
            case 2:
                arraySize = HIQUtil.getFoodAirportText();
                showToolTip(HIQUtil.getFoodAirportText(pos), recordImage, false);
                break;
            case 3:
                arraySize = HIQUtil.getFacilitiesAirportText();
                showToolTip(HIQUtil.getFacilitiesAirportText(pos), recordImage, false);
                break;


            default:
                break;

        }

    }

    /**
     * Same pattern as getAirportCues, with the hotel cue lists.
     */
    private void getHotelCues(int oClickedCat, int pos) {
        switch (oClickedCat) {

            case 0:
                arraySize = HIQUtil.getRoomText();
                showToolTip(HIQUtil.getRoomText(pos), recordImage, false);
                break;
            case 1:
                arraySize = HIQUtil.getLocationText();
                showToolTip(HIQUtil.getLocationText(pos), recordImage, false);
                break;
            case 2:
                arraySize = HIQUtil.getFoodDrinkText();
                showToolTip(HIQUtil.getFoodDrinkText(pos), recordImage, false);
                break;
            case 3:
                arraySize = HIQUtil.getFacilitiesText();
                showToolTip(HIQUtil.getFacilitiesText(pos), recordImage, false);
                break;
            default:
                break;
        }

    }

    /**
     * Opens VideoPlayLoop with request code 10, passing master id, task id, the type enum and
     * whether this is a draft, then reports analytics. Video time is the sum of segment ticks, and
     * Amenity joins each segment's label with a trailing comma.
     */
    public void submitVr() {
        showOrHideRatingLayout(false);
        Intent intent = new Intent(getApplicationContext(), VideoPlayLoop.class);
        intent.putExtra("master_id", mVideoReviewData.m_strMasterId);
        intent.putExtra("review_id", mReviewId);
        // The enum travels as a Serializable extra.
        intent.putExtra("categoryRecorded", mVideoReviewType);
        if (m_bFromDraft) {
            intent.putExtra("fromDraft", true);

        }
        startActivityForResult(intent, 10);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("index", mVideoReviewData.getNumberOfSegments());
        params.put("type", "submit");
        params.put("flash", m_bFlashOn ? "on" : "off");
        params.put("selfieMode", m_bFront ? "on" : "off");
        HashMap<String, Object> videoRecordScreenLoaded = new HashMap<>();
        int videoDuration = 0;
        StringBuilder amenity = new StringBuilder();
        if (mVideoReviewData.m_arrVideoReviewData.size() > 0) {
            for (int i = 0; i < mVideoReviewData.m_arrVideoReviewData.size(); i++) {
                videoDuration = videoDuration + mVideoReviewData.m_arrVideoReviewData.get(i).duration;
                amenity.append(mVideoReviewData.GetTypeForTextIndex(mVideoReviewData.m_arrVideoReviewData.get(i).mPagerIndex));
                amenity.append(",");
            }
        }
        videoRecordScreenLoaded.put("Amenity", amenity.toString());
        videoRecordScreenLoaded.put("Object Name", mVideoReviewData.m_strCurrentName);
        videoRecordScreenLoaded.put("ID", mVideoReviewData.m_strCurrentId);
        videoRecordScreenLoaded.put("Video time", videoDuration);
        HIQWizRocketLayer.getInstance().pushEvents("Video Record Screen Loaded", videoRecordScreenLoaded);
        HIQWizRocketLayer.getInstance().pushEvents("VideoSegmentAction1", params);
        HIQUtil.sendEventToGAFromObject("VideoSegmentAction1", "VideoSegmentAction1 in Android", params);

        HashMap<String, Object> videoRecordFinished = new HashMap<String, Object>();
        videoRecordFinished.put("ID", mVideoReviewData.m_strCurrentId);
        videoRecordFinished.put("Name", mVideoReviewData.m_strCurrentName);
        videoRecordFinished.put("ReviewType", mVideoReviewData.m_strCurrentType);
        videoRecordFinished.put("destinationName", mVideoReviewData.m_strCurrentDestinationName);
        HIQWizRocketLayer.getInstance().pushEvents("VideoRecordFinished", videoRecordFinished);
        HIQUtil.sendEventToGAFromObject("VideoRecordFinished", "VideoRecordFinished in Android", videoRecordFinished);
    }

    /**
     * Closes the screen on the local finishVideoReview broadcast.
     */
    private class UploadUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finishVideoReview")) {
                finish();
            }
        }
    }

    /**
     * Updates the played bar during playback: its inner child becomes bar width × position /
     * duration wide, for example 135 px × 2000 ms / 6000 ms = 45 px. Once the player is paused or
     * done, the task cancels itself and the shared timer, which is why resume schedules a new one.
     */
    class PlayBackProgressUpdateTask extends TimerTask {

        private int mPlayingSegmentIndex;

        PlayBackProgressUpdateTask(int segmentIndex) {
            mPlayingSegmentIndex = segmentIndex;
        }


        @Override
        public void run() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

                        int duration = mMediaPlayer.getDuration();
                        HIQLog.d("PROGRESS", duration + "");

                        if (duration != 0) {
                            // This local value is a millisecond position and shadows the
                            // activity's tick counter.
                            int currentProgress = mMediaPlayer.getCurrentPosition();
                            m_oCurrentProgressBar = ((LinearLayout) m_oProgressLayout.getChildAt(mPlayingSegmentIndex));
                            if (m_oCurrentProgressBar != null) {
                                View progressView = m_oCurrentProgressBar.getChildAt(0);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                                params.width = (int) Math.ceil(
                                        (m_oCurrentProgressBar.getLayoutParams().width * currentProgress) / duration);
                                progressView.setLayoutParams(params);
                            }
                        }

                    } else {
                        timer.cancel();
                        cancel();
                        timer.purge();
                    }
                }
            });
        }
    }
}
