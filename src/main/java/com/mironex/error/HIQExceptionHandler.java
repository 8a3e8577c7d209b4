/*
 * Reports crashes to a server. Each send method logs the problem locally, turns it into text and
 * posts it as the "report" parameter to HIQConstant.REPORT_CRASH through a new NetworkManager
 * tagged RequestId.SEND_CRASH. One shared instance serves as the response handler for these
 * requests, and its callbacks do nothing, so the result of a report is not acted on. Null input is
 * ignored, and any exception raised while sending is swallowed, so reporting does not throw to the
 * caller.
 */
package com.mironex.error;

import android.content.Context;
import android.view.View;

import com.mironex.HIQConstant;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HIQExceptionHandler implements NetworkResponseHandler {

	private static HIQExceptionHandler mHandler = null;

	private HIQExceptionHandler() {}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HIQExceptionHandler getInstance() {

		if (mHandler == null) {
			mHandler = new HIQExceptionHandler();
		}
		return mHandler;
	}

	public void sendException(Context context, Exception e) {
		if (e != null) {
			try {
				HIQLog.e("Exception", e);
				StringWriter sw = new StringWriter();
				// Renders the full stack trace, causes included, into one string so it can be sent
				// as a plain form value.
				e.printStackTrace(new PrintWriter(sw));
				String exceptionAsString = sw.toString();
				NetworkManager networkManager = new NetworkManager(context, HIQConstant.REPORT_CRASH, this, RequestId.SEND_CRASH);
				networkManager.addParams("report", exceptionAsString);
				networkManager.executePost();
			} catch (Exception ex) {

			}
		}
	}

	public void sendExceptionAsString(Context context, String exceptionAsString) {
		if (exceptionAsString != null) {
			try {
				HIQLog.e("Exception", exceptionAsString);
				NetworkManager networkManager = new NetworkManager(context, HIQConstant.REPORT_CRASH, this, RequestId.SEND_CRASH);
				networkManager.addParams("report", exceptionAsString);
				networkManager.executePost();
			} catch (Exception ex) {

			}
		}
	}

	public void sendException(Context context, Error e) {
		if (e != null) {
			try {
				// Unlike the Exception overload, this logs only the Error's toString, while the
				// posted report still carries the full stack trace.
				HIQLog.e("Exception", e.toString());
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				String exceptionAsString = sw.toString();
				NetworkManager networkManager = new NetworkManager(context, HIQConstant.REPORT_CRASH, this, RequestId.SEND_CRASH);
				networkManager.addParams("report", exceptionAsString);
				networkManager.executePost();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * These callbacks are empty, so responses, progress and failures of a crash report are left
	 * unhandled.
	 */
	@Override
	public void onSuccess(int requestId, String tag, String serviceUrl, Object responseObj, View view) {

	}

	@Override
	public void onProgress(int size, int downloaded) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String serviceName, Exception e) {

	}

	@Override
	public void onSuccess(int requestId, String tag, String serviceUrl, String reponseString) {

	}

	@Override
	public void onSuccess(int requestId, String serviceUrl, String filePath) {

	}

}
