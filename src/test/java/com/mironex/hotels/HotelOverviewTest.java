/*
 * Drives a hotel's overview screen and checks what it shows and what reaches the server's store.
 * openHotel is also used by the price and shortlist tests: it sets a stay, opens the destination
 * list, taps a row and polls for a caller-given text. The first test votes on a review and follows
 * one reviewer, checking the store and the recorded calls. The second clears the calendar
 * singleton and expects the overview's details request to still carry the earlier check-in date.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HotelOverviewActivity;
import com.mironex.ProviderListActivity;
import com.mironex.R;
import com.mironex.data.HIQCalendarData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A hotel's overview, opened from the hotel list. */
public class HotelOverviewTest extends AppTest {

	/** Opens a row of a destination's hotel list (dates set) and waits for the hotel's details. */
	static Activity openHotel(String destId, String destName, int row, final String waitFor) {
		HotelListTest.stay(30, 2);
		Activity list = HotelListTest.openList(destId, destName);
		// Waits for row + 1 rows so the row asked for exists; row 2, for example, needs three
		// rows.
		RecyclerView rows = HotelListTest.rows(list, row + 1);
		HotelListTest.name(rows, row);
		// findViewHolderForAdapterPosition gives null for a position with no bound holder, so this
		// relies on the wait for row + 1 rows above.
		rows.findViewHolderForAdapterPosition(row).itemView.performClick();
		final Activity hotel = follow(list);
		// The hotel's details arrive after the screen opens, so the caller names a text, usually
		// the hotel's name, to poll for.
		waitUntil("\"" + waitFor + "\" on the hotel's overview", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).contains(waitFor);
			}
		});
		return hotel;
	}

	@Test
	public void theOverviewShowsTheHotelWithItsReviewsAndTakesVotesAndFollows() {
		signIn("asha@example.com", "travel123");
		final Activity hotel = openHotel("101", "Goa", 0, "Sea Breeze Resort");
		assertEquals(HotelOverviewActivity.class, hotel.getClass());
		final ViewGroup reviews = (ViewGroup) hotel.findViewById(R.id.ll_latestReview);
		// Polls for three review rows and the similar hotel together, because the assertions below
		// read the screen's texts only once.
		waitUntil("the latest reviews and a similar hotel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reviews.getChildCount() == 3 && screenTexts(hotel).contains("Palm Grove Inn");
			}
		});
		List<String> texts = screenTexts(hotel);
		assertTrue(texts.contains("Ranked 1 of 3 hotels"));
		assertTrue(texts.contains("Front Office"));
		assertTrue(texts.contains("Very Good"));
		assertTrue(texts.contains("Free Wi-Fi"));
		// the footer's "Compare" opens the partners' prices
		waitUntil("the partners in the footer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).contains("from 2 partners");
			}
		});
		tap(hotel, "Compare");
		// Only the started intent's component is checked; the provider screen itself is not
		// launched here.
		assertEquals(new ComponentName(hotel, ProviderListActivity.class), shadowOf(hotel).getNextStartedActivity().getComponent());

		// The tap goes to the parent of ll_vote; the wait below passes once the row's vote counter
		// text ends in " Votes".
		final View firstReview = reviews.getChildAt(0);
		((View) firstReview.findViewById(R.id.ll_vote).getParent()).performClick();
		waitUntil("the vote counted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) firstReview.findViewById(R.id.txt_votes)).getText().toString().endsWith(" Votes");
			}
		});
		// The vote must be stored as exactly one reviewVotes row for user id 1.
		assertEquals(1, server.store().where("reviewVotes", "userId", "1").size());

		// Takes the first review whose follow button is both visible and clickable, skipping
		// reviewers that offer no follow.
		for (int i = 0; i < reviews.getChildCount(); i++) {
			View follow = reviews.getChildAt(i).findViewById(R.id.btnFollow);
			if (follow.getVisibility() == View.VISIBLE && follow.hasOnClickListeners()) {
				String name = ((TextView) reviews.getChildAt(i).findViewById(R.id.txt_displayName)).getText().toString();
				// The reviewer's id is looked up in the store by display name, so the wait and the
				// call check can match on it.
				final String followed = server.store().find("users", "displayName", name).get("id").getAsString();
				follow.performClick();
				waitUntil("the follow of " + name + " stored", new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return server.store().find("follows", "followed", followed) != null;
					}
				});
				assertNotNull(server.lastCall(HIQConstant.FOLLOW_API + "/" + followed));
				// Returning ends the test after the first follow; the fail below runs only if no
				// row offered a follow button.
				return;
			}
		}
		fail("no reviewer to follow");
	}

	@Test
	public void aStayKeptFromAnEarlierRunLoadsTheHotelsPrices() {
		HotelListTest.stay(52, 1);
		// Read as the expected value before the singleton is cleared below.
		final String checkIn = HIQCalendarData.getInstance().getCheckInDate();
		// a new run of the app: the stay is in the preferences only
		ReflectionHelpers.setStaticField(HIQCalendarData.class, "mInstance", null);
		// Launched directly with a hotel id and name, without going through the list.
		launch(HotelOverviewActivity.class, new Intent().putExtra("hotelId", "1001").putExtra("hotelName", "Sea Breeze Resort"));
		waitUntil("the prices of the kept stay", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes once the latest details request for hotel 1001 carries the same
				// check_in_date read earlier.
				return checkIn.equals(server.lastCall(HIQConstant.GET_HOTEL_DETAILS + "1001").query.get("check_in_date"));
			}
		});
	}
}
