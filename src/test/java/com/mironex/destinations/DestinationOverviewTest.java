/*
 * Checks the destination overview for Goa, reached through the global search, and the destination
 * About screen for Manali. The first test waits for the overview's blogs, then checks its text
 * sections, the photo grid and the recorded server call. It then works through its buttons:
 * shortlisting, sightseeing, hotels and writing a review. The shortlist row that test adds is
 * removed from the store at once, so later tests do not see it.
 */
package com.mironex.destinations;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.mironex.AppTest;
import com.mironex.DestinationContributionActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.DestinationOverviewScreen;
import com.mironex.HIQConstant;
import com.mironex.HotelListScreen;
import com.mironex.R;
import com.mironex.SightSeeingListActivity;
import com.mironex.filtersort.HotelFilterData;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination overview, reached from the global search, with its sections and buttons. */
public class DestinationOverviewTest extends AppTest {

	@Test
	public void searchOpensTheOverviewWithItsSectionsAndButtons() {
		signIn("asha@example.com", "travel123");
		// Signed in first, so the overview's shortlist button acts for a signed-in user.
		Activity search = SearchTest.search("global", "global");
		SearchTest.click(search, SearchTest.type(search, "goa", "Goa"));
		final Activity overview = follow(search);
		assertEquals(DestinationOverviewNew.class, overview.getClass());
		waitUntil("the blogs of Goa", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(overview).contains("Ten beaches of Goa worth the drive");
			}
		});
		List<String> texts = screenTexts(overview);
		assertTrue(texts.contains("November to February"));
		assertTrue(texts.contains("Nearest main city: Panaji"));
		assertTrue(texts.contains("Go in winter"));
		assertTrue(texts.contains("Sunset from the fort walls"));
		// The reviews, videos and photos call must be made for destination 101, and its path must
		// end with that id.
		assertTrue(server.lastCall(HIQConstant.DESTINATION_REVIEWS_VIDEO_PHOTO).path.endsWith("/101"));
		// Goa's 16 photos: one grid of six tiles, the last counting the ten not shown
		assertEquals(1, ((ViewGroup) overview.findViewById(R.id.llPhotoLyt)).getChildCount());
		assertEquals(1, Collections.frequency(texts, "+ 10"));

		overview.findViewById(R.id.ivShortlist).performClick();
		waitUntil("the shortlisted destination", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Views.shortlisted gives the stored shortlist row, or null while there is none.
				return Views.shortlisted(server.store(), "destination", 101) != null;
			}
		});
		// Removes that row straight away, so the store is as it was for other tests.
		server.store().table("shortlists").remove(Views.shortlisted(server.store(), "destination", 101));

		overview.findViewById(R.id.sightseeing_for_dest).performClick();
		Intent sightseeing = shadowOf(overview).getNextStartedActivity();
		assertEquals(SightSeeingListActivity.class.getName(), sightseeing.getComponent().getClassName());
		assertEquals("101", sightseeing.getStringExtra("destination_id"));
		overview.findViewById(R.id.hotels_for_dest).performClick();
		assertEquals(HotelListScreen.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
		// The hotels button starts the hotel list and leaves destination 101 in the shared
		// HotelFilterData instance, not in the intent.
		assertEquals("101", HotelFilterData.getInstance().getDestId());
		overview.findViewById(R.id.tvWriteReview).performClick();
		Intent review = shadowOf(overview).getNextStartedActivity();
		assertEquals(DestinationContributionActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("101", review.getStringExtra("destination_id"));
	}

	@Test
	public void aboutShowsTheDestinationsDescriptions() {
		// The About screen is launched directly with destination 102 and offlineStatus false; the
		// test waits for its heading before reading the descriptions.
		final Activity about = launch(DestinationOverviewScreen.class, new Intent().putExtra("from", "destination")
				.putExtra("destination_object", "102").putExtra("app_var_dest", "Manali").putExtra("offlineStatus", false));
		waitUntil("the descriptions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(about).contains("Manali Info");
			}
		});
		assertTrue(screenTexts(about).contains("A hill town in the Kullu valley, gateway to the snow."));
		assertTrue(screenTexts(about).contains("Manali sits at the head of the Kullu valley, with old wooden temples, "
				+ "apple orchards and the road to Rohtang pass."));
	}
}
