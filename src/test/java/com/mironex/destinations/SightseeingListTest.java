/*
 * Checks a destination's sightseeing list: its type and best-time filters, the map opened from the
 * list, and the deep link that lists the nearest destination. list launches
 * SightSeeingListActivity, and rows flattens every adapter row into its texts through collect.
 * openFilter and returnResult must be used in that order, because the list has to start the filter
 * before the filter's result can be fed back. The assertions read the rows, the screens started
 * and the parameters of the last request the test server recorded.
 */
package com.mironex.destinations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.AttractionLandingScreen;
import com.mironex.HIQHomeScreen;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.HIQConstant;
import com.mironex.HIQMapScreen;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SSFilterActivity;
import com.mironex.SightSeeingListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sightseeing of a destination, its filter and its map. */
public class SightseeingListTest extends AppTest {

	/**
	 * "flow=" is passed with the trailing "=" as written.
	 */
	static Activity list(String destinationId, String name, boolean offline) {
		return launch(SightSeeingListActivity.class, new Intent().putExtra("listing_header_name", name)
				.putExtra("destination_id", destinationId).putExtra("flow=", "Destination overview")
				.putExtra("offlineStatus", offline));
	}

	/** The texts of every row the list's adapter holds (shown or scrolled away). */
	static List<String> rows(Activity screen) {
		List<String> texts = new ArrayList<String>();
		ListView list = (ListView) screen.findViewById(R.id.hotel_list_view);
		ListAdapter adapter = list.getAdapter();
		// A fresh view is built per position, so rows not on screen are read too; a null adapter
		// gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	/**
	 * Walks the view tree depth first, taking text from every TextView, subclasses such as Button
	 * and EditText included; any other non-group view adds nothing.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void filterByTypeKeepsTheChosenTypesWhenAppliedAgain() {
		final Activity list = list("101", "Goa", false);
		waitUntil("the sightseeing of Goa", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).contains("Fort Aguada") && rows(list).contains("Calangute Beach");
			}
		});

		Activity filter = openFilter(list);
		// View id 3 picks type 3, as the request's attraction_type_id then shows.
		filter.findViewById(3).performClick();
		filter.findViewById(R.id.apply).performClick();
		returnResult(list, filter);
		// The list reloads from the server after the result, so the rows are polled until the
		// beach is gone.
		waitUntil("the forts only", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !rows(list).contains("Calangute Beach") && rows(list).contains("Fort Aguada");
			}
		});
		assertEquals("3", server.lastCall(HIQConstant.GET_SIGHT_SEEING_LIST).param("attraction_type_id"));

		// The second filter opens with the earlier type still chosen; only the sunset option is
		// added.
		Activity again = openFilter(list);
		again.findViewById(R.id.tvSunset).performClick();
		again.findViewById(R.id.apply).performClick();
		returnResult(list, again);
		// The reload is detected by the new parameter appearing on the last list request.
		waitUntil("the reload with the best time", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.lastCall(HIQConstant.GET_SIGHT_SEEING_LIST).param("best_time_to_visit") != null;
			}
		});
		// The type chosen before must still be sent, next to best_time_to_visit "3" for the sunset
		// option.
		assertEquals("3", server.lastCall(HIQConstant.GET_SIGHT_SEEING_LIST).param("attraction_type_id"));
		assertEquals("3", server.lastCall(HIQConstant.GET_SIGHT_SEEING_LIST).param("best_time_to_visit"));
	}

	@Test
	public void theMapOpensTheSightseeingPlaceOfItsPage() {
		final Activity list = list("101", "Goa", false);
		waitUntil("the sightseeing of Goa", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).contains("Calangute Beach");
			}
		});
		// the map draws its pins off the main thread, where Robolectric has no display: run its
		// background work on the main looper instead
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable work) {
				new Handler(Looper.getMainLooper()).post(work);
			}
		});
		list.findViewById(R.id.map_layout).performClick();
		// The map tap starts HIQMapScreen, which follow opens.
		final Activity map = follow(list);
		assertEquals(HIQMapScreen.class, map.getClass());
		waitUntil("the first place's page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(map).contains("Calangute Beach");
			}
		});
		// Starts at the name view's parent and climbs until a view with a click listener is found,
		// which is the clickable page of that place.
		View page = (View) map.findViewById(R.id.hotel_nam).getParent();
		while (!page.hasOnClickListeners()) {
			page = (View) page.getParent();
		}
		page.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(SSDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 5001 is the first place, Calangute Beach, whose page the map shows first.
		assertEquals("5001", detail.getStringExtra("sightseeingId"));
	}

	static Activity openFilter(Activity list) {
		list.findViewById(R.id.filter_layout).performClick();
		// The filter is only recorded as started, so it is launched here with the intent and
		// extras the list built.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(SSFilterActivity.class.getName(), intent.getComponent().getClassName());
		return launch(SSFilterActivity.class, intent);
	}

	static void returnResult(Activity to, Activity from) {
		// receiveResult matches the request intent to one the list started, so openFilter must
		// have run on this list first; the filter's own result code and intent are handed back as
		// set.
		shadowOf(to).receiveResult(new Intent(to, SSFilterActivity.class), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	@Test
	public void theSightseeingLinkListsTheNearestDestination() {
		// where the splash puts the device's location
		Singleton.getInstance().userinfo.latitude = "15.4909";
		Singleton.getInstance().userinfo.longitude = "73.8278";
		Activity home = launch(HIQHomeScreen.class, new Intent());
		// Parsing the link with home as the context starts the attraction landing screen from
		// home.
		DeepLinkUtils.parseURL(Uri.parse("mironex://mironex/sightseeinghiq/sightseeing"), home, false,
				new HashMap<String, Object>());
		final Activity landing = follow(home);
		assertEquals(AttractionLandingScreen.class, landing.getClass());
		waitUntil("the nearest destination", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(landing).contains("Goa");
			}
		});
		// Resets the shared user info once the landing shows Goa, so the location does not carry
		// into other tests; the landing keeps the destination it found.
		Singleton.getInstance().userinfo = new HIQUserInfo();
		landing.findViewById(R.id.find_ss).performClick();
		Intent list = shadowOf(landing).getNextStartedActivity();
		// The list is started for Goa's id 101, with its name as the header.
		assertEquals("101", list.getStringExtra("destination_id"));
		assertEquals("Goa", list.getStringExtra("listing_header_name"));
	}
}
