/*
 * Lists the destinations saved for offline use and lets the user open one, download its offline
 * data, retry after signing in, or start a video or photo review. A cursor loader reads the
 * offline list from a content URI, and each load swaps its cursor into OfflineDestinationAdapter.
 * Download progress arrives as a local broadcast, is pushed into the adapter and sent on again
 * under a second action. checkMapsDir and redirectToLogin store the chosen destination id and name
 * in fields, and the download intent and the retry after login read them from there. A Facebook
 * login callback and a profile tracker start a user auth task once a profile appears.
 */
package com.mironex;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.mironex.controller.OfflineDestinationAdapter;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.DestOverView;
import com.mironex.util.DBConstants;
import com.mironex.util.DBManager;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;

import java.util.HashMap;

public class OfflineActivity extends BaseDrawerActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
	private ListView mLvDestinations = null;
	private OfflineDestinationAdapter mAdapter = null;
	private TextView mTvDownload = null;
	private View mCompleteView = null;
	private TextView headerText;
	private View rl_close;
	private RelativeLayout header_layout;
	private FloatingActionButton oGlobalReviewMenu;
	private ProgressBar mProgressbar = null;
	/**
	 * Last destination chosen for download or login retry. It is written by checkMapsDir and
	 * redirectToLogin and read later by startOfflineDownload and by the delayed retry in
	 * onActivityResult, so each new choice replaces the one before it.
	 */
	private String mDestinationId = null;
	private String mDestinationName = null;
	public static final int RESULT_LOAD_IMAGE = 100;
	/**
	 * Read only once, in onCreate. onCameraClick uses it to choose between the picker and the
	 * login screen, so a sign-in made while this activity stays open does not change that choice.
	 */
	private String mFBUserId;
	private CallbackManager mCallbackManager = null;
	/**
	 * Started in onResume and stopped in onPause, so profile changes are handled only while the
	 * screen is in the foreground. It is also started when a Facebook result returns.
	 */
	private ProfileTracker mProfileTracker = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a non-null root, inflate attaches the layout and returns that root. So
		// mCompleteView is the drawer's content container, and every later findViewById on it
		// searches that container.
		mCompleteView = getLayoutInflater().inflate(R.layout.activity_offline,
				mContentView);

		// Needs mCompleteView set above. It also starts the loader, so the list can fill as soon
		// as the query finishes.
		initView();
		mFBUserId = FbSharedPrefrences.getInstance(this).getUserId();
		// Stays registered until onDestroy, so progress updates are handled even while the
		// activity is paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				offlineDownloadProgressReceiver,
				new IntentFilter("offlineDownloadProgress"));
		setActivityContext(this);
        setUpFacebookLogin();
		HIQUtil.sendScreenNameToGA("Offline Screen");
	}

    private void setUpFacebookLogin() {
        // Login callbacks fire only if results are passed to this manager, which onActivityResult
        // does for the Facebook request code.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    // Success needs no work here; the profile tracker below reacts when the new
                    // profile becomes current.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                        displayLoginFailedMsg();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        displayLoginFailedMsg();
                    }
                });
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // A non-null profile means a user is signed in. The auth task goes on the thread
                // pool executor so it does not queue behind other AsyncTasks, which otherwise run
                // one at a time.
                if (currentProfile != null) {
                    AccessToken token =  AccessToken.getCurrentAccessToken();
                    String accesToken = token.getToken();
                    if( accesToken  != null){
                        FBUserAuthTask userAuthTask = new FBUserAuthTask(accesToken, OfflineActivity.this);
                        userAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };
    }

    /** initialize view */
	private void initView() {
		mLvDestinations = (ListView) mCompleteView
				.findViewById(R.id.ao_listview_destination);
		mLvDestinations.setOnItemClickListener(null);
		// The number only identifies this loader, and this activity receives its callbacks. If a
		// loader with that id already exists, initLoader reuses it and delivers its latest cursor.
		getLoaderManager().initLoader(9448, null, this);
		rl_close = mCompleteView.findViewById(R.id.img_Slidingmenu);
		rl_close.setVisibility(View.VISIBLE);

		mTvDownload = (TextView) mCompleteView
				.findViewById(R.id.ao_textview_download);

		// The label is chosen once, from connectivity at creation time, and is not updated if the
		// network changes later.
		if(HIQUtil.isNetworkAvailable()){
			mTvDownload.setText("Record Video Review");
		}
		else{
			mTvDownload.setText("Record Video Review Offline");
		}

		rl_close.setOnClickListener(this);
		// This view is looked up on the activity, not on mCompleteView. onClick repeats the same
		// lookup to recognise it.
		findViewById(R.id.rl_slidingMenuClick).setOnClickListener(this);
		mTvDownload.setOnClickListener(this);
		headerText = (TextView) mCompleteView.findViewById(R.id.header_text);
		HIQUtil.changeFontFaceBold(headerText);
		headerText.setText(getString(R.string.offline));

		mProgressbar = (ProgressBar) mCompleteView
				.findViewById(R.id.ao_progressbar);
		HIQUtil.hide_keyboard(this);
		header_layout = (RelativeLayout) mCompleteView
				.findViewById(R.id.header_layout1);
		header_layout.setBackgroundColor(HIQUtil.getProfileThemeColor());
		oGlobalReviewMenu = (FloatingActionButton) mCompleteView
				.findViewById(R.id.write_video_review);
		// Opens the review flow, then logs one event map to both analytics layers.
		oGlobalReviewMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toVideoReview();
				HashMap<String, Object> valObj = new HashMap<String, Object>();
				valObj.put("type", "videoReview");
				valObj.put("source", "offline Screen");
				HIQWizRocketLayer.getInstance()
						.pushEvents("ReviewClicked", valObj, true);
				HIQUtil.sendEventToGAFromObject("ReviewClicked",
						"ReviewClicked in Android", valObj);
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Null projection, selection and sort order mean every column and every row of the offline
		// list, in the provider's default order.
		return new CursorLoader(this, DBConstants.DBUri.URI_OFFLINE_LIST, null, null,
				null, null);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		// With rows present, the empty-state layout and the download label are hidden. One adapter
		// is created and then reused, and only its cursor changes between loads.
		if (data != null && data.getCount() > 0) {
			mCompleteView.findViewById(R.id.ao_layout_no_data).setVisibility(
					View.GONE);
			mTvDownload.setVisibility(View.INVISIBLE);
			if (mAdapter == null) {
				mAdapter = new OfflineDestinationAdapter(this);
			}
			mAdapter.swapCursor(data);
			mLvDestinations.setAdapter(mAdapter);

			if (mLvDestinations.getVisibility() != View.VISIBLE) {
				mLvDestinations.setVisibility(View.VISIBLE);
			}
		} else {
			// With no rows, the download label is shown only when online. When offline it keeps
			// whatever visibility it had before.
			mLvDestinations.setVisibility(View.GONE);
			mCompleteView.findViewById(R.id.ao_layout_no_data).setVisibility(
					View.VISIBLE);
			if(HIQUtil.isNetworkAvailable()){
				mTvDownload.setVisibility(View.VISIBLE);
			}
		}
		HashMap<String,Object> valObj = new HashMap<String,Object>();
		// The count comes from the adapter, so it stays 0 until a first non-empty load has created
		// one.
		int itemNO = 0;
		if(mAdapter!=null){
			itemNO = mAdapter.getCount();
		}
		valObj.put("no_of_items",itemNO);
		HIQWizRocketLayer.getInstance().pushEvents("Offline Screen Loaded",valObj);
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
		if (mAdapter != null) {
			// Drops the adapter's reference to the cursor the loader is about to close, so the
			// list never reads a closed cursor.
			mAdapter.swapCursor(null);
		}
	}

	@Override
	public void onClick(final View v) {
		// The two header views are matched by identity and the label by id. Any other view is
		// ignored.
		if (v == rl_close) {
			HIQUtil.hide_keyboard(this);
			toggleDrawer();
		} else if (v == findViewById(R.id.rl_slidingMenuClick)) {
			onBackPressed();
		}else if(v.getId() == R.id.ao_textview_download){
			Intent intent = new Intent(this, SelectPlaces.class);
			HashMap<String,Object> valObj = new HashMap<>();
			if(HIQUtil.isNetworkAvailable()){
				valObj.put("type","Online");
			}
			else{
				valObj.put("type","Offline");
			}
			HIQWizRocketLayer.getInstance().pushEvents("Record Video Review Offline",valObj);
			HIQUtil.sendEventToGAFromObject("Record Video Review Offline","Record Video Review Offline in Android1",valObj);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish so the closing animation replaces the default one.
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	/**
	 * Synchronized on the activity. The id and name are stored even while a download is running,
	 * but a new download starts only when the service reports it is not running. For example, a
	 * second call during a download only overwrites the fields.
	 */
	public synchronized void checkMapsDir(final String destinationId,
			final String destinationName) {
		mDestinationId = destinationId;
		mDestinationName = destinationName;
		if (!OfflineDownloadService.isRunning) {
			startOfflineDownload();
		}
	}

	/** to start the offline download service class */
	private void startOfflineDownload() {
		// The intent carries the destination id and its header name. The logged size is read from
		// the service's static total before the service starts, so it holds whatever value the
		// service last left there.
		Intent offlineDownloadIntent = new Intent(this,
				OfflineDownloadService.class);
		offlineDownloadIntent.putExtra(HIQConstant.DESTINATION_ID,
				mDestinationId);
		offlineDownloadIntent.putExtra("listing_header_name", mDestinationName);
		HashMap<String,Object> valObj = new HashMap<>();
		valObj.put("ID",mDestinationId);
		valObj.put("Name",mDestinationName);
		valObj.put("isZip",true);
		valObj.put("type","start");
		valObj.put("size",OfflineDownloadService.mTotalSize);
		HIQWizRocketLayer.getInstance().pushEvents("offlineDownload",valObj);
		HIQUtil.sendEventToGAFromObject("Offline Download","Offline Download in Android",valObj);
		startService(offlineDownloadIntent);
	}

	private BroadcastReceiver offlineDownloadProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Progress defaults to 0 when the extra is missing. The adapter is updated only if it
			// exists, but the progress is sent on under the new action in either case.
			if (mAdapter != null) {
				int progress = intent.getIntExtra("progress", 0);
				mAdapter.SetProgress(progress);
				mAdapter.notifyDataSetChanged();
			}

			/* Re-broadcasting the progress for other listeners */
			Intent prog = new Intent("offlineDownloadProgressFromOffline");
			int progress = intent.getIntExtra("progress", 0);
			prog.putExtra("progress", progress);
			LocalBroadcastManager.getInstance(OfflineActivity.this)
					.sendBroadcast(prog);
		}
	};

	public void landingPageIntent(final int destinationId) {
		mProgressbar.setVisibility(View.VISIBLE);
		// Reads the destination overview JSON off the UI thread and parses it with Gson. A null
		// response leaves destOverview null, so onPostExecute only hides the progress bar and
		// opens nothing.
		new AsyncTask<Void, Void, Void>() {
			DestOverView destOverview = null;

			@Override
			protected Void doInBackground(final Void... params) {
				String response = new DBManager()
						.getDestinationOverview(String.valueOf(destinationId));
				if (response != null) {
					Gson gson = new Gson();
					destOverview = gson.fromJson(response, DestOverView.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(final Void result) {
				mProgressbar.setVisibility(View.GONE);
				if (destOverview != null) {
					Intent intent = new Intent(OfflineActivity.this,
							DestinationOverviewNew.class);
					intent.putExtra("from", "search");
					intent.putExtra("destination_object", destOverview);
					intent.putExtra("destination_id",
							String.valueOf(destOverview.getId()));
					// Clears any activities above an existing overview screen. The extras mark the
					// launch as coming from search in offline mode.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("offlineStatus", true);
                    startActivity(intent);
					overridePendingTransition(R.anim.open_translate,
							R.anim.close_scale);
				}
			};
		}.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
        mProfileTracker.stopTracking();
	}

	@Override
	protected void onResume() {
		super.onResume();
        mProfileTracker.startTracking();
		// Re-checked on every resume: the label is visible only when online and the list is empty,
		// meaning no adapter yet or an adapter with zero rows.
		if(HIQUtil.isNetworkAvailable() && (mAdapter == null || mAdapter.getCount() == 0)){
			mTvDownload
			.setVisibility(View.VISIBLE);
		}else{
			mTvDownload
			.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				offlineDownloadProgressReceiver);
		super.onDestroy();
	}

    public void redirectToLogin(String destinationId, String destinationName) {
        // Stored so the retry can run after the login screen returns. Request code 105 is matched
        // in onActivityResult.
        mDestinationId = destinationId;
        mDestinationName = destinationName;
        Intent loginScrenIntent = new Intent(this, LoginScreen.class);
        loginScrenIntent.putExtra("review_from","loginResync");
        startActivityForResult(loginScrenIntent, 105);
        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    }

	@Override
	protected void toVideoReview() {
		Intent intent = new Intent(this, SelectPlaces.class);
		startActivity(intent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		HIQUtil.sendEventToGA("Video Review Clicked", "Video Review Clicked in Android", "");
	}

	public void onCameraClick(View v) {
		// Known user: opens the picker through its custom action and waits for a result under
		// RESULT_LOAD_IMAGE. Unknown user: goes to login when online, or shows the no-internet
		// popup when offline. The analytics below run in all three cases.
		if (mFBUserId != null) {
			Intent i = new Intent(
					"mironex.ACTION_MULTIPLE_PICK");
			i.putExtra("intent_from", "landing_camera_icon");
			i.putExtra("images", new String[] { "" });
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivityForResult(i,
					RESULT_LOAD_IMAGE);
			overridePendingTransition(
					R.anim.open_translate,
					R.anim.close_scale);
		} else {
			if (HIQUtil.isNetworkAvailable()) {
				Intent loginScrenIntent = new Intent(
						this, LoginScreen.class);
				loginScrenIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent
						.putExtra("review_from", "gallery");
				startActivity(loginScrenIntent);
				overridePendingTransition(
						R.anim.open_translate,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
			}
		}
		HIQUtil.sendEventToGA("Camera Button Clicked", "Camera Clicked in Android","");
		HashMap<String,Object> valObj =new HashMap<>();
		valObj.put("Source","OfflineActivity");
		HIQWizRocketLayer.getInstance().pushEvents("Camera Button Clicked",valObj);
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started by redirectToLogin retries, and only if
        // the adapter exists. The retry is posted to the list view, so it runs on the UI thread
        // after 300 ms with the stored destination.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            if (mAdapter != null && mLvDestinations != null) {
                mLvDestinations.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.confirmNewRetry(mDestinationId, mDestinationName);
                    }
                }, 300);
            }
        } else if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            // Facebook login result
            mProfileTracker.startTracking();
            // The tracker is started first so the profile change caused by this result is seen.
            // The result is then forwarded so the LoginManager callbacks fire.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onSuccess(final int requestId, final String requestUrl,
                          final String response) {
        // Only the Facebook login response reaches the base class handling; responses for any
        // other request id are ignored.
        if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
            super.onSuccess(requestId, requestUrl, response);
        }
    }

    @Override
    public void onSuccess(final int requestId, final String requestUrl,
                          final String response,
                          final Object object, final View view) {
    }

    @Override
    public void onFailure(final int statusCode, final int requestId,
                          final String requestTag, final Exception exception) {
        // Only a failed Facebook login request shows the login-failed message; other failures are
        // ignored.
        if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
            displayLoginFailedMsg();
        }
    }

}
