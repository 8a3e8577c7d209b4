/*
 * Exercises a package list opened for a theme or for a destination. The theme test first taps the
 * first row. It then uses the sort and filter screens as children, each opened with Screens.child,
 * applied, and handed back with Screens.returnResult. After each one the list reloads, and the
 * last call to the package list URL must carry the chosen sort_by or filter_tags. The destination
 * test covers a list with no packages, which starts the enquiry screen itself and flags it as a
 * destination lead.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The package list of a theme: its rows, a row's package, the server's sort and filter. */
public class PackagesListTest extends AppTest {

	private static Intent theme(String id, String title) {
		// as PackagesLandingFragment opens a theme
		return new Intent().putExtra("holidayId", id).putExtra("holidayFlow", "tag").putExtra("isAvailable", false)
				.putExtra("headerPackage", title).putExtra("flow=", "Discover Holidays").putExtra("object_type", "Theme");
	}

	@Test
	public void themeListOpensTheTappedPackageAndIsSortedAndFilteredByTheServer() {
		final PackagesListActivity list = launch(PackagesListActivity.class, theme("1", "Beach Holidays"));
		// firstTitle returns null until a package title is on screen, so this also waits for the
		// rows to load.
		waitUntil("the beach packages", () -> "Goa Beach Break".equals(firstTitle(list)));
		tapFirstRow(list);
		assertEquals("7001", shadowOf(list).getNextStartedActivity().getStringExtra("package_id"));

		list.findViewById(R.id.sort_layout).performClick();
		Activity sort = Screens.child(list);
		sort.findViewById(R.id.sortPriceLowToHigh).performClick();
		sort.findViewById(R.id.apply).performClick();
		Screens.returnResult(list, sort);
		waitUntil("the cheapest first", () -> "North Goa Forts and Beaches Day Trip".equals(firstTitle(list)));
		// lastCall gives the most recent request to that path, so this checks the reload caused by
		// the returned sort result.
		assertEquals("price_asc", server.lastCall(HIQConstant.PKG_LIST_URL).query.get("sort_by"));

		list.findViewById(R.id.filter_layout).performClick();
		final Activity filter = Screens.child(list);
		waitUntil("the filter options", () -> screenTexts(filter).contains("Honeymoon"));
		tap(filter, "Honeymoon");
		filter.findViewById(R.id.apply).performClick();
		Screens.returnResult(list, filter);
		waitUntil("the honeymoon package alone", () -> ((ListView) list.findViewById(R.id.packages_list_view)).getAdapter().getCount() == 3
				&& "Bali Island Explorer".equals(firstTitle(list)));
		assertEquals("15", server.lastCall(HIQConstant.PKG_LIST_URL).query.get("filter_tags"));
	}

	@Test
	public void anEmptyDestinationListOpensTheDestinationEnquiry() {
		// Jaipur has no packages; its list offers a destination lead
		final PackagesListActivity list = launch(PackagesListActivity.class, new Intent().putExtra("holidayId", "103")
				.putExtra("holidayFlow", "destination").putExtra("headerPackage", "Jaipur"));
		final Intent[] next = new Intent[1];
		// Keeps the intent the wait found, because getNextStartedActivity removes it from the
		// queue and a second call would return the next one or null.
		waitUntil("the enquiry", () -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals(EnquiryDetailsActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(next[0].getBooleanExtra("destLead", false));
		assertEquals("103", next[0].getStringExtra(HIQConstant.DESTINATION_ID));
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_result_found_text).getVisibility());
	}

	/**
	 * Returns the first screen text naming Goa, Bali or Manali, taken as the top row's title, or
	 * null when none is shown yet.
	 */
	private static String firstTitle(Activity list) {
		List<String> texts = screenTexts(list);
		for (String text : texts) {
			if (text.contains("Goa") || text.contains("Bali") || text.contains("Manali")) {
				return text;
			}
		}
		return null;
	}

	private static void tapFirstRow(Activity activity) {
		ListView list = activity.findViewById(R.id.packages_list_view);
		// Skips header views so the tapped child is the first data row; its position is asked of
		// the list, which counts headers too.
		View row = list.getChildAt(list.getHeaderViewsCount());
		list.performItemClick(row, list.getPositionForView(row), 0);
	}
}
