/*
 * Shows a full-screen progress bar while ReactBundleDownloaderService fetches the React Native
 * bundle, then opens MyReactActivity, or the home screen on error. Each start binds the service
 * with the "downloadfile" extra, and the bind itself starts the download. The service reports back
 * through the download callbacks this activity overrides from its base class, which also supplies
 * the service connection.
 */
package com.mironex.react;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.util.HIQLog;

public class ReactBundleDownloaderActivity extends HotelBaseActivity {
	ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so these calls come
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_react_bundle_downloader);
		mProgress = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		bindServicetoDownloadReact(intent);
	}


	@Override
	public void onDownloadStarted() {
		HIQLog.e("Download started", " Activity callback");
	}

	@Override
	public void onDownloadFinished() {
		HIQLog.d("Download finished", " Activity callback");
		mProgress.setProgress(100);
		// After showing 100 percent it waits two seconds, then opens the React screen with this
		// intent's extras, so bundelName and params carry over, and closes this screen.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ReactBundleDownloaderActivity.this, MyReactActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
				finish();
			}
		}, 2000);
	}

	@Override
	public void onDownloadError() {
		super.onDownloadError();
		HIQLog.e("Download Error", " Activity callback");
		Intent homeIntent = new Intent(ReactBundleDownloaderActivity.this, HIQHomeScreen.class);
		// On error the task is cleared and the home screen becomes its only activity.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(homeIntent);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	@Override
	public void onDownloadProgressChanged(int percentage) {
		HIQLog.d("Download progess", " Activity callback " + percentage);
		mProgress.setProgress(percentage);
	}

	public void bindServicetoDownloadReact(Intent data) {
		Intent intent = new Intent(this, ReactBundleDownloaderService.class);
		// The server bundle name travels under the key the service reads in onBind.
		String serverBundle = data.getExtras().getString("downloadfile");
		intent.putExtra(ReactBundleDownloaderService.BUNDLE_NAME_FOR_DOWNLOAD, serverBundle);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}


}
