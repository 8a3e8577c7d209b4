/*
 * Covers the life of a hotel review draft. A shared helper saves a title-only draft and waits for
 * it on the drafts screen. One test saves while signed out, then signs in and checks that the
 * database moves the draft from the "-1" user key to the traveller's key before reopening it for
 * editing. Another builds a version-4 database by hand and checks that DBHelper keeps its row. A
 * third selects the draft in edit mode, lets the upload service refuse it, and then deletes it
 * through the confirm dialog.
 */
package com.mironex.reviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.DraftActivity;
import com.mironex.HotelContrbutionActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.controller.DraftUploadService;
import com.mironex.util.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drafts: saved while signed out, moved to the traveller on sign-in, edited, uploaded or deleted. */
public class DraftsTest extends ReviewsTestBase {

	/** Saves a started hotel review as a draft, as the form's "Save draft" does, and opens the drafts. */
	private static Activity saveDraft(String title) {
		// Same hotel extras as the hotel review tests, so the drafts list shows "Sea Breeze
		// Resort"; only the title is filled in.
		HotelContrbutionActivity form = launch(HotelContrbutionActivity.class, new Intent()
				.putExtra("search_for", "hotel_details").putExtra("hotel_id", "1001").putExtra("hotel_name", "Sea Breeze Resort"));
		((EditText) form.findViewById(R.id.editTitle)).setText(title);
		// Saving does not run the submit checks, which is why a title alone is enough here.
		form.findViewById(R.id.hotel_save_draft_btn).performClick();
		final Activity drafts = follow(form);
		assertEquals(DraftActivity.class, drafts.getClass());
		// The list can fill after the screen opens, so the test waits for the hotel's name rather
		// than asserting at once.
		waitUntil("the draft", () -> screenTexts(drafts).contains("Sea Breeze Resort"));
		return drafts;
	}

	private static View row(Activity drafts, int id) {
		// Only the first row is read; each test here keeps a single draft.
		return ((ListView) drafts.findViewById(R.id.outboxlist)).getChildAt(0).findViewById(id);
	}

	/** The first row's selection mark (the adapter renumbers its id). */
	private static View selector(Activity drafts) {
		// The mark is found as the first sibling of the row's image, because its id cannot be
		// looked up directly.
		return ((ViewGroup) row(drafts, R.id.main_outbox_layout).findViewById(R.id.image).getParent()).getChildAt(0);
	}

	@Test
	public void signedOutDraftMovesToTheTravellerOnSignInAndReopensForEditing() {
		Activity drafts = saveDraft("Half written");
		// While no one is signed in, the draft is kept under the user key "-1".
		assertEquals(1, new DBHelper(app).getAllReviews("-1").size());

		// uploading needs a traveller: the drafts screen asks to sign in first
		drafts.findViewById(R.id.edit_draft).performClick();
		drafts.findViewById(R.id.textview_upload).performClick();
		idle(0);
		assertEquals("Please log in to continue.", dialogMessage());
		signIn("asha@example.com", "travel123");

		// A fresh drafts screen is built after sign-in because it is opening this screen that
		// moves the draft to the traveller.
		final ActivityController<DraftActivity> again = Robolectric.buildActivity(DraftActivity.class, new Intent());
		final Activity signedIn = again.setup().get();
		waitUntil("the moved draft", () -> screenTexts(signedIn).contains("Sea Breeze Resort"));
		assertEquals(0, new DBHelper(app).getAllReviews("-1").size());
		// After the move, user key "1" (the traveller who signed in) holds the one draft and "-1"
		// holds none.
		assertEquals(1, new DBHelper(app).getAllReviews("1").size());

		row(signedIn, R.id.editReview).performClick();
		Activity form = follow(signedIn);
		assertEquals(HotelContrbutionActivity.class, form.getClass());
		assertEquals("Half written", ((EditText) form.findViewById(R.id.editTitle)).getText().toString());
	}

	@Test
	public void aDestinationDraftKeptByAnOldVersionSurvivesTheUpgrade() throws Exception {
		// Writes the older reviews table by hand and marks it version 4, so the next DBHelper open
		// must run its upgrade over existing data.
		SQLiteDatabase old = app.openOrCreateDatabase(DBHelper.DATABASE_NAME, 0, null);
		old.execSQL("create table reviews (id INTEGER PRIMARY KEY AUTOINCREMENT, review_id long, value text, status INTEGER, type text, hotelname text, destName text)");
		old.execSQL("insert into reviews (review_id, value, status, type, hotelname, destName) values (7, '{}', 70, 'destination', null, 'Goa')");
		old.setVersion(4);
		old.close();
		// A count of 1 means the upgrade kept the destination row instead of dropping the table.
		assertEquals(1, new DBHelper(app).getReviewsCount());
	}

	@Test
	public void anIncompleteDraftIsNotUploadedAndCanBeDeleted() {
		signIn("asha@example.com", "travel123");
		final Activity drafts = saveDraft("Only a title");
		// Rows can only be selected once edit mode is on, and the upload acts on the selected
		// rows.
		drafts.findViewById(R.id.edit_draft).performClick();
		idle(0);
		selector(drafts).performClick();
		drafts.findViewById(R.id.textview_upload).performClick();
		runStartedService(DraftUploadService.class);
		// The upload service checks the draft first; a title-only draft gets this dialog and is
		// not posted.
		waitUntil("the check", () -> dialogMessage() != null && dialogMessage().startsWith("Some required details"));

		// Edit mode is turned on again after closing the dialog, before selecting the row for
		// delete.
		ShadowDialog.getLatestDialog().dismiss();
		drafts.findViewById(R.id.edit_draft).performClick();
		idle(0);
		selector(drafts).performClick();
		drafts.findViewById(R.id.imageview_delete).performClick();
		idle(0);
		assertEquals("Are you sure you want to delete?", dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the empty list", () -> screenTexts(drafts).contains("You have no drafts."));
		// The deletion reaches the database, not only the list shown.
		assertEquals(0, new DBHelper(app).getAllReviews("1").size());
	}
}
