package com.mironex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mironex.dbdelta.DbDeltaUpdate;
import com.mironex.geofence.GeoFenceService;
import com.mironex.geofence.GeoFenceWakeService;
import com.mironex.geofence.GeofenceTransitionsIntentService;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Arriving and staying at a hotel away from home brings its notification, which can be muted. */
public class GeofenceTest extends BackgroundCase {

	private static final int ARRIVAL = 125;

	@After
	public void backHome() {
		System.clearProperty("mironex.location");
	}

	/**
	 * The hourly wake-up registers fences around the device's location (mironex.location); the
	 * device is inside some of them at once.
	 */
	private void wakeUpAt(String latLng) {
		System.setProperty("mironex.location", latLng);
		fireAlarm(GeoFenceWakeService.class);
		runStartedService(GeoFenceWakeService.class);
		runStartedService(GeoFenceService.class);
		runStartedService(GeofenceTransitionsIntentService.class);
	}

	/** Lets the given time pass with the device where it is; the fences report as they would. */
	private void stay(long ms) {
		idle(ms);
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(GeofenceTransitionsIntentService.class.getName())) {
				runService(intent);
			}
		}
	}

	@Test
	public void stayingAtAHotelFarFromHomeBringsItsNotificationWhichOpensItAndCanBeMuted() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		startApp();
		runStartedService(DbDeltaUpdate.class);
		waitUntil("the places", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HIQSharedPrefrence.getString("last_db_synced_time", app) != null;
			}
		});
		wakeUpAt("15.4909,73.8278");
		assertEquals("15.4909", HIQSharedPrefrence.getString("home_lat_new_1", app));

		wakeUpAt("32.2396,77.1887");
		stay(30 * 60 * 1000);
		Notification shown = notification(ARRIVAL);
		assertEquals("Staying at Snow Peak Lodge?", text(shown, Notification.EXTRA_TITLE));
		Intent opened = nextScreen(tap(shown));
		assertEquals(HotelOverviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1004", opened.getStringExtra("hotelId"));

		runService(shadowOf(shown.actions[0].actionIntent).getSavedIntent());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(ARRIVAL));
		wakeUpAt("32.2396,77.1887");
		stay(30 * 60 * 1000);
		for (int i = 0; i < 30; i++) {
			idle(100);
			assertNull(shadowOf(manager).getNotification(ARRIVAL));
		}
	}
}
