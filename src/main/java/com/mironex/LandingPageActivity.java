/*
 * Shows the landing screen for one destination. It reads a Destinations object from the launching
 * Intent, fills the header views, loads the destination photo in an ImageTask, and sends taps on
 * to the hotel, sightseeing, package, overview, review, photo, share and shortlist screens.
 * Offline download state arrives through local broadcasts that are registered in onResume and
 * removed in onStop. The receivers update progress or call getOfflineStatus and
 * changeDownloadStatus, which use the static OfflineDownloadService fields and isOfflineDownloaded
 * to choose what the download area shows. Shortlisting changes the local DBManager row and button
 * first, then posts to the server; the network callbacks revert the button state when the request
 * or its parse fails.
 */
package com.mironex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.data.HIQSSFilterData;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.HIQDialogs.ClickListener;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.MapPrefs;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.viewer.OnSwipeTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.thbs.progressbutton.MasterLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageActivity extends HotelBaseActivity implements
		AnimationListener, OnClickListener, NetworkResponseHandler {
	private ImageView icon, imgBlur, reviewBtn;
	private TextView mytrip_text, trip_count_text, dest_name,
			state_name_text, rating_text, ratingbar_text, lastupdate_text,
			hoteltext, sightText, packageText, overviewtext,
			transportText, photoText, weatherText, reviewText;
	private ImageButton img_Slidingmenu, mShortListBtn;
	private EditText destination_search;
	private LinearLayout ll_bottomLayout, ll_reviewClick;
	private Activity activity;
	private RelativeLayout rl_slidingMenuClick;
	private ProgressBar mPbShortlist;
	private RatingBar dest_ratingbar;
	private Animation animSlideUp;
	private Uri fileUri;
	private CallbackManager callbackManager;
	private ShareDialog mFbShareDialog;
	/**
	 * Static so it outlives this instance; onActivityResult sets it to the camera file's path when
	 * a camera result comes back with fileUri set.
	 */
	public static String cameraImagePath = "";
	public static final int RESULT_LOAD_IMAGE = 100;
	public static final int CAMERA_REQUEST = 1888;
	public static int FB_REQUEST_CODE = 64206;
	public boolean isListRefresh = false;
	private String from;
	DBManager mDBManager = null;
	/**
	 * Static and shared by every instance. offlineStatus and the database check in
	 * getOfflineStatus set it. With no network it decides whether the hotel, sightseeing, overview
	 * and review screens may still open.
	 */
	private static boolean isOfflineDownloaded = false;
	/**
	 * Stays -1 until setdataInView parses the destination id. Broadcast extras and
	 * OfflineDownloadService.mDestinationId are compared against its string form.
	 */
	private static int mDestinationId = -1;
	private Destinations destinationObj;
	private ImageView mIvDownload = null;
	private MasterLayout mIvDownloadMaster = null;
	private TextView mTvDownload = null;
	/**
	 * Null until changeDownloadStatus formats the zip size. onClick treats null as "nothing to
	 * download" unless the service is already fetching this destination.
	 */
	private String mDownloadSize = null;
	private int helpCount;
	private View mOfflineLayoutView = null;
	private MapPrefs mapPrefs = null;
	private ProgressBar mProgressInstalling = null;
	public static boolean isOpened;
	public static boolean isShortListClicked;
	/**
	 * Copied from the launching Intent and handed back unchanged in onBackPressed, so the caller
	 * can find the list row it opened.
	 */
	private int mShortlistSelectedPos = -1;
	private boolean mIsDeepLink = false;
	/**
	 * Can be replaced by the follow-up task that ImageTask.onPostExecute starts; onStop cancels
	 * whichever one is still running.
	 */
	private ImageTask imageTask = null;
	/**
	 * Y position of the last ACTION_DOWN; dispatchTouchEvent measures drag distance from it.
	 */
	private int mDroppedY = 0;
	/**
	 * Resting height of the transparent header view. It is read 500 ms after initView and stays 0
	 * until then; drags grow or shrink the view from this height, and ResizeAnimation returns it
	 * to this height.
	 */
	private int mTransparentPixels = 0;
	/**
	 * Last blur radius ResizeAnimation asked for, so frames that compute the same radius do not
	 * repeat the call.
	 */
	private float mPreviousBlur = 0;
	private float mScreenFactor = -1;
	/**
	 * ImageTask writes both on its background thread and onPostExecute reads them on the UI
	 * thread; inBitmap is recycled after outBitmap, a mutable copy, has been displayed.
	 */
	private Bitmap inBitmap, outBitmap;
	private View mTransparentView = null;
	/**
	 * Static URL of the last photo ImageTask loaded. The next landing screen shows it first,
	 * before switching to its own best photo.
	 */
	public static String oldDestImage;
	public static ImageView userPic;
	private AsyncTask<Void, Void, Void> blurTask = null;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity mActivity;
	/**
	 * Stays true unless the destination reports its offline flag as exactly "0"; when false,
	 * getOfflineStatus hides the whole download area.
	 */
	private boolean isOfflineDownloadable = true;
	/**
	 * Registered for "offlineDownloadSuccess"; it re-reads the database state and redraws the
	 * download area.
	 */
	private BroadcastReceiver offlineDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getOfflineStatus();
		}
	};
	/**
	 * Built during field initialisation on the UI thread, so its messages are handled there. The
	 * worker thread in getOfflineStatus posts code 560094 here so that the stored mException is
	 * reported from the UI thread.
	 */
	private final Handler landHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 560094:
				if(mException!=null){
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
				}
				break;
			}
		}
	};
	/**
	 * Registered for both "offlineDownloadProgress" and "offlineDownloadProgressFromOffline". It
	 * pushes the progress value into the MasterLayout view and redraws the whole status only when
	 * the intent carries isInstalling set to true.
	 */
	private BroadcastReceiver offlineDownloadProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a progress extra reads as 0.
			int progress = intent.getIntExtra("progress", 0);
			if (mIvDownloadMaster != null || progress <= 100) {
				mIvDownloadMaster.cusview.setupprogress(progress);
				if (intent.hasExtra("isInstalling")) {
					if (intent.getBooleanExtra("isInstalling", false))
						changeDownloadStatus();
				}
			}
		}
	};

	/** Create a File for saving a camera image */
	private static File getOutputMediaFile() {
		// Builds a path in the public DCIM/Camera directory, creating the directory if needed. The
		// file name is a timestamp in day-month-year, hour-minute-second order plus ".png".
		File mediaStorageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
						+ "/Camera").toString());

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				// Null means the directory could not be created; callers receive this null.
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault()).format(new Date());

		return new File(
				mediaStorageDir.getPath() + File.separator + timeStamp + ".png");
	}

	/**
	 * Static so code outside this activity can report a finished or removed download. Only the id
	 * equal to the current destination changes the flag; Integer.valueOf throws
	 * NumberFormatException for a non-numeric id.
	 */
	public static void offlineStatus(String id, boolean status) {
		if (id != null && Integer.valueOf(id) == mDestinationId) {
			isOfflineDownloaded = status;
		}
	}

	/**
	 * Reacts only when the broadcast's destinationId matches this screen's destination. It starts
	 * the MasterLayout animation at once and redraws the download area 300 ms later.
	 */
	private BroadcastReceiver offlineDownloadStartedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.hasExtra("destinationId")) {
				String id = intent.getStringExtra("destinationId");
				if (id != null && id.equals(String.valueOf(mDestinationId))) {
					mIvDownloadMaster.animation();
					if (mIvDownload != null) {
						mIvDownload.postDelayed(new Runnable() {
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
	 * Last exception caught on a background thread, by ImageTask or by the database check;
	 * landHandler reads it when reporting.
	 */
	private Exception mException=null;

	/**
	 * initView must run before SendEvents and the page-title block, because initView is what reads
	 * destinationObj from the Intent; both skip the destination-specific work when it stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_page);
		isShortListClicked = false;
		mDBManager = new DBManager();
		initAnimation();
		initView();
		HIQSSFilterData.getInstance().ClearAll();
		isOpened = true;
		mActivity = this;
		SendEvents();
		if (destinationObj != null) {
			// For display name "Goa" and id 12 the title is "Goa Hotels Sightseeing Holidays" and
			// the URL is "destinationshiq/Goa_Hotels_Sightseeing_Holidays/12".
			m_strPageTitle = destinationObj.getDisplayName()
					+ " Hotels Sightseeing Holidays";
			m_strPageUrl = "destinationshiq/" + Underscored(m_strPageTitle) + "/"
					+ mDestinationId;
		}
	}

	/**
	 * Splits on single spaces and rejoins with underscores. Two adjacent spaces leave an empty
	 * piece, so "a  b" becomes "a__b"; trailing spaces are dropped by split.
	 */
	private String Underscored(String text) {
		return TextUtils.join("_", text.split(" "));
	}

	/**
	 * With a destination it builds one map (name, id, isDomestic from a case-insensitive "India"
	 * country match, type) and sends it to HIQWizRocketLayer and HIQUtil, plus a screen name
	 * carrying the display name. Without one it sends only the bare screen name.
	 */
	private void SendEvents() {
		if (destinationObj != null) {
			HashMap<String, Object> oMap = new HashMap<>();
			oMap.put("Destination Name", destinationObj.getDisplayName());
			oMap.put("Destination Id", destinationObj.getId());
			oMap.put("isDomestic",
					destinationObj.getCountryName().equalsIgnoreCase("India") ? "Yes"
							: "No");
			oMap.put("type", "Destination");
			HIQWizRocketLayer.getInstance().pushEvents(
					"Destination Overview Loaded1", oMap);
			HIQUtil.sendEventToGAFromObject("Landing Home Page",
					"Navigation Menu Clicked in Android", oMap);
			HIQUtil.sendScreenNameToGAWithDimension("Destination Overview", 1,
					destinationObj.getDisplayName());
		} else {
			HIQLog.d("FOUND THE BUG",
					"#################################################################");
			HIQUtil.sendScreenNameToGA("Destination Overview");
		}
	}

	/**
	 * The slide-up animation reports to this activity, whose AnimationListener callbacks do
	 * nothing; setdataInView starts it on the bottom layout.
	 */
	private void initAnimation() {
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up_to_top);
		animSlideUp.setAnimationListener(LandingPageActivity.this);
	}

	/**
	 * Each receiver is added here and removed in onStop. Broadcasts sent while the activity is
	 * stopped never arrive, so getOfflineStatus re-reads the stored state afterwards. The update
	 * dialog appears only when the singleton holds a positive update status and a destination is
	 * shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				offlineDownloadReceiver,
				new IntentFilter("offlineDownloadSuccess"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				offlineDownloadProgressReceiver,
				new IntentFilter("offlineDownloadProgress"));
		// The same receiver gets a second filter; LocalBroadcastManager keeps one record per
		// filter, and the single unregisterReceiver call in onStop removes both.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				offlineDownloadProgressReceiver,
				new IntentFilter("offlineDownloadProgressFromOffline"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				offlineDownloadStartedReceiver,
				new IntentFilter("offlineDownloadStartedReceiver"));
		getOfflineStatus();
		if (Singleton.getInstance().getUpdateStatus() > 0
				&& destinationObj != null) {
			displayUpdateDialog();
		}
	}


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Mirrors the receiver registration in onResume, then stops the photo task.
     */
    @Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				offlineDownloadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				offlineDownloadProgressReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				offlineDownloadStartedReceiver);
		// A task cancelled here gets onCancelled instead of onPostExecute, so it neither shows its
		// bitmap nor starts a follow-up task.
		if (imageTask != null && imageTask.getStatus() == AsyncTask.Status.RUNNING) {
			imageTask.cancel(true);
		}}

	/**
	 * setting font type for all text views
	 */
	private void settingFontType() {
		HIQUtil.changeFontFace(dest_name, this);
		HIQUtil.changeFontFace(destination_search, this);
		HIQUtil.changeFontFace(state_name_text, this);
		HIQUtil.changeFontFace(rating_text, this);
		HIQUtil.changeFontFace(ratingbar_text, this);
		HIQUtil.changeFontFace(mytrip_text, this);
		HIQUtil.changeFontFace(lastupdate_text, this);
		HIQUtil.changeFontFace(trip_count_text, this);
		HIQUtil.changeFontFace(hoteltext, this);
		HIQUtil.changeFontFace(sightText, this);
		HIQUtil.changeFontFace(transportText, this);
		HIQUtil.changeFontFace(packageText, this);
		HIQUtil.changeFontFace(overviewtext, this);
		HIQUtil.changeFontFace(reviewText, this);
		HIQUtil.changeFontFace(photoText, this);
		HIQUtil.changeFontFace(weatherText, this);
	}

	/**
	 * Initialise view
	 */
	private void initView() {
		outBitmap = null;
		this.activity = LandingPageActivity.this;
		imgBlur = (ImageView) findViewById(R.id.imgBlur);
		TextView gradTV = (TextView) findViewById(R.id.grad_text);
		gradTV.setBackgroundColor(0x96000000);
		dest_name = (TextView) findViewById(R.id.dest_name);
		state_name_text = (TextView) findViewById(R.id.state_name_text);
		rating_text = (TextView) findViewById(R.id.rating_text);
		ratingbar_text = (TextView) findViewById(R.id.ratingbar_text);
		mytrip_text = (TextView) findViewById(R.id.mytrip_text);
		lastupdate_text = (TextView) findViewById(R.id.lastupdate_text);
		trip_count_text = (TextView) findViewById(R.id.trip_count_text);
		mPbShortlist = (ProgressBar) findViewById(R.id.pbShortlist);
		ImageView mFab = (ImageView) findViewById(R.id.fab);
		mFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFabClick(v);
			}
		});
		mShortListBtn = (ImageButton) findViewById(R.id.ibShortList);
		mShortListBtn.setOnClickListener(this);
		destination_search = (EditText) findViewById(R.id.destination_search);
		// Touching the search box opens SearchScreen in global mode on ACTION_DOWN. Returning
		// false lets the EditText handle the same event as usual.
		destination_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent search_intent = new Intent(
							LandingPageActivity.this, SearchScreen.class);
					search_intent.putExtra("search_for", "global");
					search_intent.putExtra("channelName", "global");
					search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(search_intent);

				}
				return false;
			}
		});
		rl_slidingMenuClick = (RelativeLayout) findViewById(R.id.rl_slidingMenuClick);

		hoteltext = (TextView) findViewById(R.id.hoteltext);
		sightText = (TextView) findViewById(R.id.sighttext);
		transportText = (TextView) findViewById(R.id.transportText);
		packageText = (TextView) findViewById(R.id.packageText);
		overviewtext = (TextView) findViewById(R.id.overview);
		reviewText = (TextView) findViewById(R.id.review);
		photoText = (TextView) findViewById(R.id.photo);
		weatherText = (TextView) findViewById(R.id.weather);

		icon = (ImageView) findViewById(R.id.icon);
		dest_ratingbar = (RatingBar) findViewById(R.id.dest_ratingbar);
		ll_bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		img_Slidingmenu = (ImageButton) findViewById(R.id.img_Slidingmenu);
		settingFontType();
		Intent getDetailIntent = getIntent();
		if (getDetailIntent != null) {
			// Kept only so onBackPressed can return the position to the caller.
			if (getDetailIntent.hasExtra("blog_selected_pos")) {
				mShortlistSelectedPos = getIntent().getIntExtra(
						"blog_selected_pos", -1);
			}
			from = getDetailIntent.getStringExtra("from");
			if (from != null
					&& (from.equals("destination") || from.equals("search"))) {
				destinationObj = getDetailIntent
						.getParcelableExtra("destination_object");
				if (destinationObj != null)
					setdataInView();

			}

		}
		registerListeners();
		initFb();
		mTransparentView = findViewById(R.id.am_transparent_area);
		mScreenFactor = HIQUtil.getScreenFactor(LandingPageActivity.this);
		// The transparent view has no height until layout has run, so it is measured after a 500
		// ms delay.
		imgBlur.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTransparentPixels = mTransparentView.getHeight();
			}
		}, 500);

		mIvDownload = (ImageView) findViewById(R.id.lp_imageview_download);
		mIvDownloadMaster = (MasterLayout) findViewById(R.id.MasterLayout01);
		mTvDownload = (TextView) findViewById(R.id.lp_textview_download_size);
		mProgressInstalling = (ProgressBar) findViewById(R.id.lp_progress_installing);
		mOfflineLayoutView = findViewById(R.id.lp_download_layout);
		// A deep-link launch changes onBackPressed so that it opens the home screen before
		// finishing.
		if (getIntent().hasExtra("deepLinkFlow")) {
			mIsDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
		}
	}

	/**
	 * Sets up every fixed listener once. Both the menu button and its surrounding layout close
	 * this screen after hiding the keyboard.
	 */
	private void registerListeners() {
		img_Slidingmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				HIQUtil.hide_keyboard(activity);
				finish();
			}
		});
		rl_slidingMenuClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HIQUtil.hide_keyboard(activity);
				finish();
			}
		});

		// Marked as an indicator, and the touch listener returning true consumes every touch, so
		// the user cannot change the displayed rating.
		dest_ratingbar.setIsIndicator(true);
		dest_ratingbar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		// Only a right swipe does anything (it hides the keyboard). The onTouch override returns
		// the gesture detector's verdict directly.
		ll_bottomLayout.setOnTouchListener(new OnSwipeTouchListener(
				LandingPageActivity.this) {

			@Override
			public void onSwipeRight() {
				HIQUtil.hide_keyboard(activity);
			}

			@Override
			public void onSwipeLeft() {

			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		overviewtext.setOnClickListener(LandingPageActivity.this);
		reviewText.setOnClickListener(LandingPageActivity.this);
		photoText.setOnClickListener(LandingPageActivity.this);
		weatherText.setOnClickListener(LandingPageActivity.this);
		findViewById(R.id.share).setOnClickListener(this);

		
	}

	/**
	 * set data to views of destination
	 */
	private void setdataInView() {
		if (destinationObj.getIsAwarded() != null) {
			if (destinationObj.getIsAwarded().equals("0")) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.GONE);
			}
		}
		// Integer.valueOf throws on a non-numeric id; a null id leaves mDestinationId at its
		// previous static value.
		if (destinationObj.getId() != null) {
			mDestinationId = Integer.valueOf(destinationObj.getId());
		}
		dest_name.setText(destinationObj.getDisplayName());
		headerName = destinationObj.getDisplayName();
		state_name_text.setText(destinationObj.getStateName());
		// DBManager returns the local shortlist row id, or -1 when the destination is not
		// shortlisted. The row id is stored on the object so that a later un-shortlist can delete
		// that exact row.
		int rowId = mDBManager.isShortlisted(
				Integer.valueOf(destinationObj.getId()), "destination");
		if (rowId != -1) {
			mShortListBtn
					.setImageResource(R.drawable.add_selected_shorlist_destination);
			mPbShortlist.setVisibility(View.GONE);
			destinationObj.setIsShortListed(true);
			destinationObj.shortlistRowId = rowId;
		} else {
			mShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
			mPbShortlist.setVisibility(View.GONE);
			destinationObj.shortlistRowId = -1;
		}
		// The combined "N ratings & M reviews" line is hidden when either count is the string "0".
		if (destinationObj.getRatingsCount().equals("0")
				|| destinationObj.getReviewsCount().equals("0")) {
			rating_text.setVisibility(View.GONE);
		} else {
			rating_text.setText(destinationObj.getRatingsCount()
					+ getResources().getString(R.string.ratings_and) + " & "
					+ destinationObj.getReviewsCount()
					+ getResources().getString(R.string.reviews));
		}
		// Strings "0" and "null" count as no rating, just like null. Otherwise the rating is shown
		// as, for example, "5.5/7" and passed to the bar with Float.parseFloat.
		if (destinationObj.getRating() != null
				&& !destinationObj.getRating().equals("0")
				&& !destinationObj.getRating().equals("null")) {
			ratingbar_text.setText(destinationObj.getRating() + "/7");

			dest_ratingbar.setRating(Float.parseFloat(destinationObj
					.getRating()));
		} else {
			ratingbar_text.setVisibility(View.GONE);
			dest_ratingbar.setVisibility(View.GONE);

		}
		// After 250 ms the bottom panel is made visible and slides up.
		ll_bottomLayout.postDelayed(new Runnable() {

			@Override
			public void run() {

				ll_bottomLayout.setVisibility(View.VISIBLE);
				ll_bottomLayout.startAnimation(animSlideUp);
			}
		}, 250);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// When a previous destination's photo URL is remembered it is shown first. ImageTask then
		// chains to this destination's best photo if that URL differs, so the header changes from
		// old image to new instead of starting blank.
		if (oldDestImage != null) {
			imageLoader.displayImage(oldDestImage, imgBlur, options);
			imageTask = new ImageTask(oldDestImage);
			imageTask.execute();
		} else if (destinationObj.getBestPhotoUrl() != null) {
			imageLoader.displayImage(destinationObj.getBestPhotoUrl(),
					imgBlur, options);
			imageTask = new ImageTask(destinationObj.getBestPhotoUrl());
			imageTask.execute();
		}
		// Only an explicit "0" turns offline download off; null or any other value keeps it on.
		String oAllowedOffline = destinationObj.getisOfflineDownloadable();
		if (oAllowedOffline != null && oAllowedOffline.equals("0")) {
			isOfflineDownloadable = false;
		}
	}

	/**
	 * reset() rewinds the freshly loaded fade-in so the caller starts it from its first frame.
	 */
	public Animation getAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_enter);
		anim.reset();
		return anim;
	}

	/**
	 * hotel button click listener
	 * 
	 * @param v
	 */
	public void onHotelCLick(View v) {
		if (!isOfflineDownloaded && !HIQUtil.isNetworkAvailable()) {
			HIQUtil.showErrorPopUp(getResources().getString(
					R.string.no_internet_msg), false, getResources()
					.getString(R.string.ok), this);
		} else
			hotelScreenIntent("hotel_list");
	}

	/**
	 * SIGHTSEEING button click listener
	 * 
	 * @param v
	 */
	public void onSightSeeingCLick(View v) {
		if (!isOfflineDownloaded && !HIQUtil.isNetworkAvailable()) {
			HIQUtil.showErrorPopUp(getResources().getString(
					R.string.no_internet_msg), false, getResources().getString(
					R.string.ok), this);
		} else {
			// Sightseeing filters are cleared here and again in sightScreenIntent.
			HIQSSFilterData.getInstance().ClearAll();
			sightScreenIntent("sight_seeing");
		}
	}

	/**
	 * TRANSPORT button click listener, currently does nothing
	 * 
	 * @param v
	 */
	public void onTransportCLick(View v) {

	}

	/**
	 * PACKAGES button click listener
	 * 
	 * @param v
	 */
	public void onPackagesClick(View v) {

		if (HIQUtil.isNetworkAvailable()) {
			HIQPkgFilterData.getInstance().ClearAll();
			Intent intent = new Intent(LandingPageActivity.this,
					PackagesListActivity.class);
			intent.putExtra("headerPackage",
					destinationObj.getDisplayName());
			String id = "";
			// Any isState value other than "0" sends the state id with holidayFlow "state"; "0"
			// sends the destination id with holidayFlow "destination".
			if (!destinationObj.getisState().equals("0")) {
				id = destinationObj.getStateId();
				intent.putExtra("holidayFlow", "state");
			} else {
				id = destinationObj.getId();
				intent.putExtra("holidayFlow", "destination");
			}
			// The object type is "Domestic" only for a case-insensitive "India" country name,
			// "International" otherwise.
			if (!destinationObj.getCountryName().equalsIgnoreCase("India")) {
				intent.putExtra("object_type", "International");
			} else {
				intent.putExtra("object_type", "Domestic");
			}
			intent.putExtra("holidayId", id);
			// The extra key is literally "flow=", equals sign included, so the receiving screen
			// must read that exact key.
			intent.putExtra("flow=", "Destination overview");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else {
			HIQUtil.showOfflineAlert(getString(R.string.error),
					getString(R.string.need_internet_access));
		}
	}

	/**
	 * method to navigate to {@link HotelListScreen}
	 * 
	 * @param flow
	 */
	private void hotelScreenIntent(String flow) {
		Intent intent = new Intent(LandingPageActivity.this,
				HotelListScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("offlineStatus", isOfflineDownloaded);

		HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
		hotelFilterData.setDestName(dest_name.getText().toString());
		hotelFilterData.setDestId(String.valueOf(mDestinationId));
		hotelFilterData.setFlowType("Destination Overview");

		startActivity(intent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

	}

	/**
	 * method to navigate to {@link SightSeeingListActivity}
	 * 
	 * @param flow
	 */
	private void sightScreenIntent(String flow) {
		// The destination id travels as a string, and offlineStatus tells the list whether stored
		// data may be used.
		HIQSSFilterData.getInstance().ClearAll();
		Intent intent = new Intent(LandingPageActivity.this,
				SightSeeingListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("listing_header_name", dest_name.getText().toString());
		intent.putExtra("destination_id", String.valueOf(mDestinationId));
		intent.putExtra("flow=", "Destination overview");
		intent.putExtra("offlineStatus", isOfflineDownloaded);
		startActivity(intent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * The tapped view is disabled straight away so repeated taps cannot open several share
	 * dialogs, and the share view is enabled again after 1000 ms. The link is WEB_DEST_URL plus
	 * the displayed name with spaces turned into hyphens, so "New Delhi" becomes "...New-Delhi".
	 */
	private synchronized void startShare(View sourceView) {
		sourceView.setEnabled(false);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String destinationLinkName = dest_name.getText().toString();
		destinationLinkName = destinationLinkName.replace(" ", "-");
		String ink = HIQConstant.WEB_DEST_URL + destinationLinkName;
		sendIntent.putExtra(Intent.EXTRA_TEXT, ink);
		sendIntent.setType("text/plain");
		new MiroNexShareDialog(this, sendIntent).setProperties(
				"Hotel Overview", String.valueOf(mDestinationId), dest_name.getText().toString());
		sourceView.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.share).setEnabled(true);
			}
		}, 1000);
	}

	/**
	 * Routes every tap registered with this activity by comparing view identity or id. The
	 * download area needs a logged-in user; otherwise LoginScreen is started for result 9448, and
	 * a successful login replays the click from onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.MasterLayout01 || v == mIvDownload
				|| v == mTvDownload || v.getId() == R.id.lp_download_layout
				|| v == mIvDownloadMaster) {
			if (FbSharedPrefrences.getInstance(LandingPageActivity.this)
					.isLoggedIn()) {
				// A null size means changeDownloadStatus never computed one. In that case the only
				// useful action is cancelling a download of this destination that is already
				// running.
				if (mDownloadSize == null) {
					if (OfflineDownloadService.isRunning
							&& OfflineDownloadService.mDestinationId
									.equals(String.valueOf(mDestinationId))) {
						confirmNewStop();
					} else {
						HIQUtil.showErrorPopUp(
								"Nothing to download in this destination!",
								false, getString(R.string.ok), this);
					}
				} else if (!isOfflineDownloaded) {
					mIvDownloadMaster.animation();
					String destinationId = null;
					if (from.equals("destination") || from.equals("search")) {
						if (destinationObj != null)
							destinationId = destinationObj.getId();
					}

					// With the service idle, a new download starts only when there is enough free
					// memory and a network connection; each failed check shows its own popup.
					if (!OfflineDownloadService.isRunning) {
						if (HIQUtil.hasSufficientMemory()) {
							if (HIQUtil.isNetworkAvailable()) {
								checkMapsDir();
							} else {
								HIQUtil.showErrorPopUp(
										getString(R.string.no_internet_msg), true,
										getString(R.string.ok), this);
							}
						} else {
							HIQUtil.showErrorPopUp(
									"Low memory!!", true,
									getString(R.string.ok), this);
						}

					} else {
						// The service downloads one destination at a time. The same destination
						// offers to cancel; a different one only shows a toast.
						if (destinationId.equals(OfflineDownloadService.mDestinationId)) {
							confirmNewStop();
						} else {
							HIQUtil.showToast(
									this,
									getString(R.string.another_destination_being_downloaded),
									Toast.LENGTH_SHORT);
						}
					}
				} else {
					HIQUtil.showToast(this,
							getString(R.string.destination_already_downloaded),
							Toast.LENGTH_SHORT);
				}
			} else {
				Intent scrIntent = new Intent(this, LoginScreen.class);
				scrIntent.putExtra("review_from", "loginOffline");
				startActivityForResult(scrIntent, 9448);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);

			}

		} else if (v == overviewtext) {
			// Opens when online or when the destination is stored offline. From search the whole
			// Destinations object is passed; from destination only its id is passed, under the
			// same extra key.
			if (HIQUtil.isNetworkAvailable() || isOfflineDownloaded) {
				Intent overViewIntent = new Intent(this,
						DestinationOverviewScreen.class);
				overViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (from.equalsIgnoreCase("search")) {
					overViewIntent.putExtra("from", "search");
					overViewIntent.putExtra("destination_object",
							destinationObj);
				} else if (from.equalsIgnoreCase("destination")
						|| from.equals("search")) {
					overViewIntent.putExtra("from", "destination");
					overViewIntent.putExtra("destination_object",
							destinationObj.getId());

				}

				overViewIntent.putExtra("app_var_dest",
						destinationObj.getDisplayName());
				overViewIntent.putExtra("offlineStatus", isOfflineDownloaded);
				startActivity(overViewIntent);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getResources().getString(
						R.string.no_internet_msg), false, getResources()
						.getString(R.string.ok), this);
			}
		} else if (v == reviewText) {
			if (HIQUtil.isNetworkAvailable() || isOfflineDownloaded) {

				Intent reviewIntent = new Intent(this, ReviewsActivity.class);
				reviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				reviewIntent.putExtra("flow_checker", "destination_list");
				reviewIntent.putExtra("objectId", destinationObj.getId());
				reviewIntent.putExtra("review_title",
						destinationObj.getDisplayName());
				reviewIntent.putExtra("dest_name",
						destinationObj.getDisplayName());
				reviewIntent.putExtra("offlineStatus", isOfflineDownloaded);
				startActivity(reviewIntent);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getResources().getString(
						R.string.no_internet_msg), false, getResources()
						.getString(R.string.ok), this);
			}
		} else if (v == photoText) {
			// Photos always need a network connection. Without one, a destination stored offline
			// gets the need-internet alert and any other destination gets the standard no-internet
			// popup.
			if (HIQUtil.isNetworkAvailable()) {

				Intent photoIntent = new Intent(this, HIQPhotoScreen.class);
				String destinationLinkName = dest_name.getText().toString();
				destinationLinkName = destinationLinkName.replace(" ", "-");
				String ink = HIQConstant.WEB_DEST_URL + destinationLinkName;
				photoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				photoIntent.putExtra("urlToLoad", ink);
				if (from.equalsIgnoreCase("destination")) {
					photoIntent.putExtra("from", "destination");
					photoIntent.putExtra("id", destinationObj.getId());
				} else if (from.equalsIgnoreCase("search")) {
					photoIntent.putExtra("from", "destination");
					photoIntent.putExtra("id", destinationObj.getId());
				}

				startActivity(photoIntent);
				overridePendingTransition(R.anim.slide_up_to_top,
						R.anim.close_scale);
			} else {
				if (isOfflineDownloaded && !HIQUtil.isNetworkAvailable()) {
					HIQUtil.showOfflineAlert(getString(R.string.error),
							getString(R.string.need_internet_access));
				} else {
					HIQUtil.showErrorPopUp(getResources().getString(
							R.string.no_internet_msg), false, getResources()
							.getString(R.string.ok), this);
				}
			}
		} else if (v == weatherText) {
			// weather clicks are ignored

		} else if (v == ll_reviewClick || v == reviewBtn) {

			if (FbSharedPrefrences.getInstance(LandingPageActivity.this)
					.isLoggedIn()) {
				Intent search = new Intent(this, SearchScreen.class);
				search.putExtra("search_for", "menu_review");
				search.putExtra("images", new String[] { "" });
				search.putExtra("add_new_places", true);
				search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(search);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else {
				Intent loginScrenIntent = new Intent(this, LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("review_from", "menu_review");
				startActivity(loginScrenIntent);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			}

		} else if (v == mShortListBtn) {
			if (HIQUtil.isNetworkAvailable()) {
				JSONObject jObj = new JSONObject();
				StringEntity se = null;
				HashMap<String, Object> oObj = new HashMap<>();
				try {
					jObj.put("object_id", destinationObj.getId());
					oObj.put("inspiration type", "shortlist");
					if (destinationObj.getisState().equals("1")) {
						jObj.put("object_type", "state");
						oObj.put("type", "STATE");
					} else {
						jObj.put("object_type", "destination");
						oObj.put("type", "DESTINATIONS");
					}
					if (destinationObj.isShortListed()) {
						jObj.put("delete", "1");
						oObj.put("flow type", "Remove");
					} else {
						oObj.put("flow type", "add");
					}
					se = new StringEntity(jObj.toString());
				} catch (JSONException | UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (destinationObj.isShortListed()) {
					destinationObj.setIsShortListed(false);
					mShortListBtn
							.setImageResource(R.drawable.add_selected_shorlist);
					NetworkManager oManager = new NetworkManager(this,
							HIQConstant.BLOG_ADDSHORTLIST_URL, this,
							RequestId.LAND_SHORTLIST_DELETE);
					oManager.customTag(destinationObj.getId());
					oManager.executePost(se);
					// The stored row id must be used before it is reset to -1, otherwise the local
					// row could not be found again.
					mDBManager.removeShortlistBeenHere(destinationObj.shortlistRowId);
					destinationObj.shortlistRowId = -1;
				} else {
					destinationObj.setIsShortListed(true);
					mShortListBtn
							.setImageResource(R.drawable.add_selected_shorlist_destination);
					final ShortlistBeenhereData oData = new ShortlistBeenhereData();
					oData.objectId = Integer.valueOf(destinationObj.getId());
					oData.objectType = "destination";
					// The insert returns the new local row id, which becomes the network tag so
					// that onFailure can delete exactly this row.
					final int rowId = mDBManager.insertShortlist(oData);
					destinationObj.shortlistRowId = rowId;
					NetworkManager oManager = new NetworkManager(this,
							HIQConstant.BLOG_ADDSHORTLIST_URL, this,
							RequestId.LAND_SHORTLIST);
					oManager.customTag(String.valueOf(rowId));
					oManager.executePost(se);

					// After an add, the notes dialog lets the user attach a comment. The comment
					// updates the same local row and sends a "Shortlist Comment Added" event with
					// name, type and id.
					HIQDialogs.AddShortListNotes(this, "", 0,
							new HIQDialogs.NotesListener() {

								@Override
								public void onUserInput(String inputVal,
										int selectPosition) {

									oData.userNotes = inputVal;
									mDBManager.updateShortlistNotes(rowId,
											oData);
									HashMap<String, Object> oMAp = new HashMap<>();
									oMAp.put("Name", destinationObj.getDisplayName());
									if (destinationObj.getisState().equals("1")) {
										oMAp.put("type", "STATE");
									} else {
										oMAp.put("type", "DESTINATIONS");
									}
									oMAp.put("ID", destinationObj.getId());
									HIQWizRocketLayer
									.getInstance().pushEvents(
											"Shortlist Comment Added",
											oMAp);
									HIQUtil.sendEventToGAFromObject("Shortlist Comment Added",
											"Shortlist Comment Added in Android", oMAp);
									
								}
							});

				}
				// Sent for both add and remove; "flow type" in the map tells them apart.
				oObj.put("Name", destinationObj.getDisplayName());
				oObj.put("ID", destinationObj.getId());
				HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
				HIQUtil.sendEventToGAFromObject("Shortlist",
						"Shortlist in Android", oObj);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg),
						false, getString(R.string.ok), this);
			}

		} else if (v.getId()==(R.id.share)) {
			startShare(v);
		}
	}

	/**
	 * Only the positive button acts, by stopping the running download; the negative and neutral
	 * buttons just close the dialog.
	 */
	private void confirmNewStop() {
		HIQDialogs.showConfirmationDialog(LandingPageActivity.this,
				"Cancel Download",
				"Are you sure you want to cancel this download?",
				getString(R.string.yes), getString(R.string.no),
				new ClickListener() {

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

	/**
	 * starts the offline download if no download is running yet
	 */
	private void checkMapsDir() {
		if (!OfflineDownloadService.isRunning) {
			startOfflineDownload();
		}
	}

	/**
	 * Passes the destination id, name, full object and launch origin to OfflineDownloadService.
	 * The size in the analytics event is read from the service's static field before the service
	 * is started.
	 */
	private void startOfflineDownload() {

		Intent offlineDownloadIntent = new Intent(LandingPageActivity.this,
				OfflineDownloadService.class);
		offlineDownloadIntent.putExtra(HIQConstant.DESTINATION_ID,
				String.valueOf(mDestinationId));
		offlineDownloadIntent.putExtra("listing_header_name",
				destinationObj.getDisplayName());
		offlineDownloadIntent.putExtra("destination_object", destinationObj);
		if (from != null && from.equals("search")) {
			offlineDownloadIntent.putExtra("from", "search");
		} else if (from != null && from.equals("destination")) {
			offlineDownloadIntent.putExtra("from", "destination");
		}
		HashMap<String, Object> offlineDownload=new HashMap<>();
		offlineDownload.put("ID", String.valueOf(mDestinationId));
		offlineDownload.put("Name", destinationObj.getDisplayName());
		offlineDownload.put("isZip", true);
		offlineDownload.put("type", "start");
		offlineDownload.put("size", OfflineDownloadService.mTotalSize);
		HIQWizRocketLayer.getInstance().pushEvents("offlineDownload", offlineDownload);
		HIQUtil.sendEventToGAFromObject("Offline Download",
				"Offline Download in Android",offlineDownload);
		startService(offlineDownloadIntent);
	}



	/**
	 * Handles three request codes. CAMERA_REQUEST passes the image path array (its one slot stays
	 * null when fileUri is unset) to SearchScreen in camera mode. The settings code does nothing.
	 * Code 9448 is the login started from the download area.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
			String[] allPath = new String[1];
			if (fileUri != null) {
				cameraImagePath = fileUri.getPath();
				allPath[0] = fileUri.getPath();
			}
			Intent search = new Intent(LandingPageActivity.this,
					SearchScreen.class);
			search.putExtra("search_for", "camera");
			search.putExtra("images", allPath);
			search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(search);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else if (requestCode == SETTINGS_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
		} else if (requestCode == 9448) {
			// After a successful login, the download tap is replayed 300 ms later by clicking the
			// download icon, so onClick runs again with the user now logged in.
			if (resultCode == RESULT_OK) {
				if (mIvDownload != null) {
					mIvDownload.postDelayed(new Runnable() {
						@Override
						public void run() {
							mIvDownload.performClick();
						}
					}, 300);
				}
			}
		}
	}

	/**
	 * Opens the place selection screen for a camera review
	 */
	private void captureImage() {
		if (HIQUtil.isNetworkAvailable()) {
			Intent intent = new Intent(LandingPageActivity.this,
					SelectPlaces.class);
			startActivityForResult(intent, CAMERA_REQUEST);
		} else {
			HIQUtil.showOfflineAlert(getString(R.string.error),
					getString(R.string.need_internet_access));
		}

	}

	/** Create a file Uri for saving a camera image */
	public Uri getOutputMediaFileUri() {
		return Uri.fromFile(getOutputMediaFile());
	}

	/**
	 * Logged-in users go straight to captureImage. Others are sent to LoginScreen tagged
	 * videoReview, or see a no-internet popup when offline. The click event is sent in every case.
	 */
	public void onVideoReview(View view) {
		if (FbSharedPrefrences.getInstance(LandingPageActivity.this)
				.isLoggedIn()) {
			captureImage();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else {
			if (HIQUtil.isNetworkAvailable()) {

				Intent loginScrenIntent = new Intent(
						LandingPageActivity.this, LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("review_from", "videoReview");
				startActivity(loginScrenIntent);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg),
						false, getString(R.string.ok), this);
			}

		}
		HIQUtil.sendEventToGA("Video Review Clicked",
				"Video Review Clicked in Android", "");
	}

	/**
	 * camera button click listener
	 * 
	 * @param view
	 */
	public void onCameraClick(View view) {
		// Opens the app's multiple-pick action with request code RESULT_LOAD_IMAGE when logged in;
		// otherwise it shows the same login-or-offline choice as onVideoReview. Both analytics
		// events are sent in every case.
		if (FbSharedPrefrences.getInstance(LandingPageActivity.this)
				.isLoggedIn()) {
			Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
			i.putExtra("intent_from", "landing_camera_icon");
			i.putExtra("images", new String[] { "" });
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else {
			if (HIQUtil.isNetworkAvailable()) {
				Intent loginScrenIntent = new Intent(this, LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("review_from", "gallery");
				startActivity(loginScrenIntent);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg),
						false, getString(R.string.ok), this);
			}
		}
		HIQUtil.sendEventToGA("Camera Button Clicked",
				"Camera Clicked in Android", "");
		HashMap<String, Object> valObj = new HashMap<>();
		valObj.put("Source", "LandingPage");
		HIQWizRocketLayer.getInstance().pushEvents(
				"Camera Button Clicked", valObj);
	}

	/**
	 * Sees every touch before the child views do and always passes it on to super, so children
	 * still get their events. getAction is not masked, so the pointer down and up events of a
	 * second finger match none of the cases.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDroppedY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The transparent view's layout params are cast to LinearLayout.LayoutParams, so its
			// parent must be a LinearLayout.
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) mTransparentView
					.getLayoutParams();
			// On release, a view stretched or shrunk away from its resting height is animated
			// back. A height of 0 is left alone.
			if (rlp.height != 0 && rlp.height != mTransparentPixels) {
				startAnimation(rlp.height);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int currentY = (int) ev.getY();
			// Movements of 15 px or less from the down point are ignored, so taps do not resize
			// the header.
			if (Math.abs(mDroppedY - currentY) > 15) {
				if (currentY > mDroppedY) {
					// Going down
					int actDiff = currentY - mDroppedY;
					rlp = (LinearLayout.LayoutParams) mTransparentView
							.getLayoutParams();
					// Dragging down grows the view by the finger travel past the start point,
					// starting from the resting height. With mTransparentPixels 300 and a 20 px
					// drag, the new height is 300 + 20 = 320.
					int newHeight = mTransparentPixels + actDiff;
					rlp.height = newHeight;
					mTransparentView.setLayoutParams(rlp);
					// Blur
					float newBlur = 5 - actDiff * mScreenFactor;
					if (newBlur < 1) {
						newBlur = 1;
					}
					applyGaussianBlur(newBlur);
				} else if (currentY < mDroppedY) {
					// Going up
					int actDiff = mDroppedY - currentY;
					// Dragging up shrinks the view by half the finger travel: a 300 px resting
					// height and a 40 px upward drag give 280.
					int newHeight = (int) (mTransparentPixels - actDiff / 2f);
					rlp = (LinearLayout.LayoutParams) mTransparentView
							.getLayoutParams();
					rlp.height = newHeight;
					mTransparentView.setLayoutParams(rlp);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void applyGaussianBlur(final float blurRadius) {
		if (blurTask != null) {
		}
		blurTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Animates the height of a view to a target height
	 */
	public class ResizeAnimation extends Animation {
		final int startH, endH, diff;
		View view;

		public ResizeAnimation(View v, int newHeight) {
			view = v;
			startH = v.getLayoutParams().height;
			endH = newHeight;
			diff = endH - startH;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Interpolates linearly. From 320 to 300 at interpolatedTime 0.5 this gives 320 +
			// (int)(-20 * 0.5) = 310. Because the layout params are written directly, the final
			// height remains after the animation is cleared.
			int newHeight = startH + (int) (diff * interpolatedTime);
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// Blur
			if (startH > mTransparentPixels) {
				int dif3 = newHeight - mTransparentPixels;
				int diff2 = (int) (dif3 / 25f);
				float newBlur = 5 - diff2 * mScreenFactor;
				if (newBlur < 1) {
					newBlur = 1;
				}
				if (mPreviousBlur != newBlur) {
					mPreviousBlur = newBlur;
					applyGaussianBlur(newBlur);
				}
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	/**
	 * Resize animation will reset the transparent view to initial state
	 * 
	 * @param height
	 */
	private void startAnimation(int height) {
		mTransparentView.clearAnimation();
		Animation resetAnimation = new ResizeAnimation(mTransparentView,
				mTransparentPixels);
		resetAnimation.setDuration(100);
		resetAnimation.setFillAfter(true);
		resetAnimation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
						mTransparentView.clearAnimation();
					}
				});
		mTransparentView.startAnimation(resetAnimation);
	}

	/**
	 * Facebook login results go to the base class. Shortlist add and remove show a toast and parse
	 * the response; a parse failure reverts the flag and button icon to their state before the tap
	 * and hides the shortlist spinner.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
			super.onSuccess(requestId, requestUrl, response);
		} else if (requestId == RequestId.LAND_SHORTLIST.getId()) {
			HIQUtil.showToast(LandingPageActivity.this, getString(R.string.short_list_success),
					Toast.LENGTH_SHORT);

			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(final HIQJson parsedData) {

				}

				@Override
				public void onJsonFailure(String error) {
					destinationObj.setIsShortListed(false);
					mShortListBtn
							.setImageResource(R.drawable.add_selected_shorlist);
					mPbShortlist.setVisibility(View.GONE);
				}
			};
		} else if (requestId == RequestId.LAND_SHORTLIST_DELETE.getId()) {
			HIQUtil.showToast(LandingPageActivity.this,
					getString(R.string.short_list_removed), Toast.LENGTH_SHORT);

			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(final HIQJson parsedData) {

				}

				@Override
				public void onJsonFailure(String error) {
					destinationObj.setIsShortListed(true);
					mShortListBtn
							.setImageResource(R.drawable.add_selected_shorlist_destination);
					mPbShortlist.setVisibility(View.GONE);
				}
			};

		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object object, View view) {

	}

	/**
	 * Restarts this activity for another destination, marked as coming from search, stores its id
	 * in shared preferences, and finishes the current instance.
	 */
	public void invokeDestinationScreen(Destinations destOverView, String frm) {

		Intent intent = new Intent(LandingPageActivity.this,
				LandingPageActivity.class);
		intent.putExtra("from", "search");
		intent.putExtra("destination_object", destOverView);
		HIQSharedPrefrence.putString("destination_id", destOverView.getId(),
				this);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	/**
	 * Undoes the optimistic shortlist change using the request tag. A failed add deletes the local
	 * row whose id was the tag. A failed remove re-inserts a row for the destination id carried in
	 * the tag and keeps the new row id.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,Exception e) {
		if (requestId == RequestId.LAND_SHORTLIST.getId()) {
			HIQUtil.showToast(LandingPageActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			int rowId = Integer.valueOf(requestTag);
			mDBManager.removeShortlistBeenHere(rowId);
			destinationObj.shortlistRowId = -1;
			destinationObj.setIsShortListed(false);
			mShortListBtn.setImageResource(R.drawable.add_selected_shorlist);
		} else if (requestId == RequestId.LAND_SHORTLIST_DELETE.getId()) {
			HIQUtil.showToast(LandingPageActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			ShortlistBeenhereData oData = new ShortlistBeenhereData();
			oData.objectId = Integer.valueOf(requestTag);
			oData.objectType = "destination";
			destinationObj.shortlistRowId = mDBManager.insertShortlist(oData);
			destinationObj.setIsShortListed(true);
			mShortListBtn.setImageResource(R.drawable.add_selected_shorlist_destination);
		}
	}

	/**
	 * Runs only for downloadable destinations whose hotel and attraction counts are both present
	 * and above zero; otherwise the download area is left as it is. The database lookup runs on a
	 * new thread, and the views are updated back on the UI thread.
	 */
	private void getOfflineStatus() {
		if (isOfflineDownloadable) {
			int hotelCount = -1;
			int sightseeingCount = -1;
			if (destinationObj != null) {
				if (destinationObj.getHotelsCount() != null
						&& destinationObj.getAttractionsCount() != null) {
					// Integer.valueOf throws for counts that are not numeric strings.
					hotelCount = Integer.valueOf(destinationObj
							.getHotelsCount());
					sightseeingCount = Integer.valueOf(destinationObj
							.getAttractionsCount());
				}
			}
			if (hotelCount > 0 && sightseeingCount > 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							isOfflineDownloaded = mDBManager
									.doesDestinationExists(mDestinationId);
						} catch (SQLiteDiskIOException e) {
							isOfflineDownloaded=false;
							mException=e;
								Message msg = new Message();
								msg.what = 560094;
								landHandler.sendMessage(msg);
							HIQLog.e("Exception",e);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mOfflineLayoutView.setVisibility(View.VISIBLE);
								changeDownloadStatus();
							}
						});
					}
				}).start();
			}
		} else {
			mOfflineLayoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws one of three states. Downloaded shows a completed icon with all click listeners
	 * removed. A download of this destination in progress shows either "Preparing..." with a
	 * spinner or "Downloading..." with the MasterLayout progress, depending on the service
	 * message. Idle shows the download icon and size.
	 */
	private void changeDownloadStatus() {
		if (isOfflineDownloaded) {
			mIvDownload.setImageResource(R.drawable.ic_download_completed_icon);
			mIvDownloadMaster.setVisibility(View.GONE);
			mProgressInstalling.setVisibility(View.GONE);
			mIvDownload.setVisibility(View.VISIBLE);
			mIvDownloadMaster.finalAnimation();
			mTvDownload.setText("Ready for offline use");
			mIvDownload.setOnClickListener(null);
			mIvDownloadMaster.setOnClickListener(null);
			mTvDownload.setOnClickListener(null);
			mOfflineLayoutView.setOnClickListener(null);
		} else {
			if (OfflineDownloadService.isRunning
					&& OfflineDownloadService.mDestinationId != null
					&& OfflineDownloadService.mDestinationId
							.equals(String.valueOf(mDestinationId))) {
				mIvDownload.setVisibility(View.GONE);
				if (OfflineDownloadService.getMessage().contains("Preparing")) {
					// Preparing
					mTvDownload.setText("Preparing...");
					mProgressInstalling.setVisibility(View.VISIBLE);
					mIvDownloadMaster.setVisibility(View.GONE);
				} else {
					// Downloading
					mIvDownloadMaster.setVisibility(View.VISIBLE);
					mIvDownloadMaster.reset();
					mIvDownloadMaster.animation();
					mTvDownload.setText("Downloading...");
					mProgressInstalling.setVisibility(View.GONE);
					mIvDownload.setOnClickListener(this);
					mIvDownloadMaster.setOnClickListener(this);
				}
				mTvDownload.setOnClickListener(null);
				mOfflineLayoutView.setOnClickListener(null);
			} else {
				mIvDownload.setImageResource(R.drawable.ic_download_icon);
				mIvDownloadMaster.finalAnimation();
				mIvDownloadMaster.setVisibility(View.GONE);
				mIvDownload.setVisibility(View.VISIBLE);
				mProgressInstalling.setVisibility(View.GONE);
				if (mapPrefs == null) {
					mapPrefs = MapPrefs.getInstance(this);
				}
				if (from != null
						&& (from.equals("destination") || from.equals("search"))) {
					// The zip size in bytes is converted to megabytes and rounded up. 5,500,000
					// bytes / 1024 / 1024 = 5.245..., which ceil turns into 6, so the label reads
					// "Use Offline\n6 MB".
					long installSize = destinationObj.getZipSize();
					Double dsize = Double.valueOf(installSize);
					dsize = Double
							.valueOf((dsize.doubleValue() / 1024) / 1024);
					dsize = Double.valueOf(Math.ceil(dsize));

					DecimalFormat df = new DecimalFormat("#");
					df.setMaximumFractionDigits(0);

					mDownloadSize = df.format(dsize) + " MB";
				}
				if (mDownloadSize != null) {
					mTvDownload.setText("Use Offline\n" + mDownloadSize);
				} else {
					mTvDownload.setText("Use Offline");
				}
				mIvDownload.setOnClickListener(this);
				mIvDownloadMaster.setOnClickListener(this);
				mTvDownload.setOnClickListener(this);
				mOfflineLayoutView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}

	@Override
	public void onProgress(int current, int total) {

	}

	/**
	 * Status 2 always asks for a mandatory update. Otherwise the days left until the stored
	 * deprecation timestamp (in seconds) are rounded up. For example, 302,400 s ahead is 3.5 days,
	 * which becomes 4 and the plural message; 0.2 days becomes 1 and the singular message; zero or
	 * less falls back to the mandatory message.
	 */
	private void displayUpdateDialog() {
		if (HIQUtil.isNetworkAvailable()) {
			String message;
			if (Singleton.getInstance().getUpdateStatus() == 2) {
				message = getString(R.string.must_update_msg);
			} else {
				long currentTimeStamp;
				long deprecatedTimeStamp = Long.valueOf(MapPrefs.getInstance(
						this).getString("depricatedTimestamp"));
				currentTimeStamp = (System.currentTimeMillis() / 1000l);
				long diffTimeStamp = deprecatedTimeStamp - currentTimeStamp;
				int days = (int) Math.ceil(diffTimeStamp / 86400f);
				if (days > 1) {
					message = getString(R.string.prefix_update_msg) + days
							+ getString(R.string.postfix_update_msg_plural);
				} else if (days == 1) {
					message = getString(R.string.prefix_update_msg) + days
							+ getString(R.string.postfix_update_msg_singular);
				} else {
					message = getString(R.string.must_update_msg);
				}
			}
			HIQDialogs.showConfirmationDialog(LandingPageActivity.this, "",
					message, getString(R.string.ok),
					getString(R.string.cancel), new ClickListener() {
						@Override
						public void onPositiveButtonClick() {
							// The store page opens only with a network connection. A device with
							// no app able to handle the market URI gets a toast, and the exception
							// is reported.
							if (HIQUtil.isNetworkAvailable())
								try {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.mironex"));
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									HIQUtil.showToast(
											LandingPageActivity.this,
											getString(R.string.no_google_playstore),
											Toast.LENGTH_SHORT);
									HIQExceptionHandler.getInstance()
											.sendException(LandingPageActivity.this, e);
								}
							else {
								HIQDialogs.showInfoDialog(
										LandingPageActivity.this,
										"",
										getString(R.string.no_internet_msg),
										null);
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
		// The status is cleared whether or not the dialog appeared, so it appears at most once for
		// each status the singleton receives.
		Singleton.getInstance().setUpdateStatus(0);
	}

	/**
	 * Returns the shortlist state to callers that passed a list position. When both position
	 * extras are present, the wgSelectedPos result replaces the earlier one. The deep-link home
	 * screen opens only when wgSelectedPos is absent, and the activity always finishes.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent().hasExtra("blog_selected_pos")) {
			Intent oIntent = new Intent();
			oIntent.putExtra("blog_selected_pos", mShortlistSelectedPos);
			if (destinationObj != null) {
				oIntent.putExtra("is_blog_shortlisted",
						destinationObj.isShortListed());
			}
			setResult(Activity.RESULT_OK, oIntent);
		}
		if (getIntent().hasExtra("wgSelectedPos")) {
			Intent oIntent = new Intent();
			int position = getIntent().getIntExtra("wgSelectedPos", -1);
			oIntent.putExtra("wgSelectedPos", position);
			if (destinationObj != null) {
				oIntent.putExtra("is_blog_shortlisted",
						destinationObj.isShortListed());
			}
			setResult(Activity.RESULT_OK, oIntent);
		} else if (mIsDeepLink) {
			Intent oIntent = new Intent(LandingPageActivity.this,
					HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		finish();
	}

	/**
	 * Logged-in users go to DestinationContributionActivity for this destination. Others go to
	 * LoginScreen carrying the destination id and name, tagged dest_review.
	 */
	private void onFabClick(View v) {
		if (FbSharedPrefrences.getInstance(LandingPageActivity.this)
				.isLoggedIn()) {
			Intent search = new Intent(this,
					DestinationContributionActivity.class);
			search.putExtra("search_for", "dest_review");
			search.putExtra("destination_id", destinationObj.getId());
			search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(search);
			overridePendingTransition(R.anim.open_translate,
					R.anim.close_scale);
		} else {
			Intent loginScrenIntent = new Intent(this, LoginScreen.class);
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginScrenIntent.putExtra("review_from", "dest_review");
			loginScrenIntent.putExtra("destination_id", destinationObj.getId());
			loginScrenIntent.putExtra("dest_name",
					destinationObj.getDisplayName());
			startActivity(loginScrenIntent);
			overridePendingTransition(R.anim.open_translate,
					R.anim.close_scale);
		}
	}

	public void shareToFb(String destinationUrl) {
		// The dialog is shown only when the installed SDK reports it can present link content;
		// otherwise the call does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			linkBuilder.setContentUrl(Uri.parse(destinationUrl));
			mFbShareDialog.show(linkBuilder.build());
		}
	}

	/**
	 * The SDK is initialised before the ShareDialog is created; the share callbacks take no
	 * action.
	 */
	private void initFb() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager,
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

	/**
	 * Loads the photo at imageUrl synchronously off the UI thread, remembers it in oldDestImage,
	 * and keeps a mutable copy for display. Exceptions are only stored in mException and logged.
	 */
	private class ImageTask extends AsyncTask<Void, Void, Void> {
		String imageUrl;

		public ImageTask(String url) {
			imageUrl = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (destinationObj != null) {

					inBitmap = imageLoader.loadImageSync(imageUrl);
					oldDestImage = imageUrl;
				}
				if (inBitmap != null) {
					outBitmap = inBitmap.copy(inBitmap.getConfig(), true);
				}
			} catch (Exception e) {
				mException=e;
				HIQLog.e("Exception",e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (outBitmap != null) {
				// The new bitmap fades in over 500 ms from fully transparent; the source bitmap is
				// recycled after the copy has been handed to the view.
				imgBlur.setAlpha(0.0f);
				imgBlur.setImageBitmap(outBitmap);
				imgBlur.animate().alpha(1.0f).setDuration(500);
			}
			if (inBitmap != null)
				inBitmap.recycle();

			// When this task loaded an older URL, a second task is started for the destination's
			// best photo. That second task's URL equals the best photo URL, so the chain stops
			// after one extra step.
			if (!imageUrl.equals(destinationObj.getBestPhotoUrl())
					&& destinationObj.getBestPhotoUrl() != null) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true).build();
				imageLoader.displayImage(destinationObj.getBestPhotoUrl(),
						imgBlur, options);
				imageTask = new ImageTask(destinationObj.getBestPhotoUrl());
				imageTask.execute();
			}
		}

	}

	/**
	 * The request code checked in onActivityResult, where an OK result for it triggers no action.
	 */
	public static final int SETTINGS_ACTIVITY_REQUEST_CODE = 1008;
	/**
	 * Static; setdataInView sets it to the displayed destination name.
	 */
	public static String headerName;
}
