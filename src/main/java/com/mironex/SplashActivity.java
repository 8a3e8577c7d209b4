/*
 * Runs the launch screen. It shows a splash image, asks for phone and SMS permissions, starts
 * crash reporting, analytics and attribution, and then decides which screen opens next. When the
 * device is online it starts the user session. The session's parsed result arrives in
 * userInfoparsingSuccessful or userInfoparsingException, which handle the launching intent's link,
 * start database and React bundle updates, and then open a target screen, schedule a delayed move
 * to the home or intro screen, or fall back to the offline screen. When offline it connects a
 * Google location client and goes straight to the offline screen. Wherever this class starts a
 * next screen it first checks isPermissionPopup, parking the intent in pendingIntent until a
 * permission callback clears the flag, while network, location and broadcast results are written
 * into the Singleton user info and shared preferences.
 */
package com.mironex;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyveria.CyveRia;
import com.cyveria.UserDetails;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.mironex.appinit.AlarmUtils;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.appinit.ResetDataUtils;
import com.mironex.appinit.UserInfoParseraCallback;
import com.mironex.data.Singleton;
import com.mironex.dbdelta.DbDeltaUpdate;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.notifications.NotificationsDao;
import com.mironex.react.ReactHelper;
import com.mironex.util.DBManager;
import com.mironex.util.EventDbHelper;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.InAppDBHelper;
import com.localytics.android.Localytics;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every interface here feeds one launch flow: location client callbacks, NetworkManager replies
 * keyed by request id, HIQLocationManager fixes, the session-ready signal and the user-info parse
 * results each update shared state and may advance to the next screen.
 */
public class SplashActivity extends HotelBaseActivity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,NetworkResponseHandler,HIQLocationManager.LocationResponseHandler, UserSession.UserSessionListener, UserInfoParseraCallback {

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String TAG = "SplashActivity";
	/**
	 * Public and static, so it outlives this activity; it holds the last fused fix read in
	 * onConnected, or null when the client had none.
	 */
	public static Location userLoc;
	/**
	 * Static, so it survives between launches in the same process, which is why onCreate resets
	 * it. It is set when a deferred or broadcast link has been parsed, and
	 * userInfoparsingSuccessful then only finishes the splash instead of choosing a screen.
	 */
	private static boolean mDeferredDeeplink = false;
	private GoogleApiClient mGoogleApiClient;
	private final Criteria criteria = new Criteria();

	/**
	 * The screen chosen while isPermissionPopup is true; each later choice overwrites it, so the
	 * last one wins when startPendingIntent finally runs.
	 */
	private Intent pendingIntent;

	/**
	 * Copied from userInfoparsingSuccessful; the intro screen is chosen only when this is true,
	 * intro_done is not set and the user is not logged in through Facebook.
	 */
	private boolean introEnabled=false;


	/**
	 * Several callbacks (session ready, location, advertising id, campaign broadcast) can each
	 * find the user info complete; this flag lets SendScreenName send the screen view only once
	 * per activity instance.
	 */
	private boolean m_bScreenViewSent = false;
	/**
	 * Negation of the base class permission check made in onCreate, and cleared by any of the four
	 * permission callbacks.
	 */
	private boolean isPermissionPopup = false;

