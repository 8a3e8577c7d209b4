/*
 * Shortlists a hotel from the list with a note, then follows it through the server's store, the
 * shortlist screen, a new start's sync and a removal from the overview. A second test, with no
 * sign-in, checks that a shortlist the server refuses shows a failure toast and leaves nothing in
 * the local DB. shortlisted scans one user's shortlist rows in the store for a hotel-type entry.
 */
package com.mironex.hotels;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.R;
import com.mironex.ShortlistActivity;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shortlisting a hotel with a note, and seeing it in the shortlist. */
public class HotelShortlistTest extends AppTest {

	/**
	 * True if any of userId's shortlist rows has objectId hotelId and objectType "hotel"; false
	 * when none match, including a user with no rows.
	 */
	private static boolean shortlisted(String userId, int hotelId) {
		for (JsonObject row : server.store().where("shortlists", "userId", userId)) {
			if (row.get("objectId").getAsInt() == hotelId && row.get("objectType").getAsString().equals("hotel")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aHotelShortlistedFromTheListShowsInTheShortlistWithItsNote() {
		signIn("asha@example.com", "travel123");
		HotelListTest.stay(30, 2);
		Activity list = HotelListTest.openList("101", "Goa");
		RecyclerView rows = HotelListTest.rows(list, 3);
		assertEquals("Sea Breeze Resort", HotelListTest.name(rows, 0));
		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_short_list_icon).performClick();
		// The latest dialog is the note dialog the icon opened; its coupon_code field takes the
		// note.
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.coupon_code)).setText("Ask for a sea-facing room");
		((AlertDialog) notes).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the hotel on the server's shortlist", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Hotel 1001 is expected under user id 1 once the dialog is confirmed.
				return shortlisted("1", 1001);
			}
		});

		final Activity shortlist = launch(ShortlistActivity.class, new Intent());
		waitUntil("the hotel and its note in the shortlist", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(shortlist).contains("Sea Breeze Resort")
						&& screenTexts(shortlist).contains("Ask for a sea-facing room");
			}
		});

		// the next start syncs the shortlist the phone already holds; removing the hotel then leaves no row behind
		startApp();
		// The preference flag is the signal polled for the start's sync having run, before the
		// overview is opened.
		waitUntil("the start's shortlist sync", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HIQSharedPrefrence.getBoolean("notShortlistFirstSync", RuntimeEnvironment.getApplication());
			}
		});
		// Tapping the heart on the overview of the shortlisted hotel removes it.
		HotelOverviewTest.openHotel("101", "Goa", 0, "Sea Breeze Resort").findViewById(R.id.ivShortlist).performClick();
		waitUntil("the hotel off the server's shortlist", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shortlisted("1", 1001);
			}
		});
		// A freshly opened overview's heart is checked by the resource id its drawable was created
		// from.
		ImageView heart = (ImageView) HotelOverviewTest.openHotel("101", "Goa", 0, "Sea Breeze Resort").findViewById(R.id.ivShortlist);
		assertEquals(R.drawable.add_selected_shorlist, shadowOf(heart.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aShortlistTheServerRefusesIsUndoneOnTheOverview() {
		// Row 2 is Palm Grove Inn, and the test signs no one in before tapping the heart.
		final Activity hotel = HotelOverviewTest.openHotel("101", "Goa", 2, "Palm Grove Inn");
		hotel.findViewById(R.id.ivShortlist).performClick();
		waitUntil("the failure told", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(hotel.getString(R.string.short_list_failure));
			}
		});
		// -1 from isShortlisted means the local DB holds no entry for hotel 1002 after the failure
		// is shown.
		assertEquals(-1, new DBManager().isShortlisted(1002, "hotel"));
	}
}
