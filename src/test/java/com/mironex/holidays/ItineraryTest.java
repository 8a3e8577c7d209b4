/*
 * Drives a package's itinerary: the details screen for package 7001 is opened through
 * Screens.open, the first itinerary card is clicked, and the screen it started for a result is
 * opened with Screens.child. Each test then pages the itinerary to index 3, its fourth and last
 * day, where the "More Holiday Info" link appears, and follows that link. The first test checks
 * the inclusions overlay. The second passes the started intent through a Parcel before launching
 * it, so the next screen only gets what survives parcelling.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mironex.AppTest;
import com.mironex.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From a package's itinerary card to its days and, on the last day, the package's terms. */
public class ItineraryTest extends AppTest {

	@Test
	public void cardOpensTheDaysAndTheLastDayTheMoreInfo() {
		final Activity details = Screens.open(PackageDetailsActivity.class, PackageDetailsTest.fromList("7001"));
		// The card is only clicked once its text is shown, because until then the pager may hold
		// no child to click.
		waitUntil("the itinerary card", () -> screenTexts(details).contains("Day 1 - 4"));
		ViewPager cards = details.findViewById(R.id.itinerary_pager);
		cards.getChildAt(0).performClick();
		final Activity itinerary = Screens.child(details);
		assertEquals(ItineraryActivity.class, itinerary.getClass());
		waitUntil("the first day", () -> screenTexts(itinerary).contains("Arrival and Calangute"));
		assertTrue(screenTexts(itinerary).containsAll(java.util.Arrays.asList("DAY 1", "DAY 4", "Lively and fun")));

		((ViewPager) itinerary.findViewById(R.id.pager)).setCurrentItem(3);
		// Index 3 is the fourth page, the same day as the "DAY 4" label asserted above.
		waitUntil("the last day", () -> screenTexts(itinerary).contains("More Holiday Info"));
		tap(itinerary, "More Holiday Info");
		Activity more = follow(itinerary);
		tap(more, "Inclusions");
		assertEquals(View.VISIBLE, more.findViewById(R.id.overlay_rl).getVisibility());
		assertTrue(screenTexts(more).contains("3 nights with breakfast, airport transfers, North Goa tour, river cruise."));
	}

	@Test
	public void theMoreInfoKeepsThePhotoCreditWhenDelivered() {
		final Activity details = Screens.open(PackageDetailsActivity.class, PackageDetailsTest.fromList("7001"));
		waitUntil("the itinerary card", () -> screenTexts(details).contains("Day 1 - 4"));
		((ViewPager) details.findViewById(R.id.itinerary_pager)).getChildAt(0).performClick();
		final Activity itinerary = Screens.child(details);
		waitUntil("the first day", () -> screenTexts(itinerary).contains("Arrival and Calangute"));
		((ViewPager) itinerary.findViewById(R.id.pager)).setCurrentItem(3);
		waitUntil("the last day", () -> screenTexts(itinerary).contains("More Holiday Info"));
		tap(itinerary, "More Holiday Info");
		// the system parcels a started screen's intent, with the package information it carries
		Parcel parcel = Parcel.obtain();
		nextScreen(itinerary).writeToParcel(parcel, 0);
		// Rewinds the parcel so that createFromParcel reads from the first byte written; without
		// it the read would start at the end of the data.
		parcel.setDataPosition(0);
		Activity more = launch(Intent.CREATOR.createFromParcel(parcel));
		// The view is visible only if the extras it depends on came through the parcel round trip.
		assertEquals(View.VISIBLE, more.findViewById(R.id.attr_tv).getVisibility());
	}
}
