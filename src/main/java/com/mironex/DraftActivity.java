/*
 * Shows the user's locally saved review drafts in a list fed by a CursorLoader, and lets the user
 * edit, retry, multi-select upload or delete them. onCreate wires the views and Facebook login.
 * onResume registers the local broadcast receivers, moves logged-out drafts to the current user,
 * restarts the loader and turns unfinished uploads into failed ones (status 401) before the rows
 * are drawn. DraftLoaderAdapter.bindView then turns each row's status into progress, failure or
 * completion UI. Uploads go to DraftUploadService, which reports back through
 * draftUploadServiceIntent broadcasts that UploadServiceReceiver dispatches by errorReason; this
 * screen answers with userInputOnReview broadcasts.
 */
package com.mironex;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.mironex.controller.DraftUploadService;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.data.VideoReviewData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.ThankYouDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.HolidaysContributionActivity;
import com.mironex.holidays.PackageReviewUpload;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.reviewlist.ReviewThankYou;
import com.mironex.manager.bean.reviewlist.SuggestionObject;
import com.mironex.search.ContributionTask;
import com.mironex.util.DBConstants;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.VideoDBHelper;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoPlayLoop;
import com.mironex.videoreviews.VideoReviews;
import com.mironex.videoreviews.VideoUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the review drafts stored locally together with their upload status.
 * A draft can be edited or retried, and in multi-select mode several drafts
 * can be uploaded or deleted at once.
 **/
