/*
 * Gathers device and session data into the shared HIQUserInfo held by Singleton and notifies one
 * UserSessionListener when that data is complete. initSession stores the contexts and listener and
 * then calls init. init resets the ready flag, starts the location client and the advertising-ID
 * lookup, and fills device, account, push-token, package and display fields when READ_PHONE_STATE
 * is granted. Three asynchronous paths finish on their own: the advertising-ID task, the location
 * connection callback and the push-token timeout. Each asks userinfo.isAllAvailable(), and
 * initListener's flag lets only the first successful caller notify.
 */
package com.mironex;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

/**
 * Process-wide instance that is also the GoogleApiClient callback target, so location connection
 * results arrive here through onConnected.
 */
public class UserSession implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private static UserSession mUserSession = null;
	/**
	 * Used for system services, permissions and preferences; init reads it, so initSession must
	 * set it first.
	 */
	private Context mContext = null;
	/**
	 * Keeps the caller's context so checkPlayServices and the push-token timeout can treat it as
	 * an Activity when it is one.
	 */
	private Context mActivity = null;
	private Criteria criteria;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private GoogleApiClient mGoogleApiClient;
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Project ID of Android project
	/**
	 * Running token request, kept so the timeout task can cancel it; it stays null until
	 * registerInBackground runs.
	 */
	private AsyncTask<Void, Void, String> gcmTask = null;
	private Timer mGCMTimer = null;

	private UserSessionListener mListener = null;

	/**
	 * Set by the first initListener call and reset by init, so the listener hears
	 * onSessionDataReady at most once per init.
	 */
	private boolean mIsDataReady = false;

	private UserSession() {

	}

	public static UserSession getInstance() {
		if (mUserSession == null)
			mUserSession = new UserSession();

		return mUserSession;
	}

	public void init() {
		mIsDataReady = false;
		// An existing userinfo is reused, so fields from an earlier init stay until they are
		// overwritten.
		if (Singleton.getInstance().userinfo == null)
			Singleton.getInstance().userinfo = new HIQUserInfo();
		// Both calls only start asynchronous work; their results arrive later in onConnected and
		// onPostExecute.
		initLocation();
		initAdId();
		
		Singleton.getInstance().userinfo.deviceid = android.provider.Settings.Secure
				.getString(mContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(mContext.TELEPHONY_SERVICE);
		// Everything below, including the push token, package version and display metrics, is
		// collected only when READ_PHONE_STATE is granted.
		if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)) == PackageManager.PERMISSION_GRANTED) {
			Singleton.getInstance().userinfo.imei = tm.getDeviceId();

			final Pattern emailPattern  = Patterns.EMAIL_ADDRESS;


			Account[] accounts = AccountManager.get(mContext).getAccounts();
			// The list is cleared first so a repeated init does not duplicate entries; with
			// several matching accounts, email and type come from the last match.
			Singleton.getInstance().userinfo.emailAddresses.clear();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					Singleton.getInstance().userinfo.email = account.name;
					Singleton.getInstance().userinfo.type = account.type;
					Singleton.getInstance().userinfo.emailAddresses.add(account.name);
				}
			}
			// Without usable Play services, regid becomes "NA" at once and no token request or
			// timer starts.
			if (checkPlayServices()) {
				Singleton.getInstance().gcm = FirebaseMessaging.getInstance();
				String regid = getRegistrationId(mContext);

				checkGCMId(regid);

			} else {
				Singleton.getInstance().userinfo.regid = "NA";
			}
			try {
				// getPackageInfo throws before any field in this block is set, so on failure all
				// of them keep their earlier values.
				PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				Singleton.getInstance().userinfo.app_version = pInfo.versionName;
				Singleton.getInstance().userinfo.os_version = Build.VERSION.RELEASE;
				Singleton.getInstance().userinfo.device_model = Build.MODEL;
				Singleton.getInstance().userinfo.device_make = Build.MANUFACTURER;
				DisplayMetrics dm = mContext.getResources()
						.getDisplayMetrics();
				Singleton.getInstance().userinfo.width = dm.widthPixels;
				Singleton.getInstance().userinfo.height = dm.heightPixels;
				Singleton.getInstance().userinfo.density = dm.density;
				Singleton.getInstance().userinfo.dpi = dm.densityDpi;
				Singleton.getInstance().userinfo.rom = Build.DISPLAY;
			} catch (PackageManager.NameNotFoundException e) {
				HIQExceptionHandler.getInstance().sendException(mContext, e);
			}

		}

	}

	/**
	 * mContext becomes the application context while ctx itself is kept as mActivity; ctx must
	 * implement UserSessionListener, or a RuntimeException is thrown before init runs.
	 */
	public void initSession(Context ctx) {
		mActivity = ctx;
		mContext = ctx.getApplicationContext();
		try {
			mListener = (UserSessionListener) ctx;
		} catch (ClassCastException e) {
			throw new RuntimeException(" must implement UserSessionListener");
		}
		init();
	}

	/**
	 * This overload stores ctx as mActivity, replacing whatever an earlier initSession
	 * stored.
	 */
	public void initSession(Context ctx, UserSessionListener oListner) {
		mActivity = ctx;
		// Unlike the other overload, mContext is ctx itself and not its application context.
		mContext = ctx;
		try {
			mListener = oListner;
		} catch (ClassCastException e) {
			throw new RuntimeException(" must implement UserSessionListener");
		}
		init();
	}


	private void initAdId() {
		// The advertising-ID lookup blocks, so it runs on the pool executor; onPostExecute then
		// runs on the main thread and may complete the session.
		new AsyncTask<Void, Void, Void>() {

			Exception e = null;
			@Override
			protected Void doInBackground(Void... params) {
				AdvertisingIdClient.Info idInfo = null;
				try {
					idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
				} catch (IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException ex) {
					e = ex;
				}

				// When the lookup returns null without an exception, advertiseId keeps its
				// previous value.
				if (idInfo != null)
					Singleton.getInstance().userinfo.advertiseId = idInfo.getId();
				if (e != null)
					Singleton.getInstance().userinfo.advertiseId = "NA";
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				if (Singleton.getInstance().userinfo.isAllAvailable()) {
					HIQLog.d("session","1");
					initListener();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	private void initLocation() {
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(true);

		// Disconnecting the earlier client leaves only the new one connected when init runs again.
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
		mGoogleApiClient.connect();
	}

	/**
	 * An empty regid means no token is cached for this app version: a token request starts, and a
	 * one-shot Timer gives it HIQUtil.getGCMTimeout() milliseconds before giving up.
	 */
	private void checkGCMId(String regid) {
		if (regid.isEmpty()) {
			registerInBackground();
			int timeout = HIQUtil.getGCMTimeout();
			HIQLog.d("gcm","Time::"+timeout);
			mGCMTimer = new Timer();
			final Timer gcmTimer = mGCMTimer;
			mGCMTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling inside the task ends the Timer thread after this single run.
					gcmTimer.cancel();
					if(gcmTask != null) {
						HIQLog.d("gcm","3::"+System.currentTimeMillis());
						// Interrupts the token request if it is still waiting; if it already
						// finished, regid holds the token it stored.
						gcmTask.cancel(true);
						// A regid that is still empty means no token arrived in time, so "NA"
						// stands in and the session can complete.
						if (Singleton.getInstance().userinfo.regid.equals(""))
						{
							Singleton.getInstance().userinfo.regid = "NA";
							HIQLog.d("gcm","4:: default gcm id");

						}
						else
						{
							HIQLog.d("gcm","4:: recd gcm id");

						}


						// With a non-Activity context, the check runs on the Timer thread; with an
						// Activity, it is posted to the UI thread.
						if(!(mActivity instanceof Activity)) {
							if (Singleton.getInstance().userinfo.isAllAvailable()) {
								HIQLog.d("session","2");
								initListener();
							}
						}
						else if(mActivity instanceof Activity){
							Activity activity = (Activity)mActivity;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Singleton.getInstance().userinfo.isAllAvailable()) {
										HIQLog.d("session","2");
										initListener();
									}
								}

							});
						}
					}
				}
			}, timeout);

		} else {
			Singleton.getInstance().userinfo.regid = regid;
		}
	}

	/**
	 * Returns "" when nothing is stored or when the stored version code differs from the current
	 * one. For example, a token saved under version 12 with the app now at 13 gives "", which
	 * forces a new request.
	 */
	public static String getRegistrationId(Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences(
				SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// A stored ID is discarded when it was saved by another app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		// If the version code cannot be read, 0 is compared, which matches what
		// storeRegistrationId writes on the same failure.
		int currentVersion = 0;
		try {
			currentVersion = HIQUtil.getAppVersionCode();
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Stores the token and the current version code together, and commit writes them
	 * synchronously; it is called from the token task's pool thread.
	 */
	private void storeRegistrationId(String regId) {
		final SharedPreferences prefs = mContext.getSharedPreferences(
				SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		int appVersion = 0;
		try {
			appVersion = HIQUtil.getAppVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Blocks a pool thread on the token Task. On success, regid and the preferences are updated
	 * from that thread; on failure, regid is left unchanged and "" is returned.
	 */
	private void registerInBackground() {
		gcmTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String regid = Tasks.await(Singleton.getInstance().gcm.getToken());
					Singleton.getInstance().userinfo.regid = regid;
					storeRegistrationId(regid);
					return regid;
				} catch (ExecutionException | InterruptedException e) {
					HIQLog.e("gcm", e);
					return "";
				}
			}
		};
		gcmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The error dialog needs an Activity; with any other context nothing is shown, but
				// false is still returned.
				if (mActivity != null && mActivity instanceof Activity) {
					GooglePlayServicesUtil.getErrorDialog(resultCode,
							(Activity) mActivity,
							PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}

			} else {
				HIQLog.v("UserSession", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Without either location permission, nothing is recorded and this path never calls
		// initListener; a missing last location is stored as "0.0" for both coordinates.
		if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED ||
				(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED )
		{
			Location userLoc = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
			if (userLoc != null) {
				Singleton.getInstance().userinfo.location = userLoc;
				Singleton.getInstance().userinfo.latitude = String.valueOf(userLoc
						.getLatitude());
				Singleton.getInstance().userinfo.longitude = String.valueOf(userLoc
						.getLongitude());
			} else {
				Singleton.getInstance().userinfo.latitude = "0.0";
				Singleton.getInstance().userinfo.longitude = "0.0";
			}

			if (Singleton.getInstance().userinfo.isAllAvailable()) {
				HIQLog.d("session","4");
				initListener();

			}
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}
	public interface UserSessionListener {
		void onSessionDataReady();
	}
	/**
	 * It is synchronized because callers come from the main thread and the Timer thread. mListener
	 * is cleared after the call, so a later notification needs a new initSession to supply a
	 * listener.
	 */
	private synchronized void initListener() {
		if(!mIsDataReady) {
			mIsDataReady = true;
			mListener.onSessionDataReady();
			mListener = null;
		}
	}

	public void addGeoFenceDestinations() {
	}

	public void RefreshGeoFenceDestinations() {
	}
}
