/*
 * Shows the screen that follows a video review submission: it uploads the stored review and then
 * swaps in a React Native thank-you view. onCreate builds a React instance manager, inflates the
 * layout and reads the stored review row named by the AsynID extra. If a row exists,
 * videoUploadTask loads the full review from the video database off the main thread. It then logs
 * analytics, starts the upload and requests place metadata. Upload progress drives the bar; at 100
 * percent the row is deleted and the thank-you fragment is shown, using whatever metadata
 * onSuccess has stored by then.
 */
package com.mironex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.mironex.data.VideoReviewData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.react.HIQReactPackage;
import com.mironex.react.ReactHelper;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.VideoDBHelper;
import com.mironex.videoflow.ReactThankyouFragment;
import com.mironex.videoreviews.VideoReviews;
import com.mironex.videoreviews.VideoUploadTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pgsqlite.SQLitePluginPackage;

/**
 * Three roles are served here: click handling for the home, home-screen and profile links, the
 * React back-button fallback, and the callback for the metadata network request.
 */
public class VideoThankYouActivity extends HotelBaseActivity implements View.OnClickListener, DefaultHardwareBackBtnHandler,NetworkResponseHandler{

	/**
	 * Assigned in videoUploadTask.doInBackground; the metadata request, the upload callbacks and
	 * onResume read it afterwards, so they depend on that task having run first.
	 */
	public VideoReviewData mVideoReviewData;
	private TextView mTvHome = null;
	private TextView mProgresstext;
	private ProgressBar mPb;
	private TextView mTvHomescreen = null;
	/**
	 * Row returned by DBManager.fetchReview for the AsynID extra; when it is null no upload task
	 * starts.
	 */
	private DbModel mDbModel = null;

	public ReactInstanceManager mReactInstanceManager = null;
	/**
	 * mObjectName, mObjectId, mObjectDestName and mObjectDestId stay null until a GET_METADATA
	 * response sets them.
	 */
	private String mObjectName = null;
	private String mFBUserId;
	private DBManager mDBManager;

	private VideoDBHelper myvideodb;
	private String mObjectDestName = null;

	private String mObjectId = null;
	private String mObjectDestId = null;

	/**
	 * Becomes true once the upload reports 100 percent; onResume then rebuilds the thank-you
	 * fragment.
	 */
	private boolean isUploaded = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The React manager is created before the layout; onPause, onResume and onDestroy forward
		// lifecycle events to it whenever it is non-null.
		initReact();

		setContentView(R.layout.video_thankyoupage);
		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("Video Review Submission");
		setToolbarChanges();

