/*
 * Drives the destination review form as a signed-in traveller. Each submit returns the text of the
 * dialog the first failing check raised, so the test fills one field at a time until the form
 * passes. A passing submit opens the drafts screen, and running the started upload service posts
 * the review, which is then read back from the server's reviews table.
 */
package com.mironex.reviews;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mironex.DestinationContributionActivity;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.controller.DraftUploadService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Writing a destination review from its reviews: its own checks, then the stored and uploaded review. */
public class DestinationReviewTest extends ReviewsTestBase {

	/**
	 * Taps submit, runs queued work, and returns the message of the dialog the check showed, which
	 * is how each check is read.
	 */
	private static String submit(Activity form) {
		form.findViewById(R.id.dest_review_submit).performClick();
		idle(0);
		return dialogMessage();
	}

	@Test
	public void destinationReviewIsCheckedThenUploaded() {
		signIn("vikram@example.com", "hills2016");
		Activity form = launch(DestinationContributionActivity.class, new Intent()
				.putExtra("search_for", "dest_review").putExtra("destination_id", "103").putExtra("dest_name", "Jaipur"));
		// With nothing filled in, the rating check is the first to fail.
		assertEquals("Please rate the destination.", submit(form));
		ViewGroup stars = (ViewGroup) form.findViewById(R.id.rating1).getParent();
		// Child index 5 of the star row is the sixth star, which is why the stored rating below is
		// 6.
		stars.getChildAt(5).performClick();
		((EditText) form.findViewById(R.id.editTitle)).setText("Forts, bazaars and lassi");
		((EditText) form.findViewById(R.id.editWriteReview)).setText("Too short.");
		assertEquals("Please write a review of at least 250 characters.", submit(form));
		((EditText) form.findViewById(R.id.editWriteReview)).setText(HotelReviewTest.TEXT);
		form.findViewById(R.id.txtHeritage).performClick();
		form.findViewById(R.id.family).performClick();
		form.findViewById(R.id.dest_review_submit).performClick();

		Activity drafts = follow(form);
		assertEquals(DraftActivity.class, drafts.getClass());
		runStartedService(DraftUploadService.class);
		waitUntil("the upload", () -> server.lastCall(HIQConstant.GET_DESTINATION_REVIEW_POST) != null);
		// The last row is the review just uploaded; objectId 103 is parsed from the "103" extra,
		// and userId 2 is the traveller signed in above.
		JsonObject stored = server.store().table("reviews").get(server.store().table("reviews").size() - 1);
		assertEquals("destination", stored.get("objectType").getAsString());
		assertEquals(103, stored.get("objectId").getAsInt());
		assertEquals(6, stored.getAsJsonArray("ratings").get(0).getAsInt());
		assertEquals("9", stored.get("holiday_type").getAsString());
		assertEquals(2, stored.get("userId").getAsInt());
	}
}
