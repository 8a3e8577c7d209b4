/*
 * Checks package 7002's details screen after a sign-in. It checks the texts shown, and that the
 * shortlist button writes a holiday row for user 1 to the fake server's store. It also checks that
 * sharing through the installed plain-text target sends the package's name, duration and link.
 * fromList builds the extras a list row would pass, and ItineraryTest reuses it. Going back then
 * returns a result whose is_blog_shortlisted flag reflects the shortlist made on this screen.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package's page: photos, price, duration, itinerary cards; shortlist and share. */
public class PackageDetailsTest extends AppTest {

	/** The extras the package list puts for its first row. */
	static Intent fromList(String packageId) {
		// is_blog_shortlisted starts false here, so the true flag checked on going back can only
		// come from the screen itself.
		return new Intent().putExtra("package_id", packageId).putExtra("holidayId", "2").putExtra("object_type", "Theme")
				.putExtra("headerPackage", "Mountain Holidays Packages").putExtra("isAvailable", false)
				.putExtra("blog_selected_pos", 0).putExtra("is_blog_shortlisted", false);
	}

	@Test
	public void packageWithoutVendorLogoShowsItsPlanAndIsShortlistedAndShared() {
		signIn("asha@example.com", "travel123");
		final Activity details = Screens.open(PackageDetailsActivity.class, fromList("7002"));
		waitUntil("the package", () -> screenTexts(details).contains("Manali Snow Escape"));
		assertTrue(screenTexts(details).containsAll(java.util.Arrays.asList("Group Tour", "1/2 Photos",
				"5 Nights / 6 Days Holiday", "Peak Holidays", "Manali", "Day 1 - 6")));

		details.findViewById(R.id.ibShortList).performClick();
		waitUntil("the shortlist on the server", () -> {
			// A row counts only with this object id and the holiday type, so shortlists of other
			// kinds for the same user are ignored.
			for (JsonObject row : server.store().where("shortlists", "userId", "1")) {
				if (row.get("objectId").getAsInt() == 7002 && row.get("objectType").getAsString().equals("holiday")) {
					return true;
				}
			}
			return false;
		});
		// Closes the dialog left after shortlisting, so the getLatestDialog calls below can reach
		// the share dialog.
		ShadowDialog.getLatestDialog().dismiss();

		installShareTarget("text/plain");
		shadowOf(details).clickMenuItem(R.id.menu_share);
		// Polls for the list view itself rather than for any dialog, since the share dialog is
		// only usable once its list is in place.
		waitUntil("the share targets", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dcs_listview_apps) != null);
		Dialog share = ShadowDialog.getLatestDialog();
		ListView targets = share.findViewById(R.id.dcs_listview_apps);
		// Picks the first listed target, the plain-text one installed above, whose started intent
		// carries the shared text.
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		Intent sent = shadowOf(details).getNextStartedActivity();
		assertEquals("Check out this holiday package: Manali Snow Escape (5 Nights / 6 Days)"
				+ " http://www.tripsite.example/holiday/overview/7002", sent.getStringExtra(Intent.EXTRA_TEXT));
		details.onBackPressed();
		assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("is_blog_shortlisted", false));
	}
}
