/*
 * Opens SSDetailActivity for a sightseeing place as a signed-in user. It checks the timings and
 * tip sections, that the shortlist tap reaches the test server's store, and that tapping a nearby
 * hotel starts HotelOverviewActivity with that hotel's id.
 */
package com.mironex.destinations;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sightseeing place's detail with its sections. */
public class SightseeingDetailTest extends AppTest {

	/**
	 * The place name goes in under both "sight_name" and "sightseeingName"; offline sets
	 * "offlineStatus".
	 */
	static Activity detail(String id, String name, boolean offline) {
		return launch(SSDetailActivity.class, new Intent().putExtra("sightseeingId", id).putExtra("dest_name", "Goa")
				.putExtra("ss_image", "").putExtra("sight_name", name).putExtra("sightseeingName", name)
				.putExtra("offlineStatus", offline).putExtra("blog_selected_pos", 0));
	}

	@Test
	public void showsItsSectionsShortlistsAndOpensANearbyHotel() {
		signIn("asha@example.com", "travel123");
		final Activity detail = detail("5003", "Fort Aguada", false);
		waitUntil("the timings", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(detail).toString().contains("All days - 09:30 AM - 06:00 PM");
			}
		});
		assertTrue(screenTexts(detail).contains("Sunset from the fort walls"));
		detail.findViewById(R.id.shortListIcon).performClick();
		waitUntil("the shortlisted place", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The shortlist is saved asynchronously, so the test polls for the user's row in
				// the server's store.
				return Views.shortlisted(server.store(), "sightseeing", 5003) != null;
			}
		});
		// Removes the row again so the shortlist does not stay in the store.
		server.store().table("shortlists").remove(Views.shortlisted(server.store(), "sightseeing", 5003));
		tap(detail, "Palm Grove Inn");
		Intent hotel = shadowOf(detail).getNextStartedActivity();
		assertEquals(HotelOverviewActivity.class.getName(), hotel.getComponent().getClassName());
		// The hotel id travels as "hotelId" here, whereas the contribution screen in SearchTest
		// gets "hotel_id".
		assertEquals("1002", hotel.getStringExtra("hotelId"));
	}
}
