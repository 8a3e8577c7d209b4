/*
 * Drives the destination landing page under Robolectric against the test server. landing() fetches
 * a destination from the server's destination-list endpoint, puts it in an intent and launches the
 * page, and each test then clicks the page's views. The tests check the server store, the local
 * database, toasts and the activities or services the page starts. The signed-in test walks
 * through adding to the shortlist, the offline download and removal from the shortlist on one
 * page, so each step starts from the state the one before it left. The signed-out test checks the
 * sign-in redirect and that a refused shortlist is undone locally.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HotelListScreen;
import com.mironex.LandingPageActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination landing page: its facts, shortlist button and offline-download button. */
public class LandingPageTest extends AppTest {

	/** The landing page as the destination screens open it: the GET_DESTINATION_LIST/id reply, parcelled. */
	static Activity landing(String id) throws Exception {
		// The destination is read straight from the server's JSON over a URL stream and parsed by
		// Gson, so the page receives the object the destination screens would pass it.
		Destinations destination = new Gson().fromJson(new InputStreamReader(
				new URL(HIQConstant.GET_DESTINATION_LIST + "/" + id).openStream(), "UTF-8"), Destinations.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class)
				.putExtra("from", "destination").putExtra("destination_object", destination);
		Activity page = launch(LandingPageActivity.class, intent);
		// Gives the page 500 ms to settle before callers start clicking.
		idle(500);
		return page;
	}

	@Test
	public void signedInTheShortlistAndTheOfflineGuideWork() throws Exception {
		signIn("asha@example.com", "travel123");
		Activity page = landing("101");
		// The download button shows the guide's size before anything is downloaded.
		assertTrue(screenTexts(page).contains("Use Offline\n1 MB"));
		page.findViewById(R.id.ibShortList).performClick();
		// The shortlist click opens a notes dialog; the text typed here is what the local database
		// later holds as the notes for destination 101.
		AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.coupon_code)).setText("Go in December");
		notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the shortlist", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DestinationListTest.shortlisted("1", 101);
			}
		});
		waitUntil("the toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast("Added to your shortlist.");
			}
		});
		assertEquals("Go in December", new DBManager().fetchShortListNotes(101, "destination"));

		page.findViewById(R.id.lp_download_layout).performClick();
		Intent download = null;
		// Keeps the last started service whose component is OfflineDownloadService; intents
		// without a component are skipped, and if none matches, download stays null.
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			download = started.getComponent() != null && started.getComponent().getClassName().equals(OfflineDownloadService.class.getName())
					? started : download;
		}
		assertEquals("101", download.getStringExtra(HIQConstant.DESTINATION_ID));
		// Robolectric only records started services, so the service is created and given one start
		// command by hand (flags 0, start id 1) to make the download run.
		Robolectric.buildService(OfflineDownloadService.class, download).create().startCommand(0, 1);
		final TextView offline = (TextView) page.findViewById(R.id.lp_textview_download_size);
		waitUntil("the offline guide", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return offline.getText().toString().equals("Ready for offline use");
			}
		});

		// A second tap on the shortlist button, now in its shortlisted state, removes the
		// destination rather than adding it again.
		page.findViewById(R.id.ibShortList).performClick();
		waitUntil("the removal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !DestinationListTest.shortlisted("1", 101);
			}
		});
	}

	@Test
	public void signedOutTheDownloadAsksToSignInAndARefusedShortlistIsRolledBack() throws Exception {
		Activity page = landing("102");
		page.findViewById(R.id.lp_download_layout).performClick();
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
		assertEquals("loginOffline", login.getStringExtra("review_from"));
		page.findViewById(R.id.hoteltext).performClick();
		assertEquals(HotelListScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.ibShortList).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		// Right after the dialog closes, the destination is already marked in the local database
		// (any value but -1), before the server's answer undoes it.
		assertTrue(new DBManager().isShortlisted(102, "destination") != -1);
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new DBManager().isShortlisted(102, "destination") == -1;
			}
		});
		assertEquals(page.getString(R.string.short_list_failure), ShadowToast.getTextOfLatestToast());
		// the button is back to "add"
		page.findViewById(R.id.ibShortList).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		// The request body of this second add must carry no delete key.
		assertEquals(false, server.lastCall(HIQConstant.BLOG_ADDSHORTLIST_URL).json().has("delete"));
	}

	@Test
	public void draggingDownGrowsTheHeaderAsFarAsTheFinger() throws Exception {
		Activity page = landing("101");
		View header = page.findViewById(R.id.am_transparent_area);
		int resting = header.getHeight();
		long now = SystemClock.uptimeMillis();
		// Press at y 300, then move to y 320 within 10 ms: a 20-pixel drag, so the header's height
		// must grow by exactly 20.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 320, 0));
		assertEquals(resting + 20, header.getLayoutParams().height);
	}
}