		HIQUtil.sendScreenNameToGA("Video Thank You Screen");
		initView();
	}

	private void initReact(){
    	String jsbundle;
		// assetBundle is true when no server bundle file name is stored. Only the false case, with
		// the service not running, loads the bundle from the files directory.
		boolean assetBundle=(null==ReactHelper.getServerBundleFileName(this))?true:false;
		if(HIQConstant.REACT_NATIVE_DEBUG){
			assetBundle=true;
		}
		if(!assetBundle && !ReactHelper.getInstance().serviceRunning){
			jsbundle=getApplicationContext().getFilesDir() + "/react/index.android.bundle";
			}else{
			jsbundle="assets://index.android.bundle";
		}
		// A running service forces the asset bundle even if the branch above chose the files copy.
		// The files path is therefore used only when a server bundle name exists, debug mode is
		// off and the service is not running.
		if(ReactHelper.getInstance().serviceRunning){
			jsbundle="assets://index.android.bundle";
		}
		// The chosen path is passed as both the JS bundle file and the main module name; developer
		// support is off and the manager starts in the RESUMED state.
		mReactInstanceManager = ReactInstanceManager.builder()
				.setApplication((Application) MiroNex.getHIQApplicationContext())
				.setBundleAssetName("index.android.bundle").setJSBundleFile(jsbundle)
				.setJSMainModuleName(jsbundle).addPackage(new MainReactPackage())
				.addPackage(new SQLitePluginPackage())
				.addPackage(new HIQReactPackage())
				.setUseDeveloperSupport(false)
				.setInitialLifecycleState(LifecycleState.RESUMED).build();
	}

	private void initView() {

		// Missing extras fall back to 0 for the id and false for isNextReview.
		long mAsynID = getIntent().getLongExtra("AsynID", 0);
		boolean isNextReview = getIntent().getBooleanExtra("isNextReview", false);
		HIQConstant.VideoReviewType categoryRecorded = (HIQConstant.VideoReviewType) getIntent()
				.getSerializableExtra("categoryRecorded");

		mProgresstext=(TextView) findViewById(R.id.progresstext);
		mTvHome = (TextView) findViewById(R.id.tvHome);
		mPb = (ProgressBar) findViewById(R.id.pb);
		mTvHomescreen = (TextView) findViewById(R.id.tvHomescreen);

		// When this screen follows a next-review flow, the next-review block and its separator are
		// hidden.
		if (isNextReview) {
			findViewById(R.id.llNextReview).setVisibility(View.GONE);
			findViewById(R.id.llSep).setVisibility(View.GONE);
		}

		TextView tvNextReviewTitle = (TextView) findViewById(R.id.tvUploadReview);
		// The randomly chosen upload text is shown wrapped in literal double quotes.
		tvNextReviewTitle.setText("\"" + HIQUtil.getRandomUploadText() + "\"");

		mFBUserId = FbSharedPrefrences.getInstance(VideoThankYouActivity.this).getUserId();
		mDBManager = new DBManager();
		myvideodb = new VideoDBHelper(this);
		mDbModel = mDBManager.fetchReview(mAsynID);
		if (mDbModel != null) {
			// THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
			// AsyncTasks on the default serial executor.
			new videoUploadTask(mDbModel, "RETRY_FROM_UPLOAD", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		TextView mTvProfile = (TextView) findViewById(R.id.tvProfile);
		mTvProfile.setOnClickListener(this);
		mTvHome.setOnClickListener(this);
		mTvHomescreen.setOnClickListener(this);
	}

	private void calMetaData() {

		// Runs only when the device is online and the review data and its current id are present;
		// otherwise nothing is requested.
		if (HIQUtil.isNetworkAvailable() && mVideoReviewData != null
				&& mVideoReviewData.m_strCurrentId != null) {
			StringBuilder mUrl = new StringBuilder(HIQConstant.GET_METADATA);

			mUrl.append(mVideoReviewData.m_strCurrentId);
			// The match is a case-sensitive substring test. For example, id 42 with type Hotel
			// yields GET_METADATA + "42?type=hotel", while Sightseeing or Airport yields
			// "42?type=attraction".
			if (mVideoReviewData.m_strCurrentType.contains("Hotel")) {
				mUrl.append("?type=hotel");
			} else {
				mUrl.append("?type=attraction");
			}
			// The response returns through onSuccess tagged with the GET_METADATA request id.
			new NetworkManager(VideoThankYouActivity.this, mUrl.toString(),
					VideoThankYouActivity.this, RequestId.GET_METADATA).executeGet();

		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		// Only the metadata request is handled; responses for other request ids are ignored.
		if (requestId == RequestId.GET_METADATA.getId()) {

			if (response != null) {

				try {
					JSONObject dataObject = new JSONObject(response);

					// A name holding the text null, in any letter case, leaves all four fields
					// unchanged. getString throws on a missing key, so fields assigned before the
					// failing key keep their new values.
					if (dataObject != null&& !dataObject.getString("name").equalsIgnoreCase("null")) {
						mObjectName = dataObject.getString("name");
						mObjectId = dataObject.getString("id");
						mObjectDestName = dataObject.getString("destinationName");
						mObjectDestId = dataObject.getString("destinationId");
					}
				} catch (JSONException e) {
					// Parse errors go to the shared exception handler and are not rethrown.
					HIQExceptionHandler.getInstance().sendException(
							VideoThankYouActivity.this, e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHome:
		case R.id.tvHomescreen:
			// Both home links clear the task stack and open the offline screen when there is no
			// network, otherwise the home screen. The activity then finishes with a custom
			// transition.
			if (!HIQUtil.isNetworkAvailable()) {
				Intent intent = new Intent(VideoThankYouActivity.this, OfflineActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				Intent intent = new Intent(VideoThankYouActivity.this,
						HIQHomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}

			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			finish();
			break;
		case R.id.tvProfile:
			toProfileScreen();
			break;
		default:
			break;
		}
	}

	private void toProfileScreen() {
		// Nothing happens when the stored user id is null or empty; when offline an error popup is
		// shown instead of navigating.
		if (!(mFBUserId == null || mFBUserId.equals(""))) {
			if (HIQUtil.isNetworkAvailable()) {
				Intent intent = new Intent(VideoThankYouActivity.this,
						UserProfileScreen.class);
				intent.putExtra("user_id", mFBUserId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_to_top,
						R.anim.close_scale);
			} else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),
						VideoThankYouActivity.this);
			}
		}
	}

	/**
	 * Reopens the video review screen for the same place with isThankYou and the clicked tag,
	 * finishes this activity, then logs ThankYouSegementClicked. It reads the location of the
	 * first recorded clip, so the clip list must not be empty.
	 */
	private void callVideoReview(int clickedTag) {

		Intent oTyIntent = new Intent(this, VideoReviews.class);

		String strPlcType = mVideoReviewData.m_strCurrentType;
		oTyIntent.putExtra("placeType", strPlcType);
		oTyIntent.putExtra("placeName", mVideoReviewData.m_strCurrentName);
		oTyIntent.putExtra("placeId", mVideoReviewData.m_strCurrentId);
		oTyIntent.putExtra("channel", mVideoReviewData.mUidPartner);
		oTyIntent.putExtra("location", mVideoReviewData.m_arrVideoReviewData.get(0).location);
		oTyIntent.putExtra("destination", mVideoReviewData.m_strCurrentDestinationName);

		oTyIntent.putExtra("isThankYou", true);
		oTyIntent.putExtra("clicked_tag", clickedTag);

		startActivity(oTyIntent);
		finish();

		HashMap<String, Object> thankYouSegmentClicked = new HashMap<>();
		thankYouSegmentClicked.put("ID", mVideoReviewData.m_strCurrentId);
		thankYouSegmentClicked.put("Name", mVideoReviewData.m_strCurrentName);
		thankYouSegmentClicked.put("Type", strPlcType);
		thankYouSegmentClicked.put("location", mVideoReviewData.m_arrVideoReviewData.get(0).location);

		HIQWizRocketLayer.getInstance().pushEvents("ThankYouSegementClicked", thankYouSegmentClicked);
		HIQUtil.sendEventToGAFromObject("ThankYouSegementClicked","ThankYouSegementClicked in Android",thankYouSegmentClicked);

	}

	/**
	 * Starts the upload for the model's task id and attaches a listener that drives the progress
	 * UI. It then logs VideoUploadStart1 and pushes the stored video review count to the user
	 * profile.
	 */
	private void executeVideoUpload(final DbModel model,
			VideoReviewData videoReviewData) {
		VideoUploadTask mVideoUploadTask = new VideoUploadTask(videoReviewData, model.getTaskId(), this);
		mVideoUploadTask.Upload();

		mVideoUploadTask.setProgressListener(new VideoUploadTask.UpdateProgress() {
			@Override
			public Void onProgressUpdate(int nPercent, long ID) {
				TextView tv = (TextView) findViewById(R.id.tvTitle);
				// A value from 0 to 100 updates the bar and the percent text, so 37 shows "37%";
				// only exactly 100 completes the flow.
				if (nPercent <= 100) {

					mPb.setProgress(nPercent);
					mProgresstext.setVisibility(View.VISIBLE);
					mProgresstext.setText(String.valueOf(nPercent)+"%");

					if (nPercent == 100) {

						((TextView) findViewById(R.id.tvUpload)).setText("Upload Completed");
						mProgresstext.setVisibility(View.GONE);
						findViewById(R.id.tvDone).setVisibility(View.VISIBLE);
						isUploaded = true;

						// The stored row is removed only after 100 percent is reported, so a
						// failed upload leaves it in the database for a retry.
						mDBManager.deleteReview(model.getRowId());

						// The fragment is not committed while the activity is finishing. Any
						// exception while building or committing it is swallowed.
						if (!isFinishing()) {
							try {
								ReactThankyouFragment oReactThankyouFragment = new ReactThankyouFragment();
								Bundle bundle = new Bundle();
								// Metadata may not have arrived yet, so the name falls back to the
								// review's current name, while the ids and destination can still
								// be null.
								if (mObjectName == null) {
									mObjectName = mVideoReviewData.m_strCurrentName;
								}
								bundle.putString("destination",mObjectDestName);
								bundle.putString("object_name", mObjectName);
								bundle.putString("objectId", mObjectId);
								bundle.putString("destinationId",mObjectDestId);
								bundle.putString("object_type",mVideoReviewData.m_strCurrentType);
								oReactThankyouFragment.setArguments(bundle);

								getSupportFragmentManager().beginTransaction().replace(
												R.id.container_frame_layout,oReactThankyouFragment) .commit();
								findViewById(R.id.llProgress).setVisibility(View.GONE);
							} catch (Exception e) {
							}
						}
					}
				} else {

					// A progress above 100 signals a failed upload
					HIQDialogs.showInfoDialog(VideoThankYouActivity.this,
							getString(R.string.review_upload_failed),
							getString(R.string.review_try_again),
							new HIQDialogs.SingleCLickListener() {
								@Override
								public void onAnyCLick() {

									// Progress for the task is reset to 0 before the user is sent
									// to the draft list.
									mDBManager.updateReviewProgress(
											model.getTaskId(), 0);
									Intent intent = new Intent(
											VideoThankYouActivity.this,
											DraftActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});
				}

				return null;
			}
		});

		HashMap<String, Object> hmval = new HashMap<>();
		hmval.put("ID", videoReviewData.m_strCurrentId);
		hmval.put("Name", videoReviewData.m_strCurrentName);
		hmval.put("ReviewType", videoReviewData.m_strCurrentType);
		hmval.put("destinationName", videoReviewData.m_strCurrentDestinationName);
		hmval.put("sourceScreen", "VideoThankyouScreen");
		MiroNex.getHIQApplicationContext();
		// Data Source is Wifi when the Wi-Fi network is connected; otherwise it is the network
		// class reported by HIQUtil.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(mWifi.isConnected()){
			hmval.put("Data Source", "Wifi");
		}else{
			hmval.put("Data Source", HIQUtil.getNetworkClass());
		}
		hmval.put("source", "play loop screen");
		HIQWizRocketLayer.getInstance().pushEvents("VideoUploadStart1", hmval);
		HIQUtil.sendEventToGAFromObject("VideoUploadStart1","VideoUploadStart1 in Android", hmval);
		DBHelper mydb = new DBHelper(this);
		// The count is read from DBHelper at the moment the upload starts.
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("VideoReviewsCount", mydb.getVideoReviewsCount());
	}

	// toolbar home button behaves like back
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bh = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			bh = true;
			break;
		default:
			bh = super.onOptionsItemSelected(item);
		}
		return bh;
	}

	/**
	 * React calls this when JavaScript does not consume the back press, so the normal activity
	 * back behaviour runs.
	 */
	@Override
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Loads the review data in the background, then logs analytics and starts the upload on the
	 * main thread. Only models whose type contains video do any work in doInBackground and
	 * onPostExecute.
	 */
	public class videoUploadTask extends AsyncTask<Void, Void, Void> {
		DbModel model = null;
		boolean isHolidaysReviewComplete = false;
		boolean isDirectSubmit = false;
		String uploadRequestFrom;
		RequestParser reqestParser;
		int position;
		String Url;
		JSONObject jObj;

		public videoUploadTask(DbModel model, String uploadRequestFrom, boolean isDirectSubmit) {
			this.uploadRequestFrom = uploadRequestFrom;
			this.model = model;
			this.isDirectSubmit = isDirectSubmit;
			if (model != null) {
				// The checks are case-sensitive substring matches tried in order, so the first
				// match wins; a type that matches none leaves Url null.
				if (model.getType().contains("hotel")) {
					Url = HIQConstant.GET_HOTEL_REVIEW_POST;
				} else if (model.getType().contains("destination")) {
					Url = HIQConstant.GET_DESTINATION_REVIEW_POST;
				} else if (model.getType().contains("sight")) {
					Url = HIQConstant.GET_SIGHTSEEING_REVIEW_POST;
				} else if (model.getType().contains("airport")) {
					Url = HIQConstant.GET_SIGHTSEEING_REVIEW_POST;
				}
			}
		}

		@Override
		protected Void doInBackground(
				Void... params) {
			if (model != null) {

				if (model.getType().contains("video")) {
					// The stored progress for this task is reset to 0 before its data is loaded.
					mDBManager.updateReviewProgress(model.getTaskId(), 0);
					// The task value serves as the master id for looking up the full review in the
					// video database.
					String master_id = model.getTaskValue();
					mVideoReviewData = myvideodb.getReviewData(master_id);

					// The text before the first pipe is the place type. For example, airport|video
					// maps to Airport, sight|video to Sightseeing, and any other value such as
					// hotel|video to Hotel.
					String type = model.getType().split("\\|")[0];

					if (type.equalsIgnoreCase("airport")) {
						mVideoReviewData.m_strCurrentType = "Airport";
					} else if (type.contains("sightseeing") || type.contains("sight")) {
						mVideoReviewData.m_strCurrentType = "Sightseeing";
					} else {
						mVideoReviewData.m_strCurrentType = "Hotel";
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			mPb.setProgress(model.getTaskStatus());

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the main thread and reads the review data that doInBackground assigned.
			if (model.getType().contains("video")) {

				HashMap<String, Object> valThanku = new HashMap<String, Object>();

				int videoDuration = 0;
				StringBuilder amenity=new StringBuilder();

				// Clip durations are summed and each clip's type label is appended with no
				// separator; clips of 10 and 15 give a Video time of 25.
				if (mVideoReviewData.m_arrVideoReviewData.size() > 0) {

					for (int i = 0; i < mVideoReviewData.m_arrVideoReviewData.size(); i++) {
						videoDuration += mVideoReviewData.m_arrVideoReviewData.get(i).duration;

						amenity.append(mVideoReviewData.GetTypeForTextIndex(mVideoReviewData.m_arrVideoReviewData.get(i).mPagerIndex));

					}

				}

				valThanku.put("Video time", videoDuration);
				valThanku.put("Amenity", amenity.toString());
				valThanku.put("Object Name", model.getHotelname());
				valThanku.put("ID", mVideoReviewData.m_strCurrentId);
				valThanku.put("Object Type", "Video");
				valThanku.put("Type", mVideoReviewData.m_strCurrentType);
				valThanku.put("Traveller ID", FbSharedPrefrences.getInstance(
						VideoThankYouActivity.this).getUserId());

				HIQWizRocketLayer.getInstance().pushEvents(
						"Video Thank you Screen Loaded", valThanku);

				// The upload and the metadata request start only when the loaded review has a
				// master id, and the metadata request is issued after the upload has begun.
				if (mVideoReviewData.m_strMasterId != null) {
					executeVideoUpload(model, mVideoReviewData);
					calMetaData();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Host events reach React only when the manager was built.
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

	@Override
	protected void onResume() {
		super.onResume();

		if (mReactInstanceManager != null) {
			mReactInstanceManager.onHostResume(this, this);
		}
		// Once the upload has completed, the same thank-you fragment is rebuilt here when the
		// screen resumes. Exceptions are swallowed, as in the upload callback.
		if (isUploaded) {
			try {
				ReactThankyouFragment oReactThankyouFragment = new ReactThankyouFragment();
				Bundle bundle = new Bundle();
				if (mObjectName == null) {
					mObjectName = mVideoReviewData.m_strCurrentName;
				}
				bundle.putString("destination",mObjectDestName);
				bundle.putString("object_name", mObjectName);
				bundle.putString("objectId", mObjectId);
				bundle.putString("destinationId",mObjectDestId);
				bundle.putString("object_type",mVideoReviewData.m_strCurrentType);
				oReactThankyouFragment.setArguments(bundle);

				getSupportFragmentManager().beginTransaction().replace(
								R.id.container_frame_layout,
								oReactThankyouFragment)
						.commit();

				findViewById(R.id.llProgress).setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	}



}
