/*
 * Exercises the hotel list's filter screen by tapping visible texts. tapStartingWith() waits for a
 * visible TextView whose text starts with the given words, then clicks it or the nearest ancestor
 * that handles clicks. After Apply Filter, the filter's result is handed back to the list by hand.
 * The tests then read the request the list sent to the hotel endpoint and the rows it shows.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.server.Call;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Filtering and sorting a hotel list. */
public class HotelFilterTest extends AppTest {

	/** Taps the text (its start) on the screen (through the nearest view that listens for taps). */
	static void tapStartingWith(final Activity activity, final String text) {
		waitUntil("\"" + text + "\" on the screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), text) != null;
			}
		});
		View view = find(activity.getWindow().getDecorView(), text);
		// Climbs from the matched text to the first ancestor with a click listener, or stops at a
		// CompoundButton, which handles taps itself.
		while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle(100);
	}

	private static View find(View view, String text) {
		// Searches depth-first in child order and returns the first match; a view that is not
		// VISIBLE is skipped together with all of its children.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
			return view;
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theChosenStarsAndPriceOrderChangeTheList() {
		// a Friday and Saturday stay, whatever today is: partners then ask more than the hotel's own price
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 30);
		// Moves the start to the first Friday on or after the day 30 days from now. If that day is
		// a Wednesday (4), then (6 - 4 + 7) % 7 = 2, so the stay starts 32 days out, and its two
		// nights are Friday and Saturday.
		HotelListTest.stay(30 + (Calendar.FRIDAY - day.get(Calendar.DAY_OF_WEEK) + 7) % 7, 2);
		Activity list = HotelListTest.openList("102", "Manali");
		HotelListTest.rows(list, 25);
		list.findViewById(R.id.hls_filter).performClick();
		Activity filter = follow(list);
		tapStartingWith(filter, "Price Low to High");
		tapStartingWith(filter, "Star Ratings");
		tapStartingWith(filter, "\u2605 \u2605 \u2605 \u2606");
		tapStartingWith(filter, "Done");
		tapStartingWith(filter, "Apply Filter");
		// Robolectric does not deliver activity results on its own, so the filter's result code
		// goes back to the list along with the intent the list started it with.
		shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult().intent,
				shadowOf(filter).getResultCode(), null);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hotel_list_view);
		waitUntil("the filtered list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getItemCount() == 11;
			}
		});
		Call sent = server.lastCall(HIQConstant.GET_HOTEL_LIST);
		assertEquals("price", sent.query.get("sort_by"));
		assertEquals("Mountain Mist Hotel", HotelListTest.name(rows, 0));
		// The request body must match this JSON exactly, so any change in how the chosen filter is
		// sent fails here.
		assertEquals("{\"filters\":[{\"category_id\":11,\"sub_categories\":[3]}]}", sent.text());
	}

	@Test
	public void distanceWithoutALocationFallsBackToRankAndSaysSo() {
		// Clearing the stored location makes the Distance sort unavailable, which is what the
		// toast and the rank sort_by below check.
		SplashActivity.userLoc = null;
		HotelListTest.stay(30, 2);
		Activity list = HotelListTest.openList("101", "Goa");
		HotelListTest.rows(list, 3);
		list.findViewById(R.id.hls_filter).performClick();
		Activity filter = follow(list);
		tapStartingWith(filter, "Distance");
		tapStartingWith(filter, "Apply Filter");
		assertEquals("Current Location is not available, set to default.", ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult().intent,
				shadowOf(filter).getResultCode(), null);
		// Waits for at least four rows before reading the last request the list sent.
		HotelListTest.rows(list, 4);
		assertEquals("rank", server.lastCall(HIQConstant.GET_HOTEL_LIST).query.get("sort_by"));
	}
}
