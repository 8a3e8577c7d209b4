/*
 * Writes a package review as a signed-in user, on the contribution screen opened with a deep
 * link's extras. The review is then followed to the server and to the package's review list. The
 * form gets a title, ratings and a check-in month picked on a child screen, and the controller is
 * paused and resumed as on returning from that screen. A first submit with a short description is
 * refused with a dialog, and a second with REVIEW goes through. The upload happens only when
 * DraftUploadService is run; the stored row is then found by title.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.R;
import com.mironex.controller.DraftUploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed-in traveller reviews a package: the form's checks, the draft upload, the package's review list. */
public class PackageReviewTest extends AppTest {

	/**
	 * Long enough to pass the description check that "Lovely trip." fails.
	 */
	private static final String REVIEW = "We booked the Goa Beach Break for our anniversary. The inn was a short walk from"
			+ " the beach, the North Goa tour had a patient guide who waited for the slow walkers, and the sunset cruise"
			+ " on the Mandovi was the best evening of the trip. Transfers were always on time and the vendor checked on"
			+ " us every day.";

	@Test
	public void reviewIsCheckedUploadedAndListed() {
		signIn("asha@example.com", "travel123");
		// as a deep link opens it for a signed-in traveller
		ActivityController<HolidaysContributionActivity> controller = Robolectric.buildActivity(HolidaysContributionActivity.class,
				new Intent().putExtra("package_id", "7001").putExtra("search_for", "DeepLink").putExtra("channelName", "email"));
		final Activity write = controller.setup().get();
		waitUntil("the package's name", () -> screenTexts(write).contains("Goa Beach Break"));
		((EditText) write.findViewById(R.id.apr_edittext_title)).setText("Sunsets and a patient guide");
		((EditText) write.findViewById(R.id.apr_edittext_description)).setText("Lovely trip.");
		write.findViewById(R.id.rating_overall_6).performClick();
		write.findViewById(R.id.rating_booking_5).performClick();
		write.findViewById(R.id.rating_vac_guid_6).performClick();
		write.findViewById(R.id.apr_layout_checkin).performClick();
		Activity months = follow(write);
		ListView list = months.findViewById(R.id.month_year_list);
		// Position 1 is the second month in the list, not the first.
		list.performItemClick(list.getChildAt(1), 1, 0);
		months.findViewById(R.id.done).performClick();
		controller.pause().resume();

		write.findViewById(R.id.apr_button_submit).performClick();
		assertEquals("Some values are missing!", dialogMessage());
		((EditText) write.findViewById(R.id.apr_edittext_description)).setText(REVIEW);
		write.findViewById(R.id.apr_button_submit).performClick();
		follow(write);
		runStartedService(DraftUploadService.class);
		waitUntil("the review on the server", () -> review("Sunsets and a patient guide") != null);
		JsonObject review = review("Sunsets and a patient guide");
		assertEquals(1, review.get("userId").getAsInt());
		// Only a month is picked, so the day part of the stored date is always 00, while year and
		// month follow the chosen row.
		assertTrue(review.get("travelDate").getAsString().matches("\\d{4}-\\d{2}-00"));

		final Activity reviews = launch(HolidaysReviewsActivity.class, new Intent().putExtra("package_id", "7001")
				.putExtra("review_title", "Goa Beach Break").putExtra("VendorName", "Sunny Trails Travel"));
		waitUntil("the package's reviews", () -> screenTexts(reviews).contains("Sunsets and a patient guide"));
		assertTrue(screenTexts(reviews).contains("Goa Beach Break Reviews"));
	}

	/**
	 * Returns the first stored review with this title, or null while none has arrived, which is
	 * the condition the wait polls.
	 */
	private static JsonObject review(String title) {
		List<JsonObject> rows = server.store().where("packageReviews", "title", title);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
