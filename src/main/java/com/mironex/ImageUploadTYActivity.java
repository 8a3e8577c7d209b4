/*
 * Shows a thank-you screen that starts uploading one saved photo review and reports its progress.
 * onCreate reads the review's id from the intent through initViews, loads that review from the
 * local database and registers a local receiver for "progressUploadStatus". Only then does it
 * start DraftUploadService with the review. The receiver moves the progress bar, shows "Done" once
 * the counts match, and on code 401 offers to open the drafts screen. Buttons on the screen start
 * a new camera review, a video review or an image upload, each through other activities, and
 * onResume and onPause store whether this screen is visible in shared preferences.
 */
package com.mironex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.controller.DraftUploadService;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageUploadTYActivity extends HotelBaseActivity
{

	/**
	 * Request code used when the multiple-pick screen is started from onActivityResult.
	 */
	public static final int RESULT_LOAD_IMAGE = 100;

	private String mFBUserId = null;

	/**
	 * Request code for the search screen started by the upload-image button; its result leads on
	 * to the image picker.
	 */
	private int CAMERA_INTENT = 10000;

	/**
	 * Stays -1 unless the launching intent carries "AsynID"; this id selects which saved review is
	 * fetched and uploaded.
	 */
	private long mAsyncId = -1;

	private ProgressBar mPb;

	private TextView mProgresstext;

	private UploadTaskReceiver mUploadTaskReceiver;

	private String mUploadObjName, mUploadObjId, mUploadObjType;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.image_upload_ty);
		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("Photo Review Submission");
		setToolbarChanges();

		// Must run before fetchReview, because it is what reads mAsyncId and the object name, id
		// and type from the intent.
		initViews();

		DBManager oDbmanager = new DBManager();
		DbModel oDbModel = oDbmanager.fetchReview(mAsyncId);
		// The receiver is registered before the service starts, so progress broadcasts sent right
		// after startService are not missed.
		mUploadTaskReceiver = new UploadTaskReceiver();
		IntentFilter filter = new IntentFilter("progressUploadStatus");
		LocalBroadcastManager.getInstance(ImageUploadTYActivity.this).registerReceiver(mUploadTaskReceiver, filter);

		// The service takes a list of drafts; here the list holds only the one fetched review.
		ArrayList<DbModel> nDbModel = new ArrayList<DbModel>();
		nDbModel.add(oDbModel);
		Intent uploadService = new Intent(this, DraftUploadService.class);
		uploadService.putExtra("reviewDrafts", nDbModel);
		uploadService.putExtra("isUplad_image", true);
		startService(uploadService);

		// The analytics payload uses the object name, id and type read by initViews; any of them
		// is null when the intent had no "AsynID".
		HashMap<String, Object> imageUpload = new HashMap<String, Object>();
		imageUpload.put("Object Type", "Photo");
		imageUpload.put("Object Name", mUploadObjName);
		imageUpload.put("ID", mUploadObjId);
		imageUpload.put("Type", mUploadObjType);
		imageUpload.put("Traveller ID", FbSharedPrefrences.getInstance(this).getUserId());

		HIQWizRocketLayer.getInstance().pushEvents("Thank You Screen Loaded", imageUpload);
		HIQUtil.sendEventToGAFromObject("Thank You Screen Loaded", "Thank You Screen Loaded in Android", imageUpload);


	}

	private void initViews()
	{

		// Kept as the logged-in traveller id at the time this screen was built.
		mFBUserId = FbSharedPrefrences.getInstance(ImageUploadTYActivity.this).getUserId();

		mPb = (ProgressBar) findViewById(R.id.pb);
		mProgresstext = (TextView) findViewById(R.id.progresstext);

		if (getIntent().hasExtra("AsynID"))
		{
			mAsyncId = getIntent().getLongExtra("AsynID", -1);
			mUploadObjName = getIntent().getStringExtra("object_name");
			mUploadObjId = getIntent().getStringExtra("objectId");
			mUploadObjType = getIntent().getStringExtra("object_type");
		}

		findViewById(R.id.ll_cameraReview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (HIQUtil.isNetworkAvailable())
				{
					// Logged-in users go to the search screen for a menu review; others are sent
					// to login with "gallery" as the source, and this screen closes.
					if (FbSharedPrefrences.getInstance(ImageUploadTYActivity.this).isLoggedIn())
					{
						Intent search = new Intent(ImageUploadTYActivity.this, SearchScreen.class);
						search.putExtra("search_for", "menu_review");
						search.putExtra("images", new String[]
						{ "" });
						search.putExtra("add_new_places", true);
						search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(search);
						overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					} else
					{
						Intent loginScrenIntent = new Intent(ImageUploadTYActivity.this, LoginScreen.class);
						loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						loginScrenIntent.putExtra("review_from", "gallery");
						startActivity(loginScrenIntent);
						overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						finish();
					}
				} else
				{
					HIQUtil.showErrorPopUp(ImageUploadTYActivity.this.getString(R.string.no_internet_msg), false, getString(R.string.ok), ImageUploadTYActivity.this);
				}
			}
		});

		findViewById(R.id.ll_videoReview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ImageUploadTYActivity.this, SelectPlaces.class);
				startActivityForResult(intent, 1888);
				finish();

			}
		});

		findViewById(R.id.ll_uploadImage).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (HIQUtil.isNetworkAvailable())
				{
					Intent search = new Intent(ImageUploadTYActivity.this, SearchScreen.class);
					search.putExtra("search_for", "gallery");
					search.putExtra("isUplad_image", "true");
					search.putExtra("add_new_places", true);
					search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(search, CAMERA_INTENT);
					overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
				} else
				{
					HIQUtil.showErrorPopUp(ImageUploadTYActivity.this.getString(R.string.no_internet_msg), false, getString(R.string.ok), ImageUploadTYActivity.this);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the upload-image search is handled; its name, id and type
		// are passed on as the object fields of the multiple-pick intent.
		if (requestCode == CAMERA_INTENT && resultCode == RESULT_OK)
		{
			if (data != null)
			{
				HIQLog.v("Robin", "********* data ********" + data.getStringExtra("name"));
				Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
				i.putExtra("intent_from", "landing_camera_icon");
				i.putExtra("isUplad_image", "true");
				i.putExtra("object_name", data.getStringExtra("name"));
				i.putExtra("objectId", data.getStringExtra("id"));
				i.putExtra("object_type", data.getStringExtra("type"));
				i.putExtra("images", new String[]
				{ "" });
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home goes through onBackPressed; every item is reported as handled, including ones this
		// method ignores.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		return true;
	}
	
	@Override
	protected void onResume()
	{
		// commit writes the flag synchronously, so it reads true from onResume until onPause
		// writes false.
		SharedPreferences.Editor oPrefeditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		oPrefeditor.putBoolean("isImageUploadTYVisible", true);
		oPrefeditor.commit();
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		SharedPreferences.Editor oPrefeditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		oPrefeditor.putBoolean("isImageUploadTYVisible", false);
		oPrefeditor.commit();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the receiver that onCreate registered, so broadcasts no longer reach a
		// destroyed screen.
		LocalBroadcastManager.getInstance(ImageUploadTYActivity.this).unregisterReceiver(mUploadTaskReceiver);
		super.onDestroy();
	}

	private class UploadTaskReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("progressUploadStatus"))
			{

				// All three extras are read as decimal integer strings.
				int progress = Integer.valueOf(intent.getStringExtra("progressVal"));
				int nCurrentVal = Integer.valueOf(intent.getStringExtra("currentVal"));
				int nTotalVal = Integer.valueOf(intent.getStringExtra("totalVal"));

				TextView textView = (TextView) findViewById(R.id.tvTitle);
				// A reported 100 or more, other than the failure code 401, is held at 95. The bar
				// only reaches 100, and "Done" only appears, once currentVal equals totalVal. For
				// example, progressVal 100 with 2 of 3 shows 95, and 3 of 3 shows 100.
				if(progress>=100 && progress!=401)
					progress=95;
				// After the clamp above, a value over 100 can only be 401, so the else branch
				// handles just the failure case; values of 100 or less, negatives included, take
				// this branch.
				if (progress <= 100)
				{
					mProgresstext.setText(nCurrentVal + " / " + nTotalVal);
					if (nCurrentVal == nTotalVal)
					{
						progress = 100;
					}
					mPb.setProgress(progress);

					if (progress == 100)
					{
						findViewById(R.id.tvDone).setVisibility(View.VISIBLE);
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
					}
				} else
				{
					if (progress == 401)
					{
						findViewById(R.id.tvDone).setVisibility(View.GONE);
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect_tick, 0, 0, 0);
						// On failure "Done" is hidden and the title shows an unticked mark; any
						// tap on the dialog opens the drafts screen and closes this one.
						HIQDialogs.showInfoDialog(ImageUploadTYActivity.this, getString(R.string.review_upload_failed), getString(R.string.review_try_again), new HIQDialogs.SingleCLickListener()
						{
							@Override
							public void onAnyCLick()
							{
								Intent intent = new Intent(ImageUploadTYActivity.this, DraftActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						});
					}
				}

			}
		}
	}
}
