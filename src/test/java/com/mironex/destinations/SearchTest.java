/*
 * Exercises SearchScreen in the modes picked by its "search_for" extra. Global search opens the
 * place and remembers it, the picker modes return a result to the caller, and sight mode is kept
 * to one destination. The review modes start the contribution screen or return the place, and a
 * shared image still opens the search. search builds the launching intent, type fills the box and
 * waits for a row, rowOf finds a row by its name and click performs the item click; the assertions
 * then read the started intent, the returned result or the last request the test server recorded.
 */
package com.mironex.destinations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HotelContrbutionActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SearchScreen;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the global search from home, its routing and the recent searches. */
public class SearchTest extends AppTest {

	/**
	 * A null channel leaves out "channelName", as the destination picker is launched.
	 */
	static Activity search(String searchFor, String channel) {
		Intent intent = new Intent().putExtra("search_for", searchFor);
		if (channel != null) {
			intent.putExtra("channelName", channel);
		}
		return launch(SearchScreen.class, intent);
	}

	/** Types into the search box and waits for a row showing the text; returns its position. */
	static int type(final Activity screen, String query, final String row) {
		((EditText) screen.findViewById(R.id.search_view)).setText(query);
		// A one-element array lets the anonymous Callable pass the position it found back to this
		// method, since a captured local must stay final.
		final int[] at = {-1};
		waitUntil("a result " + row, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Re-scans on each poll because the list refills as results arrive; -1 keeps the
				// wait going.
				at[0] = rowOf(screen, row);
				return at[0] >= 0;
			}
		});
		return at[0];
	}

	/**
	 * Builds each adapter row, not only the laid-out children, so rows scrolled out of view are
	 * found too. The name must match exactly, and -1 comes back when there is no adapter or no
	 * match.
	 */
	static int rowOf(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		// The adapter is checked on every pass, so a list not yet filled ends the loop at once.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.search_name)).getText().toString().equals(text)) {
				return i;
			}
		}
		return -1;
	}

	static void click(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		View row = list.getAdapter().getView(position, null, list);
		// Passes the position as the item id as well.
		list.performItemClick(row, position, position);
		// Gives work posted by the click time to run before the caller reads the started activity
		// or the result.
		idle(100);
	}

	@Test
	public void globalSearchOpensTheSightseeingPlaceAndRemembersIt() {
		Activity screen = search("global", "global");
		click(screen, type(screen, "fort", "Fort Aguada"));
		// Robolectric records the started detail screen's intent instead of opening it.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SSDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5003", next.getStringExtra("sightseeingId"));
		// The last global search request carried the typed text as its q parameter.
		assertEquals("fort", server.lastCall(HIQConstant.GLOBAL_SEARCH_URL).param("q"));

		// A fresh search screen with nothing typed must list the place opened before, from the
		// recent searches.
		final Activity again = search("global", "global");
		waitUntil("the recent search", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowOf(again, "Fort Aguada") >= 0;
			}
		});
		// two words go out form-encoded ("pink+city") and are searched as typed
		type(again, "pink city", "Pink City Palace Hotel");
		assertEquals("pink city", server.lastCall(HIQConstant.GLOBAL_SEARCH_URL).param("q"));
	}

	@Test
	public void pickerModesReturnTheChosenPlace() {
		// With no channel the destination picker finishes with RESULT_OK and the chosen
		// destination's id, 102 for Manali.
		Activity picker = search("destination", null);
		click(picker, type(picker, "man", "Manali"));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("102", shadowOf(picker).getResultIntent().getStringExtra("id"));
		// The picker's request names the kind of data it needs in requiredData.
		assertTrue(server.lastCall(HIQConstant.SEARCH).param("requiredData").contains("destination"));

		Activity city = search("city", "global");
		click(city, type(city, "jai", "Jaipur"));
		// City mode ends with result code 100, not RESULT_OK, and passes the city by name rather
		// than by id.
		assertEquals(100, shadowOf(city).getResultCode());
		assertEquals("Jaipur", shadowOf(city).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void sightseeingSearchStaysInItsDestination() {
		// Sight mode with destination 101 searches only that destination's places.
		Activity inGoa = launch(SearchScreen.class, new Intent().putExtra("search_for", "sight").putExtra("destination_id", "101"));
		click(inGoa, type(inGoa, "for", "Fort Aguada"));
		// Amber Fort also contains "for", yet it must not be listed while the search is kept to
		// destination 101.
		assertEquals(-1, rowOf(inGoa, "Amber Fort"));
		assertEquals("5003", shadowOf(inGoa).getNextStartedActivity().getStringExtra("sightseeingId"));
	}

	@Test
	public void reviewModesOpenTheContributionScreenOrReturnThePlace() {
		// Review mode also takes the "images" and "add_new_places" extras; picking a hotel opens
		// the contribution screen with its id.
		Activity review = launch(SearchScreen.class, new Intent().putExtra("search_for", "menu_review")
				.putExtra("images", new String[] {""}).putExtra("add_new_places", true));
		click(review, type(review, "palm", "Palm Grove Inn"));
		Intent next = shadowOf(review).getNextStartedActivity();
		assertEquals(HotelContrbutionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("hotel_id"));

		// In gallery mode "isUplad_image" is the string "true", and the picked place comes back as
		// a result with its type and id.
		Activity gallery = launch(SearchScreen.class, new Intent().putExtra("search_for", "gallery")
				.putExtra("isUplad_image", "true").putExtra("add_new_places", true));
		click(gallery, type(gallery, "basilica", "Basilica of Bom Jesus"));
		assertEquals("sightseeing", shadowOf(gallery).getResultIntent().getStringExtra("type"));
		assertEquals("5002", shadowOf(gallery).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void aPhotoSharedFromAnotherAppOpensThePlaceSearch() {
		// a file app's address, not a row of the media store
		Activity shared = launch(SearchScreen.class, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.files/shared/beach.jpg")));
		// Only checks that the search still answers once the screen has been opened with a shared
		// image.
		assertTrue(type(shared, "basilica", "Basilica of Bom Jesus") >= 0);
	}
}
