/*
 * Base screen for the hotel activities. It gives empty network and download callbacks that
 * subclasses override. It tracks a binding to ReactBundleDownloaderService through mConnection and
 * mBound, and unbinds in onStop. Its static helpers build a user-info GET URL from the shared
 * Singleton user record and send it through NetworkManager. Building that URL also writes
 * preferences and pushes profile data to analytics. onCreate creates the Google Analytics tracker
 * once per process and attaches a CleverTap instance to HIQWizRocketLayer.
 */
package com.mironex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.cyveria.CyveRia;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.react.ReactBundleDownloaderCallbacks;
import com.mironex.react.ReactBundleDownloaderService;
import com.mironex.react.ReactHelper;
import com.mironex.util.Connectivity;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.ImageUtils;
import com.localytics.android.Localytics;

public class HotelBaseActivity extends MasterActivity implements View.OnClickListener, NetworkResponseHandler, ReactBundleDownloaderCallbacks {

	/**
	 * Holds the service only between onServiceConnected and onServiceDisconnected, so it should be
	 * used only while mBound is true.
	 */
	public ReactBundleDownloaderService mService;

	/**
	 * Callbacks for binding to the React bundle downloader service
	 */
	public ServiceConnection mConnection = new ServiceConnection() {

		// Gets the service from the binder, marks the activity bound and registers it, so
		// onDownloadFinished and onDownloadError reach this activity.
		@Override
		public void onServiceConnected(ComponentName className,
									   IBinder service) {
			// Cast the IBinder and get the service instance
			ReactBundleDownloaderService.ReactDownloaderBinder binder = (ReactBundleDownloaderService.ReactDownloaderBinder) service;
			mService = binder.getService();
			mBound = true;
			mService.setCallbacks(HotelBaseActivity.this); // register

			HIQLog.d("Service Connected", " Connection Started");
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
			// Callbacks are cleared before the reference is dropped, because setCallbacks cannot
			// be called once mService is null.
			mService.setCallbacks(null); // unregister
			mService = null;
			HIQLog.d("Service Disconnected", " Done with the service");
		}

	};

	/**
	 * Set by the connection callback and cleared in onStop, so unbindService is called only after
	 * a successful connection.
	 */
	public boolean mBound = false;

	/**
	 * These callbacks are empty, so a subclass overrides only the responses it handles.
	 */
	@Override
	public void onClick(View view) {

	}

	@Override
	public void onSuccess(int requestId, String requestTag, String strResult) {

	}

