/*
 * Checks that the hotel list's map button opens a map screen whose pins move a hotel pager and
 * lead to a directions intent, on two visits in a row. The helper map asks the screen's map
 * fragment for its map asynchronously, then polls until the expected number of markers is there,
 * so the test taps only a populated map.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.mironex.AppTest;
import com.mironex.HIQMapScreen;
import com.mironex.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The map of a destination's listed hotels. */
public class HotelMapTest extends AppTest {

	/** The map the screen shows, once it has a pin for each of n hotels. */
	private static GoogleMap map(Activity screen, final int n) {
		// A one-element array lets the anonymous callback hand the map back, since a captured
		// local must stay final.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map))
				.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map[0] = googleMap;
					}
				});
		// Polls for both the callback and the markers; a ready but still empty map would make
		// getMarkers().get(2) fail later.
		waitUntil(n + " pins", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map[0] != null && map[0].getMarkers().size() == n;
			}
		});
		// Gives pending work a further 500 ms after the pins appear, before the caller taps one.
		idle(500);
		return map[0];
	}

	@Test
	public void aPinOfTheListedHotelsLeadsToItsDirectionsOnEveryVisit() {
		HotelListTest.stay(30, 2);
		Activity list = HotelListTest.openList("101", "Goa");
		HotelListTest.rows(list, 3);
		// Two visits check that pins and directions still work when the map screen is opened a
		// second time from the same list.
		for (int visit = 0; visit < 2; visit++) {
			list.findViewById(R.id.hls_map).performClick();
			Activity screen = follow(list);
			assertEquals(HIQMapScreen.class, screen.getClass());
			GoogleMap map = map(screen, 3);
			// Calls the map's own marker listener with the third pin, as a tap would; the pager is
			// then expected at index 2, the same position.
			map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(2));
			idle(500);
			assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
			screen.findViewById(R.id.text_getDirection).performClick();
			Intent directions = shadowOf(screen).getNextStartedActivity();
			// The directions intent carries the third hotel's coordinates and its URL-encoded
			// name.
			assertEquals("geo:15.5993,73.7368?q=15.5993%2C73.7368(Palm%20Grove%20Inn)&z=16", directions.getDataString());
			// Finishing the screen lets the next visit start a fresh map screen from the list.
			screen.finish();
		}
	}
}
