/*
 * Opens traveller 2's map screen, finds the visible pin at Goa's latitude and taps it through the
 * map's own listener. It then pages through the carousel until a card named Sea Breeze Resort is
 * laid out, and checks that tapping it starts the overview for hotel 1001.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.mironex.AppTest;
import com.mironex.HotelOverviewActivity;
import com.mironex.MapsActivity;
import com.mironex.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A traveller's travel map: the places reviewed, grouped by state, and a tap opens one. */
public class TravelMapTest extends AppTest {

	@Test
	public void aStatePinListsThePlacesReviewedThereAndOneOpens() {
		Intent intent = new Intent();
		intent.putExtra("user_id", 2);
		intent.putExtra("statUrl", "");
		final Activity screen = launch(MapsActivity.class, intent);
		// A one-element array carries the map out of the async callback.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.am_map))
				.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map[0] = googleMap;
					}
				});
		waitUntil("the state pins", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes once there are more than two markers and the first is visible, which
				// marks the state pins as placed.
				return map[0] != null && map[0].getMarkers().size() > 2 && map[0].getMarkers().get(0).isVisible();
			}
		});
		Marker goa = null;
		for (Marker marker : map[0].getMarkers()) {
			// Matches a visible pin to within 0.0001 degrees of latitude; if several match, the
			// last one wins.
			if (marker.isVisible() && Math.abs(marker.getPosition().latitude - 15.4909) < 0.0001) {
				goa = marker;
			}
		}
		map[0].getOnMarkerClickListener().onMarkerClick(goa);
		idle(500);
		ViewPager carousel = (ViewPager) screen.findViewById(R.id.am_pager_map_pins);
		View card = null;
		// Each page is selected and idled so the pager lays out its children, then all current
		// children are searched by name; the loop stops at the first page that yields the card.
		for (int page = 0; card == null && page < carousel.getAdapter().getCount(); page++) {
			carousel.setCurrentItem(page);
			idle(200);
			for (int i = 0; i < carousel.getChildCount(); i++) {
				TextView name = (TextView) carousel.getChildAt(i).findViewById(R.id.fc_textview_name);
				if (name.getText().toString().equals("Sea Breeze Resort")) {
					card = carousel.getChildAt(i);
				}
			}
		}
		card.performClick();
		Intent hotel = shadowOf(screen).getNextStartedActivity();
		assertEquals(HotelOverviewActivity.class.getName(), hotel.getComponent().getClassName());
		// The hotel id travels as a string extra.
		assertEquals("1001", hotel.getStringExtra("hotelId"));
	}
}