	@Override
	public void onSuccess(int requestId, String requestTag,
						  String additionalData, Object object, View view) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
						  String requestType, String strResult) {
	}

	@Override
	public void onProgress(int current, int total) {
	}

	@Override
	public void onFailure(int statusCode, int requestId, String headers,
						  Exception e) {
	}

	/**
	 * Sends location_dwell=false, while UploadUserDetailsLocationDwell sends location_dwell=true.
	 */
	public static void UploadUserDetails(Context oContext) {
		String strUser = CreateData(oContext, false);
		UploadData(strUser, oContext);
	}

	public static void UploadUserDetailsLocationDwell(Context oContext) {
		String strUser = CreateData(oContext, true);
		UploadData(strUser, oContext);
	}


	/**
	 * Returns an empty string when userinfo is null or there is no network, because every append
	 * sits inside both checks.
	 */
	private static String CreateData(Context oContext, boolean location_dwell) {
		StringBuilder oSB = new StringBuilder();
		HIQUserInfo userInfo = Singleton.getInstance().userinfo;
		if (userInfo != null) {
			if (HIQUtil.isNetworkAvailable()) {
				oSB.append(HIQConstant.USER_INFO_DETAILS_URL);
				oSB.append("sc_deviceid=");
				oSB.append(userInfo.deviceid);
				oSB.append("&sc_imei=");
				oSB.append(userInfo.imei);
				oSB.append("&sc_devicetype=android");
				oSB.append("&sc_regid=");
				oSB.append(userInfo.regid);
				oSB.append("&sc_adid=");
				oSB.append(userInfo.advertiseId);
				oSB.append("&sc_email=");
				oSB.append(Uri.encode(userInfo.email));
				oSB.append("&sc_type=");
				oSB.append(userInfo.type);
				oSB.append("&sc_lat=");
				oSB.append(userInfo.latitude);
				oSB.append("&sc_lon=");
				oSB.append(userInfo.longitude);
				oSB.append("&sc_campaignsource=");
				oSB.append(Uri.encode(userInfo.campaignSource));
				oSB.append("&sc_device_os=");
				oSB.append(userInfo.device_os);
				oSB.append("&sc_os_version=");
				oSB.append(userInfo.os_version);
				oSB.append("&sc_app_version=");
				oSB.append(userInfo.app_version);
				oSB.append("&sc_device_model=");
				// The device model, email and campaign source go through Uri.encode. Every other
				// value is appended as it stands and must already be valid in a query string.
				oSB.append(Uri.encode(userInfo.device_model));
				oSB.append("&sc_device_make=");
				oSB.append(userInfo.device_make);
				oSB.append("&sc_device_width=");
				oSB.append(userInfo.width);
				oSB.append("&sc_device_height=");
				oSB.append(userInfo.height);
				oSB.append("&sc_device_density=");
				oSB.append(userInfo.density);
				oSB.append("&sc_device_dpi=");
				oSB.append(userInfo.dpi);
				oSB.append("&sc_network_type=");
				oSB.append(Connectivity.getConnectionTypeName(oContext));
				// Carrier codes are added only when non-empty, and LAC and CID only when non-zero,
				// so zero means unknown and the parameter is left out.
				if (NetworkManager.MNC != null && !NetworkManager.MNC.isEmpty()) {
					oSB.append("&sc_mnc=");
					oSB.append(NetworkManager.MNC);
				}
				if (NetworkManager.MCC != null && !NetworkManager.MCC.isEmpty()) {
					oSB.append("&sc_mcc=");
					oSB.append(NetworkManager.MCC);
				}
				if (NetworkManager.LAC != 0) {
					oSB.append("&sc_lac=");
					oSB.append(NetworkManager.LAC);
				}
				if (NetworkManager.CID != 0) {
					oSB.append("&sc_cid=");
					oSB.append(NetworkManager.CID);
				}
				// For example, UploadUserDetailsLocationDwell ends this part with
				// "&location_dwell=true".
				oSB.append("&location_dwell=");
				oSB.append(String.valueOf(location_dwell));

				// The preference is written while the URL is built, before any request is sent, so
				// only the first URL built after the preference is first set carries &first=true,
				// even if that upload fails.
				if (HIQSharedPrefrence.getString("firstLaunch",
						oContext) == null) {
					HIQSharedPrefrence.putString("firstLaunch", "in", oContext);
					oSB.append("&first=true");
				}
				// Building the URL also pushes user data to Localytics, CleverTap and CyveRia.
				// userinfo is non-null here because of the check above.
				logUser(oContext);

				// The traveller id is added only for a logged-in user.
				FbSharedPrefrences obj = FbSharedPrefrences.getInstance(oContext);
				if (obj.isLoggedIn()) {
					oSB.append("&sc_travellerid=");
					oSB.append(FbSharedPrefrences.getInstance(
							oContext).getUserId());
				}

				oSB.append("&rom=");
				oSB.append(userInfo.rom);

				// The profile push happens each time a URL is built, whatever the later request
				// does.
				HIQWizRocketLayer.getInstance().pushProfileEvent(oContext);
			}

		}

		return oSB.toString();
	}

	/**
	 * The context is cast to NetworkResponseHandler, so it must be an activity such as a
	 * HotelBaseActivity subclass. The reply then arrives in its onSuccess with
	 * RequestId.USER_INFO.
	 */
	private static void UploadData(String strUser, Context oContext) {
		NetworkManager nwManager = new NetworkManager(oContext,
				strUser, (NetworkResponseHandler) oContext,
				RequestId.USER_INFO);
		nwManager.executeGet();
	}

	/**
	 * Reads userinfo from Singleton without a null check, so it relies on CreateData having
	 * checked it first.
	 */
	private static void logUser(Context oContext) {
		ExceptionUtils.logUser(oContext);
		HIQUserInfo user_info = Singleton.getInstance().userinfo;
		Localytics.setIdentifier("deviceid", user_info.deviceid);
		Localytics.setCustomerEmail(user_info.email);

		/** clever tap **/
		if (FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
			// The isLoggedIn profile value is sent on every call: YES here and NO in the else
			// branch.
			HIQWizRocketLayer.getInstance().pushProfileEventSingle("isLoggedIn", "YES");
		} else {
			HIQWizRocketLayer.getInstance().pushProfileEventSingle("isLoggedIn", "NO");
		}

		if (FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {

			Localytics.setCustomerFirstName(FbSharedPrefrences.getInstance(oContext).getUserFirstName());
			Localytics.setCustomerLastName(FbSharedPrefrences.getInstance(
					oContext).getUserLastName());
			Localytics.setCustomerId(user_info.deviceid);
			// conversion event fired for signup
			// The Signup conversion is recorded once for each logged-in user.
			String strSignupUser = String.valueOf(FbSharedPrefrences.getInstance(oContext).getUserId());
			if (!strSignupUser.equals(HIQSharedPrefrence.getString("signupConversion", oContext))) {
				HIQSharedPrefrence.putString("signupConversion", strSignupUser, oContext);
				CyveRia cyveRia = CyveRia.getInstance(oContext);
				cyveRia.saveConversionEvent("Signup", null, null, null, null, null);
			}

		} else {
			Localytics.setCustomerId(user_info.deviceid);

		}

	}

	/**
	 * Static, so one tracker is shared by every activity. It is created by initGATracker or by the
	 * first onCreate, whichever runs first.
	 */
	public static Tracker eventTracker = null;

	/**
	 * Uses the application context, so it can run before any activity exists.
	 */
	public static void initGATracker() {
		if (eventTracker == null)
			eventTracker = GoogleAnalytics.getInstance(MiroNex.getHIQApplicationContext()).newTracker("UA-000000-0");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (eventTracker == null) {
			eventTracker = GoogleAnalytics.getInstance(this).newTracker("UA-000000-0");
		}

		// On either CleverTap exception the shared wr is set to null and the error reported, so
		// code using HIQWizRocketLayer.wr has to expect null.
		try {
			HIQWizRocketLayer.getInstance().wr = CleverTapAPI.getInstance(
					getApplicationContext());
		} catch (CleverTapMetaDataNotFoundException e) {
			HIQWizRocketLayer.getInstance().wr = null;
			HIQExceptionHandler.getInstance().sendException(this, e);
		} catch (CleverTapPermissionsNotSatisfied e) {
			HIQWizRocketLayer.getInstance().wr = null;
			HIQExceptionHandler.getInstance().sendException(this, e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on first creation.
		HIQUtil.sendFacebookName();
	}

	/**
	 * Returns its argument unchanged and stores nothing.
	 */
	public Activity setActivity(Activity mActivity) {
		return mActivity;
	}

	/**
	 * The image loader is initialised on the first call; later calls find it initialised and do
	 * nothing.
	 */
	public static void checkImageLoaderInit(Context context) {
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageUtils.getImageConfiguration(context));
		}
	}

	@Override
	public void onDownloadStarted() {

	}

	@Override
	public void onDownloadFinished() {
		// Finish and error both clear serviceRunning; start and progress leave it as it is.
		ReactHelper.getInstance().serviceRunning = false;
	}

	@Override
	public void onDownloadError() {
		ReactHelper.getInstance().serviceRunning = false;
	}

	@Override
	public void onDownloadProgressChanged(int percentage) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onServiceDisconnected does not run on an explicit unbind, so mBound is reset here. Any
		// exception from unbinding is logged rather than thrown out of onStop.
		try {
			// Unbind when we enter background
			if(mBound) {
				this.unbindService(mConnection);
				mBound = false;
			}
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}
}
