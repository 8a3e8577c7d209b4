/*
 * Changes a hotel's dates from its overview, then checks the partner price list, its request, the
 * first price and the booking page it opens. The calendar's result is handed to the overview
 * through Robolectric's receiveResult, after which the overview is expected to start the provider
 * list. A second test checks that a hotel without partners offers a dial intent with its phone
 * number.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.BookingWebActivity;
import com.mironex.HIQConstant;
import com.mironex.ProviderListActivity;
import com.mironex.R;
import com.mironex.data.HIQCalendarData;
import com.mironex.server.Call;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing a hotel's dates, comparing partner prices, booking, and calling a hotel. */
public class HotelPriceTest extends AppTest {

	@Test
	public void newDatesBringPartnerPricesAndAPartnerOpensItsBookingPage() {
		final Activity hotel = HotelOverviewTest.openHotel("101", "Goa", 0, "Sea Breeze Resort");
		// as a user does, the dates change once the overview has its prices: its polls for the first
		// dates are over (the test keeps the overview resumed under the calendar, so onStop would not end them)
		waitUntil("the overview's prices", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).contains("from 2 partners");
			}
		});
		hotel.findViewById(R.id.lhs_layout_date).performClick();
		Activity calendar = follow(hotel);
		calendar.findViewById(R.id.today_text).performClick();
		calendar.findViewById(R.id.tomorrow_text).performClick();
		calendar.findViewById(R.id.apply).performClick();
		// The result is delivered by hand: the intent the overview started for a result is paired
		// with the calendar's result code and data.
		shadowOf(hotel).receiveResult(shadowOf(hotel).peekNextStartedActivityForResult().intent,
				shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		// After taking the new dates, the next screen the overview started must be the provider
		// list.
		final Activity providers = follow(hotel);
		assertEquals(ProviderListActivity.class, providers.getClass());
		final ViewGroup rows = (ViewGroup) providers.findViewById(R.id.ll_ProviderItem);
		waitUntil("the partners' prices", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two rows with the horizontal progress layout hidden means the prices have
				// finished loading.
				return rows.getChildCount() == 2 && !providers.findViewById(R.id.horizontal_pb_layout).isShown();
			}
		});
		Call asked = server.lastCall(HIQConstant.GET_HOTEL_DETAILS + "1001");
		// The last details request must ask for prices only and carry the check-in date the
		// calendar now holds.
		assertEquals("1", asked.query.get("only_price"));
		assertEquals(HIQCalendarData.getInstance().getCheckInDate(), asked.query.get("check_in_date"));
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// The expected price depends on today's weekday on the running machine: Friday or Saturday
		// expects 6,480, any other day 5,400.
		boolean weekend = weekday == Calendar.FRIDAY || weekday == Calendar.SATURDAY;
		assertEquals(weekend ? "\u20b96,480" : "\u20b95,400",
				((TextView) rows.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());

		rows.getChildAt(0).findViewById(R.id.ll_providerList).performClick();
		Intent booking = shadowOf(providers).getNextStartedActivity();
		// Resolves the booking intent as the package manager would, and it must land on
		// BookingWebActivity.
		ResolveInfo handler = app.getPackageManager().resolveActivity(booking, 0);
		assertEquals(BookingWebActivity.class.getName(), handler.activityInfo.name);
		// Started activities are only recorded, so the test launches the booking screen itself
		// with the same intent.
		Activity page = launch(BookingWebActivity.class, booking);
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// Only the start of the URL is compared, and the full URL is the failure message.
		assertTrue(url, url.startsWith("https://staydeals.example/book?hotel=1001&check_in="
				+ HIQCalendarData.getInstance().getCheckInDate()));
	}

	@Test
	public void aHotelNoPartnerSellsIsCalled() {
		// Row 1 is the hotel no partner sells, so its footer offers a call instead of partner
		// prices.
		final Activity hotel = HotelOverviewTest.openHotel("101", "Goa", 1, "Old Quarter Heritage Stay");
		waitUntil("the call button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).contains("Call Hotel");
			}
		});
		// Only the dial intent is checked; no call is placed.
		hotel.findViewById(R.id.rl_compare_partners).performClick();
		Intent dial = shadowOf(hotel).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+918320000003", dial.getDataString());
	}
}
