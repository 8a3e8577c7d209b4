/*
 * Application class that keeps the application context in a static field for global lookup and
 * starts the Facebook SDK, the React helper, CleverTap and Localytics lifecycle tracking, and a
 * disk cache. It also installs a crash handler that sends each uncaught exception's stack trace to
 * HIQCrashReportingService and then passes the exception to the handler that was set before.
 */
package com.mironex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.anupcowkur.reservoir.Reservoir;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.FacebookSdk;
import com.mironex.react.ReactHelper;
import com.mironex.util.ExceptionUtils;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MiroNex extends Application {

/**
 * Non-null once installed; the null check in onCreate keeps it from being installed twice.
 */
public static Thread.UncaughtExceptionHandler handler;



/**
 * Set in onCreate, so getHIQApplicationContext returns null before that runs.
 */
private static Context mContext;

public static String deviceID;

public static Context getHIQApplicationContext()
{
return mContext;
}

	public static String getDeviceId_2() {
		return deviceID;
	}

	@Override
public void onCreate() {
	
	super.onCreate();	
	mContext=getApplicationContext();
		FacebookSdk.sdkInitialize(this);
		ReactHelper.getInstance().setmContext(this);

		//CleverTap
		ActivityLifecycleCallback.register(MiroNex.this);

		//Localytics
		Localytics.autoIntegrate(this);
		registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(this));


		// Uncaught exceptions are reported through HIQCrashReportingService, then handled as before.
		if (handler == null) {
			// The previous default handler is captured so the finally block still runs it after
			// the report, even if starting the service throws.
			final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();
			handler = new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					try {
						StringWriter report = new StringWriter();
						ex.printStackTrace(new PrintWriter(report));
						mContext.startService(new Intent(mContext, HIQCrashReportingService.class).putExtra("report", report.toString()));
					} finally {
						if (platformHandler != null) {
							platformHandler.uncaughtException(thread, ex);
						}
					}
				}
			};
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}

	try
	{
		// The cache size is given in bytes. An IOException from setup is logged and startup
		// continues.
		Reservoir.init(this, 2048000); // Save only 2.0 mb
	}
	catch (IOException e)
	{
		ExceptionUtils.logException(e);
	}

}


@Override
public void onTerminate() {
	
	super.onTerminate();
}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}
}
