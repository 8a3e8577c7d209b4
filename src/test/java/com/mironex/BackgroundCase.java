package com.mironex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.mironex.appinit.DeepLinkUtils;

import org.junit.After;
import org.junit.Before;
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
	protected static Activity open(PendingIntent pendingIntent) {
		return launch(shadowOf(pendingIntent).getSavedIntent());
	}

	protected static String text(Notification notification, String key) {
		CharSequence value = notification.extras.getCharSequence(key);
		return value == null ? null : value.toString();
	}
}
