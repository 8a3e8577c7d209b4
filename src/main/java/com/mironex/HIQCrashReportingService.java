/*
 * A started service that posts a crash report, taken from the intent's "report" extra, to the
 * crash-report endpoint. It stops itself when the request completes. Each start first replaces the
 * shared HIQConstant.myCookieStore with a new PersistentCookieStore tied to this service. Both
 * plain onSuccess overloads and onFailure call stopSelf; the overload with extra parameters does
 * nothing.
 */
package com.mironex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.loopj.android.http.PersistentCookieStore;

public class HIQCrashReportingService extends Service implements NetworkResponseHandler  {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		HIQConstant.myCookieStore = new PersistentCookieStore(this);

		// Send to server
		NetworkManager networkManager = new NetworkManager(this, HIQConstant.REPORT_CRASH, this, RequestId.SEND_CRASH);
		// The report text comes only from this extra; if it is missing, the value passed is null.
		networkManager.addParams("report", intent.getStringExtra("report"));
		networkManager.executePost();

		// START_REDELIVER_INTENT lets the system restart the service after it is killed, with the original intent.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
		stopSelf();
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		stopSelf();
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object extraParams, View view) {

	}

	@Override
	public void onProgress(int currentProgress, int maxProgress) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestUrl, Exception exception) {
		stopSelf();
	}
}
