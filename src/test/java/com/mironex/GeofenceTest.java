/*
 * Simulates a device that moves from a home in Goa to Manali and checks the geofence
 * notifications. The mironex.location property places the device; wakeUpAt fires the wake alarm
 * and runs the chain of services that Robolectric only records, and stay moves the clock forward
 * and runs each transition service started in that time. Home is set by the first wake-up after
 * the place sync, so startAtHomeInGoa has to run before any other wake-up. One test opens and
 * mutes a hotel notification and checks that a second stay brings none; the other checks a
 * destination welcome and the report of the stay.
 */
package com.mironex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.reflect.TypeToken;
import com.mironex.dbdelta.DbDeltaUpdate;
import com.mironex.geofence.GeoFenceService;
import com.mironex.geofence.GeoFenceWakeService;
import com.mironex.geofence.GeofenceTransitionsIntentService;
import com.mironex.geofence.SendUserLocationService;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Arriving and staying at a hotel away from home brings its notification, which can be muted. */
public class GeofenceTest extends BackgroundCase {

	/**
	 * Both tests look up the arrival notification by this id.
	 */
	private static final int ARRIVAL = 125;

	@After
	public void backHome() {
		// The location property is process-wide, so it is cleared after each test so that no later
		// test starts at the last position.
		System.clearProperty("mironex.location");
	}

	/**
	 * The hourly wake-up registers fences around the device's location (mironex.location); the
	 * device is inside some of them at once.
	 */
	private void wakeUpAt(String latLng) {
		System.setProperty("mironex.location", latLng);
		// fireAlarm throws an AssertionError when no alarm targets GeoFenceWakeService; the
		// recorded services are then run one after another, ending with the transition service.
		fireAlarm(GeoFenceWakeService.class);
		runStartedService(GeoFenceWakeService.class);
		runStartedService(GeoFenceService.class);
		runStartedService(GeofenceTransitionsIntentService.class);
	}

	/** Lets the given time pass with the device where it is; the fences report as they would. */
	private void stay(long ms) {
		idle(ms);
		List<Intent> started = new ArrayList<Intent>();
		// Each getNextStartedService call removes one recorded intent and returns null when none
		// are left, so all of them are taken out before any is run.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(intent);
		}
		for (Intent intent : started) {
			// Only transition intents are run; other recorded services are dropped here.
			if (intent.getComponent().getClassName().equals(GeofenceTransitionsIntentService.class.getName())) {
				runService(intent);
			}
		}
	}

	/** The first start copies the places and takes the device's location in Goa as home. */
	private void startAtHomeInGoa() {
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
		// The stored home latitude must equal the first coordinate of the first wake-up.
		assertEquals("15.4909", HIQSharedPrefrence.getString("home_lat_new_1", app));
	}

	@Test
	public void stayingAtAHotelFarFromHomeBringsItsNotificationWhichOpensItAndCanBeMuted() {
		startAtHomeInGoa();
		wakeUpAt("32.2396,77.1887");
		// 30 minutes at the hotel's coordinates is the stay that must bring its notification.
		stay(30 * 60 * 1000);
		Notification shown = notification(ARRIVAL);
		assertEquals("Staying at Snow Peak Lodge?", text(shown, Notification.EXTRA_TITLE));
		Intent opened = nextScreen(tap(shown));
		assertEquals(HotelOverviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1004", opened.getStringExtra("hotelId"));

		// The notification's first action is run as the service it targets; it must cancel the
		// notification and add the hotel to the mute list.
		runService(shadowOf(shown.actions[0].actionIntent).getSavedIntent());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(ARRIVAL));
		waitUntil("the mute list", new Callable<Boolean>() {
			@Override
			public Boolean call() throws IOException {
				// The mute list is read from the Reservoir cache under disableNotification, and
				// holds entries such as Hotel:1004.
				return Reservoir.<List<String>>get("disableNotification", new TypeToken<List<String>>() {
				}.getType()).contains("Hotel:1004");
			}
		});
		wakeUpAt("32.2396,77.1887");
		stay(30 * 60 * 1000);
		// notification() waits for a notification and cannot show that one is absent, so the id is
		// checked 30 times over 100 ms steps, 3 s in all.
		for (int i = 0; i < 30; i++) {
			idle(100);
			assertNull(shadowOf(manager).getNotification(ARRIVAL));
		}
	}

	@Test
	public void anHourAtADestinationFarFromHomeWelcomesAndReportsTheStay() {
		startAtHomeInGoa();
		wakeUpAt("32.2432,77.1892");
		// A full hour at the destination's coordinates comes before the welcome is checked.
		stay(60 * 60 * 1000);
		assertEquals("Welcome to Manali", text(notification(ARRIVAL), Notification.EXTRA_TITLE));
		runStartedService(SendUserLocationService.class);
		waitUntil("the stay report", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The query holds text, so the dwell flag is compared with the string "true".
				return "true".equals(server.lastCall(HIQConstant.USER_INFO_DETAILS_URL).query.get("location_dwell"));
			}
		});
		assertEquals("32.2432", server.lastCall(HIQConstant.USER_INFO_DETAILS_URL).query.get("sc_lat"));
	}
}
