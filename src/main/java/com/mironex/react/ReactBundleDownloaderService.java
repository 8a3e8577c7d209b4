/*
 * Downloads the zipped React Native bundle into <filesDir>/react, unzips it and records the new
 * bundle names in ReactHelper. Binding or starting the service reads the "bundleName" extra and
 * begins the download at once. NetworkManager reports progress, success and failure back here, and
 * each is forwarded to the callbacks a bound client sets through the binder.
 */
package com.mironex.react;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.mironex.HIQConstant;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.ZipUtil;

import java.io.File;
import java.io.IOException;

public class ReactBundleDownloaderService extends Service implements NetworkResponseHandler {
	public static final String BUNDLE_NAME_FOR_DOWNLOAD = "bundleName";
	/**
	 * The archive is always saved under this fixed name, whatever server bundle was requested.
	 */
	private static final String CONSTANT_BUNDLE_NAME = "index.android.bundle.zip";

	private static final String TAG = "ReactBundleDownloaderActivity";
	private final IBinder mBinder = new ReactDownloaderBinder();
	private ReactBundleDownloaderCallbacks callbacks;
	private String serverBundleName;

	public void setCallbacks(ReactBundleDownloaderCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// Names are stored before onDownloadFinished so that a screen opened by that callback
		// reads the fresh bundle; serviceRunning is cleared whether unzipping succeeds or fails.
		if (requestId == RequestId.DOWNLOAD_REACT_BUNDLE.getId()) {
			try {
				unzipFile();
				ReactHelper.setBundleFileName(this, "index.android.bundle");
				ReactHelper.setServerBundleFileName(this, serverBundleName);
				if (callbacks != null) {
					callbacks.onDownloadFinished();

				}
				ReactHelper.getInstance().serviceRunning = false;

			} catch (Exception e) {
				ExceptionUtils.logException(e);
				ReactHelper.getInstance().serviceRunning = false;
				if (callbacks != null) {
					callbacks.onDownloadError();
				}
			}

		}
	}

	private void unzipFile() throws IOException {
		String mZipDirectoryPath = getFilesDir() + "/react/";
		ZipUtil obj = new ZipUtil(mZipDirectoryPath, CONSTANT_BUNDLE_NAME);
		obj.unzipReact();
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

	}

	@Override
	public void onProgress(int current, int total) {
		// Integer division runs before the cast, so 37 of 120 gives 3700 / 120 = 30, not 30.83.
		float percentage = (float) (current * 100 / total);
		HIQLog.d(TAG, " Bundle File Download Progress " + percentage + " ");
		if (callbacks != null) {
			callbacks.onDownloadProgressChanged((int) percentage);
		}
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		// Network failures only notify the client.
		if (callbacks != null) {
			callbacks.onDownloadError();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HIQLog.d(TAG, " Destroyed");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Bundle extras = intent.getExtras();
			// The stored name is used only after a successful download; the URL fetched is always
			// HIQConstant.REACT_BUNDLE_URL.
			serverBundleName = extras.getString("bundleName");
			downloadReactBundle(CONSTANT_BUNDLE_NAME);
		} catch (Exception e) {

		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			serverBundleName = extras.getString("bundleName");
			// On a freshly created service no client has set callbacks yet, so onDownloadStarted
			// is not sent for this start.
			downloadReactBundle(CONSTANT_BUNDLE_NAME);
		} catch (Exception e) {

		}
		return mBinder;
	}

	private void downloadReactBundle(String bundlename) {
		if (callbacks != null) {
			callbacks.onDownloadStarted();
		}
		File dir = new File(getFilesDir() + "/react");
		// The directory must exist before the zip can be written into it.
		if (!dir.exists())
			dir.mkdirs();
		NetworkManager manager = new NetworkManager(this, HIQConstant.REACT_BUNDLE_URL, this, RequestId.DOWNLOAD_REACT_BUNDLE);
		manager.downloadZipFile(getFilesDir() + "/react/" + bundlename);
	}


	/**
	 * Returns the service object itself, so a bound client in the same process can call
	 * setCallbacks directly.
	 */
	public class ReactDownloaderBinder extends Binder {
		public ReactBundleDownloaderService getService() {
			return ReactBundleDownloaderService.this;
		}
	}

}
