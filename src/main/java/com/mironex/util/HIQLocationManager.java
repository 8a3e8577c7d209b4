package com.mironex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;

/**
 * Gets the device location once, from the fused location provider or from the platform GPS
 * provider, and reports it to a LocationResponseHandler. It also tells whether a location may be
 * mocked.
 */
public class HIQLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/** A fix older than this counts as old. */
	private static final long MAX_LOCATION_AGE_MS = 5 * 60 * 1000;

	/**
	 * Receives the result of a location request. mockSuspected is true only when the request
	 * asked for the mock check and the location looks mocked.
	 */
	public interface LocationResponseHandler {
		void onLocationAvailable(Location location, boolean mockSuspected);

		void onLocationFailed();
	}

	private final Context mContext;
	private LocationResponseHandler mHandler;
	private GoogleApiClient mGoogleApiClient;
	private boolean mCheckMock;
	private boolean mUseFused;

	public HIQLocationManager(Context context) {
		mContext = context;
	}

	public void setLocationResponseHandler(LocationResponseHandler handler) {
		mHandler = handler;
	}

	/**
	 * Requests the location. With bUseFused the fused provider of Play services answers,
	 * otherwise the platform GPS provider.
	 */
	public void GetMyLocation(boolean bCheckMock, boolean bUseFused) {
		mCheckMock = bCheckMock;
		mUseFused = bUseFused;
		if (!bUseFused) {
			deliver(getLastGpsLocation());
		} else if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			deliver(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
		} else {
			if (mGoogleApiClient != null) {
				mGoogleApiClient.disconnect();
			}
			mGoogleApiClient = new GoogleApiClient.Builder(mContext)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Requests the location from the GPS provider.
	 */
	public void getLocationGps(boolean bCheckMock) {
		GetMyLocation(bCheckMock, false);
	}

	/**
	 * Asks again the way the last request did, e.g. after the user turned location on.
	 */
	public void startLocationUpdates() {
		GetMyLocation(mCheckMock, mUseFused);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		mGoogleApiClient.disconnect();
		deliver(location);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		deliver(null);
	}

	private Location getLastGpsLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			HIQLog.e("HIQLocationManager", e);
			return null;
		}
	}

	private void deliver(Location location) {
		if (mHandler == null) {
			return;
		}
		if (location == null) {
			mHandler.onLocationFailed();
		} else {
			mHandler.onLocationAvailable(location, mCheckMock && isMockLocation(location));
		}
	}

	public boolean isOldLocation(Location location) {
		return location == null || System.currentTimeMillis() - location.getTime() > MAX_LOCATION_AGE_MS;
	}

	public boolean isMockLocation(Location location) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return location != null && location.isFromMockProvider();
		}
		return isMockLocationEnabled();
	}

	/**
	 * Whether the developer setting "allow mock locations" is on (only before Android 6).
	 */
	public boolean isMockLocationEnabled() {
		return "1".equals(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
	}

	/**
	 * Whether mock locations are allowed and an app that may provide them is installed.
	 */
	public boolean hasLocationSpoofer() {
		return isMockLocationEnabled() && areThereMockPermissionApps(mContext);
	}

	/**
	 * Whether another installed app asks for the mock location permission.
	 */
	public static boolean areThereMockPermissionApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo app : apps) {
			if (app.packageName.equals(context.getPackageName())) {
				continue;
			}
			try {
				PackageInfo info = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
				if (info.requestedPermissions != null) {
					for (String permission : info.requestedPermissions) {
						if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
							return true;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				HIQLog.e("HIQLocationManager", e);
			}
		}
		return false;
	}
}
