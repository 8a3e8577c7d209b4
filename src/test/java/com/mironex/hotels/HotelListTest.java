/*
 * Tests the hotel list screen and provides helpers shared with the other hotel tests. stay() saves
 * dates the way the calendar screen does, openList() sets up the shared filter data and launches
 * the list, rows() waits for enough rows and name() reads one. Several tests swap the hotel
 * endpoint's handler on the test server with route(), keep the handler it returns and restore it
 * in a finally block. Request counts go through asked(), which only sees calls for destination 102
 * with the current check-in date. Tests that call asked() each use a start day of their own, so
 * their counts stay apart.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQMapScreen;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.data.HIQCalendarData;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.server.Call;
import com.mironex.server.Json;
import com.mironex.server.MiroNexServer;
import com.mironex.server.Reply;
import com.mironex.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Browsing a destination's hotels: the list the landing screen opens, its pages and its rows. */
public class HotelListTest extends AppTest {

	/** Sets a stay starting in days from now (nights long) as the calendar screen does. */
	static void stay(int days, int nights) {
		// Dates are formatted as yyyy-MM-dd in the US locale. stay(45, 2) saves a check-in 45 days
		// from today and a check-out 47 days from today.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		String in = format.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, nights);
		HIQCalendarData.getInstance().setCheckInCheckOutDate(in, format.format(day.getTime()));
	}

	/** Opens the hotel list of a destination as the landing screen does (no extras). */
	static Activity openList(String destId, String destName) {
		// Starts from the object getNewInstance() returns and sets the destination and flow type
		// on it before the launch, because the intent carries no extras.
		HotelFilterData data = HotelFilterData.getNewInstance();
		data.setDestId(destId);
		data.setDestName(destName);
		data.setFlowType("Hotel Landing screen");
		return launch(HotelListScreen.class, new Intent());
	}