public class DraftActivity extends BaseDrawerActivity implements
		View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
	private TextView mTvWriteAReview;
	private TextView editDraft;
	private TextView mTvUpload;
	private ImageView iv_delete;
	private ImageView iv_cancel;
	private TextView nodraft_msg, mTvextratxt;
	private View mCompleteView = null;
	private ListView outboxlist;
	/**
	 * Both receivers are created and registered in onResume only while these fields are null, and
	 * onStop unregisters them and sets them back to null, so each visible period has one
	 * registration.
	 */
	private UploadServiceReceiver mUploadServiceReceiver;
	private DeleteReview mDeleteReceiver;
	private Iterator<DbModel> muploadItr;
	private HashMap<Long, Integer> lastProgress;
	private VideoDBHelper myvideodb;
	private android.support.v7.app.AlertDialog mAlertDialog;
	private ProgressDialog mValidationProgressDialog;
	private CallbackManager mCallbackManager = null;
	private ProfileTracker mProfileTracker = null;
	private DraftLoaderAdapter draftAdapter = null;
	private Set<String> multiSelectList = new HashSet<String>();
	private Set<String> multiSelctposition = new HashSet<String>();
	/**
	 * Row ids of the ticked drafts, kept in step with mSelectedReviews by markReview. bindView
	 * reads it to redraw the ticks on recycled rows, and confirmDelete reads it for the count and
	 * the dialog title.
	 */
	private Set<Integer> mSelectedId = new HashSet<Integer>();
	/**
	 * The ticked DbModel objects. The upload button sends this list as the reviewDrafts extra to
	 * DraftUploadService, and confirmDelete walks it to delete each draft.
	 */
	private ArrayList<DbModel> mSelectedReviews = new ArrayList<DbModel>();
	/**
	 * Static handle to the most recently created drafts screen, assigned in onCreate together with
	 * isOpened.
	 */
	public static Activity activity;
	Activity mActivity;
	private Timer timing;
	private DBManager mDBManager = null;
	public static boolean isOpened = false;
	private boolean isexecuting = false;
	private boolean isDeepLinking = false;
	private int mLastProgress = 0;
	private String mFBUserId;
	private ProgressDialog mProgressDialog;
	private ImageView mIvSlidingMenu = null;
	private HIQLocationManager locationManager;
	private Location mLocation = null;
	private DbModel clickedModel = null;
	/**
	 * Starts true and is cleared by the first direct submit in uploadFromDraft, so later onResume
	 * calls on the same instance do not start DraftUploadService again for the same main_submit
	 * intent.
	 */
	private boolean isUploading = true;
	private DBHelper mydb;
	/**
	 * Latest list of drafts read through DBHelper.getAllReviews. CheckNonLoggedInDrafts,
	 * ResetDrafts and uploadFromDraft each reassign it, and onResume uses its size to decide
	 * whether the edit button shows.
	 */
	private ArrayList<DbModel> array_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCompleteView = getLayoutInflater().inflate(R.layout.outbox,
				mContentView);
		Singleton.getInstance().SetDirectories(getApplicationContext());
		// A logged-out user is mapped to the id "-1", the same owner id that drafts saved without
		// login carry; the loader query and the empty-list message in onLoadFinished both key on
		// this value.
		mFBUserId = FbSharedPrefrences.getInstance(this).getUserId();
		if (!FbSharedPrefrences.getInstance(this).isLoggedIn())
			mFBUserId = "-1";
		mActivity = this;
		isOpened = true;
		activity = this;
		HIQUtil.sendScreenNameToGA("Drafts Page");
		// The deep-link flag only changes what onBackPressed does: with it set, back opens the
		// home screen instead of just finishing.
		if (getIntent().hasExtra("deepLinkForContribution")) {
			isDeepLinking = getIntent().getBooleanExtra(
					"deepLinkForContribution", false);
		}
		outboxlist = (ListView) mCompleteView.findViewById(R.id.outboxlist);
		mTvWriteAReview = (TextView) mCompleteView
				.findViewById(R.id.textview_write_more_review);
		nodraft_msg = (TextView) mCompleteView.findViewById(R.id.nodraft_msg);
		mTvextratxt = (TextView) mCompleteView.findViewById(R.id.tv_extratxt);
		editDraft = (TextView) mCompleteView.findViewById(R.id.edit_draft);
		mTvWriteAReview.setOnClickListener(this);
		mIvSlidingMenu = (ImageView) mCompleteView
				.findViewById(R.id.img_Slidingmenu);
		mIvSlidingMenu.setOnClickListener(this);

		// ProgressReceiver is registered for the com.fileuploaddemo action in onResume and
		// unregistered in onPause; its onReceive does nothing.
		receiver = new ProgressReceiver();

		editDraft.setOnClickListener(this);
		iv_delete = (ImageView) mCompleteView
				.findViewById(R.id.imageview_delete);
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});
		iv_cancel = (ImageView) mCompleteView
				.findViewById(R.id.imageview_cancel);
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchDraftMode(false);
			}
		});
		mTvUpload = (TextView) mCompleteView
				.findViewById(R.id.textview_upload);
		// The upload button needs a network connection first, then a Facebook login; without a
		// login the toolbar is put back into normal mode before the login screen opens.
		mTvUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (HIQUtil.isNetworkAvailable()){
					if (!FbSharedPrefrences.getInstance(DraftActivity.this)
							.isLoggedIn()) {
						HIQDialogs.showInfoDialog(DraftActivity.this,
								getString(R.string.error),
								getString(R.string.login_to_continue),
								new HIQDialogs.SingleCLickListener() {

									@Override
									public void onAnyCLick() {
										mTvWriteAReview.setVisibility(View.GONE);
										mTvUpload.setVisibility(View.GONE);
										iv_delete.setVisibility(View.GONE);
										iv_cancel.setVisibility(View.GONE);
										editDraft.setVisibility(View.VISIBLE);
										toLoginScreen();
									}
								});
					} else {
						// With at least one ticked draft, the whole selection goes to
						// DraftUploadService as the reviewDrafts extra and the toolbar returns to
						// normal mode. The selection lists are left as they are until the next
						// switchDraftMode or confirmDelete call clears them. With nothing ticked
						// the tap does nothing.
						if (mSelectedReviews.size() > 0) {
							Intent in = new Intent( DraftActivity.this, DraftUploadService.class);
							in.putExtra("reviewDrafts", mSelectedReviews);
							startService(in);							
							mTvWriteAReview.setVisibility(View.GONE);
							mTvUpload.setVisibility(View.GONE);
							iv_delete.setVisibility(View.GONE);
							iv_cancel.setVisibility(View.GONE);
							editDraft.setVisibility(View.VISIBLE);
							// array_list is the snapshot from the last database read; when it is
							// non-null and empty, the edit button is hidden and the no-draft
							// message is shown in its place.
							if (array_list != null && array_list.size() == 0) {
								editDraft.setVisibility(View.GONE);
								nodraft_msg.setVisibility(View.VISIBLE);
								nodraft_msg.setText(getString(R.string.no_draft));
								mTvextratxt.setVisibility(View.GONE);
							}
							draftAdapter.notifyDataSetChanged();
						}
					}
				} else {
					HIQDialogs.showInfoDialog(DraftActivity.this,
							getString(R.string.error),
							getString(R.string.no_internet_msg), null);
				}
			}
		});
		setUpFacebookLogin();

		locationManager = new HIQLocationManager(this);
		mDBManager = new DBManager();
		// ResetDrafts reads the drafts stored under mFBUserId, so it runs here only when the user
		// is logged in and online; drafts owned by "-1" are left untouched.
		if(HIQUtil.isNetworkAvailable() && FbSharedPrefrences.getInstance(this).isLoggedIn())
			ResetDrafts();
	}

	/**
	 * Assigns drafts saved while logged out to the current user.
	 */
	private void CheckNonLoggedInDrafts()
	{
		mFBUserId = FbSharedPrefrences.getInstance(this).getUserId();
		if (!FbSharedPrefrences.getInstance(this).isLoggedIn())
		mFBUserId = "-1";
		mydb = new DBHelper(this);

	       // Drafts saved while logged out are stored under the owner id "-1". Those in status
	       // -999 get the current user id, so after the loader reruns in onResume they appear in
	       // this user's list.
	       array_list = mydb.getAllReviews("-1");

	       // onResume calls this only when logged in and before restartLoader, so the query
	       // already sees the new owner. Drafts in any other status stay under "-1".
	       for (int i = 0; i < array_list.size(); i++) {
	    	   if (array_list.get(i).getTaskStatus() == -999) {
	    		   mDBManager.updateLoginId(array_list.get(i).getTaskId(), mFBUserId);
	    		   
	    	   }
	    	   
	       }
	}
	
	/**
	 * To reset the status of draft items marked for upload.
	 */
	private void ResetDrafts() {
		mydb = new DBHelper(this);
		array_list = mydb.getAllReviews(mFBUserId);
		// A draft at status 0 becomes -999, which bindView draws without a status line and with an
		// edit icon. This happens only when the screen was opened with an intent_from extra other
		// than main_submit. Example: opened with intent_from set to some other value, a row at 0
		// becomes -999; opened with no extra, or with main_submit, it keeps 0.
		for (int i = 0; i < array_list.size(); i++) {
			if(array_list.get(i).getTaskStatus() == 0
					&& getIntent().getStringExtra("intent_from") != null&&!getIntent().getStringExtra("intent_from").equalsIgnoreCase("main_submit")){
				mDBManager.updateReviewProgress(array_list.get(i).getTaskId(), -999);
			}
		}		
	}

	/**
	 * Runs on every onResume. It marks each draft of this user that is neither complete (100) nor
	 * at -999 as failed (401), reloads the list, and for a main_submit intent hands the
	 * just-submitted review to DraftUploadService. Example: a draft left at 37 percent when the
	 * screen reopens is shown as Upload Failed and sorts to the top of the loader query.
	 */
	private void uploadFromDraft() {
		mydb = new DBHelper(this);
		myvideodb = new VideoDBHelper(this);

		array_list = mydb.getAllReviews(mFBUserId);

		for (int i = 0; i < array_list.size(); i++) {
			if (array_list.get(i).getTaskStatus() != 100
					&& array_list.get(i).getTaskStatus() != -999) {
				mDBManager.updateReviewProgress(array_list.get(i).getTaskId(),
						401);
			}
		}
		HIQAppVariables.varibales.setDraftCheck("1");
		array_list.clear();
		array_list = mydb.getAllReviews(mFBUserId);
		// The main_submit intent carries the review's task id as taskId; the matching row is read
		// back from the database so the service gets a full DbModel.
		if (getIntent() != null && getIntent().hasExtra("intent_from")
				&& getIntent().getStringExtra("intent_from").equalsIgnoreCase("main_submit")) {
			long reviewId = getIntent().getLongExtra("taskId", 0);
			DbModel model = mDBManager.fetchReview(reviewId);
			String flow = getIntent().getStringExtra("isEdit");
			// When the draft came from editing and DraftUploadService is already running, the
			// running service is told by local broadcast to retry this model, and no second start
			// is issued.
			if(flow != null && flow.equalsIgnoreCase("edit_draft")&&HIQUtil.isMyServiceRunning(DraftUploadService.class)){
				Intent message = new Intent("userInputOnReview");
				message.putExtra("data", model);
				message.putExtra("input", "retryUpload");
				LocalBroadcastManager.getInstance(this).sendBroadcast(message);
			}else if(isUploading){
				isUploading = false;
				ArrayList<DbModel> directSubmit = new ArrayList<DbModel>();
				directSubmit.add(model);
				Intent in = new Intent(DraftActivity.this, DraftUploadService.class);
				in.putExtra("reviewDrafts", directSubmit); // pass arrayList here
				in.putExtra("directSubmit", true);
				startService(in);
			}
		}
	}

	/**
	 * Handles delete_review_image_notexists broadcasts, which carry the review id. Unless
	 * is_activity_deletd is true, it shows a non-cancelable Submit Failed dialog whose OK deletes
	 * that draft by task id and refreshes the adapter.
	 */
	private class DeleteReview extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			final long reviewId = intent.getLongExtra("reviewId", -1);
			boolean alertDismiss = intent.getBooleanExtra("is_activity_deletd",
					false);
			// informs the user that the review's images could not be uploaded
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DraftActivity.this)
					.setMessage(getResources()
							.getString(R.string.imageuploaddeleted));
			builder.setTitle("Submit Failed");
			builder.setCancelable(false);
			builder.setNegativeButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							mDBManager.deleteReviewWithTaskId(reviewId);
							dialog.dismiss();
							if (draftAdapter != null)
								draftAdapter.notifyDataSetChanged();

						}
					});
			android.app.AlertDialog dialog = builder.create();
			// onPause sends this same action with is_activity_deletd set to true; if this receiver
			// is still registered when it arrives, the dismiss branch runs and no dialog appears.
			// Exceptions from show, such as a window that is already gone, are reported rather
			// than thrown.
			try {
				if (alertDismiss)
					dialog.dismiss();
				else
					builder.show();
			} catch (Exception e) {
				HIQExceptionHandler.getInstance().sendException
				(DraftActivity.this,e);
			}

			HIQLog.v("DRAFT", "DELETED" + reviewId);
		}

	}

	/**
	 * Confirms with the user before deleting the selected reviews
	 */
	private void confirmDelete() {

		// The Delete event is recorded with the selection count before the count is checked, so it
		// is also sent when nothing is selected.
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		eventParams.put("screen", "DraftScreen");
		eventParams.put("itemCount", mSelectedId.size());
		HIQWizRocketLayer.getInstance().pushEvents("Delete", eventParams);
		HIQUtil.sendEventToGAFromObject("Delete", "Delete in Android",
				eventParams);

		if (mSelectedId.size() > 0) {
			android.app.AlertDialog.Builder confirm = new android.app.AlertDialog.Builder(this);

			// The title is singular for one selected row and plural for more; the confirmation
			// then deletes in the positive-button handler.
			if (mSelectedId.size() == 1) {
				confirm.setTitle("Delete Review");
			} else {
				confirm.setTitle("Delete Reviews");
			}
			confirm.setMessage("Are you sure you want to delete?");

			confirm.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whatButton) {
							dialog.dismiss();
							if (mSelectedReviews.size() > 0) {
								Iterator<DbModel> itr = mSelectedReviews
										.iterator();
								while (itr.hasNext()) {
									DbModel model = itr.next();
									// A video draft keeps its recordings in a folder under
									// Singleton.ORIG_FILES_DIR named by m_strRecordingDirectory of
									// the video record, found through the draft's task value. The
									// folder is removed before the database row so the files are
									// not left without an owner.
									if (model.getType().contains("video")) {
										VideoDBHelper myvideodb = new VideoDBHelper(
												DraftActivity.this);
										String master_id = model.getTaskValue();
										VideoReviewData videoReviewData = myvideodb
												.getReviewData(master_id);
										File dir = new File(Singleton.ORIG_FILES_DIR.getPath(),""+videoReviewData.m_strRecordingDirectory);
										deleteDirectory(dir);		
									}
									// Deletion here is by row id, while the DeleteReview receiver
									// deletes by task id.
									mDBManager.deleteReview(model.getRowId());
								}
								// Both selection collections are cleared together so bindView and
								// confirmDelete stay consistent, and the toolbar goes back to
								// normal mode.
								mSelectedId.clear();
								mSelectedReviews.clear();
								mTvWriteAReview.setVisibility(View.GONE);
								mTvUpload.setVisibility(View.GONE);
								iv_delete.setVisibility(View.GONE);
								iv_cancel.setVisibility(View.GONE);
								editDraft.setVisibility(View.VISIBLE);
							}
						}
					});
			confirm.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whatButton) {
							dialog.dismiss();
						}
					});

			// Showing a dialog on a finishing activity can fail with a bad window token, so it is
			// shown only while the screen is alive.
			if (!isFinishing()) {
				confirm.setCancelable(true);
				confirm.show();
			}
		} else {
			HIQUtil.showToast(this, "Select drafts to delete",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Sets up the Facebook login callback and profile tracking
	 */
	private void setUpFacebookLogin() {

		mCallbackManager = CallbackManager.Factory.create();
		LoginManager loginManager = LoginManager.getInstance();
		// A successful Facebook login resets draft states through ResetDrafts; cancel and error
		// both show the login-failed message.
		loginManager.registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						HIQLog.d("TEST", "FB login successful");
						ResetDrafts();
					}

					@Override
					public void onCancel() {
						displayLoginFailedMsg();
					}

					@Override
					public void onError(FacebookException e) {
						displayLoginFailedMsg();
					}
				});

		// When a non-null profile appears, the current access token is sent to FBUserAuthTask on
		// the thread pool. Tracking starts in onResume and after the Facebook activity result, and
		// stops in onPause.
		mProfileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				if (currentProfile != null) {
					String loggedInAccessToken = AccessToken
							.getCurrentAccessToken().getToken();
					if (loggedInAccessToken != null) {
						new FBUserAuthTask(loggedInAccessToken, DraftActivity.this)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		};
	}

	/**
	 * Hides the soft keyboard before opening or closing the navigation drawer.
	 */
	public void landingPageIntent() {
		HIQUtil.hide_keyboard(this);
		toggleDrawer();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Runtime.getRuntime().gc();

	}

	@Override
	public void onResume() {
		// Registration is guarded by the null checks, so a resume after a mere pause does not
		// register the receivers twice, while a resume after onStop registers them again.
		IntentFilter delfilter = new IntentFilter(
				"delete_review_image_notexists");
		if (mDeleteReceiver == null) {
			mDeleteReceiver = new DeleteReview();
			LocalBroadcastManager.getInstance(this).registerReceiver(
					mDeleteReceiver, delfilter);
		}
		isDraftsActivityVisible = true;

		// The visibility flag is mirrored into the default SharedPreferences under
		// isDraftScreenVisible so other components can see whether the drafts screen is in front;
		// onPause writes false the same way. commit writes synchronously.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("isDraftScreenVisible", isDraftsActivityVisible);
		ed.commit();

		IntentFilter intentFilter = new IntentFilter(
				"draftUploadServiceIntent");
		if (mUploadServiceReceiver == null) {
			mUploadServiceReceiver = new UploadServiceReceiver();
			LocalBroadcastManager.getInstance(this).registerReceiver(
					mUploadServiceReceiver, intentFilter);
		}

		// Ownership of logged-out drafts must move before the loader restarts, or the query would
		// miss them.
		if(FbSharedPrefrences.getInstance(this).isLoggedIn()){
			CheckNonLoggedInDrafts();
		}
		
		// restartLoader discards any cached cursor for loader id 24135 and reruns the query with
		// the current mFBUserId; the initLoader call at the end of this method then reuses that
		// same loader.
		getLoaderManager().restartLoader(24135, null, this);
		setActivityContext(this);
		super.onResume();
		mProfileTracker.startTracking();
		// uploadFromDraft also refreshes array_list and sets myvideodb, which the edit-button
		// check below and the later video handlers read.
		uploadFromDraft();
		// If a mock-location dialog is open and the location manager no longer reports a spoofer,
		// for example after the user returns from developer settings, the dialog is closed.
		if(mAlertDialog != null){
			if(locationManager == null)
				locationManager = new HIQLocationManager(this);
			if(!locationManager.hasLocationSpoofer())
				mAlertDialog.dismiss();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fileuploaddemo");
		registerReceiver(receiver, filter);
		// The edit button shows only when drafts exist and the screen is not in multi-select mode;
		// a hidden delete icon is what marks normal mode.
		if(array_list.size()>0 && iv_delete.getVisibility()==View.GONE)
		{
			editDraft.setVisibility(View.VISIBLE);
		}
		else editDraft.setVisibility(View.GONE);
		
		// onStop cancels and clears the timer, and a cancelled Timer cannot be reused, so a new
		// one is made here when needed.
		if (timing == null)
			timing = new Timer();
		getLoaderManager().initLoader(24135, null, this);
	}

	@Override
	protected void onPause() {
		// The receiver unregistered here was registered in onResume; unregistering a receiver that
		// is not registered throws, so the two calls must stay paired.
		mProfileTracker.stopTracking();
		unregisterReceiver(receiver);
		// tells the delete receiver that the screen is going away
		Intent intent = new Intent("delete_review_image_notexists");
		intent.putExtra("is_activity_deletd", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		isDraftsActivityVisible = false;

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("isDraftScreenVisible", isDraftsActivityVisible);
		ed.commit();
		super.onPause();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// onResume creates the timer whenever it is null, so it is non-null here; it is cancelled
		// and cleared for the next resume.
		timing.cancel();
		timing = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mUploadServiceReceiver);
		mUploadServiceReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mDeleteReceiver);
		mDeleteReceiver = null;

		// Drops the location callback that editDraft may have set, so a late fix does not start a
		// video review from a stopped screen.
		if (locationManager != null)
			locationManager.setLocationResponseHandler(null);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// mFBUserId is set in onCreate to the stored id or "-1". The selection argument carries a
		// whole SQL statement built from it. The CASE maps 401 to 1 and -999 to 2, so failed
		// drafts are listed before idle ones.
		if(mFBUserId != null){
			return new CursorLoader(this,
					DBConstants.DBUri.URI_REVIEW_DRAFT, null,
					"select * from reviews where userid = " + mFBUserId + " ORDER BY CASE status WHEN 401 THEN 1  WHEN -999 THEN 2 END; ", null, null);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// With rows, the adapter is created on the first load and later loads swap the new cursor
		// into it. With no rows, the action buttons hide and the empty message depends on the
		// user: "-1" gets the logged-out text plus the extra hint line, and a signed-in user gets
		// the no-draft text.
		if (cursor != null && cursor.getCount() > 0) {
			nodraft_msg.setVisibility(View.GONE);
			mTvextratxt.setVisibility(View.GONE);
			if (draftAdapter == null) {
				draftAdapter = new DraftLoaderAdapter(this);
				draftAdapter.swapCursor(cursor);
				HIQLog.d("DELETE" + draftAdapter.getCount(), "");
				outboxlist.setAdapter(draftAdapter);
			} else {
				draftAdapter.swapCursor(cursor);
				draftAdapter.notifyDataSetChanged();
			}

			if (outboxlist.getVisibility() != View.VISIBLE) {
				outboxlist.setVisibility(View.VISIBLE);
			}
		} else {
			mTvWriteAReview.setVisibility(View.GONE);
			mTvUpload.setVisibility(View.GONE);
			editDraft.setVisibility(View.GONE);
			if(mFBUserId.equals("-1")){
				nodraft_msg.setText(getString(R.string.drafts_logged_out));	
				mTvextratxt.setVisibility(View.VISIBLE);
			}else{
				nodraft_msg.setText(getString(R.string.no_draft));
				mTvextratxt.setVisibility(View.GONE);
			}
			nodraft_msg.setVisibility(View.VISIBLE);
			outboxlist.setVisibility(View.GONE);
		}
		// The counts come from mydb, which the onResume helpers assign before the loader reports;
		// size stays 0 when no adapter has been built yet.
		int size = 0;
		if(draftAdapter != null)
			size = draftAdapter.getCount();
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		eventParams.put("TextReviewsCount", mydb.getTextReviewsCount());
		eventParams.put("VideoReviewsCount", mydb.getVideoReviewsCount());
		eventParams.put("no_of_items", size);
		HIQWizRocketLayer.getInstance().pushEvents("Drafts Page Loaded",
				eventParams);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the adapter's cursor when the loader's data is invalidated, so the list stops
		// reading a closed cursor.
		if (draftAdapter != null)
			draftAdapter.swapCursor(null);
	}

	/**
	 * 
	 * Class used for containing the views in the list
	 * 
	 */
	public class ViewHolder {
		/**
		 * Caches the row's child views and is stored as the row view's plain tag, so bindView
		 * looks them up only once per inflated row.
		 */
		ImageView image, retryImage, editReview, multiselectEdit;
		TextView hotelName, destName, progText, progressStatus;
		ProgressBar pb, retry_prog;
		RelativeLayout horizontal_pb_layout, pb_layout;
		FrameLayout mainOutboxLayout;
		ImageView progressStatusIcon;
		LinearLayout mLlProgbar;
	}

	/**
	 * Adapter for Drafts list
	 * 
	 * 
	 */
	private class DraftLoaderAdapter extends CursorAdapter {

		/**
		 * The adapter starts with no cursor and no auto-requery; cursors arrive through swapCursor
		 * from onLoadFinished.
		 */
		LayoutInflater inflater = null;

		public DraftLoaderAdapter(Context context) {
			super(context, null, false);
			inflater = LayoutInflater.from(DraftActivity.this);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return inflater.inflate(R.layout.outbox_items, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			int position = cursor.getPosition();
			// A DbModel copy of the row, passed as a view tag to the retry, edit and checkbox
			// handlers. It has no user id from the cursor, which is why those handlers fill it
			// from the login preferences.
			DbModel model = new DbModel();
			int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
			long reviewId = cursor.getLong(cursor
					.getColumnIndex("review_id"));
			String draftValue = cursor.getString(cursor
					.getColumnIndex("value"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			String draftType = cursor.getString(cursor
					.getColumnIndex("type"));
			String objName = cursor.getString(cursor
					.getColumnIndex("hotelname"));
			String destName = cursor.getString(cursor
					.getColumnIndex("destName"));

			model.setDestName(destName);
			model.setHotelname(objName);
			model.setType(draftType);
			model.setTaskStatus(status);
			model.setTaskValue(draftValue);
			model.setTaskId(reviewId);
			model.setRowId(rowId);

			HashMap<String, Object> trackingData = new HashMap<String, Object>();
			trackingData.put("reviewId", reviewId);
			trackingData.put("draftValue", draftValue);
			trackingData.put("status", status);
			trackingData.put("draftType", draftType);
			trackingData.put("objName", objName);
			trackingData.put("destName", destName);

			ViewHolder holder;
			VideoReviewData videoReviewData;
			String type;
			// Recycled rows already hold a ViewHolder in their tag; new rows build one and store
			// it.
			if (view.getTag() == null) {
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.retryImage = (ImageView) view
						.findViewById(R.id.retryImage);
				holder.editReview = (ImageView) view
						.findViewById(R.id.editReview);
				holder.multiselectEdit = (ImageView) view
						.findViewById(R.id.multiselect);
				holder.hotelName = (TextView) view.findViewById(R.id.hotelName);
				holder.destName = (TextView) view.findViewById(R.id.destName);
				holder.progText = (TextView) view
						.findViewById(R.id.progresstext);
				holder.pb = (ProgressBar) view.findViewById(R.id.pb);
				holder.retry_prog = (ProgressBar) view
						.findViewById(R.id.retry_prog);
				holder.progressStatus = (TextView) view
						.findViewById(R.id.progressStatus);
				holder.progressStatusIcon = (ImageView) view
						.findViewById(R.id.progressStatusIcon);
				holder.horizontal_pb_layout = (RelativeLayout) view
						.findViewById(R.id.horizontal_pb_layout);
				holder.pb_layout = (RelativeLayout) view
						.findViewById(R.id.pb_layout);
				holder.mainOutboxLayout = (FrameLayout) view
						.findViewById(R.id.main_outbox_layout);
				holder.mLlProgbar = (LinearLayout) view
						.findViewById(R.id.llProgbar);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// A long press anywhere on the row enters multi-select mode; returning false lets the
			// click handling continue.
			holder.mainOutboxLayout
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							switchDraftMode(true);
							return false;
						}
					});
			
			// Tick state comes from mSelectedId so a recycled view shows the right state for its
			// row. The Integer plain tag records which drawable id is shown, and markReview reads
			// it to decide whether to tick or untick.
			if (mSelectedReviews.size() > 0) {
				if (mSelectedId.contains(rowId)) {
					holder.multiselectEdit.setBackgroundResource(R.drawable.ic_circle_tick_icon);
					holder.multiselectEdit.setTag(R.drawable.amenities_check_mark_icon);
				} else {
					holder.multiselectEdit.setBackgroundResource(R.drawable.ic_circle_icon);
					holder.multiselectEdit
							.setTag(R.drawable.ic_close_icon);
				}
			} else {
				holder.multiselectEdit.setBackgroundResource(R.drawable.ic_circle_icon);
				holder.multiselectEdit
						.setTag(R.drawable.ic_close_icon);
			}

			// Each checkbox id is derived from the cursor position, for example id 3 for the third
			// row at position 2.
			holder.multiselectEdit.setId(position + 1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF,
					holder.multiselectEdit.getId());

			VideoDBHelper myvideodb;
			String master_id;
			// A video draft's type is split on '|', and the part before the first '|' picks the
			// icon, so a type beginning with sight| gets the sightseeing icon.
			if (draftType.contains("video")) {
				type = draftType.split("\\|")[0];
				if (type.equals("hotel")) {
					holder.image.setImageResource(R.drawable.hotel_search_icon);
				} else if (type.equals("destination")) {
					holder.image
							.setImageResource(R.drawable.destination_search_icon);
				} else if (type.equals("sight") || type.equals("sightseeing")) {
					holder.image
							.setImageResource(R.drawable.sight_seeing_search_icon);
				} else if (type.equals("airport")) {
					holder.image.setImageResource(R.drawable.ic_flight_select);
				}

				myvideodb = new VideoDBHelper(DraftActivity.this);
				master_id = model.getTaskValue();
				// The video record is looked up by the draft's task value. The log string is built
				// inside the try so a failure there does not stop the row from binding.
				videoReviewData = myvideodb.getReviewData(master_id);
				try {
					String videoReviewDatastr = videoReviewData
							.GetMetadataJoinStringForLog(DraftActivity.this);
					trackingData.put("videoReviewDatastr", videoReviewDatastr);
					trackingData.put("validateVideoReviewUpload",
							validateVideoReviewUpload(videoReviewData));
				} catch (Exception e) {
					HIQLog.v("VIDEO EXCEPTION", e.toString());
				}

				// The retry icon shows only when the video data passes validateVideoReviewUpload;
				// that check can also fill an empty title on the loaded object.
				if (validateVideoReviewUpload(videoReviewData)) {
					holder.retryImage.setVisibility(View.VISIBLE);
				} else {
					holder.retryImage.setVisibility(View.GONE);
				}
			} else {
				// Image-upload drafts cannot be edited from here and start with the retry icon
				// shown; the status block below may still hide it.
				if (draftType.contains("UploadImage")) {
					if (draftType.contains("hotel")) {
						holder.image
								.setImageResource(R.drawable.hotel_search_icon);
					} else if (draftType.contains("sightseeing")) {
						holder.image
								.setImageResource(R.drawable.sight_seeing_search_icon);
					} else if (draftType.contains("destination")) {
						holder.image
								.setImageResource(R.drawable.destination_search_icon);
					} else if (draftType.contains("airport")) {
						holder.image
								.setImageResource(R.drawable.airport_search_icon);
					}
					holder.editReview.setVisibility(View.GONE);
					holder.retryImage.setVisibility(View.VISIBLE);
				} else {
					// Text drafts parse their stored JSON and show retry only when the matching
					// completeness check passes.
					if (draftType.equals("hotel")) {
						holder.image
								.setImageResource(R.drawable.hotel_search_icon);
						RequestParser reqestParser = convertToRequestParser(draftValue);
						if (reqestParser != null) {
							if (hotelDraftCheck(reqestParser)) {
								holder.retryImage.setVisibility(View.VISIBLE);
							} else {
								holder.retryImage.setVisibility(View.GONE);
							}
						}
					} else if (draftType.equals("destination")) {
						holder.image
								.setImageResource(R.drawable.destination_search_icon);
						RequestParser reqestParser = convertToRequestParser(draftValue);
						if (reqestParser != null) {
							if (destinationDraftCheck(reqestParser)) {
								holder.retryImage.setVisibility(View.VISIBLE);
							} else {
								holder.retryImage.setVisibility(View.GONE);
							}
						}
					} else if (draftType.equals("sight")) {
						holder.image
								.setImageResource(R.drawable.sight_seeing_search_icon);
						RequestParser reqestParser = convertToRequestParser(draftValue);
						if (reqestParser != null) {
							if (sightDraftCheck(reqestParser)) {
								holder.retryImage.setVisibility(View.VISIBLE);
							} else {
								holder.retryImage.setVisibility(View.GONE);
							}
						}
					} else if(draftType.equals("package")){
						holder.image.setImageResource(R.drawable.ic_package);
						if(holidaysDraftCheck(draftValue)){
							holder.retryImage.setVisibility(View.VISIBLE);
						}else
							holder.retryImage.setVisibility(View.GONE);
					}

				}

			}

			holder.hotelName.setText(objName);
			holder.destName.setText(destName);
			// Outside the special status codes, the status value is the upload percentage, so 37
			// shows as "37 %" with the bar at 37.
			holder.progText.setText(status + " %");

			holder.pb.setProgress(status);
			// Status 100 shows the completed state, toasts success and deletes the draft row in
			// the same bind, then pushes the updated text or video review count.
			if (status == 100) {
				holder.horizontal_pb_layout.setVisibility(View.GONE);
				holder.mLlProgbar.setVisibility(View.VISIBLE);
				holder.progressStatus.setVisibility(View.VISIBLE);
				holder.progressStatusIcon.setVisibility(View.VISIBLE);
				holder.progressStatusIcon
						.setBackgroundResource(R.drawable.compeleted_notification_icon);
				holder.progressStatus.setTextColor(Color.GREEN);

				holder.retryImage.setVisibility(View.GONE);

				holder.progressStatus.setText("Upload completed");
				Toast.makeText(
						DraftActivity.this,
						objName
								+ " review uploaded successfully",
						Toast.LENGTH_SHORT).show();
				mDBManager.deleteReview(model.getRowId());

				if (draftType.contains("video")) {
					DBHelper mydb = new DBHelper(DraftActivity.this);
					HIQWizRocketLayer
							.getInstance()
							.pushProfileEventSingle("VideoReviewsCount",
									mydb.getVideoReviewsCount());
				} else {
					DBHelper mydb = new DBHelper(DraftActivity.this);
					HIQWizRocketLayer
							.getInstance()
							.pushProfileEventSingle("TextReviewsCount",
									mydb.getTextReviewsCount());
				}
			} else if (status == 1) {
				holder.horizontal_pb_layout.setVisibility(View.GONE);
				holder.mLlProgbar.setVisibility(View.GONE);
				holder.progressStatus.setVisibility(View.INVISIBLE);
				holder.progressStatusIcon.setVisibility(View.GONE);
				holder.editReview.setVisibility(View.GONE);
				holder.retryImage.setVisibility(View.GONE);
				holder.retry_prog.setVisibility(View.VISIBLE);
			} else if (status == 401 || status == -999) {
				holder.horizontal_pb_layout.setVisibility(View.GONE);
				holder.retry_prog.setVisibility(View.GONE);
				holder.mLlProgbar.setVisibility(View.VISIBLE);
				holder.progressStatus.setVisibility(View.VISIBLE);
				holder.progressStatusIcon.setVisibility(View.VISIBLE);
				
				// edit is offered only when no retry is running and it is not an image upload
				if (holder.retry_prog.getVisibility() != View.VISIBLE && !draftType.contains("UploadImage")) {
					holder.editReview.setVisibility(View.VISIBLE);
				}

				if (status == 401) {
					holder.progressStatus.setVisibility(View.VISIBLE);
					holder.progressStatusIcon.setVisibility(View.VISIBLE);
					holder.mLlProgbar.setVisibility(View.VISIBLE);
					holder.progressStatusIcon
							.setBackgroundResource(R.drawable.failed_notification_icon);
					holder.progressStatus.setTextColor(Color.RED);
					holder.progressStatus.setText("Upload Failed");
					// A failed package draft gets the retry icon whatever holidaysDraftCheck
					// returned earlier.
					if(draftType.equals("package"))
					{
					holder.retryImage.setVisibility(View.VISIBLE);
					
					}
				}
				if (status == -999) {
					holder.progressStatus.setVisibility(View.INVISIBLE);
					holder.progressStatusIcon.setVisibility(View.GONE);
					holder.mLlProgbar.setVisibility(View.GONE);
				}

			} else {
				holder.retryImage.setVisibility(View.GONE);
				holder.horizontal_pb_layout.setVisibility(View.VISIBLE);
				holder.mLlProgbar.setVisibility(View.VISIBLE);
				holder.progressStatus.setVisibility(View.INVISIBLE);
				holder.progressStatusIcon.setVisibility(View.GONE);
				holder.editReview.setVisibility(View.GONE);
				holder.retry_prog.setVisibility(View.GONE);
			}

			// A hidden edit button means multi-select mode; rows still uploading keep no checkbox
			// there. In normal mode the checkbox is hidden unless the row's retry spinner is
			// showing.
			if (editDraft.getVisibility() == View.GONE) {
				if (holder.horizontal_pb_layout.getVisibility() == View.VISIBLE) {
					holder.multiselectEdit.setVisibility(View.GONE);
				} else {
					holder.multiselectEdit.setVisibility(View.VISIBLE);
				}
			} else if (editDraft.getVisibility() == View.VISIBLE) {

				if (holder.retry_prog.getVisibility() != View.VISIBLE) {
					holder.multiselectEdit.setVisibility(View.GONE);
				}
			}

			// Keyed tags carry the row's model to the click handlers without disturbing the plain
			// tag that markReview uses for tick state.
			holder.retryImage.setTag(R.id.retryImage, model);
			holder.editReview.setTag(R.id.editReview, model);
			holder.multiselectEdit.setTag(R.id.multiselect, model);
			holder.retryImage.setOnClickListener(DraftActivity.this);
			holder.editReview.setOnClickListener(DraftActivity.this);
			holder.multiselectEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markReview(v);
				}
			});
			holder.retry_prog.setOnClickListener(DraftActivity.this);

			// Each bind serialises the row's tracking data, including whether retry is visible,
			// with Gson and sends it to the exception handler and the user log under a
			// draft_upload_object exception.
			Gson gson = new Gson();
			trackingData.put("retryvisible", holder.retryImage.getVisibility());
			String json = gson.toJson(trackingData);

			HIQExceptionHandler.getInstance().sendExceptionAsString(DraftActivity.this,json);
			Exception exception = new Exception("draft_upload_object");
			ExceptionUtils.logUserWithData(context, json, exception);
		}

	}

	/**
	 * Deletes the plain files directly inside path, then path itself. Subfolders are not descended
	 * into, and File.delete fails on a non-empty folder, so a folder that holds subfolders is kept
	 * and false is returned.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory()) {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	private static final int VALIDATION_SUCCESSFUL = 201;

	/**
	 * Returns false when the overall rating is 0, or when a deep-link partner id is set (not -1),
	 * the review is flagged mIsUidPartner and its partner uid is null or empty. First, an empty
	 * title is replaced with m_strCurrentName on the passed object; this method does not save that
	 * change. Example: rating 4 with deepLinkPartnerId -1 gives true.
	 */
	private boolean validateVideoReviewUpload(VideoReviewData videoReviewData) {
		boolean status = true;
		if ((videoReviewData.m_strTitle != null)
				&& videoReviewData.m_strTitle.equals("")) {
			videoReviewData.m_strTitle = videoReviewData.m_strCurrentName;
		}
		if (videoReviewData.mOverallRating == 0)
			status = false;

		if (Singleton.getInstance().deepLinkPartnerId != -1
				&& (videoReviewData.mUidPartner == null || videoReviewData.mUidPartner
						.equals("")) && videoReviewData.mIsUidPartner) {
			status = false;
		}

		return status;
	}

	/**
	 * Registered and unregistered around onResume and onPause; its handler is empty.
	 */
	public class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

	private ProgressReceiver receiver;

	/**
	 * Parsing through JSONObject first sends malformed text to the JSONException branch, which
	 * reports it and returns null; well-formed text is mapped by Gson onto RequestParser. Callers
	 * must handle null.
	 */
	private RequestParser convertToRequestParser(String draftValue) {
		JSONObject jObj;
		RequestParser reqestParser = null;
		try {
			jObj = new JSONObject(draftValue);
			if (jObj != null) {
				reqestParser = new Gson().fromJson(
						jObj.toString(), RequestParser.class);

			}
		} catch (JSONException e) {
			HIQLog.e("Exception", e);
			HIQExceptionHandler.getInstance().sendException
			(DraftActivity.this, e);
		}

		return reqestParser;
	}

	/**
	 * Starts the video upload task, then records a VideoUploadStart1 event whose Data Source is
	 * Wifi when the Wi-Fi network is connected, and otherwise the network class from HIQUtil, and
	 * finally pushes the video review count.
	 */
	private void executeVideoUpload(DbModel model, VideoReviewData videoReviewData) {

		VideoUploadTask videoUploadTask = new VideoUploadTask(videoReviewData,
				model.getTaskId(), DraftActivity.this);
		videoUploadTask.Upload();
		HashMap<String, Object> videoUploadStart = new HashMap<String, Object>();
		videoUploadStart.put("ID", videoReviewData.m_strCurrentId);
		videoUploadStart.put("Name", videoReviewData.m_strCurrentName);
		videoUploadStart.put("ReviewType", videoReviewData.m_strCurrentType);
		videoUploadStart.put("destinationName",
				videoReviewData.m_strCurrentDestinationName);
		videoUploadStart.put("sourceScreen", "DraftScreen");

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		MiroNex.getHIQApplicationContext();

		NetworkInfo mWifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			videoUploadStart.put("Data Source", "Wifi");
		} else {
			videoUploadStart.put("Data Source", HIQUtil.getNetworkClass());
		}

		HIQWizRocketLayer.getInstance().pushEvents("VideoUploadStart1",
				videoUploadStart);
		HIQUtil.sendEventToGAFromObject("VideoUploadStart1",
				"VideoUploadStart1 in Android", videoUploadStart);

		DBHelper mydb = new DBHelper(DraftActivity.this);
		HIQWizRocketLayer.getInstance().pushProfileEventSingle(
				"VideoReviewsCount", mydb.getVideoReviewsCount());

	}

	/**
	 * Rebuilds the server payload for a text draft and starts a ContributionTask. The branch is
	 * chosen by the first non-null id in the order attraction, destination, hotel. An incomplete
	 * draft gets, on the UI thread, an error dialog for RETRY_FROM_UPLOAD or the edit prompt for
	 * RETRY_FROM_ICON; other source values show nothing.
	 */
	public void retryRequest(final DbModel model, String url,
			RequestParser reqestParser, final String uploadRequestFrom,
			boolean is_images) {
		if (reqestParser != null) {
			HashMap<String, Object> Reviewed = new HashMap<String, Object>();
			HashMap<String, String> ratingHashMap = null;
			JSONObject jobj = new JSONObject();
			JSONObject attrObj = new JSONObject();
			if (reqestParser.getAttraction_id() != null) {
				try {
					if (sightDraftCheck(reqestParser)) {
						// Sightseeing payload: attributes[1] to attributes[4] come from list
						// indices 0 to 3, and only the first rating is sent. An attraction id of
						// "-1" adds the new attraction name and its destination.
						jobj.put("attraction_id", reqestParser.getAttraction_id());
						attrObj.put("attributes[1]", reqestParser.getAttributes().get(0)
								.toString());
						attrObj.put("attributes[2]", reqestParser.getAttributes().get(1)
								.toString());
						attrObj.put("attributes[3]", reqestParser.getAttributes().get(2)
								.toString());
						attrObj.put("attributes[4]", reqestParser.getAttributes().get(3)
								.toString());
						
						jobj.put("attributes", attrObj);
						String rating = reqestParser.getRating().get(0)
								.toString();
						jobj.put("rating", rating);
						jobj.put("review", reqestParser.getReview());
						jobj.put("reviewer", reqestParser.getReviewer());
						jobj.put("title", reqestParser.getTitle());
						jobj.put("review_submitted_source", "APP");
						jobj.put("source_type", "MOBILE_APP_ANDROID");
						if (HIQConstant.INSTALL_CHANNEL != null)
							jobj.put("source", HIQConstant.INSTALL_CHANNEL);
						if (reqestParser.getAttraction_id().equalsIgnoreCase(
								"-1")) {
							jobj.put("new_attraction_name",
									reqestParser.getNew_attraction_name());
							jobj.put("destination_name",
									reqestParser.getDestination_name());
						}
						if (reqestParser.getChannelName() != null)
							jobj.put("channel", reqestParser.getChannelName());
						Reviewed.put("Type", "Sightseeing");
						Reviewed.put("ID", reqestParser.getAttraction_id());
						Reviewed.put("Name", reqestParser.getTitle());
						draftAnalytic = "Object = Sightseeing ID = "
								+ reqestParser.getAttraction_id() + ", Name = "
								+ model.getHotelname() + ", "
								+ model.getDestName();
						// With images, the draft is set to status 1 before the task starts, which
						// bindView shows as the retry spinner.
						if (is_images)
							mDBManager.updateReviewProgress(model.getTaskId(), 1);
						startDraftUploadTask(model, reqestParser, url, jobj);
					} else {

						runOnUiThread(new Runnable() {
							public void run() {
								if (uploadRequestFrom
										.equals("RETRY_FROM_UPLOAD")) {
									HIQDialogs.showInfoDialog(DraftActivity.this,
											getString(R.string.error),
											getString(R.string.all_data_not_filled),
											null);
								} else if (uploadRequestFrom
										.equals("RETRY_FROM_ICON")) {
									showInCompletePopUp(DraftActivity.this, model);

								}
							}
						});
					}
				} catch (Exception e) {
					// Failures are stored in mException and passed to draftHandler as a message
					// with what 560094, so reporting happens on the handler's thread; a later
					// failure overwrites the stored exception.
					Message msg= new Message();
					msg.what = 560094;
					mException = e;
					draftHandler.sendMessage(msg);
					HIQLog.e("Exception", e);
				}

			} else if (reqestParser.getDestination_id() != null) {
				try {
					if (destinationDraftCheck(reqestParser)) {
						// Destination payload: one rating, travel company and holiday type. A
						// destination id of "-1" adds the new destination name and state.
						jobj.put("holiday_type", reqestParser.getHoliday_type());
						jobj.put("destination_id",
								reqestParser.getDestination_id());
						String rating = reqestParser.getRating().get(0)
								.toString();
						jobj.put("rating", rating);
						jobj.put("review", reqestParser.getReview());
						jobj.put("reviewer", reqestParser.getReviewer());
						jobj.put("title", reqestParser.getTitle());
						jobj.put("travelled_with",
								reqestParser.getTravelled_with());
						jobj.put("review_submitted_source", "APP");
						jobj.put("source_type", "MOBILE_APP_ANDROID");
						if (HIQConstant.INSTALL_CHANNEL != null)
							jobj.put("source", HIQConstant.INSTALL_CHANNEL);
						if (reqestParser.getChannelName() != null)
							jobj.put("channel", reqestParser.getChannelName());

						if (reqestParser.getDestination_id().equalsIgnoreCase(
								"-1")) {
							jobj.put("new_destination_name",
									reqestParser.getNew_destination_name());
							jobj.put("state", reqestParser.getState());
						}
						Reviewed.put("Type", "Destination");
						Reviewed.put("ID", reqestParser.getDestination_id());
						Reviewed.put("Name", reqestParser.getTitle());
						draftAnalytic = "Object = Destination ID = "
								+ reqestParser.getDestination_id() + ", Name = "
								+ model.getHotelname() + ", "
								+ model.getDestName();
						if (is_images)
							mDBManager.updateReviewProgress(model.getTaskId(), 1);
						startDraftUploadTask(model, reqestParser, url, jobj);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								if (uploadRequestFrom
										.equals("RETRY_FROM_UPLOAD")) {
									HIQDialogs.showInfoDialog(DraftActivity.this,
											getString(R.string.error),
											getString(R.string.all_data_not_filled),
											null);
								} else if (uploadRequestFrom
										.equals("RETRY_FROM_ICON")) {
									showInCompletePopUp(DraftActivity.this, model);
								}
							}
						});
					}
				} catch (Exception e) {
					Message msg= new Message();
					msg.what = 560094;
					mException = e ;
					draftHandler.sendMessage(msg);
				}

			} else if (reqestParser.getHotel_id() != null) {
				try {
					if (hotelDraftCheck(reqestParser)) {
						jobj.put("holiday_type", reqestParser.getHoliday_type());
						jobj.put("hotel_id", reqestParser.getHotel_id());
						jobj.put("month_and_year_of_stay",reqestParser.getMonth_and_year_of_stay());
						// Hotel ratings are sent as an object keyed "1" to "8" from list indices 0
						// to 7; for example the list [4,3,5,...] gives
						// {"1":"4","2":"3","3":"5",...}. A hotel id of "-1" adds the new hotel
						// name and destination.
						ratingHashMap = new HashMap<String, String>();
						ratingHashMap.put("1", reqestParser.getRating().get(0)
								.toString());
						ratingHashMap.put("2", reqestParser.getRating().get(1)
								.toString());
						ratingHashMap.put("3", reqestParser.getRating().get(2)
								.toString());
						ratingHashMap.put("4", reqestParser.getRating().get(3)
								.toString());
						ratingHashMap.put("5", reqestParser.getRating().get(4)
								.toString());
						ratingHashMap.put("6", reqestParser.getRating().get(5)
								.toString());
						ratingHashMap.put("7", reqestParser.getRating().get(6)
								.toString());
						ratingHashMap.put("8", reqestParser.getRating().get(7)
								.toString());
						jobj.put("rating", new JSONObject(ratingHashMap));
						jobj.put("review", reqestParser.getReview());
						jobj.put("reviewer", reqestParser.getReviewer());
						jobj.put("title", reqestParser.getTitle());
						jobj.put("travelled_with",
								reqestParser.getTravelled_with());
						jobj.put("review_submitted_source", "APP");
						jobj.put("source_type", "MOBILE_APP_ANDROID");
						if (HIQConstant.INSTALL_CHANNEL != null)
							jobj.put("source", HIQConstant.INSTALL_CHANNEL);
						if (reqestParser.getChannelName() != null)
							jobj.put("channel", reqestParser.getChannelName());
						if (reqestParser.getHotel_id()
								.equalsIgnoreCase("-1")) {
							jobj.put("new_hotel_name",
									reqestParser.getNew_hotel_name());
							jobj.put("destination_name",
									reqestParser.getDestination_name());

						}
						Reviewed.put("Type", "Hotels");
						Reviewed.put("ID", reqestParser.getHotel_id());
						Reviewed.put("Name", reqestParser.getTitle());
						draftAnalytic = "Object = Hotel ID = "
								+ reqestParser.getHotel_id() + ", Name = "
								+ model.getHotelname() + ", "
								+ model.getDestName();
						if (is_images)
							mDBManager.updateReviewProgress(model.getTaskId(), 1);
						startDraftUploadTask(model, reqestParser, url, jobj);

					} else {

						runOnUiThread(new Runnable() {
							public void run() {
								if (uploadRequestFrom
										.equals("RETRY_FROM_UPLOAD")) {
									HIQDialogs.showInfoDialog(DraftActivity.this,
											getString(R.string.error),
											getString(R.string.all_data_not_filled),
											null);
								} else if (uploadRequestFrom
										.equals("RETRY_FROM_ICON")) {
									showInCompletePopUp(DraftActivity.this, model);

								}
							}
						});

					}
				} catch (Exception e) {
					Message msg= new Message();
					msg.what = 560094;
					mException = e;
					draftHandler.sendMessage(msg);
					HIQLog.e("Exception", e);
				}

			}

			// Reviewed is filled only by a branch whose check passed, so the Draft Submitted and
			// DraftReviewed events go out only for uploads that were started; draftAnalytic was
			// set in that same branch.
			if (!Reviewed.isEmpty()) {
				HIQUtil.sendEventToGA("Draft Submitted", "Draft in Android",
						draftAnalytic);
				Reviewed.put("Upload", "true");
				HIQWizRocketLayer.getInstance().pushEvents("DraftReviewed",
						Reviewed);
				DBHelper mydb = new DBHelper(DraftActivity.this);
				HIQWizRocketLayer.getInstance().pushProfileEventSingle(
						"TextReviewsCount", mydb.getTextReviewsCount());
			}
		}

	}

	// hotel draft check
	public boolean hotelDraftCheck(RequestParser reqestParser) {

		// A hotel draft is complete when holiday type, hotel id, title and travel company are
		// non-empty, the stay month is neither "" nor "0", all eight ratings at indices 0 to 7
		// differ from "0", and the review has at least 250 characters. Example: a 249-character
		// review fails and a 250-character one passes. The rating list must hold eight entries.
		boolean isVaildDraft = false;
		if (!reqestParser.getHoliday_type().equals("")
				&& !reqestParser.getHotel_id().equals("")
				&& !reqestParser.getMonth_and_year_of_stay().equals("0")
				&& !reqestParser.getRating().get(0).toString().equals("0")
				&& !reqestParser.getRating().get(1).toString().equals("0")
				&& !reqestParser.getRating().get(2).toString().equals("0")
				&& !reqestParser.getRating().get(3).toString().equals("0")
				&& !reqestParser.getRating().get(4).toString().equals("0")
				&& !reqestParser.getRating().get(5).toString().equals("0")
				&& !reqestParser.getRating().get(6).toString().equals("0")
				&& !reqestParser.getRating().get(7).toString().equals("0")
				&& !reqestParser.getReview().equals("")
				&& reqestParser.getReview().length() >= 250
				&& !reqestParser.getTitle().equals("")
				&& !reqestParser.getTravelled_with().equals("")
				&& !reqestParser.getMonth_and_year_of_stay().equals(""))

			isVaildDraft = true;

		return isVaildDraft;
	}// destination Draft check

	public boolean destinationDraftCheck(RequestParser reqestParser) {
		// A destination draft needs holiday type, id, title, travel company, a first rating that
		// is not an empty string, and a review of at least 250 characters; unlike the hotel check,
		// a rating of "0" passes here.
		boolean isVaildDraft = false;

		if (!reqestParser.getHoliday_type().equals("")
				&& !reqestParser.getDestination_id().equals("")
				&& !reqestParser.getRating().get(0).toString().equals("")
				&& !reqestParser.getReview().equals("")
				&& reqestParser.getReview().length() >= 250
				&& !reqestParser.getTitle().equals("")
				&& !reqestParser.getTravelled_with().equals(""))
			isVaildDraft = true;

		return isVaildDraft;
	}

	// sight Draft Check
	public boolean sightDraftCheck(RequestParser reqestParser) {
		// A sightseeing draft needs its id, the first three attributes non-empty, a fourth
		// attribute longer than 2 characters, a non-empty first rating and title, and a review of
		// at least 150 characters. Example: a fourth attribute of "ab" fails and "abc" passes.
		boolean isVaildDraft = false;
		if (!reqestParser.getAttraction_id().equals("")
				&&!reqestParser.getAttributes().get(0).toString().equals("")
				&&!reqestParser.getAttributes().get(1).toString().equals("")
				&&!reqestParser.getAttributes().get(2).toString().equals("")
				&&reqestParser.getAttributes().get(3).toString().length()>2
				&&!reqestParser.getRating().get(0).toString().equals("") 
				&& !reqestParser.getReview().equals("")
				&& reqestParser.getReview().length() >= 150
				&& !reqestParser.getTitle().equals(""))
			isVaildDraft = true;

		return isVaildDraft;
	}

	/**
	 * A package draft is read as raw JSON: travel_date and title must be longer than 2 characters,
	 * review at least 250, and the ratings object must hold overall_rating, booking_process and
	 * vacation_guidance, none equal to -1. A missing key fails, and malformed JSON is reported and
	 * gives false.
	 */
	public boolean holidaysDraftCheck(String draftValue){
		JSONObject data;
		boolean isVaildDraft = false;
		try {
			data = new JSONObject(draftValue);
			if(data != null){
				if(data.has("travel_date") && data.getString("travel_date").length() > 2){
					if(data.has("title") && data.getString("title").length() > 2){
						if(data.has("review") && data.getString("review").length() >= 250){
							if(data.has("ratings")){
								data = data.getJSONObject("ratings");
								if(data.has("overall_rating") && data.getInt("overall_rating") != -1){
									if(data.has("booking_process") && data.getInt("booking_process") != -1){
										if(data.has("vacation_guidance") && data.getInt("vacation_guidance") != -1){
											isVaildDraft = true;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			HIQLog.e("Exception", e);
			HIQExceptionHandler.getInstance().sendException
			(DraftActivity.this, e);
		}
		return isVaildDraft;
	}
	
	/**
	 * The task's label is "Resubmitting " plus the draft type, for example "Resubmitting hotel".
	 */
	public void startDraftUploadTask(DbModel model, RequestParser requestParser, String url,  JSONObject jobj){
		new ContributionTask(DraftActivity.this,
				"Resubmitting " + model.getType(),
				 url, jobj, model.getTaskId(), null, requestParser).execute();
	}
	/**
	 * Prompts for an incomplete draft. Edit opens the matching edit screen, and Not now tells a
	 * running DraftUploadService to skip this draft. The dismiss listener sends a cancel input
	 * however the dialog closes.
	 */
	public void showInCompletePopUp(final Context context,
			final DbModel model) {
		AlertDialog incompleteAlert = HIQDialogs.showConfirmationDialog(
				(Activity) context, getString(R.string.alert_title),
				getString(R.string.all_data_not_filled),
				getString(R.string.edit), getString(R.string.not_now),
				new HIQDialogs.ClickListener() {

					@Override
					public void onPositiveButtonClick() {

						// Only hotel, sight, destination and video types have an edit target here;
						// for other types Edit does nothing. Video drafts open VideoPlayLoop with
						// fromDraft set.
						if (model.getType().equalsIgnoreCase("hotel")) {
							passIntent(HotelContrbutionActivity.class, model);
						} else if ((model.getType().equalsIgnoreCase("sight"))) {
							passIntent(SightSeeingContributionActivity.class, model);
						} else if ((model.getType().equalsIgnoreCase("destination"))) {
							passIntent(DestinationContributionActivity.class, model);
						} else if (model.getType().contains("video")) {
							Intent intent = new Intent(DraftActivity.this,
									VideoPlayLoop.class);

							intent.putExtra("master_id", model.getTaskValue());
							intent.putExtra("review_id", model.getTaskId());
							intent.putExtra("categoryRecorded", (Parcelable) null);
							intent.putExtra("fromDraft", true);
							startActivity(intent);
						}

					}

					@Override
					public void onNegativeButtonClick() {
						if(HIQUtil.isMyServiceRunning(DraftUploadService.class)){
							Intent message = new Intent("userInputOnReview");
							message.putExtra("data", model);
							message.putExtra("input", "cancel");
							LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);		
						}																
					}

					@Override
					public void onNeutralButtonClick() {
					}
				});
		incompleteAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Intent message = new Intent("userInputOnReview");
				message.putExtra("data", model);
				message.putExtra("input", "cancel");
				LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);
				
			}
		});
	
	}

	@Override
	public void onClick(View v) {

		// Write a review opens the search screen when online and logged in. Online but logged out,
		// it opens SelectPlaces and closes this screen; offline, it opens SelectPlaces and keeps
		// this screen.
		if (v == mTvWriteAReview) {
			if (mFBUserId != null) {
				if (HIQUtil.isNetworkAvailable()) {
					if (FbSharedPrefrences.getInstance(this).isLoggedIn()) {
						Intent searchScreen = new Intent(this,
								SearchScreen.class);
						searchScreen.putExtra("search_for", "menu_review");
						searchScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(searchScreen);
						overridePendingTransition(R.anim.view_transition_in_left,
								R.anim.stay_still);
					} else {
						Intent logInIntent = new Intent(this, SelectPlaces.class);
						startActivity(logInIntent);
						finish();
					}		
				} else {
					Intent logInIntent = new Intent(this, SelectPlaces.class);
					startActivity(logInIntent);
				}
			}
		} else if (v == mIvSlidingMenu) {
			// The menu icon on this screen behaves like the back button.
			onBackPressed();
		} else if (v.getId() == R.id.retry_prog) {
			// tapping the retry progress indicator does nothing
		} else if (v.getId() == R.id.retryImage) {
			if (HIQUtil.isNetworkAvailable()) {
				if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
					HIQDialogs.showInfoDialog(DraftActivity.this,
							getString(R.string.error),
							getString(R.string.login_to_continue),
							new HIQDialogs.SingleCLickListener() {

								@Override
								public void onAnyCLick() {
									toLoginScreen();
								}
							});
				} else {
					// While isexecuting is true a wait toast is shown instead of starting another
					// upload.
					if (isexecuting) {
						Toast.makeText(DraftActivity.this, "Please wait..",
								Toast.LENGTH_LONG).show();
					} else {
						DbModel model = (DbModel) v
								.getTag(R.id.retryImage);
						
						// Models built in bindView carry no user id, so the signed-in id is filled
						// in before the single draft is handed to DraftUploadService.
						ArrayList<DbModel> singleModel = new ArrayList<DbModel>();		
						if(model.getUserId() == null && FbSharedPrefrences.getInstance(DraftActivity.this).isLoggedIn() && FbSharedPrefrences.getInstance(DraftActivity.this).getUserId() != null){
							model.setUserId(FbSharedPrefrences.getInstance(DraftActivity.this).getUserId());
						}
						singleModel.add(model);
						Intent in = new Intent(DraftActivity.this, DraftUploadService.class);
						in.putExtra("reviewDrafts", singleModel); // pass arrayList here
						startService(in);
					}
				}

			} else {
				HIQDialogs.showInfoDialog(DraftActivity.this,
						getString(R.string.error),
						getString(R.string.no_internet_msg), null);
			}
		} else if (v.getId() == R.id.editReview) {
			editDraft((DbModel) v
					.getTag(R.id.editReview));

		} else if (v == editDraft) {
			// Tapping the edit text enters multi-select mode, the same as a long press on a row.
			switchDraftMode(true);
		}
	}

	/**
	 * Sends a GET to VALIDATE_PROMO_CODE with the code as the code query parameter and the review
	 * id as the request's custom tag; nothing is sent when offline.
	 */
	private void validatePromoCode(String promoCode, long reviewId) {
		if (HIQUtil.isNetworkAvailable()) {
			try {
				String url = HIQConstant.VALIDATE_PROMO_CODE + "?code=" + promoCode;
				NetworkManager manager = new NetworkManager(this, url, this,
						RequestId.VALIDATE_PROMO_CODE);
				manager.customTag(String.valueOf(reviewId));
				manager.executeGet();
			} catch (Exception e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
				HIQLog.e("Exception", e);
			}
		}
	}

	/**
	 * Opens the login screen with review_from set to sign_in, or shows the no-internet dialog when
	 * offline.
	 */
	private void toLoginScreen() {
		if (HIQUtil.isNetworkAvailable()) {
			Intent loginScrenIntent = new Intent(this, LoginScreen.class);
			loginScrenIntent.putExtra("review_from", "sign_in");
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginScrenIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			HIQDialogs.showInfoDialog(this, getString(R.string.error),
					getString(R.string.no_internet_msg), null);
		}
	}

	/**
	 * The plain tag holds the drawable id currently shown. ic_close_icon means unticked, so the
	 * tap adds the model and row id to the selection; otherwise every entry with the same row id
	 * is removed. The adapter is refreshed so bindView redraws the ticks.
	 */
	private synchronized void markReview(View v) {
		DbModel model = (DbModel) v
				.getTag(R.id.multiselect);
		if (((Integer) v.getTag()) == R.drawable.ic_close_icon) {
			v.setTag(R.drawable.amenities_check_mark_icon);
			v.setBackgroundResource(R.drawable.ic_circle_tick_icon);
			mSelectedReviews.add(model);
			mSelectedId.add(model.getRowId());
			v.setBackgroundResource(R.drawable.ic_circle_tick_icon);
		} else {
			v.setTag(R.drawable.ic_close_icon);
			v.setBackgroundResource(R.drawable.ic_circle_icon);
			for (int i = 0; i < mSelectedReviews.size(); i++) {
				if (mSelectedReviews.get(i).getRowId() == model.getRowId()) {
					mSelectedReviews.remove(i);
					mSelectedId.remove(model.getRowId());
				}
			}
		}

		draftAdapter.notifyDataSetChanged();

	}

	String draftAnalytic;

	/**
	 * Opens the editor for a draft and records a DraftEdited event with its object id and whether
	 * it passes the completeness check. Text and package drafts go through passIntent. Video
	 * drafts of sight or destination type go straight to VideoReviews, while hotel and airport
	 * ones first need a fresh location that is not mocked.
	 */
	public void editDraft(DbModel model) {
		String reviewId;
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		clickedModel = model;
		// clickedModel is kept because the asynchronous location callback below reads it instead
		// of the local parameter.
		if(clickedModel.getUserId() == null && FbSharedPrefrences.getInstance(DraftActivity.this).isLoggedIn() && FbSharedPrefrences.getInstance(DraftActivity.this).getUserId() != null){
			clickedModel.setUserId(FbSharedPrefrences.getInstance(DraftActivity.this).getUserId());
		}
		boolean isComplete = false;
		RequestParser requestParser = convertToRequestParser(model.getTaskValue()); 
		if (model.getType().equalsIgnoreCase("hotel")) {
			passIntent(HotelContrbutionActivity.class, model);
			eventParams.put("reviewType", "text");
			isComplete = hotelDraftCheck(requestParser);
			reviewId = requestParser.getHotel_id();
		} else if ((model.getType().equalsIgnoreCase("sight"))) {
			passIntent(SightSeeingContributionActivity.class, model);
			eventParams.put("reviewType", "text");
			isComplete = sightDraftCheck(requestParser);
			reviewId = requestParser.getAttraction_id();
		} else if ((model.getType().equalsIgnoreCase("destination"))) {
			passIntent(DestinationContributionActivity.class, model);
			eventParams.put("reviewType", "text");
			isComplete = destinationDraftCheck(requestParser);
			reviewId = requestParser.getDestination_id();
		}else if ((model.getType().equalsIgnoreCase("package"))) {
			passIntent(HolidaysContributionActivity.class, model);
			eventParams.put("reviewType", "text");
			isComplete = holidaysDraftCheck(model.getTaskValue());
			reviewId = requestParser.getHotel_id();
		} else {
			String master_id = model.getTaskValue();
			long review_id = model.getTaskId();

			// myvideodb is the helper created by uploadFromDraft during onResume.
			VideoReviewData oReviewData = myvideodb.getReviewData(master_id);
			// setting m_strType variable befor review
			String type = model.getType().split("\\|")[0];
			eventParams.put("reviewType", "video");
			reviewId = oReviewData.m_strCurrentId;
			// Singleton.m_strType and the record's current type are set for hotel, sight and
			// airport; a destination video leaves both as they were.
			if (type.equals("hotel")) {
				Singleton.getInstance().m_strType = "Hotels";
				oReviewData.m_strCurrentType = "Hotel";
			} else if (type.equals("sight")) {
				Singleton.getInstance().m_strType = "SightSeeing";
				oReviewData.m_strCurrentType = "SightSeeing";
			} else if (type.equals("airport")) {
				Singleton.getInstance().m_strType = "Airport";
				oReviewData.m_strCurrentType = "Airport";
			}
			// Only hotel and airport videos need a location check; other types update the record
			// with the current recording directory and open VideoReviews at once.
			if (!(type.equals("hotel") || type.equals("airport"))) {
				oReviewData.m_strMasterId = master_id;
				oReviewData.m_strRecordingDirectory = Singleton.getInstance().recordingDirectory;

				VideoDBHelper myVideoDB = new VideoDBHelper(DraftActivity.this);
				myVideoDB.updateReview(oReviewData);
				Intent intent = new Intent(DraftActivity.this, VideoReviews.class);
				intent.putExtra("master_id", master_id);
				intent.putExtra("review_id", review_id);
				intent.putExtra("videoDrafted", true);
				startActivity(intent);
			} else {
				// A non-cancelable progress dialog covers the location lookup; if it is still
				// showing after 10000 ms it is closed with a retry toast.
				mProgressDialog = new ProgressDialog(DraftActivity.this);
				mProgressDialog.setMessage("Detecting Location");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog != null && mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
							Toast.makeText(DraftActivity.this, "Please try again. Unable to detect location", Toast.LENGTH_SHORT).show();;
						}
					}
				}, 10000);
				// A detected location spoofer blocks the flow. Otherwise a cached location on
				// Singleton.userinfo is reused when it is not old, and only when there is none
				// does a new lookup start.
				if(!locationManager.hasLocationSpoofer()) {
					if (Singleton.getInstance().userinfo != null)
						mLocation = Singleton.getInstance().userinfo.location;
					if (mLocation != null && !locationManager.isOldLocation(mLocation)) {
						checkLocationAndStartVideoReview(oReviewData, master_id, review_id, model);
					} else {
						// A fresh fix is stored on Singleton.userinfo, creating it if needed, and
						// the video record is reloaded from clickedModel before the mock check
						// runs.
						locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
							@Override
							public void onLocationAvailable(Location oLocation, boolean mockSuspected) {
								mLocation = oLocation;
								// storing user info to singleton
								if (Singleton.getInstance().userinfo == null)
									Singleton.getInstance().userinfo = new HIQUserInfo();
								Singleton.getInstance().userinfo.location = oLocation;
								Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
								Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
								String master_id = clickedModel.getTaskValue();
								long review_id = clickedModel.getTaskId();
								VideoReviewData oReviewData = myvideodb.getReviewData(master_id);
								checkLocationAndStartVideoReview(oReviewData, master_id, review_id, clickedModel);
							}

							@Override
							public void onLocationFailed() {
								// A failed lookup closes the progress dialog and shows a message
								// whose button closes this screen.
								if (mProgressDialog != null)
									mProgressDialog.dismiss();
								HIQDialogs.showInfoDialog(
										DraftActivity.this,
										getString(R.string.alert_title),
										"Not able to fetch your current location. Please try again",
										new HIQDialogs.SingleCLickListener() {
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
					// With a spoofer present, Turn Off opens developer settings with request code
					// DRAFT_EDIT and the model as an extra, so onActivityResult can call editDraft
					// again; Cancel closes this screen.
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					mAlertDialog = HIQDialogs.showConfirmationDialog(
							this, getString(R.string.alert_title),
							getString(R.string.turn_off_mock), "Turn Off", "Cancel",
							new HIQDialogs.ClickListener() {

								@Override
								public void onPositiveButtonClick() {
									Intent intent1 = new Intent(
											Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
									intent1.putExtra("data", model);
									startActivityForResult(intent1, DRAFT_EDIT);
								}

								@Override
								public void onNegativeButtonClick() {
									finish();
								}

								@Override
								public void onNeutralButtonClick() {
								}
							});
					mAlertDialog.setCancelable(false);
				}
			}
		}
		// The event is sent after routing for every branch; reviewId is whichever object id the
		// branch found.
		eventParams.put("name", model.getHotelname());
		eventParams.put("objectId", reviewId);
		eventParams.put("isComplete", isComplete? "yes":"no");
		
		HIQWizRocketLayer.getInstance().pushEvents("DraftEdited", eventParams);
		HIQUtil.sendEventToGAFromObject("DraftEdited",
				"DraftEdited in Android", eventParams);
		HIQLog.d("EVENTS", "DraftEdited : "+eventParams.toString());
	}
	/**
	 * A mocked location leads to the Turn Off dialog, which works as in editDraft. Otherwise the
	 * record gets its master id and the current recording directory, is saved, and VideoReviews
	 * opens with videoDrafted set.
	 */
	private void checkLocationAndStartVideoReview(VideoReviewData oReviewData, String masterId, long review_id, DbModel model) {
		if (locationManager.isMockLocation(mLocation)) {
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
			mAlertDialog = HIQDialogs.showConfirmationDialog(DraftActivity.this,
					getString(R.string.alert_title), getString(R.string.turn_off_mock),
					"Turn Off", "Cancel", new HIQDialogs.ClickListener() {

						@Override
						public void onPositiveButtonClick() {
							Intent intent1 = new Intent(
									Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
							intent1.putExtra("data", model);
							startActivityForResult(intent1, DRAFT_EDIT);
						}

						@Override
						public void onNegativeButtonClick() {
							DraftActivity.this.finish();
						}

						@Override
						public void onNeutralButtonClick() {
						}
					});
			mAlertDialog.setCancelable(false);
		} else {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			oReviewData.m_strMasterId = masterId;
			oReviewData.m_strRecordingDirectory = Singleton.getInstance().recordingDirectory;

			VideoDBHelper myVideoDB = new VideoDBHelper(DraftActivity.this);
			myVideoDB.updateReview(oReviewData);
			Intent intent = new Intent(DraftActivity.this, VideoReviews.class);
			intent.putExtra("master_id", masterId);
			intent.putExtra("review_id", review_id);
			intent.putExtra("videoDrafted", true);
			startActivity(intent);
		}
	}
	
	/**
	 * Hands a package draft and its parsed request to PackageReviewUpload, which starts the
	 * upload.
	 */
	public void executePackageReview(DbModel model, RequestParser reqestParser) {
		new PackageReviewUpload(model, reqestParser, DraftActivity.this).upload();
	}

	/**
	 * Every edit screen receives search_for set to edit_draft and the DbModel as saved_data. The
	 * display name goes under hotel_name, sight_name or dest_name according to the type, and
	 * package drafts get no name extra.
	 */
	public void passIntent(Class<?> className, DbModel model) {
		Intent intent = null;
		intent = new Intent(this,
				className);
		intent.putExtra("search_for", "edit_draft");
		intent.putExtra("saved_data", model);
		if ((model.getType().equalsIgnoreCase("hotel")))
			intent.putExtra("hotel_name", model.getHotelname());
		else if ((model.getType().equalsIgnoreCase("sight")))
			intent.putExtra("sight_name", model.getHotelname());
		else if ((model.getType().equalsIgnoreCase("destination")))
			intent.putExtra("dest_name", model.getHotelname());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Stores an upload percentage for the task id in the drafts table, which bindView later draws
	 * as the row's progress.
	 */
	public void mRecieveProgressMessageReciever(int progress, long taskId) {
		mDBManager.updateReviewProgress(taskId, progress);
	}

	/**
	 * Dispatches DraftUploadService reports by errorReason: a wrong promo code re-asks for it, an
	 * incomplete review prompts for edit, network and submission errors show dialogs, the
	 * promo-validation progress opens and closes, and thankyou shows suggestions. The reason
	 * strings must match the sender exactly.
	 */
	private class UploadServiceReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("draftUploadServiceIntent")){
				String reason = intent.getStringExtra("errorReason");
				DbModel model = (DbModel) intent.getParcelableExtra("data");
				if(reason.equals("promocodeIncorrect")){
					getPromoCodeAgain(model);
				}else if(reason.equals("reviewIncomplete") ){
					showInCompletePopUp(DraftActivity.this, model);
				} else if (reason.equals("noNetwork")){
					HIQDialogs.showInfoDialog(DraftActivity.this,
							getString(R.string.error),
							getString(R.string.no_internet_msg), null);
				} else if (reason.equals("submissiionFailed")){
					HIQDialogs.showInfoDialog(DraftActivity.this, 
							getString(R.string.review_upload_failed), getString(R.string.review_try_again),
							null);
				} else if(reason.equals("validatingPromo") ){
					// The validation dialog is shown only if the screen is not finishing and it is
					// not already showing; a bad window token is reported.
					mValidationProgressDialog = new ProgressDialog(DraftActivity.this);
					mValidationProgressDialog.setMessage("Validating Promocode");
					mValidationProgressDialog.setCancelable(false);
					try{
						if(!isFinishing() && !mValidationProgressDialog.isShowing()){
							mValidationProgressDialog.show();
						}
					}catch(WindowManager.BadTokenException e){
						HIQLog.e("Exception", e);
						HIQExceptionHandler.getInstance().sendException
						(DraftActivity.this, e);
					}			
				}else if(reason.equals("validationDone")){
					if(mValidationProgressDialog != null)
						mValidationProgressDialog.dismiss();					
				} else if(reason.equals("thankyou")){
					ArrayList<SuggestionObject> suggestions = intent.getParcelableArrayListExtra("dataJson");
					final String destinationName = intent.getStringExtra("requestType");
					final ArrayList<SuggestionObject> reviewSuggestions = suggestions;
					// Suggestions are shown 500 ms later through a post on the list view, so the
					// dialog opens after the current broadcast handling ends.
					if(suggestions != null)
						outboxlist.postDelayed( new Runnable() {
							
							@Override
							public void run() {
								HIQUtil.sendScreenNameToGA("Thank You");
								new ThankYouDialog(DraftActivity.this, destinationName, reviewSuggestions, mClickedId);
							}
						}, 500 );
				}
			}
			
		}
	}
	
	/**
	 * Request code for the developer-settings screen opened from the mock-location dialogs;
	 * onActivityResult resumes editing with the returned model.
	 */
	private static final int DRAFT_EDIT = 852;

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// Only Facebook login responses are forwarded to the base class; other request ids are
		// ignored here.
		if (requestId == RequestId.FACEBOOK_LOGIN.getId())
			super.onSuccess(requestId, requestUrl, response);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			final Object object, View view) {
		
	}
	
	private String mClickedId = null;

	@Override
	public void onSuccess(int requestId, String requestUrl, final String requestType,
			String response) {
		
		// A thank-you response is parsed into ReviewThankYou, and the suggestion dialog opens 500
		// ms later when there are recommendations and the screen is not finishing.
		if(requestId == RequestId.REVIEW_THANKYOU.getId()){
			if(response != null){
				new JSONParser(response, ReviewThankYou.class){
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
							if(parsedData != null){
								final ReviewThankYou reviewThankYou = (ReviewThankYou) parsedData;
								if(reviewThankYou.getRecommendationObjects() != null && reviewThankYou.getRecommendationObjects().size() > 0 && !isFinishing())
									outboxlist.postDelayed( new Runnable() {
										
										@Override
										public void run() {
											HIQUtil.sendScreenNameToGA("Thank You");
											new ThankYouDialog(DraftActivity.this, requestType, reviewThankYou.getRecommendationObjects(), mClickedId);
										}
									}, 500 );
							}
					}
					
					@Override
					public void onJsonFailure(String errorMessage) {	
					}
				};
			}
		}
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestUrl,
			Exception e) {

		// Only a failed Facebook login request gets a message; other failures are ignored here.
		if (requestId == RequestId.FACEBOOK_LOGIN.getId())
			displayLoginFailedMsg();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook result restarts profile tracking and passes the result to the callback
		// manager registered in setUpFacebookLogin.
		if (requestCode == HIQConstant.FB_REQUEST_CODE) {
			mProfileTracker.startTracking();
			mCallbackManager.onActivityResult(requestCode,
					resultCode, data);
		} else if(requestCode == 1256){
			HashMap<String, Object> events = new HashMap<String, Object>();
			events.put("status", "OFF");
			events.put("deviceId", HIQUtil.getDeviceId());

			switch (resultCode) {
				case Activity.RESULT_OK:
					locationManager.startLocationUpdates();
					events.put("enabledOnPopup", true);
					break;
				case Activity.RESULT_CANCELED:
					if(mProgressDialog != null)
						mProgressDialog.dismiss();
					Toast.makeText(DraftActivity.this, "Please turn on location to continue", Toast.LENGTH_SHORT).show();
					events.put("enabledOnPopup", false);
					break;
			}
			HIQWizRocketLayer.getInstance().pushEvents("LocationStatus",
					events);
			HIQUtil.sendEventToGAFromObject("LocationStatus",
					"LocationStatus in Android", events);
		} else if ( requestCode == DRAFT_EDIT){
			// editDraft runs again only when the returned intent carries a DbModel under data.
			if( data != null ) {
				DbModel model = data.getParcelableExtra("data");				
				if(model != null){
					editDraft(model);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After a deep link the home screen is opened with CLEAR_TOP so back leads somewhere;
		// otherwise the screen just finishes with the same transition.
		if (isDeepLinking) {
			Intent oIntent = new Intent(DraftActivity.this,
					HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);					
		} else {
			finish();
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		}
	}

	/**
	 * Switches in between multiselect/draft/upload mode. After switching
	 * the selection is always cleared
	 * 
	 * @param editMode
	 *            : true to enable multi-select mode. false to switch back to
	 *            draft/upload mode
	 */
	private void switchDraftMode(boolean editMode) {
		if (editMode) {
			// Multi-select mode shows upload, delete and cancel; normal mode shows only the edit
			// button. Write a review is hidden in both.
			editDraft.setVisibility(View.GONE);
			mTvWriteAReview.setVisibility(View.GONE);
			mTvUpload.setVisibility(View.VISIBLE);
			iv_delete.setVisibility(View.VISIBLE);
			iv_cancel.setVisibility(View.VISIBLE);
			// Every mode switch clears all four selection collections and refreshes the list so no
			// stale ticks remain.
			multiSelectList.clear();
			multiSelctposition.clear();
			mSelectedId.clear();
			mSelectedReviews.clear();
			if (draftAdapter != null)
				draftAdapter.notifyDataSetChanged();
		} else {
			editDraft.setVisibility(View.VISIBLE);
			mTvWriteAReview.setVisibility(View.GONE);
			mTvUpload.setVisibility(View.GONE);
			iv_delete.setVisibility(View.GONE);
			iv_cancel.setVisibility(View.GONE);
			multiSelectList.clear();
			multiSelctposition.clear();
			mSelectedId.clear();
			mSelectedReviews.clear();
			if (draftAdapter != null)
				draftAdapter.notifyDataSetChanged();
		}
	}

	private Exception mException;
	/**
	 * Handler made with the constructing thread's looper. It reports the exception left in
	 * mException when it receives the what value 560094 that retryRequest sends.
	 */
	private final Handler draftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 560094  && mException != null)
				HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),mException);
		}
	};

	/**
	 * Re-asks for a video review's promo code after the service reports it invalid, using
	 * myvideodb from onResume. Each outcome saves the entered code on the video record and
	 * broadcasts userInputOnReview so the service can continue.
	 */
	private void getPromoCodeAgain(final DbModel model) {
		String master_id = model.getTaskValue();
		long review_id = model.getTaskId();
		final VideoReviewData videoReviewData = myvideodb
				.getReviewData(master_id);

		String msg = "Video review for " + videoReviewData.m_strCurrentName;

		HIQLog.d("UPLOAD", "getting promo again");
		AlertDialog dialog = HIQDialogs.invalidCouponCodeDialog(DraftActivity.this, msg,
				new HIQDialogs.InputListener() {

					public void onUserInput(String input) {
						HIQLog.d("UPLOAD", "User entered" + input);
						videoReviewData.mPromocode = input;
						DraftActivity.this.myvideodb.updateReview(videoReviewData);
						if (HIQUtil.isNetworkAvailable()) {
							Intent message = new Intent("userInputOnReview");
							message.putExtra("data", model);
							// An empty entry is sent as cancel, anything else as newPromo;
							// offline, nothing is sent and the no-internet dialog shows.
							if(input.equals(""))
								message.putExtra("input", "cancel");
							else
								message.putExtra("input", "newPromo");
							LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);
						} else {
							HIQDialogs.showInfoDialog(DraftActivity.this,
									getString(R.string.error),
									getString(R.string.no_internet_msg), null);
						}
					}

					public void onContinueWithoutCode() {
						HIQLog.d("UPLOAD", "User said no pppromocode");
						videoReviewData.mPromocode = "";
						DraftActivity.this.myvideodb.updateReview(videoReviewData);
						if (HIQUtil.isNetworkAvailable()) {
							// noPromo is sent only when DraftUploadService is running, but the
							// cleared code is saved either way.
							if(HIQUtil.isMyServiceRunning(DraftUploadService.class)){
								Intent message = new Intent("userInputOnReview");
								message.putExtra("data", model);
								message.putExtra("input", "noPromo");
								LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);
							}
						} else {
							HIQDialogs.showInfoDialog(DraftActivity.this,
									getString(R.string.error),
									getString(R.string.no_internet_msg), null);
						}

					}

					public void onCancel() {
						HIQLog.d("UPLOAD", "User just cancelled dialog");
						HIQLog.d("UPLOAD", "calling iterator to continue loop");
						Intent message = new Intent("userInputOnReview");
						message.putExtra("data", model);
						message.putExtra("input", "cancel");
						LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);
					}
				}, videoReviewData.mPromocode);
		
		// Cancelling the dialog, for example with back, also sends cancel so the service does not
		// wait on this draft.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent message = new Intent("userInputOnReview");
				message.putExtra("data", model);
				message.putExtra("input", "cancel");
				LocalBroadcastManager.getInstance(DraftActivity.this).sendBroadcast(message);
			}
		});

	}	
}
