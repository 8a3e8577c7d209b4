/*
 * Opens the hotel photo screen and the destination photo screen with the extras their callers
 * send, waits until every page of photos is in the grids, and opens the full-size viewer, checking
 * its "n of total" counter. The RealTabHost shadows let TabHost put real indicators into its tab
 * widget, which the tab label checks read. The traveller's photo screen then opens a place's
 * photos from the first cell of its first row.
 */
package com.mironex.photos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQPhotoScreen;
import com.mironex.HotelPhotoScreen;
import com.mironex.UserTravelPicScreen;
import com.mironex.R;
import com.mironex.ViewFullImageActivity;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing photos: a hotel's professional and travellers' photos, page by page, and one full size. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BrowsePhotosTest extends AppTest {

	// Reads the viewer's counter, shaped like "1 of 5".
	private static String count(Activity viewer) {
		return ((TextView) viewer.findViewById(R.id.count_text)).getText().toString();
	}

	private static Activity open(Activity screen, GridView grid, int position) {
		// Clicks the laid-out child at that position, using the position as the id too, so the
		// grid must be filled first.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Activity viewer = follow(screen);
		assertEquals(ViewFullImageActivity.class, viewer.getClass());
		return viewer;
	}

	@Test
	public void hotelPhotosOfBothTabsPageAndOpenFullSize() {
		// as the hotel's overview opens its photos
		final HotelPhotoScreen photos = launch(HotelPhotoScreen.class, new Intent().putExtra("from", "sightseeing")
				.putExtra("urlToLoad", "{server}/hotels/1001").putExtra("id", "1001").putExtra("hotel_name", "Sea Breeze Resort"));
		// The tab label gives the total, and a grid count of 5 means both pages of professional
		// photos have arrived.
		waitUntil("both pages of professional photos", () -> HotelPhotoScreen.tabTexts.get(0).getText().toString().equals("Professional (5)")
				&& ((GridView) photos.findViewById(R.id.gridview)).getAdapter().getCount() == 5);
		Activity viewer = open(photos, (GridView) photos.findViewById(R.id.gridview), 0);
		assertEquals("1 of 5", count(viewer));
		assertEquals("Garden path", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());

		((FragmentTabHost) photos.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The travellers' fragment builds its view after the tab switch, so it is polled by tag
		// until it has one.
		waitUntil("the travellers' tab", () -> photos.getSupportFragmentManager().findFragmentByTag("Travellers").getView() != null);
		final View travellers = photos.getSupportFragmentManager().findFragmentByTag("Travellers").getView();
		final GridView grid = (GridView) travellers.findViewById(R.id.gridview);
		// The adapter is null until the fragment sets it, hence the null check before the count.
		waitUntil("the travellers' photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		// the viewer is told the total, not only what the grid has loaded
		viewer = open(photos, grid, 0);
		// The viewer gets the total, 5, as its count extra.
		assertEquals(5, viewer.getIntent().getIntExtra("count", 0));
		assertEquals("1 of 5", count(viewer));
	}

	@Test
	public void destinationPhotosPageInAndATravellersPhotosOpenByPlace() {
		// as the destination's overview opens its photos
		final Activity photos = launch(HIQPhotoScreen.class, new Intent().putExtra("urlToLoad", "{server}/destinations/goa")
				.putExtra("object_type", "destination").putExtra("flow=", "Destination Overview").putExtra("count", 16)
				.putExtra("id", "101").putExtra("from", "destination").putExtra("images_array", new ArrayList<String>())
				.putExtra("", "destination_list").putExtra("dest_name", "Goa"));
		final GridView grid = (GridView) photos.findViewById(R.id.gridview);
		// A grid count of 16, the count extra passed in, means every page has loaded.
		waitUntil("every page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 16);
		// The tab label shows the total of 16 travellers' photos.
		assertTrue(screenTexts(photos).contains("Traveller (16)"));
		assertEquals("1 of 16", count(open(photos, grid, 0)));

		// as the traveller's profile opens their travel photos
		final Activity pics = launch(UserTravelPicScreen.class, new Intent().putExtra("travellerId", 1).putExtra("self", true));
		// Polls until a place's name appears in the list.
		waitUntil("the places", () -> screenTexts(pics).contains("Sea Breeze Resort"));
		RecyclerView places = (RecyclerView) pics.findViewById(R.id.list);
		// Takes the first table row of the first place's grid layout; its first cell is tapped
		// below.
		TableRow firstRow = (TableRow) ((TableLayout) places.getChildAt(0).findViewById(R.id.grid_layout)).getChildAt(0);
		firstRow.getChildAt(0).performClick();
		Activity place = follow(pics);
		assertEquals(HIQPhotoScreen.class, place.getClass());
		assertTrue(screenTexts(place).contains("Sea Breeze Resort"));
		// The place's photo screen must show exactly 3 photos.
		assertEquals(3, ((GridView) place.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}