	/** Waits until the first tab ("All Hotels") lists at least n rows and returns its list. */
	static RecyclerView rows(Activity list, final int n) {
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.hotel_list_view);
		waitUntil(n + " hotel rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null adapter counts as not ready, so the wait also covers the time while the
				// list is being built.
				return rows.getAdapter() != null && rows.getAdapter().getItemCount() >= n;
			}
		});
		return rows;
	}

	/** The hotel name shown in a row. */
	static String name(RecyclerView rows, int position) {
		// Scrolls first and lets 100 ms pass so that the row at that position has a view holder to
		// read from.
		rows.scrollToPosition(position);
		idle(100);
		return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hotel_name)).getText().toString();
	}

	@Test
	public void theListPagesOnScrollAndARowOpensItsHotel() {
		stay(45, 2);
		Activity list = openList("102", "Manali");
		RecyclerView rows = rows(list, 25);
		// the first answer for a new stay (to either tab) says the price search goes on; that tab asks again
		waitUntil("the list asking again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int asked = 0;
				for (Call call : server.calls()) {
					// Counts first-page requests (those with no page parameter) for destination
					// 102 at the current check-in date; three or more means the repeated request
					// has gone out.
					asked += call.path.equals("/v1/hotels") && "102".equals(call.query.get("destination_id"))
							&& HIQCalendarData.getInstance().getCheckInDate().equals(call.query.get("check_in_date"))
							&& call.query.get("page") == null ? 1 : 0;
				}
				return asked >= 3;
			}
		});
		// Bringing the 25th row into view is what makes the list ask for page 2.
		rows.scrollToPosition(24);
		// the list shows a loading row at once; the server sees the request for the next page
		waitUntil("the second page asked for", () -> server.calls().stream().anyMatch(call -> call.path.equals("/v1/hotels")
				&& "2".equals(call.query.get("page")) && "1".equals(call.query.get("get_all_hotel"))
				&& "102".equals(call.query.get("destination_id"))));
		// At least 26 rows means the second page has added its hotel.
		rows(list, 26);
		assertEquals("Orchard Lane Stay", name(rows, 0));
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent hotel = shadowOf(list).getNextStartedActivity();
		assertEquals(HotelOverviewActivity.class.getName(), hotel.getComponent().getClassName());
		// The tapped row's hotel id is passed as a string extra.
		assertEquals("1030", hotel.getStringExtra("hotelId"));
	}

	/** How often the hotel list of Manali was asked for, for that page (null: the first). */
	static long asked(String page) {
		return server.calls().stream().filter(call -> call.path.equals("/v1/hotels") && "102".equals(call.query.get("destination_id"))
				&& HIQCalendarData.getInstance().getCheckInDate().equals(call.query.get("check_in_date"))
				&& java.util.Objects.equals(page, call.query.get("page"))).count();
	}

	@Test
	public void aPageTheServerFailsStopsShowingTheLoadingRow() {
		// a failed request, then an answer that is no hotel list
		Reply[] failures = {Reply.error(500, "busy"), new Reply(200, "<html>busy</html>")};
		// The array lets the new handler's lambda call the handler that route() returns, which is
		// only assigned after the lambda exists. Every request except page 2 goes to that earlier
		// handler.
		MiroNexServer.Handler[] hotels = new MiroNexServer.Handler[1];
		for (int i = 0; i < failures.length; i++) {
			final Reply failure = failures[i];
			// Each round uses a new start day, 47 days out and then 54, so asked() counts only
			// that round's requests.
			stay(47 + 7 * i, 2);
			hotels[0] = server.route("POST", "/v1/hotels", (call, store) -> "2".equals(call.query.get("page")) ? failure : hotels[0].handle(call, store));
			try {
				Activity list = openList("102", "Manali");
				RecyclerView rows = rows(list, 25);
				waitUntil("the list asking again", () -> asked(null) >= 3);
				rows.scrollToPosition(24);
				waitUntil("the second page asked for", () -> asked("2") == 1);
				// 1 is the adapter's loading row
				waitUntil("the loading row gone", () -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 1);
			} finally {
				server.route("POST", "/v1/hotels", hotels[0]);
			}
		}
	}

	@Test
	public void theMapOpensAfterALastPageWithoutHotels() {
		stay(56, 2);
		// the hotel that made the second page is gone by the time it is asked for
		MiroNexServer.Handler[] hotels = new MiroNexServer.Handler[1];
		// Page 2 answers with an empty hotel list, a prev link to page 1 and a total of 25, so the
		// list has no new rows to add.
		hotels[0] = server.route("POST", "/v1/hotels", (call, store) -> "2".equals(call.query.get("page"))
				? Reply.json(Json.obj("_embedded", Json.obj("hotels", new ArrayList<Object>()),
						"_links", Json.obj("prev", Json.obj("href", call.urlWithPage(1))), "total_items", "25"))
				: hotels[0].handle(call, store));
		try {
			Activity list = openList("102", "Manali");
			RecyclerView rows = rows(list, 25);
			waitUntil("the list asking again", () -> asked(null) >= 3);
			rows.scrollToPosition(24);
			// Once page 2 has been asked for and the loading row is gone, the map button must
			// still open HIQMapScreen.
			waitUntil("the second page", () -> asked("2") == 1 && rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 1);
			list.findViewById(R.id.hls_map).performClick();
			assertEquals(HIQMapScreen.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.route("POST", "/v1/hotels", hotels[0]);
		}
	}

	@Test
	public void scrollingToTheEndWithoutNetworkStillPagesOnceItIsBack() {
		stay(49, 2);
		Activity list = openList("102", "Manali");
		RecyclerView rows = rows(list, 25);
		waitUntil("the list asking again", () -> asked(null) >= 3);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so the finally block can restore it whatever the assertions
		// do.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, reaching the end of the list shows the no-internet toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			rows.scrollToPosition(24);
			idle(500);
			assertEquals(list.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// Scrolling back to the top and down again makes the list reach the end anew, now with the
		// network back. Waiting for exactly one page-2 request means the offline scroll must have
		// sent none.
		rows.scrollToPosition(0);
		idle(100);
		rows.scrollToPosition(24);
		waitUntil("the second page asked for", () -> asked("2") == 1);
	}

	@Test
	public void aDestinationWithoutHotelsSaysSoAndDisablesTheFilter() {
		stay(30, 1);
		final Activity list = openList("201", "Bali");
		waitUntil("the no-result message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(list).contains(list.getString(R.string.no_hotels_msg));
			}
		});
		assertFalse(list.findViewById(R.id.hls_filter).isEnabled());
	}

	@Test
	public void leavingBeforeABrokenAnswerIsReadDoesNotCrash() throws Exception {
		stay(40, 1);
		// Every hotel-list request gets status 200 with an HTML body instead of a hotel list.
		MiroNexServer.Handler list = server.route("POST", "/v1/hotels", (call, store) -> new Reply(200, "<html>busy</html>"));
		try {
			HotelFilterData.getNewInstance().setDestId("102");
			// Remembers how many calls came before, so the loop below counts only the calls this
			// screen makes.
			int asked = server.calls().size();
			// An ActivityController lets the test drive the screen's lifecycle itself; setup()
			// takes it through create, start and resume.
			ActivityController<HotelListScreen> screen = Robolectric.buildActivity(HotelListScreen.class, new Intent()).setup();
			// Polls every 20 ms for up to 250 rounds, about 5 seconds, until this screen has made
			// at least two hotel-list requests.
			for (int i = 0; i < 250 && server.calls().subList(asked, server.calls().size()).stream()
					.filter(call -> call.path.equals("/v1/hotels")).count() < 2; i++) {
				Thread.sleep(20);
			}
			// the user goes back while the answers are still on their way
			screen.pause().stop().destroy();
			// Nothing is asserted: the test passes as long as running the queued work for a second
			// after destroy throws nothing.
			idle(1000);
		} finally {
			server.route("POST", "/v1/hotels", list);
		}
	}

	@Test
	public void theDownloadedListPagesWithoutLosingAHotel() {
		signIn("asha@example.com", "travel123");
		// Opens the destination overview for 102 while signed in, which shows the offline guide's
		// download button.
		final Activity overview = launch(DestinationOverviewNew.class, new Intent().putExtra("from", "search").putExtra("destination_id", "102"));
		waitUntil("the download button", () -> screenTexts(overview).contains(overview.getString(R.string.download_offline_guide)));
		overview.findViewById(R.id.tvOfflineDownload).performClick();
		// Runs the service that the tap started, then waits until destination 102 is in the local
		// database and the service's running flag is cleared.
		runStartedService(OfflineDownloadService.class);
		waitUntil("the installed guide", () -> new DBManager().doesDestinationExists(102) && !OfflineDownloadService.isRunning);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			stay(45, 2);
			HotelFilterData data = HotelFilterData.getNewInstance();
			data.setDestId("102");
			data.setDestName("Manali");
			// The list is opened with offlineStatus set while no network is active, after the
			// guide above was installed.
			Activity list = launch(HotelListScreen.class, new Intent().putExtra("offlineStatus", true));
			RecyclerView rows = rows(list, 25);
			// showing the 25th hotel loads the second stored page, which has the 26th
			String last = name(rows, 24);
			waitUntil("the 26th hotel", () -> !name(rows, 25).isEmpty());
			// Reading position 24 again after the 26th row appears must give the same name, so
			// loading the next stored page did not shift or drop rows.
			assertEquals(last, name(rows, 24));
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
	}
}
