/*
 * Static helpers that attach user identity to Crashlytics reports and log exceptions, all gated by
 * HIQConstant.ENABLE_CRASH_REPORT. initCrashlytics must run first so that the other calls have a
 * Fabric instance to report to. Identity comes from the Singleton user info and, when the user is
 * logged in with Facebook, from the stored first and last names.
 */
package com.mironex.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;

import io.fabric.sdk.android.Fabric;

public class ExceptionUtils {
	public static void initCrashlytics(Context context){
		if (HIQConstant.ENABLE_CRASH_REPORT){
			// Fabric is started only when crash reporting is enabled, so with the flag off none of
			// the Crashlytics calls below are reached.
			Fabric.with(context, new Crashlytics());
		}
	}

	public static void logUser(Context context){
		// Any exception here, such as missing user info, is caught and dropped.
		try {
			if (HIQConstant.ENABLE_CRASH_REPORT){
				Crashlytics.setUserIdentifier(Singleton.getInstance().userinfo.deviceid);
				Crashlytics.setUserEmail(Singleton.getInstance().userinfo.email);
				if (FbSharedPrefrences.getInstance(context).isLoggedIn())
					Crashlytics.setUserName(FbSharedPrefrences.getInstance(context)
							.getUserFirstName()
							+ " "
							+ FbSharedPrefrences.getInstance(context)
							.getUserLastName());
			}
		}catch(Exception e){
			// crash reporting must never break the app
		}
	}

	/**
	 * Unlike the other two loggers, this method has no try/catch, so failures while reading user
	 * info reach the caller.
	 */
	public static void logUserWithData(Context context,String data,Throwable tr){
		if (HIQConstant.ENABLE_CRASH_REPORT) {
			Crashlytics.setUserIdentifier(Singleton.getInstance().userinfo.deviceid);
			Crashlytics.setUserEmail(Singleton.getInstance().userinfo.email);
			if (FbSharedPrefrences.getInstance(context).isLoggedIn()){
				Crashlytics.setUserName(FbSharedPrefrences.getInstance(context)
						.getUserFirstName()
						+ " "
						+ FbSharedPrefrences.getInstance(context)
						.getUserLastName());
				// The payload string is attached only when the Facebook login check passes, but
				// the exception is logged either way.
				Crashlytics.setString("payload",data);
			}
			Crashlytics.logException(tr);
		}
	}

	/**
	 * Logs the user info with given exception without terminating the application.
	 * @param throwable
	 */
	public static void logException(Throwable throwable) {
		// Takes no Context, so the preferences are read through the application context instead.
		try {

			// A null throwable logs nothing and leaves the user identity unchanged.
			if (throwable!=null) {
				if (HIQConstant.ENABLE_CRASH_REPORT) {
					Crashlytics.setUserIdentifier(Singleton.getInstance().userinfo.deviceid);
					Crashlytics.setUserEmail(Singleton.getInstance().userinfo.email);
					if (FbSharedPrefrences.getInstance(MiroNex.getHIQApplicationContext()).isLoggedIn())
						Crashlytics.setUserName(FbSharedPrefrences.getInstance(MiroNex.getHIQApplicationContext())
								.getUserFirstName()
								+ " "
								+ FbSharedPrefrences.getInstance(MiroNex.getHIQApplicationContext())
								.getUserLastName());
					Crashlytics.logException(throwable);
				}
			}
		}catch(Exception e){
			// crash reporting must never break the app
		}
	}
}
