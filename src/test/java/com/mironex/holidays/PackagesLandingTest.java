/*
 * Opens the packages landing from the home screen's drawer, with the intro flag set before the app
 * starts. On the first tab, international destinations are listed, and the first row starts the
 * enquiry screen for destination 201. The pager's third tab lists themes with their package
 * counts. Paging away and back checks that the first tab's rebuilt view shows its loaded rows
 * again.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The packages landing from the drawer: international destinations, then themes; a row opens what its tab opens. */
public class PackagesLandingTest extends AppTest {

	@Test
	public void drawerOpensTabsOfTheServersDestinationsAndThemes() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = startApp();
		home.findViewById(R.id.img_Slidingmenu).performClick();
		// Lets the drawer finish opening before one of its rows is clicked.
		idle(500);
		drawerRow(home, "Packages").performClick();
		final Activity landing = follow(home);
		assertEquals(DiscoverHolidaysActivity.class, landing.getClass());
		waitUntil("international destinations", () -> screenTexts(landing).contains("Bali"));
		ListView list = landing.findViewById(R.id.holidays_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent enquiry = shadowOf(landing).getNextStartedActivity();
		assertEquals(EnquiryDetailsActivity.class.getName(), enquiry.getComponent().getClassName());
		assertEquals("201", enquiry.getStringExtra(HIQConstant.DESTINATION_ID));

		((ViewPager) landing.findViewById(R.id.dhs_pager)).setCurrentItem(2);
		waitUntil("themes", () -> screenTexts(landing).contains("Beach Holidays"));
		assertTrue(screenTexts(landing).contains("3 Packages"));

		// paging on past the first tab destroys its view; back on it, the rebuilt view shows what had loaded
		ViewPager pager = landing.findViewById(R.id.dhs_pager);
		// Passing false skips smooth scrolling, so each page change takes effect at once; moving
		// two pages away from the first tab is what drops its view.
		pager.setCurrentItem(1, false);
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		waitUntil("international destinations again", () -> screenTexts(landing).contains("Bali"));
	}
}
