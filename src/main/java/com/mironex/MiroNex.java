package com.mironex;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.anupcowkur.reservoir.Reservoir;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.FacebookSdk;
import com.mironex.react.ReactHelper;
import com.mironex.util.ExceptionUtils;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.io.IOException;

public class MiroNex extends Application {

public static Thread.UncaughtExceptionHandler handler;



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


	try
	{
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
		MultiDex.install(this);
	}
}
