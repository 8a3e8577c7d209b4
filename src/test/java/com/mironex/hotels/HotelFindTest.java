/*
 * Walks the hotel landing screen. The screen fills in the nearest destination from the location
 * kept in the Singleton, lets the user search for another one, takes dates from the calendar
 * screen and then opens the hotel list. The search and calendar results are handed back to the
 * landing screen by hand. Each test first sets the shared calendar or location state it relies on.
 * The last test uses the calendar screen alone: a stay saved in the previous month is replaced by
 * one night starting today.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.CalenderActivity;
import com.mironex.HIQConstant;
import com.mironex.HotelLandingScreen;
import com.mironex.HotelListScreen;
import com.mironex.R;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.filtersort.HotelFilterData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a destination and dates on the hotel landing screen, then finding hotels. */
public class HotelFindTest extends AppTest {

	/** The landing screen with the device at lat,lng as the app's start leaves it ("0.0": none). */
	private static Activity landing(String lat, String lng) {
		// A fresh user info holds only the given coordinates, and clearing m_iLocationDestId stops
		// a destination id left by an earlier test from reaching the landing screen.
		Singleton.getInstance().userinfo = new HIQUserInfo();
		Singleton.getInstance().userinfo.latitude = lat;
		Singleton.getInstance().userinfo.longitude = lng;
		Singleton.getInstance().m_iLocationDestId = null;
		return launch(HotelLandingScreen.class, new Intent());
	}

	@Test
	public void theDestinationAndDatesPickedOpenItsHotels() {
		// Clears the saved dates so the check-in compared at the end is the one chosen on the
		// calendar screen.
		HIQCalendarData.getInstance().clear();
		final Activity landing = landing("15.4909", "73.8278");
		waitUntil("the nearest destination", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// With these coordinates, the landing screen fills in Goa on its own before any
				// search.
				return ((TextView) landing.findViewById(R.id.search_view)).getText().toString().equals("Goa");
			}
		});
		landing.findViewById(R.id.search_layout).performClick();
		final Activity search = follow(landing);
		assertEquals("destination", search.getIntent().getStringExtra("search_for"));
		((EditText) search.findViewById(R.id.search_view)).setText("mana");
		final ListView results = (ListView) search.findViewById(R.id.search_list);
		waitUntil("Manali found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.getAdapter() != null && results.getAdapter().getCount() > 0;
			}
		});
		// Clicks the first result using a freshly built row view, as a tap on the list would.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		idle(100);
		shadowOf(landing).receiveResult(shadowOf(landing).peekNextStartedActivityForResult().intent,
				shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("Manali", ((TextView) landing.findViewById(R.id.search_view)).getText().toString());

		landing.findViewById(R.id.check_in_layout).performClick();
		Activity calendar = follow(landing);
		assertEquals(CalenderActivity.class, calendar.getClass());
		calendar.findViewById(R.id.today_text).performClick();
		calendar.findViewById(R.id.tomorrow_text).performClick();
		calendar.findViewById(R.id.apply).performClick();
		shadowOf(landing).receiveResult(shadowOf(landing).peekNextStartedActivityForResult().intent,
				shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		// Applying the dates sends the landing screen straight on to the hotel list, for
		// destination 102 chosen in the search.
		Activity list = follow(landing);
		assertEquals(HotelListScreen.class, list.getClass());
		assertEquals("102", HotelFilterData.getInstance().getDestId());
		HotelListTest.rows(list, 25);
		// The check-in sent is compared with whatever the calendar saved, so the exact days picked
		// are never asserted.
		assertEquals(HIQCalendarData.getInstance().getCheckInDate(),
				server.lastCall(HIQConstant.GET_HOTEL_LIST).query.get("check_in_date"));
	}

	@Test
	public void findingHotelsWithoutADestinationAsksForOne() {
		Activity landing = landing("0.0", "0.0");
		landing.findViewById(R.id.find_hotel).performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// With coordinates "0.0" no destination is filled in, so Find Hotels shows this dialog and
		// starts nothing.
		assertEquals("Please select destination", message.getText().toString());
		assertNull(shadowOf(landing).getNextStartedActivity());
	}

	@Test
	public void aStayKeptFromLastMonthGivesWayToTomorrowAlone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar day = Calendar.getInstance();
		// Going to the 1st and back two days puts check-in two days before this month began and
		// check-out on the last day of the previous month, whatever the current month.
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.DAY_OF_MONTH, -2);
		String checkIn = format.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 1);
		HIQCalendarData.getInstance().setCheckInCheckOutDate(checkIn, format.format(day.getTime()));
		Activity calendar = launch(CalenderActivity.class, new Intent());
		// "Tomorrow" without "Today" first: tonight's stay
		calendar.findViewById(R.id.tomorrow_text).performClick();
		calendar.findViewById(R.id.apply).performClick();
		day = Calendar.getInstance();
		// Check-in becomes today and check-out tomorrow, even though only Tomorrow was tapped.
		assertEquals(format.format(day.getTime()), HIQCalendarData.getInstance().getCheckInDate());
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(format.format(day.getTime()), HIQCalendarData.getInstance().getCheckOutDate());
	}
}
