/*
 * Drives the hotel review form opened from the hotel's overview. One test submits again and again,
 * and each submit names exactly one missing field, in a fixed order, until only the month is left.
 * The other fills in the whole form while signed out, signs in through the login screen's result,
 * and checks what the upload service posts, what the server stores, and the thank-you dialog's
 * suggestions. The month is picked in a separate activity, which is why the form's controller is
 * kept and paused around that step.
 */
package com.mironex.reviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.controller.DraftUploadService;
import com.mironex.dialogs.ThankYouDialog;
import com.mironex.manager.bean.reviewlist.SuggestionObject;
import com.mironex.HotelContrbutionActivity;
import com.mironex.R;
import com.mironex.ReviewTimeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing a hotel review from the hotel's overview: its checks, signing in, and the stored draft. */
public class HotelReviewTest extends ReviewsTestBase {

	/**
	 * Over 250 characters, so it passes the hotel and destination length check; the destination
	 * and sightseeing tests reuse it.
	 */
	static final String TEXT = "We stayed four nights in a sea-facing room. The staff were warm and quick, the pool was "
			+ "clean and quiet in the mornings, and breakfast had fresh fruit and hot dosas. The beach is a short walk "
			+ "away. The road outside is noisy at night, so ask for a room at the back of the garden block.";

	/**
	 * Set by open() and used by pickMonth to pause and resume the form, so open() must run before
	 * any month is picked.
	 */
	private ActivityController<HotelContrbutionActivity> controller;

	private HotelContrbutionActivity open() {
		controller = Robolectric.buildActivity(HotelContrbutionActivity.class, new Intent()
				.putExtra("search_for", "hotel_details").putExtra("hotel_id", "1001").putExtra("hotel_name", "Sea Breeze Resort"));
		return controller.setup().get();
	}

	private static String submit(Activity form) {
		form.findViewById(R.id.hotel_contribution_btn).performClick();
		idle(0);
		return dialogMessage();
	}

	/** Taps star n of the i-th rating row. */
	private static void rate(Activity form, int row, int stars) {
		// Each rating row holds its own star layout; star n is child n-1, so rate(form, 0, 6) taps
		// the sixth star of the first row.
		ViewGroup rows = (ViewGroup) form.findViewById(R.id.ll_RatingReviewLayout);
		((ViewGroup) rows.getChildAt(row).findViewById(R.id.ll_RatingLayout)).getChildAt(stars - 1).performClick();
	}

	@Test
	public void eachMissingFieldIsNamedInTurn() {
		signIn("asha@example.com", "travel123");
		final HotelContrbutionActivity form = open();
		// The form is used only after the hotel's place has loaded into the sub-header.
		waitUntil("the hotel's place", () -> "Goa".equals(((TextView) form.findViewById(R.id.txtSubHeader)).getText().toString()));
		// Tapping the hint before any rating shows this guidance instead of failing.
		form.findViewById(R.id.txtGoodRating).performClick();
		idle(0);
		assertTrue(dialogMessage().startsWith("Tell fellow travellers about the room"));

		String[] ratingErrors = {"destination", "service", "location", "appearance", "front office", "rooms", "food", "activities"};
		// Each pass expects the error for row i and then rates that row with six stars, so the
		// next submit moves on to the next row; the array order is the order the form checks in.
		for (int i = 0; i < 8; i++) {
			assertEquals("Please rate the " + ratingErrors[i] + ".", submit(form));
			rate(form, i, 6);
		}
		assertEquals("Please enter a title for your review.", submit(form));
		((EditText) form.findViewById(R.id.editTitle)).setText("Calm, clean and close to the beach");
		((EditText) form.findViewById(R.id.editWriteReview)).setText("Nice stay, good food.");
		// A short text passes the title check but fails the 250-character minimum.
		assertEquals("Please write a review of at least 250 characters.", submit(form));
		((EditText) form.findViewById(R.id.editWriteReview)).setText(TEXT);
		assertEquals("Please select the type of holiday.", submit(form));
		form.findViewById(R.id.txtBeach).performClick();
		assertEquals("Please select who you travelled with.", submit(form));
		form.findViewById(R.id.couple).performClick();
		assertEquals("Please select the month and year of your stay.", submit(form));

		// a month ticked and then unticked is no month
		pickMonth(form, 2);
		assertEquals("Select", ((TextView) form.findViewById(R.id.checkInText)).getText().toString());
	}

