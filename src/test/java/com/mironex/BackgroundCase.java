package com.mironex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mironex.appinit.DeepLinkUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the notification, deep-link, background-work and referral tests: what the system
 * does with the app's services, alarms and notifications, which Robolectric only records.
 */
abstract class BackgroundCase extends AppTest {

	/** The app's statics start as in a new process (the tests share one JVM), and end so. */
	@Before
	@After
	public void newProcess() {
		HIQConstant.isUploadNotification = false;
		DeepLinkUtils.mInviteCode = null;
		DeepLinkUtils.reactBundleName = null;
		for (String sdkClass : new String[] {"CyveRia", "Preferences", "TaskQueue", "SdkUtils"}) {
			ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.cyveria." + sdkClass),
					"instance", null);
		}
	}

	/** The referral SDK sends only with the permissions a device grants at install time. */
	protected void grantInstallPermissions() {
		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
	}

	/** Fires the app's alarm for the receiver or service, as the system does when its time comes. */
	protected void fireAlarm(Class<?> target) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
				alarms.fireAlarm(alarm);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no alarm for " + target.getSimpleName());
	}

	/** Launches the app as the launcher does and follows the splash to the screen it routes to. */
	protected static Activity startApp() {
		return follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
	}

	/** Waits for the activity to start another one and returns the intent, without launching it. */
	protected static Intent nextScreen(final Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Runs the service for the intent as the system would start it. */
	@SuppressWarnings("unchecked")
	protected static Service runService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			if (service instanceof IntentService) {
				// its work runs on the service's own thread: wait for it, as its effects are asserted next
				shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
			}
			return service;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the app has asked to start a service of the type, and runs it. */
	protected Service runStartedService(final Class<? extends Service> type) {
		final Intent[] started = new Intent[1];
		waitUntil("a start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
					if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
						started[0] = intent;
						return true;
					}
				}
				return false;
			}
		});
		return runService(started[0]);
	}

	/** Waits for the notification with the id and returns it. */
	protected Notification notification(final int id) {
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("notification " + id, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(manager).getNotification(id) != null;
			}
		});
		return shadowOf(manager).getNotification(id);
	}

	/** The activity a tap on the notification opens, launched as the system would. */
	protected static Activity tap(Notification notification) {
		return open(notification.contentIntent);
	}

	/** Launches the activity of a PendingIntent (a notification's content or action). */
	@SuppressWarnings("unchecked")
	protected static Activity open(PendingIntent pendingIntent) {
		Intent intent = shadowOf(pendingIntent).getSavedIntent();
		try {
			return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static String text(Notification notification, String key) {
		CharSequence value = notification.extras.getCharSequence(key);
		return value == null ? null : value.toString();
	}
}
