/*
 * Follows weekend ideas from the drawer for a user whose city shows as Goa. The selector's second
 * upcoming weekend sets the check-in date held by HIQCalendarData, and the getaways request must
 * carry that date with destination 101. Filtering by Hill Stations, signing in and shortlisting
 * the first row stores a destination row for user 2. With no active network, a day-trip tap only
 * shows the no-internet message. Once the network info is restored, the day trips load as a
 * daytrip package list for Goa.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.data.HIQCalendarData;
import com.mironex.server.Call;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weekend ideas from the drawer: nearby getaways for a chosen weekend, by type, shortlisted; and day trips. */
public class WeekendIdeasTest extends AppTest {

	@Test
	public void weekendGetawaysNearTheUsersCityAndItsDayTrips() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = startApp();
		home.findViewById(R.id.img_Slidingmenu).performClick();
		idle(500);
		drawerRow(home, "Weekend Ideas").performClick();
		final Activity selector = follow(home);
		waitUntil("the weekends", () -> ((TextView) selector.findViewById(R.id.search_view)).getText().toString().equals("Goa")
				&& selector.findViewById(R.id.llUpcomingWeekends).isShown());
		selector.findViewById(R.id.llSecondWeekend).performClick();
		// Read right after the tap, so the expected date is the one stored for the second weekend
		// before any request is made.
		String checkIn = HIQCalendarData.getInstance().getCheckInDate();
		selector.findViewById(R.id.weekend_getaways_layout).performClick();
		final Activity getaways = follow(selector);
		waitUntil("the getaways", () -> screenTexts(getaways).containsAll(java.util.Arrays.asList("Jaipur,", "Manali,")));
		Call list = server.lastCall(HIQConstant.WEEKEND_LIST);
		assertEquals("101", list.query.get("destination_id"));
		assertEquals(checkIn, list.query.get("check_in_date"));

		tap(getaways, "Hill Stations");
		waitUntil("the hill stations", () -> !screenTexts(getaways).contains("Jaipur,") && screenTexts(getaways).contains("Manali,"));
		// Signing in after the list has loaded means the shortlist tap works on a screen opened
		// while signed out.
		signIn("vikram@example.com", "hills2016");
		ListView rows = getaways.findViewById(R.id.awgl_listview_destination);
		// After the filter, the first row is Manali, destination 102, which the wait below looks
		// for.
		rows.getChildAt(0).findViewById(R.id.shortlist).performClick();
		waitUntil("the shortlist on the server", () -> {
			for (JsonObject row : server.store().where("shortlists", "userId", "2")) {
				if (row.get("objectId").getAsInt() == 102 && row.get("objectType").getAsString().equals("destination")) {
					return true;
				}
			}
			return false;
		});

		// a tap while offline only says so: both tiles stay usable
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be put back; a null active network info makes
		// the app see no connection.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		selector.findViewById(R.id.day_trip_layout).performClick();
		assertEquals(selector.getString(R.string.no_internet_msg), dialogMessage());
		assertTrue(selector.findViewById(R.id.day_trip_layout).isEnabled() && selector.findViewById(R.id.weekend_getaways_layout).isEnabled());
		// Restored before the next tap, so the same tile now starts the day trips.
		shadowOf(connectivity).setActiveNetworkInfo(network);

		selector.findViewById(R.id.day_trip_layout).performClick();
		final Activity dayTrips = follow(selector);
		waitUntil("the day trips", () -> screenTexts(dayTrips).contains("North Goa Forts and Beaches Day Trip")
				|| screenTexts(dayTrips).contains("Old Goa Heritage Day Tour"));
		Call trips = server.lastCall(HIQConstant.PKG_LIST_URL);
		assertEquals("daytrip", trips.query.get("type"));
		// The beach package Goa Beach Break must be left out of a list asked for with type
		// daytrip.
		assertFalse(screenTexts(dayTrips).contains("Goa Beach Break"));
		assertTrue(screenTexts(dayTrips).contains("Goa Packages"));
	}
}
