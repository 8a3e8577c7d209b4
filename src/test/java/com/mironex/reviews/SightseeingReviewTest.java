/*
 * Drives the sightseeing review form as a signed-in traveller. Each submit returns the first
 * failing check's message, in this order: rating, a 150-character text, entry fee, length of
 * visit, best time and facilities. A passing submit opens the drafts screen, and running the
 * upload service posts the answers as numbered attributes.
 */
package com.mironex.reviews;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.controller.DraftUploadService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Writing a sightseeing review from its reviews: each of its checks, then the uploaded review. */
public class SightseeingReviewTest extends ReviewsTestBase {

	/**
	 * Taps this form's submit, runs queued work, and returns the dialog message the check showed.
	 */
	private static String submit(Activity form) {
		form.findViewById(R.id.sight_review_submit).performClick();
		idle(0);
		return dialogMessage();
	}

	@Test
	public void sightseeingReviewNamesEachMissingAnswerThenUploads() {
		signIn("vikram@example.com", "hills2016");
		Activity form = launch(SightSeeingContributionActivity.class, new Intent().putExtra("search_for", "sight_review")
				.putExtra("sight_id", "5005").putExtra("sight_name", "Amber Fort").putExtra("dest_name", "Jaipur"));
		// The rating is checked before anything else.
		assertEquals("Please rate this place.", submit(form));
		((ViewGroup) form.findViewById(R.id.rating1).getParent()).getChildAt(4).performClick();
		((EditText) form.findViewById(R.id.editTitle)).setText("Worth the climb");
		((EditText) form.findViewById(R.id.editWriteReview)).setText("Big fort.");
		// A text of a few words fails the 150-character minimum; the shared hotel text is well
		// over it.
		assertEquals("Please write a review of at least 150 characters.", submit(form));
		((EditText) form.findViewById(R.id.editWriteReview)).setText(HotelReviewTest.TEXT);
		assertEquals("Please select the entry fee.", submit(form));
		RadioGroup fee = (RadioGroup) form.findViewById(R.id.fee_group);
		// RadioGroup.check takes a view id, so the second option's id is read from the group.
		fee.check(fee.getChildAt(1).getId());
		assertEquals("Please select the length of your visit.", submit(form));
		form.findViewById(R.id.length3).performClick();
		assertEquals("Please select the best time to visit.", submit(form));
		form.findViewById(R.id.time1).performClick();
		assertEquals("Please select the facilities available.", submit(form));
		form.findViewById(R.id.facility2).performClick();
		form.findViewById(R.id.sight_review_submit).performClick();

		Activity drafts = follow(form);
		assertEquals(DraftActivity.class, drafts.getClass());
		runStartedService(DraftUploadService.class);
		waitUntil("the upload", () -> server.lastCall(HIQConstant.GET_SIGHTSEEING_REVIEW_POST) != null);
		JsonObject sent = server.lastCall(HIQConstant.GET_SIGHTSEEING_REVIEW_POST).json();
		// The attributes are posted as strings keyed "attributes[n]", one per answer; the
		// facilities answer is sent as a list written as a string.
		assertEquals("1", sent.getAsJsonObject("attributes").get("attributes[1]").getAsString());
		assertEquals("5", sent.getAsJsonObject("attributes").get("attributes[2]").getAsString());
		assertEquals("[12]", sent.getAsJsonObject("attributes").get("attributes[4]").getAsString());
		// The review is found by the place id 5005 from the intent extras.
		JsonObject stored = server.store().where("reviews", "objectId", 5005).get(0);
		assertEquals("Worth the climb", stored.get("title").getAsString());
		// Child index 4 of the star row is the fifth star, stored as rating 5.
		assertEquals(5, stored.getAsJsonArray("ratings").get(0).getAsInt());
	}
}