	/**
	 * Stores utm_source under campaignData and, when user info is complete, sends the screen view
	 * and uploads details. A campaign that arrives after the screen view was already sent is
	 * stored but not attached to that view, because SendScreenName returns early.
	 */
	private BroadcastReceiver CampaignDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ref = intent.getStringExtra("utm_source");
			HIQSharedPrefrence.putString("campaignData", ref, SplashActivity.this);
			if (Singleton.getInstance().userinfo.isAllAvailable()) {
				SendScreenName(SplashActivity.this);
				HotelBaseActivity.UploadUserDetails(SplashActivity.this);
			}
		}
	};

	private BroadcastReceiver LinkDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String link = intent.getStringExtra("link");
			Uri url = Uri.parse("travelapp://travelapp/" + link);
			HashMap<String, Object> oMap = new HashMap<>();
			DeepLinkUtils.parseURL(url, SplashActivity.this,false,oMap);

			mDeferredDeeplink = true;

		}
	};

	/**
	 * Writes the same campaignData key as CampaignDataReceiver, so whichever broadcast arrives
	 * last wins; unlike that receiver it does not trigger the screen view or upload.
	 */
	private BroadcastReceiver RefDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ref = intent.getStringExtra("ref");
			HIQSharedPrefrence.putString("campaignData", ref, SplashActivity.this);
			
		}
	};

	/**
	 * Posts the invite code as soon as the broadcast arrives, independent of the session flow.
	 */
	private BroadcastReceiver InviteDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra("code");
			UploadInviteDetails(SplashActivity.this,code);

		}
	};



	/**
	 * POSTs the code as invite_code, using the NetworkManager constructor form without the handler
	 * argument that the other requests in this class pass.
	 */
	private static void UploadInviteDetails(Context oContext, String inviteCode) {
		NetworkManager oManager = new NetworkManager(oContext,
				HIQConstant.UPLOAD_INVITE_URL, RequestId.INVITE);
		oManager.addParams("invite_code", inviteCode);
		oManager.executePost();
	}


	/**
	 * Returns the distance in metres between two latitude/longitude pairs, computed by
	 * Location.distanceTo; GetDestinationCityData compares it with 2000, that is 2 km.
	 */
	public static double distance(double lat1, double lon1, double lat2,
			double lon2) {

		Location locationA = new Location("point A");
		locationA.setLatitude(lat1);
		locationA.setLongitude(lon1);

		Location locationB = new Location("point B");
		locationB.setLatitude(lat2);
		locationB.setLongitude(lon2);

		float distance = locationA.distanceTo(locationB);

		return Math.abs(distance);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the window background so only the layout's image is drawn behind the splash.
		getWindow().setBackgroundDrawable(null);
		// Window features must be requested before setContentView; Android throws if content was
		// already added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_activity);
		ImageView imgSplas = (ImageView) findViewById(R.id.imgBlur);

		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);
		c.get(Calendar.MONTH);
		c.get(Calendar.DAY_OF_MONTH);


		// With IS_SPLASH set and a network connection, the image at SPLASH_URL is loaded into the
		// view; in every other case the bundled splash drawable is shown.
		if (HIQSharedPrefrence.getBoolean(HIQConstant.IS_SPLASH, SplashActivity.this)) {

			new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(160))
					.showImageOnLoading(R.drawable.splash_new_bg)
					.showImageForEmptyUri(R.drawable.splash_new_bg)
					.showImageOnFail(R.drawable.splash_new_bg).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			if(HIQUtil.isNetworkAvailable())
			imageLoader.displayImage(HIQSharedPrefrence.getString(HIQConstant.SPLASH_URL, SplashActivity.this),imgSplas);
			else
			imgSplas.setImageResource(R.drawable.splash_new_bg);
		} else {
			imgSplas.setImageResource(R.drawable.splash_new_bg);
		}

		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.READ_PHONE_STATE");
		permissions.add("android.permission.READ_SMS");
		permissions.add("android.permission.RECEIVE_SMS");

		// Request code 101 identifies this permission batch in the permission callbacks below.
		isPermissionPopup = !isRequestPermissionRequired(permissions,
				101);

		ExceptionUtils.initCrashlytics(this);
		NetworkManager.getCellId(this);
		
		
		// A persistent cookie store is installed on each launch, before the session and other
		// requests below are started.
		HIQConstant.myCookieStore = new PersistentCookieStore(this);
		HIQUtil.sendScreenNameToGA("Splash Screen");

		String home_lat = HIQSharedPrefrence.getString("home_lat_new_1", SplashActivity.this);
		String home_lon = HIQSharedPrefrence.getString("home_lon_new_1", SplashActivity.this);

		HashMap<String, Object> oMap = new HashMap<>();

		// Only when a home latitude is stored does the "Splash Screen Loaded" event carry Lat and
		// Long, plus HomeLocId and HomeLocName when a home destination name exists; otherwise the
		// event is pushed with an empty map.
		if(home_lat != null && !home_lat.isEmpty()) {
			try {
				oMap.put("Lat",home_lat);
				oMap.put("Long",home_lon);
				String homeDest = HIQSharedPrefrence.getString("homeDestination", SplashActivity.this);
				String homeDestID = HIQSharedPrefrence.getString("homeDestinationId", SplashActivity.this);
				if(homeDest != null && !homeDest.isEmpty()) {
					oMap.put("HomeLocId",homeDestID);
					oMap.put("HomeLocName",homeDest);
				}

			} catch (Exception e) {
				ExceptionUtils.logException(e);
			}

			


			
		}

		HIQWizRocketLayer.getInstance().pushEvents("Splash Screen Loaded",oMap);
		HIQWizRocketLayer.sendCacheSize(SplashActivity.this);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// A new tracker is created on every launch, with advertising-id collection turned on.
		Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
		t.enableAdvertisingIdCollection(true);



		Localytics.registerPush("YOUR_SENDER_ID");

		// Note the key differs from campaignData: the install channel is read from the utm_source
		// preference.
		HIQConstant.INSTALL_CHANNEL = HIQSharedPrefrence.getString("utm_source", SplashActivity.this);
		
		// Offline images are cached inside the app's private files directory.
		HIQConstant.OFFLINE_IMAGE_CACHE_PATH=getFilesDir() + "/Offline/images_cache";
		ResetDataUtils.checkRateUs(this);
		// Filter and sort resets run in the background so they do not delay the splash.
		cleanAsync(this);

		// Non-release builds show which backend is in use: "live" when LIVE_BUILD is set,
		// otherwise "preprod" if WEBSERVICE_HOST contains "stageapi", else "stage".
		if (!HIQConstant.RELEASE_BUILD) {
			String toast = "Debug build, pointing to ";
			String pointingTo = "live";
			if (!HIQConstant.LIVE_BUILD) {
				if(HIQConstant.WEBSERVICE_HOST.contains("stageapi"))
					pointingTo= "preprod";
				else
					pointingTo= "stage";
			}

			HIQUtil.showToast(this, toast + pointingTo, Toast.LENGTH_LONG);
		}

		// Reset because the static flag may still be true from an earlier launch in the same
		// process.
		mDeferredDeeplink = false;

		// Facebook Deferred Deeplinking
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(final AppLinkData appLinkData) {
				// The deferred-link result is handled on the UI thread through runOnUiThread; only
				// a link with a target URI is parsed and marks the deferred flag.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (appLinkData != null && appLinkData.getTargetUri() != null) {
							HashMap<String, Object> oMap = new HashMap<>();
							DeepLinkUtils.parseURL(appLinkData.getTargetUri(), SplashActivity.this,false,oMap);
							mDeferredDeeplink = true;
						}
					}
				});
			}
		});

		// The four local receivers only hear broadcasts sent inside this app process and are all
		// unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(CampaignDataReceiver,
				new IntentFilter("campaignDataReceived"));


		LocalBroadcastManager.getInstance(this).registerReceiver(LinkDataReceiver,
				new IntentFilter("linkDataReceived"));
		LocalBroadcastManager.getInstance(this).registerReceiver(InviteDataReceiver,
				new IntentFilter("inviteDataReceived"));
		LocalBroadcastManager.getInstance(this).registerReceiver(RefDataReceiver,
				new IntentFilter("refDataReceived"));
      
        
		AlarmUtils.initAlarmForUserInfo(getApplicationContext());

		// Online launches start the session, whose results drive navigation; offline launches
		// start a location lookup and go straight to the offline screen.
		if(HIQUtil.isNetworkAvailable()){
			ResetDataUtils.checkAPIUpdateCompatibility(this);
			UserSession.getInstance().initSession(this);
		}else{
			getBestAvailableProvider();
			invokeOfflineActivity();
		}
		detectFakeDeviceIDSpoofer();
		clearNotifications();
               

		// The in-app and event databases are each checked for updates on their own thread, so
		// neither blocks onCreate.
		new Thread(new Runnable() {
			public void run() {
				InAppDBHelper oHelper = new InAppDBHelper(SplashActivity.this);
				oHelper.checkForUpdate();
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				EventDbHelper oHelper = new EventDbHelper(SplashActivity.this);
				oHelper.checkForUpdate();
			}
		}).start();

		//dont skip maintain flow
		HIQSharedPrefrence.putBoolean(HIQConstant.SKIP_CLOUDINARY, false,getApplicationContext());

	}



	//CyveRia Integration
	private void InitCyveRia(){

		// Builds the referral SDK profile from ANDROID_ID, the push registration id, the primary
		// email and the stored Facebook name, picture and city. It then chains init, then referrer
		// details, then an APP_VIRAL GET. It is called only after USER_INFO succeeds, and
		// onSuccess swallows its exceptions.
		String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		final CyveRia cyveRia = CyveRia.getInstance(SplashActivity.this);
		UserDetails userDetails = new UserDetails();
		userDetails.setAppUserId(deviceId);
		userDetails.setPushToken(Singleton.getInstance().userinfo.regid);

		userDetails.setUserEmail(HIQUtil.getPrimaryEmailId());
		userDetails.setUserName(FbSharedPrefrences.getInstance(getApplicationContext()).getUserFirstName()+" "+FbSharedPrefrences.getInstance(getApplicationContext()).getUserLastName());
		userDetails.setProfileImage(FbSharedPrefrences.getInstance(getApplicationContext()).getUserPic());
		userDetails.setCity(FbSharedPrefrences.getInstance(getApplicationContext()).getUserCity());
		cyveRia.init(userDetails, new CyveRia.CyveRiaSessionInitListener() {
			@Override
			public void onInitFinished(boolean b, JSONObject jsonObject, String s) {

				cyveRia.getReferrerDetails (new CyveRia. ReferrerDetailsReadyListener() {
					@Override
					public void onReferrerDetailsReady(JSONObject jsonObject) {

						// The referral user key is stored in the Singleton user info even if
						// reading the JSON below fails.
						String userkey = cyveRia.getUserKey();
						Singleton.getInstance().userinfo.cyveRiaUserKey = userkey;

						try {
							boolean hasReferrer = jsonObject.getBoolean("hasReferrer");
							Singleton.getInstance().userinfo.hasReferrer = hasReferrer;
							// Type is "refer" when the SDK reports a referrer, otherwise "self".
							String type="self";
							if(hasReferrer)
							type="refer";
							String referralCode =cyveRia.getReferrerRefCode();
							Singleton.getInstance().userinfo.referralCode = referralCode;
							boolean isExistingUser = jsonObject.getBoolean("isExistingUser");
							Singleton.getInstance().userinfo.isExistingUser = isExistingUser;
							String deviceId = Singleton.getInstance().userinfo.deviceid;
							// The query is plain concatenation; for example userkey abc, referral
							// code R1, hasReferrer true and isExistingUser false give
							// "?userkey=abc&referralcode=R1&type=refer&isExistingUser=false&deviceId=…".
							// The deviceId here is the Singleton's deviceid, not the ANDROID_ID
							// used for the SDK profile.
							NetworkManager oManager = new NetworkManager(SplashActivity.this,
									HIQConstant.CYVERIA_URL+"?userkey="+userkey+"&referralcode="+referralCode+"&type="+type+"&isExistingUser="+String.valueOf(isExistingUser)+"&deviceId="+deviceId,
									SplashActivity.this,
									RequestId.APP_VIRAL);
							oManager.executeGet();
						}catch (Exception e){
							e.printStackTrace();
							HIQExceptionHandler.getInstance().sendException(SplashActivity.this,e);
						}




					}
				});
			}
		});

	}



	/**
	 * For a VIEW intent with data, this parses the URL as a link, cancels the notification named
	 * by notId, marks the stored notification read and reports the click. It then sends campaign
	 * parameters from any data URI and logs the referrer host for web or Google-search referrers.
	 * Every exception is logged and swallowed, so intent handling cannot stop the launch flow.
	 */
	private void handleIntentData() {
		try {
			Uri uri;
			final Intent intent = this.getIntent();
			if (intent.getAction()!=null && intent.getAction().equals(Intent.ACTION_VIEW)) {
				if(intent!=null && intent.getData()!=null) {
					HashMap<String, Object> oMap = new HashMap<>();
					// At the parseURL call the map holds only Url; Type and from_source are added
					// afterwards for the analytics events.
					oMap.put("Url", intent.getData().toString());
					DeepLinkUtils.parseURL(intent.getData(), this, true, oMap);
					// A notId extra marks a Localytics-style notification; from_source is added
					// only when the isLocalytics extra is present. Without notId the type is "WZ".
					if (intent.getExtras()!=null && intent.getExtras().containsKey("notId")){
						oMap.put("Type", "Localytics");
						NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						int requestCode = intent.getExtras().getInt("notId");
						mgr.cancel(requestCode);

						if (intent.getExtras().containsKey("isLocalytics")){
							if (intent.getExtras().getBoolean("isLocalytics")){
								oMap.put("from_source", "localytics");                        }else{
								oMap.put("from_source", "hiq");
							}
						}
					}else {
						oMap.put("Type", "WZ");
					}

					// The stored notification is marked read with status 1; a database failure is
					// logged and does not stop the click being reported.
					if (intent.getExtras() != null && intent.getExtras().containsKey("notificationDbId")) {
						try {
							int notificationDbId = intent.getExtras().getInt("notificationDbId");
							NotificationsDao dao = new NotificationsDao(this);
							dao.open();
							dao.changeReadStatus(notificationDbId, 1);
							dao.close();
						} catch (Exception e) {
							ExceptionUtils.logException(e);
						}
					}

					HIQWizRocketLayer.getInstance().pushEvents("HIQNotificationClicked", oMap);
					HIQUtil.sendEventToGAFromObject("HIQNotificationClicked", "HIQNotificationClicked in Android", oMap);
				}
			}

			// check if there is a campaign data..
			uri = intent.getData();
			// Campaign parameters are taken from any data URI, including non-VIEW intents.
			if (uri != null) {
				eventTracker.send(new HitBuilders.ScreenViewBuilder()
						.setCampaignParamsFromUrl(uri.toString())
						.build());

			}

			// additional support for deeplinking from other sources
			final String appReferrerExtra = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
			String host;
			if (appReferrerExtra != null) {
				// Check if this is an HTTP URI.
				if (appReferrerExtra.startsWith("http://") || appReferrerExtra.startsWith("https://")) {
					host = Uri.parse(appReferrerExtra).getHost();
					HIQUtil.sendEventToGA("Deeplinking referred", "Deeplinking referred in Android", "host=web:" + host);
					return;
				}
				if (appReferrerExtra.startsWith("android-app://")) {
					final AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri(Uri.parse(appReferrerExtra));
					final String referrerPackage = appUri.getPackageName();
					// Check if this is coming from the Google search app.
					if ("com.google.android.googlequicksearchbox".equals(referrerPackage)) {
						host = appUri.getDeepLinkUri().getHost();
						HIQUtil.sendEventToGA("Deeplinking referred", "Deeplinking referred in Android", "host=app:" + host);
					}

				}
			}


		}catch(Exception e){
			e.printStackTrace();
			ExceptionUtils.logException(e);

		}

	}

	/**
	 * Without setIntent, getIntent() in the parse callbacks keeps returning the intent that
	 * launched this activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * Opens the next screen after 2000 ms.
	 */
	private void openNextScreenDelayed() {
		// Handler() binds to the calling thread's looper; this method is called from runOnUiThread
		// blocks, so the delayed step runs on the main thread.
		new Handler().postDelayed(new Runnable() {

			// Keeps the splash screen visible for a moment before moving on.
			@Override
			public void run() {
				// A link's reply may already have opened its screen and finished the splash.
				if (!isFinishing()) invokeDestinationScreen(false);
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Criteria settings are filled in, then the location client is built if needed and connected;
	 * the result arrives in onConnected or onConnectionFailed.
	 */
	private void getBestAvailableProvider() {
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(true);

		setUpLocationClientIfNeeded();
		mGoogleApiClient.connect();
	}


	/**
	 * Sets up the location client when needed.
	 */
	private void setUpLocationClientIfNeeded() {
		if (mGoogleApiClient == null) {
			buildGoogleApiClient();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle bundle) {
		// getLastLocation returns null when no fix is cached; the coordinates then become the
		// strings "0.0", which GetDestinationCityData treats as "no location".
		userLoc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		
		if (userLoc != null) {


			Singleton.getInstance().userinfo.location = userLoc;
			Singleton.getInstance().userinfo.latitude = String.valueOf(userLoc.getLatitude());
			Singleton.getInstance().userinfo.longitude = String.valueOf(userLoc.getLongitude());

		}else{
			Singleton.getInstance().userinfo.latitude = "0.0";
			Singleton.getInstance().userinfo.longitude = "0.0";

		}

		// AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, so it runs on
		// the pool executor, and the completeness check and upload follow in onPostExecute.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return getIdThread();
			}

			@Override
			protected void onPostExecute(String result) {
				if (Singleton.getInstance().userinfo.isAllAvailable()) {
					SendScreenName(SplashActivity.this);
					UploadUserDetails(SplashActivity.this);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects after a suspension so onConnected can run again.
		mGoogleApiClient.connect();

	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
			String response) {


		// The reply is parsed as Destinations; on success the raw response is cached under
		// destinationResponse and the overview screen opens for that destination id, subject to
		// the permission gate.
		if(requestId == RequestId.GET_DESTINATION_DATA.getId()){
			if(response!= null) {

					new JSONParser(response,Destinations.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							HIQSharedPrefrence.putString("destinationResponse", response, SplashActivity.this);
							Intent intent = new Intent(SplashActivity.this,
									DestinationOverviewNew.class);
							intent.putExtra("from", "search");
							intent.putExtra("destination_id", ((Destinations)parsedData).getId());
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							if (isPermissionPopup){
								pendingIntent = intent;
							} else {
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.open_translate,
										R.anim.close_scale);
							}
						} else {
							HIQUtil.showToast(SplashActivity.this,
									getString(R.string.nodata_available),Toast.LENGTH_SHORT);
						}
					}

						@Override
						public void onJsonFailure(String message) {
							HIQUtil.showToast(SplashActivity.this, getString(R.string.invalid_server_response),Toast.LENGTH_SHORT);


						}
					};

			}

		}else if(requestId == RequestId.GET_API_DETAILS.getId()){

		}
        else if (requestId == RequestId.LAND_SHORTLIST.getId()) {
			// The shortlist is parsed and then bulk-inserted on a pool thread;
			// notShortlistFirstSync is written true only after the insert, and once true
			// GetShortlistDetails skips the request.
			if (response != null) {

				new JSONParser(response,ShortlistBeenhereList.class) {
					

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							final ShortlistBeenhereList oShortlistList = (ShortlistBeenhereList)parsedData;


							new AsyncTask<String, Void, String>() {


								@Override
								protected String doInBackground(String... params) {
									DBManager mDBManager = new DBManager();
									mDBManager.insertShortlistBulk(oShortlistList);
									HIQSharedPrefrence.putBoolean("notShortlistFirstSync",true,SplashActivity.this);
									return "";
								}

								@Override
								protected void onPostExecute(String result) {
								}

							}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							HIQUtil.showToast(SplashActivity.this,
									getString(R.string.nodata_available),Toast.LENGTH_SHORT);
						}
					}


					@Override
					public void onJsonFailure(String message) {
						HIQUtil.showToast(SplashActivity.this, getString(R.string.invalid_server_response),Toast.LENGTH_SHORT);


					}};
			}
			


		}else if (requestId == RequestId.USER_INFO.getId()){
			// Passes this activity as the UserInfoParseraCallback, whose methods below continue
			// the launch; referral setup failures are ignored so they cannot break that flow.
			DeepLinkUtils.parseUSerStore(response,this,this);
			try{
				InitCyveRia();
			} catch (Exception e) {
				
			}
            
            
        }else if (requestId == RequestId.GET_LOCATIONS.getId()) {

			// Parsed on a new thread. Only the first element is used, matching the limit=1 in the
			// request, and its destination and city ids and names go both to the Singleton and to
			// prefs for reuse while the user stays within 2 km.
			new Thread(new Runnable() {
				public void run() {
					try {
						
						JSONArray responseObject = new JSONArray(response);
						if (responseObject.length() > 0) {
							Singleton.getInstance().m_iLocationDestId = String.valueOf(((JSONObject) responseObject.get(0)).getString("id"));
							Singleton.getInstance().m_strLocationDestName = ((JSONObject) responseObject.get(0)).getString("name");
							Singleton.getInstance().m_iLocationCityId = String.valueOf(((JSONObject) responseObject.get(0)).getString("cityDestinationid"));
							Singleton.getInstance().m_strLocationCityName = ((JSONObject) responseObject.get(0)).getString("cityName");
							HIQSharedPrefrence.putString("currentDestinationId", Singleton.getInstance().m_iLocationDestId, SplashActivity.this);
							HIQSharedPrefrence.putString("currentDestinationName", Singleton.getInstance().m_strLocationDestName, SplashActivity.this);
							HIQSharedPrefrence.putString("currentCityId", Singleton.getInstance().m_iLocationCityId, SplashActivity.this);
							HIQSharedPrefrence.putString("currentCityName", Singleton.getInstance().m_strLocationCityName, SplashActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();


		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
			String response, Object object, View view) {
		

	}
	
	
	/**
	 * Reuses or refreshes the current destination. For example, cached 12.9716,77.5946 and a new
	 * fix of 12.9800,77.5946 are about 930 m apart, under 2000, so the cached destination and city
	 * are loaded; a larger move stores the new coordinates and requests the nearest destination.
	 */
	private void GetDestinationCityData() {
		// A latitude of "0.0" means no fix, so the nearest-destination request is sent without
		// coordinates.
		if (!Singleton.getInstance().userinfo.latitude.equals("0.0")) {
			String lat = HIQSharedPrefrence.getString("currentLatitude", this);
			String lan = HIQSharedPrefrence.getString("currentLongitude", this);
			if (lat != null && !lat.equals("")) {
				double distance = distance(Double.valueOf(lat), Double.valueOf(lan), Double.valueOf(Singleton.getInstance().userinfo.latitude),
						Double.valueOf(Singleton.getInstance().userinfo.longitude));
				if (distance < 2000) {
					Singleton.getInstance().m_iLocationDestId = HIQSharedPrefrence.getString("currentDestinationId", this);
					Singleton.getInstance().m_strLocationDestName = HIQSharedPrefrence.getString("currentDestinationName", this);
					Singleton.getInstance().m_iLocationCityId = HIQSharedPrefrence.getString("currentCityId", this);
					Singleton.getInstance().m_strLocationCityName = HIQSharedPrefrence.getString("currentCityName", this);
				} else {
					// The new coordinates are cached before the reply arrives, so the next launch
					// measures distance from them.
					HIQSharedPrefrence.putString("currentLatitude", Singleton.getInstance().userinfo.latitude, this);
					HIQSharedPrefrence.putString("currentLongitude", Singleton.getInstance().userinfo.longitude, this);
					String url = HIQConstant.GET_MAPSEARCH_DESTINATION + "latitude=" + Singleton.getInstance().userinfo.latitude + "&longitude="
							+ Singleton.getInstance().userinfo.longitude + "&mode=latlong&fetch_type=destinations&limit=1";
					NetworkManager oManager = new NetworkManager(this, url, this, RequestId.GET_LOCATIONS);
					oManager.executeGet();
				}
			} else {
				HIQSharedPrefrence.putString("currentLatitude", Singleton.getInstance().userinfo.latitude, this);
				HIQSharedPrefrence.putString("currentLongitude", Singleton.getInstance().userinfo.longitude, this);
				String url = HIQConstant.GET_MAPSEARCH_DESTINATION + "latitude=" + Singleton.getInstance().userinfo.latitude + "&longitude="
						+ Singleton.getInstance().userinfo.longitude + "&mode=latlong&fetch_type=destinations&limit=1";
				NetworkManager oManager = new NetworkManager(this, url, this, RequestId.GET_LOCATIONS);
				oManager.executeGet();
			}
		} else {
			String url = HIQConstant.GET_MAPSEARCH_DESTINATION + "&mode=latlong&fetch_type=destinations&limit=1";
			NetworkManager oManager = new NetworkManager(this, url, this, RequestId.GET_LOCATIONS);
			oManager.executeGet();
		}
		
	}
	
	/**
	 * Requests the shortlist only until one sync has been stored.
	 */
	private void GetShortlistDetails() {
		if(!HIQSharedPrefrence.getBoolean("notShortlistFirstSync",this)){
			NetworkManager oManager = new NetworkManager(SplashActivity.this,
					HIQConstant.SHORTLIST_SYNC,
					this, RequestId.LAND_SHORTLIST);
		oManager.executeGet();
		}
		
	}

	/**
	 * Failures are ignored when there is no network. Online, a USER_INFO failure sends the user to
	 * the offline screen, INVITE failures stay silent, and every other request shows a generic
	 * error toast.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
			Exception exception) {

		if (HIQUtil.isNetworkAvailable()) {
			
			if(requestId==RequestId.USER_INFO.getId()){
				invokeOfflineActivity();
			} else if (requestId != RequestId.INVITE.getId()) {
				HIQUtil.showToast(this, this.getString(R.string.exception_message),Toast.LENGTH_SHORT);
			}
			
		}

	}

	/**
	 * Honours the permission gate: the offline screen is parked while isPermissionPopup is true,
	 * otherwise it opens and the splash finishes.
	 */
	private void invokeOfflineActivity() {

		if (isPermissionPopup) {
			pendingIntent = new Intent(this,OfflineActivity.class);
		}else {
			startActivity(new Intent(this, OfflineActivity.class));
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			finish();
		}

	}

	/**
	 * Sends the screen view once, with login state as custom dimension 3 and, when a campaign is
	 * stored, the campaign as dimension 5.
	 */
	private void SendScreenName(Context oContext) {
		if (!m_bScreenViewSent) {
			m_bScreenViewSent = true;
			String campaign = HIQSharedPrefrence.getString("campaignData",oContext);
			if(campaign!=null)
			HIQUtil.sendScreenNameToGAWithDimensionStartSession("Splash Activity",3,String.valueOf(FbSharedPrefrences.getInstance(this).isLoggedIn()),5,campaign);
			else
			HIQUtil.sendScreenNameToGAWithDimensionStartSession("Splash Activity",3,String.valueOf(FbSharedPrefrences.getInstance(this).isLoggedIn()));
		}
	}

	/**
	 * Picks the intro screen or the home screen. Only putExtra depends on offline; the CLEAR_TOP
	 * flag and the pendingIntent assignment run in both cases.
	 */
	private void invokeDestinationScreen(boolean offline) {

		if (!HIQSharedPrefrence.getBoolean("intro_done",this) && !FbSharedPrefrences.getInstance(this).isLoggedIn() && introEnabled) {
			Intent i = new Intent(this, HIQIntroScreen.class);
			i.putExtra("guide","splash");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = i;
		} else {
			Intent intent = new Intent(this,HIQHomeScreen.class);
			if(offline)
				intent.putExtra("offlineStatus", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pendingIntent = intent;
		}
		
		// While the permission dialog flag is set the intent stays parked in pendingIntent for
		// startPendingIntent.
		if (!isPermissionPopup) {
			startActivity(pendingIntent);
			finish();
			overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
			String requestType, String response) {

	}

	@Override
	public void onProgress(int current, int total) {
		

	}
	

	@Override
	public void onLocationAvailable(Location oLocation,boolean isFake) {
		// Stores the fix as strings and retries the screen view and upload, which only run once
		// user info is complete.
		Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
		Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
		
		if (Singleton.getInstance().userinfo.isAllAvailable()) {
			SendScreenName(SplashActivity.this);
			UploadUserDetails(SplashActivity.this);
		}
	}

	@Override
	public void onLocationFailed() {
		// Only latitude is reset; GetDestinationCityData checks latitude alone for the no-fix
		// case.
		Singleton.getInstance().userinfo.latitude = "0.0";
		if (Singleton.getInstance().userinfo.isAllAvailable()) {
			SendScreenName(SplashActivity.this);
			UploadUserDetails(SplashActivity.this);
		}
		
	}
	
	/**
	 * Runs on a background thread. On success the advertising id is stored; on any of the listed
	 * exceptions the error is reported on the UI thread and the id becomes "NA". If the lookup
	 * returns null without throwing, the old value stays. The empty return value is not used.
	 */
	private String getIdThread() {
		AdvertisingIdClient.Info adInfo = null;
		boolean oExecption = false;
		try {

			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
		} catch (final IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException ex) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), ex);
					HIQLog.e("Exception", ex);
				}
			});
			oExecption = true;
		}
		
		if(adInfo!=null)
			 Singleton.getInstance().userinfo.advertiseId = adInfo.getId();
		if(oExecption)
			Singleton.getInstance().userinfo.advertiseId = "NA";
		return "";
	}

	/**
	 * Runs the completeness check once session data is ready, then removes an old preference file
	 * off the main thread.
	 */
	@Override
	public void onSessionDataReady() {
		if(Singleton.getInstance().userinfo!=null) {
			if (Singleton.getInstance().userinfo.isAllAvailable()) {
				SendScreenName(SplashActivity.this);
				UploadUserDetails(SplashActivity.this);
			}
		}

		//Delete old shared pref which is no longer being used
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Clears the preference through the API first, then deletes both the XML file and
				// its .bak backup from the shared_prefs directory.
				File recentfile = new File(getFilesDir().getParent()+File.separator+"shared_prefs"+ File.separator + "RecentSreachPref.xml");
				if (recentfile.exists()){
					SharedPreferences pref = getSharedPreferences("RecentSreachPref", Context.MODE_PRIVATE);
					pref.edit().clear().apply();
					recentfile.delete();
					File recentfile1 = new File(getFilesDir().getParent()+File.separator+"shared_prefs"+ File.separator + "RecentSreachPref.bak");
					recentfile1.delete();
				}
			}
		}).start();


	}

	/**
	 * execute() puts this task on AsyncTask's serial executor, unlike the pool executor used by
	 * the other tasks in this class.
	 */
	private void cleanAsync(final Context context) {
		new AsyncTask<Void,Void,Void>(){
			
			@Override
			protected Void doInBackground(Void... params) {
				ResetDataUtils.resetFiltersAndSortParams(context);
				return null;
			}}.execute();  
	}


	/**
	 * Deletes expired notifications on the calling thread; failures are only printed.
	 */
	private void clearNotifications(){
		
		try {
			NotificationsDao notificationsDao = new NotificationsDao(this);
			notificationsDao.open();
			notificationsDao.deleteExpiredNotification();
			notificationsDao.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}



	}
	
	/**
	 * Runs on the UI thread in a fixed order: React bundle check, intent handling and database
	 * delta first, then one navigation choice. The order is: explicit target screen, non-VIEW
	 * launch, pending invite code, stored deep-link flow, and otherwise the delayed default
	 * screen.
	 */
	@Override
	public void userInfoparsingSuccessful(boolean isIntroEnable,
			final String mInviteCode, final boolean mShldActivityOpen,final boolean mFinish,final Intent intent,final String reactBundleName) {
		this.introEnabled=isIntroEnable;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkReactStatus(reactBundleName);
				handleIntentData();
				triggerAppDelta();

				// Stop if a step above already finished the splash.
				if (isFinishing()){
					return;
				}

				// A deferred link was already parsed, so the splash only closes.
				if (mDeferredDeeplink) {
					finish();
					return;
				}

				GetShortlistDetails();
				GetDestinationCityData();
		// Resets the static DeepLinkUtils flags so they do not carry into the next parse; mFinish
		// decides whether the splash closes after the target opens.
		if (mShldActivityOpen) {
			DeepLinkUtils.mShldActivityOpen=false;
			DeepLinkUtils.mFinish=false;

			if (isPermissionPopup) {
				pendingIntent = intent;
			}else {
				startActivity(intent);
				if (mFinish) {
					finish();
				}
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			}
			
		}else if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) == false) {
			openNextScreenDelayed();

		} 
		else if (DeepLinkUtils.mInviteCode != null) {
			// Read again: handleIntentData above sets the code of an invite link after the
			// parameter was taken.
			UploadInviteDetails(SplashActivity.this, DeepLinkUtils.mInviteCode);
			DeepLinkUtils.mInviteCode=null;
			openNextScreenDelayed();
		}else if (getIntent().getStringExtra("dataDeepLinkFlow") != null && getIntent().getStringExtra("dataDeepLinkFlow").equals("")==false){
			Uri url = Uri.parse(getIntent().getStringExtra("dataDeepLinkFlow"));
			HashMap<String, Object> oMap = new HashMap<>();
			if (getIntent().hasExtra("reminder_from_home")) {
				oMap.put("Type", "Reminder Clicked");
				oMap.put("Url", url.toString());
				DeepLinkUtils.parseURL(url, SplashActivity.this,true,oMap);
				HIQWizRocketLayer.getInstance().pushEvents("ReminderNotification", oMap);
				HIQUtil.sendEventToGAFromObject("ReminderNotification","ReminderNotification in Android",oMap);
			}else {
				oMap.put("Type", "GeoFence");
				oMap.put("Url", url.toString());
				DeepLinkUtils.parseURL(url, SplashActivity.this,true,oMap);
				// Substrings are checked in order, so a URL containing both "SS-Sight" and
				// "Hotel-hotel" is typed "SS"; anything unmatched is "Destination".
				if(url.toString().contains("SS-Sight")){
					oMap.put("Object Type", "SS");
				} else if(url.toString().contains("Hotel-hotel")){
					oMap.put("Object Type", "Hotel");
				} else if(url.toString().contains("travelapp.example/share")){
					oMap.put("Object Type", "Home");
				}else {
					oMap.put("Object Type", "Destination");
				}
				HIQWizRocketLayer.getInstance().pushEvents("HIQNotificationClicked", oMap);
				HIQUtil.sendEventToGAFromObject("HIQNotificationClicked","HIQNotificationClicked in Android",oMap);
			}
		}else {
			openNextScreenDelayed();
		}
			}
		});


	}

	/**
	 * Runs the same prelude as the success path, then goes to the offline screen for non-VIEW
	 * launches or after posting a pending invite code; for other VIEW intents this method starts
	 * no screen.
	 */
	@Override
	public void userInfoparsingException(final String mInviteCode, final String reactBundleName) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkReactStatus(reactBundleName);

				handleIntentData();
				triggerAppDelta();

				if (!isFinishing()){
					if ((getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) == false)) {
						invokeOfflineActivity();
					}else if (DeepLinkUtils.mInviteCode != null) {
						UploadInviteDetails(SplashActivity.this, DeepLinkUtils.mInviteCode);
						DeepLinkUtils.mInviteCode=null;
						invokeOfflineActivity();
					}
				}
			}
		});


	}


	/**
	 * Downloads the React bundle when none is stored. Otherwise it upgrades when the server bundle
	 * name differs, ignoring case, from the requested one, or the bundle file is missing or under
	 * 4 KB. Integer division means 4095 bytes gives 3 and triggers an upgrade, while 4096 gives 4
	 * and does not.
	 */
	public void checkReactStatus(String reactBundleName) {

		if ((reactBundleName != null) && (reactBundleName.isEmpty() == false))
			{
			String availableFile = ReactHelper.getBundleFileName(MiroNex.getHIQApplicationContext());
			if (availableFile == null) {
				HIQLog.d("React", "first launch downlod");
				ReactHelper.startServiceWithConnection(this, mConnection, reactBundleName);
				} else {
					boolean isUpgradeRequired = false;
				String xBundle = ReactHelper.getServerBundleFileName(this);
				if (ReactHelper.getBundleFileName(this) == null) {

					isUpgradeRequired = true;
				} else {
					String fullPathName = MiroNex.getHIQApplicationContext().getFilesDir() + "/react/index.android.bundle";
					File f = new File(fullPathName);
					if ((xBundle != null) && (xBundle.equalsIgnoreCase(reactBundleName)) && (f.exists()) && ((f.length() / 1024) >= 4)) {
						isUpgradeRequired = false;
					} else {
						isUpgradeRequired = true;
					}

				}
				HIQLog.d("React", "is upgrade required " + isUpgradeRequired + " availableFile " + xBundle + " download required " + reactBundleName);
				if (isUpgradeRequired) {
					ReactHelper.startServiceWithConnection(this, mConnection, reactBundleName);
				}
			}
		}
	}

	/**
	 * Starts a database delta sync in two cases. With no last-sync time but a session delta, it
	 * syncs from a fixed timestamp. When both are non-empty and differ, ignoring case, it syncs
	 * from the session value. For example, last "100" and session "200" start a sync from "200",
	 * while equal values start nothing.
	 */
	private void triggerAppDelta(){
	try {
		String lastSyncedTimestamp = HIQSharedPrefrence.getString("last_db_synced_time", MiroNex.getHIQApplicationContext());
		String sesstionDbSync = HIQSharedPrefrence.getString("lastDbDelta", MiroNex.getHIQApplicationContext());
		/* if last synced time is not available and session delta is present -> sync from a fixed timestamp */
		if (lastSyncedTimestamp == null && sesstionDbSync != null) {
				Intent dbUpdate = new Intent(MiroNex.getHIQApplicationContext(), DbDeltaUpdate.class);
				dbUpdate.putExtra("last_synced_timestamp", "1470392470");
				startService(dbUpdate);
			}
		if (sesstionDbSync != null && !sesstionDbSync.isEmpty() && lastSyncedTimestamp != null && ! lastSyncedTimestamp.isEmpty() && ! lastSyncedTimestamp.equalsIgnoreCase(sesstionDbSync)) {
				Intent dbUpdate = new Intent(MiroNex.getHIQApplicationContext(), DbDeltaUpdate.class);
				dbUpdate.putExtra("last_synced_timestamp", sesstionDbSync);
				startService(dbUpdate);
			}

	}catch (Exception ex){
		ex.printStackTrace();
		ExceptionUtils.logException(ex);
	}
	}

	/**
	 * Scans every installed app except this one in the background. For each non-system app
	 * requesting WRITE_SECURE_SETTINGS or ACCESS_SUPERUSER it pushes one FakeDeviceIDApp event per
	 * matching permission, with the package, ANDROID_ID and type. Errors are swallowed.
	 */
	private void detectFakeDeviceIDSpoofer() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					PackageManager pm = getPackageManager();
					List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
					String currentAppPackage = getPackageName();
					for (ApplicationInfo applicationInfo : packages) {
						if (applicationInfo.packageName.equals(currentAppPackage) == false) {
							try {
								PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
								ApplicationInfo appInfo = pm.getApplicationInfo(applicationInfo.packageName, 0);

								String requestedPermissions[] = packageInfo.requestedPermissions;
								if (requestedPermissions != null) {
									for (String p : requestedPermissions) {
										// Bit 1 is ApplicationInfo.FLAG_SYSTEM, so only apps not
										// installed as part of the system image are reported.
										if (p.equals("android.permission.WRITE_SECURE_SETTINGS") && (appInfo.flags & 1) == 0) {
											HashMap<String, Object> events = new HashMap<>();
											events.put("appPackage", applicationInfo.packageName);
											String deviceId = Settings.Secure.getString(getContentResolver(),
													Settings.Secure.ANDROID_ID);
											events.put("deviceId", deviceId);
											events.put("type", "WRITE_SETTINGS");
											HIQWizRocketLayer.getInstance().pushEvents("FakeDeviceIDApp", events);
										}
										if (p.equals("android.permission.ACCESS_SUPERUSER") && (appInfo.flags & 1) == 0) {
											HashMap<String, Object> events = new HashMap<>();
											events.put("appPackage", applicationInfo.packageName);
											String deviceId = Settings.Secure.getString(getContentResolver(),
													Settings.Secure.ANDROID_ID);
											events.put("deviceId", deviceId);
											events.put("type", "ACCESS_SUPERUSER");
											HIQWizRocketLayer.getInstance().pushEvents("FakeDeviceIDApp", events);
										}
									}
								}
							} catch (PackageManager.NameNotFoundException e) {
								HIQLog.e("Got exception ", e);
							}
						}
					}
				} catch (Exception e) {}
				return null;
			}

		}.execute();
	}

	/**
	 * All four permission callbacks do the same thing: clear the gate and start any parked screen.
	 * If nothing is parked yet, later navigation sees the cleared flag and starts directly.
	 */
	@Override
	public void onPermissionAccepted(int requestCode,
			String[] acceptedPermissions) {
		super.onPermissionAccepted(requestCode, acceptedPermissions);
		isPermissionPopup =false;
		startPendingIntent();
	}

	@Override
	public void onPermissionRejected(int requestCode,
			String[] rejectedPermissions) {
		super.onPermissionRejected(requestCode, rejectedPermissions);
		isPermissionPopup =false;
		startPendingIntent();
	}

	@Override
	public void onPermissionGroupAccepted(int requestCode,
			String[] acceptedPermissions) {
		super.onPermissionGroupAccepted(requestCode, acceptedPermissions);
		isPermissionPopup =false;
		startPendingIntent();
	}

	@Override
	public void onPermissionGroupRejected(int requestCode,
			String[] rejectedPermissions) {
		super.onPermissionGroupRejected(requestCode, rejectedPermissions);
		isPermissionPopup =false;
		startPendingIntent();
	}

	/**
	 * Does nothing while no screen has been chosen.
	 */
	private void startPendingIntent() {
		if (pendingIntent != null) {
			startActivity(pendingIntent);
			finish();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
	}

	/**
	 * Copies the bundled index.android.bundle asset from the asset root to
	 * files/react/index.android.bundle_asset only when the target is absent; a missing file
	 * reports length 0, so the size test then also holds. Any IOException, including one from a
	 * missing react directory, is ignored and both streams are closed.
	 */
	private void copyReactBundleAsset() {

		File outFile = new File(getFilesDir() + "/react/index.android.bundle_asset");
		if ((outFile.exists() == false) && (outFile.length() < (1024 * 2))) {

			AssetManager assetManager = getAssets();

			String[] files = null;
			try {
				files = assetManager.list("");
			} catch (IOException e) {
				// ignored
			}
			if (files != null) {
				for (String filename : files) {
					if (filename.equalsIgnoreCase("index.android.bundle")) {
						InputStream in = null;
						OutputStream out = null;
						try {

							in = assetManager.open(filename);
							out = new FileOutputStream(outFile);
							copyFile(in, out);
						} catch (IOException e) {
							// ignored
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									// NOOP
								}
								in = null;
							}
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
									// NOOP
								}
								out = null;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; closing both streams is left to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters all four receivers registered in onCreate and disconnects the location
		// client if it was built.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(CampaignDataReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LinkDataReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(InviteDataReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(RefDataReceiver);
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		super.onDestroy();
	}

}
