/*
 * Drives three background paths end to end against the test server that AppTest starts. The first
 * is a boot broadcast followed by the daily alarm, the second a reminder date picked on
 * ReminderActivity, and the third a Wi-Fi-enabled broadcast while a review draft sits in the
 * database. Each test fires the broadcast or alarm itself and then checks the result. It looks at
 * stored prefs and the request parameters, or at a notification by its id, its title and the
 * screen it opens.
 */
package com.mironex;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.DatePicker;

import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.react.ReactBundleDownloaderActivity;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The daily alarm after a boot, the video-review reminder and the drafts-waiting notification. */
public class AlarmTest extends BackgroundCase {

	@Test
	public void afterABootTheDailyAlarmRefreshesTheSessionSettings() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs what the boot broadcast queued on the main looper before the alarm is fired.
		idle(0);
		fireAlarm(AlarmReceiver.class);
		// The refresh goes over the network, so the looper keeps running until the stored pref
		// reaches its expected value.
		waitUntil("the session settings", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "mnx-demo-01".equals(HIQSharedPrefrence.getString("demoVideoUrlId", app));
			}
		});
		// AppTest.prepareDevice sets this as ANDROID_ID, so the check proves the request carried
		// the device id.
		assertEquals("5f2b9c0e71a4d3b8", server.lastCall(HIQConstant.USER_INFO_DETAILS_URL).query.get("sc_deviceid"));
	}

	@Test
	public void aReminderSetForTomorrowPostsANotificationThatOpensTheOffer() {
		Activity reminder = launch(ReminderActivity.class, new Intent(app, ReminderActivity.class));
		Calendar tomorrow = Calendar.getInstance();
		// Tomorrow's date puts the reminder in the future before the alarm is fired.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		((DatePicker) reminder.findViewById(R.id.rs_date)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		reminder.findViewById(R.id.rs_set).performClick();
		fireAlarm(NRAlarmReceiver.class);

		Notification shown = notification(122);
		assertEquals("Reminder to record a Video Review!", text(shown, Notification.EXTRA_TITLE));
		Intent opened = nextScreen(tap(shown));
		assertEquals(ReactBundleDownloaderActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("OfferIntro", opened.getStringExtra("bundelName"));
	}

	@Test
	public void wifiComingOnWithDraftsWaitingPostsANotificationThatOpensTheDrafts() {
		signIn("asha@example.com", "travel123");
		DbModel draft = new DbModel();
		// The current time gives each run a fresh task id.
		draft.setTaskId(System.currentTimeMillis());
		draft.setTaskStatus(-999);
		draft.setTaskValue("{\"title\":\"Lovely stay\"}");
		draft.setType("hotel");
		draft.setHotelname("Sea Breeze Resort");
		draft.setDestName("Goa");
		// The id is read after signIn, so the draft belongs to the signed-in user.
		draft.setUserId(FbSharedPrefrences.getInstance(app).getUserId());
		new DBManager().insertReview(draft);

		// Simulates Wi-Fi turning on, with the draft already waiting.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		Notification shown = notification(124);
		assertEquals(DraftActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