	@Test
	public void signedOutReviewIsSignedInThenStoredAsADraftToUpload() {
		final HotelContrbutionActivity form = open();
		for (int i = 0; i < 8; i++) {
			// The rows get 5, 6, 7, 5, 6, 7, 5, 6 stars, so the posted ratings are not all the
			// same.
			rate(form, i, 5 + i % 3);
		}
		((EditText) form.findViewById(R.id.editTitle)).setText("Calm, clean and close to the beach");
		((EditText) form.findViewById(R.id.editWriteReview)).setText(TEXT);
		form.findViewById(R.id.txtBeach).performClick();
		form.findViewById(R.id.couple).performClick();
		pickMonth(form, 1);
		// A single tap picks the month, and the form then shows the value ReviewTimeScreen keeps
		// in its static field.
		assertEquals(ReviewTimeScreen.selected_month_year, ((TextView) form.findViewById(R.id.checkInText)).getText().toString());

		form.findViewById(R.id.hotel_contribution_btn).performClick();
		// The submit opened the login screen for a result, so signing in there and handing the
		// result back lets the form go on to save the draft.
		signInFrom(form, "asha@example.com", "travel123");
		final Activity drafts = follow(form);
		assertEquals(DraftActivity.class, drafts.getClass());
		waitUntil("the draft", () -> screenTexts(drafts).contains("Sea Breeze Resort"));

		// the draft screen hands the new draft to the upload service, which posts it
		runStartedService(DraftUploadService.class);
		waitUntil("the upload", () -> server.lastCall(HIQConstant.GET_HOTEL_REVIEW_POST) != null);
		JsonObject sent = server.lastCall(HIQConstant.GET_HOTEL_REVIEW_POST).json();
		assertEquals("2", sent.get("travelled_with").getAsString());
		// Among the cycled ratings, 7 falls on rows 2 and 5; the posted rating keyed "3" must be
		// 7.
		assertEquals("7", sent.getAsJsonObject("rating").get("3").getAsString());
		JsonObject stored = server.store().table("reviews").get(server.store().table("reviews").size() - 1);
		assertEquals("Calm, clean and close to the beach", stored.get("title").getAsString());
		// userId 1 is the traveller who signed in mid-flow, not the signed-out key.
		assertEquals(1, stored.get("userId").getAsInt());
		// then suggests other places of Goa the traveller has not reviewed
		waitUntil("the thank-you", () -> ShadowDialog.getLatestDialog() instanceof ThankYouDialog);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertEquals("to Sea Breeze Resort", ((TextView) thanks.findViewById(R.id.lrty_textview_destination)).getText().toString());
		ListView suggestions = (ListView) thanks.findViewById(R.id.lrty_listView_suggestion);
		// The first suggestion is another place of the same city that this traveller has not
		// reviewed.
		assertEquals("Old Quarter Heritage Stay", ((SuggestionObject) suggestions.getAdapter().getItem(0)).getName());
	}

	/** Opens the month list from the form, taps its second row the given times, and taps done. */
	private void pickMonth(Activity form, int taps) {
		form.findViewById(R.id.chkInLayout).performClick();
		Activity months = follow(form);
		// The form is paused while the month list is in front, as it would be on a device.
		controller.pause();
		ListView list = (ListView) months.findViewById(R.id.month_year_list);
		idle(0);
		for (int i = 0; i < taps; i++) {
			// Each call taps row index 1, so two taps tick the month and then untick it.
			list.performItemClick(list.getChildAt(1), 1, 0);
		}
		months.findViewById(R.id.done).performClick();
		// The form is resumed after done, so it runs the same steps as when it comes back to the
		// front.
		controller.resume();
	}
}
