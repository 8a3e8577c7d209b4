package com.mironex.hotels;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A hotel's overview, opened from the hotel list. */
public class HotelOverviewTest extends AppTest {

	/** Opens a row of a destination's hotel list (dates set) and waits for the hotel's details. */
	static Activity openHotel(String destId, String destName, int row, final String waitFor) {
		HotelListTest.stay(30, 2);
		Activity list = HotelListTest.openList(destId, destName);
		RecyclerView rows = HotelListTest.rows(list, row + 1);
		HotelListTest.name(rows, row);
		rows.findViewHolderForAdapterPosition(row).itemView.performClick();
		final Activity hotel = follow(list);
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
		final Activity hotel = openHotel("101", "Goa", 0, "Family trip in October");
		assertEquals(HotelOverviewActivity.class, hotel.getClass());
		List<String> texts = screenTexts(hotel);
		assertTrue(texts.contains("Sea Breeze Resort"));
		assertTrue(texts.contains("Ranked 1 of 3 hotels"));
		assertTrue(texts.contains("Front Office"));
		assertTrue(texts.contains("Very Good"));
		assertTrue(texts.contains("Free Wi-Fi"));
		waitUntil("a similar hotel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).contains("Palm Grove Inn");
			}
		});

		ViewGroup reviews = (ViewGroup) hotel.findViewById(R.id.ll_latestReview);
		final View firstReview = reviews.getChildAt(0);
		HotelFilterTest.tap(hotel, "Was this useful?");
		waitUntil("the vote counted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) firstReview.findViewById(R.id.txt_votes)).getText().toString().equals("1 Votes");
			}
		});
		assertFalse(((View) firstReview.findViewById(R.id.ll_vote).getParent()).isClickable());
		assertEquals("1", server.store().find("reviewVotes", "reviewId", 3006).get("userId").getAsString());

		View secondReview = reviews.getChildAt(1);
		assertEquals("Vikram Singh", ((TextView) secondReview.findViewById(R.id.txt_displayName)).getText().toString());
		secondReview.findViewById(R.id.btnFollow).performClick();
		waitUntil("the follow stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store().find("follows", "followed", "2") != null;
			}
		});
		assertNotNull(server.lastCall(HIQConstant.FOLLOW_API + "/2"));
	}
}
