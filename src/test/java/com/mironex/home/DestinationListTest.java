/*
 * Covers the destination lists and their shortlist toggle, checked against the fake server and the
 * local DBManager store. open builds the intent the drawer uses, and shown waits until the list
 * has an adapter. The paging test records the server's call count before each drawer visit, so
 * pageRequests sees only that visit's requests. The shortlist tests check that a tap changes the
 * local store at once. The server must then agree, or refuse, in which case the local change is
 * undone and a failure toast shown.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQHomeScreen;
import com.mironex.InternationalActivity;
import com.mironex.OnBoardingActivity;
import com.mironex.R;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.server.Call;
import com.mironex.server.MiroNexServer;
import com.mironex.util.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination lists the drawer opens: pages, a row's destination, the shortlist toggle. */
public class DestinationListTest extends AppTest {

	/**
	 * india picks the domestic list, which resets the static international flag; the international
	 * list instead gets its own boolean extra.
	 */
	private Activity open(Class<? extends OnBoardingActivity> type, boolean india) {
		// as BaseDrawerActivity.toDiscoverIndia starts them
		Intent intent = new Intent(app, type).putExtra("isInternational", india).putExtra("flow_checker", "landing_menu");
		if (india) {
			// The static flag outlives single screens, so it is set here and not left to whatever
			// ran before.
			OnBoardingActivity.m_bInternational = false;
		} else {
			intent.putExtra("v1/international-destinations", true);
		}
		return shown(launch(type, intent));
	}

	private static Activity shown(final Activity list) {
		waitUntil("the first rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An adapter on the list is what the tests take as the first rows being in place.
				return rows(list).getAdapter() != null;
			}
		});
		return list;
	}

	/** The queries of the destination list requests the server received since the count of calls. */
	private static List<String> pageRequests(int since) {
		// Only calls from index since onward are read, so earlier visits are left out; a request
		// without a query adds null, which is how the first page shows up before "page=2".
		List<String> queries = new ArrayList<String>();
		for (Call call : server.calls().subList(since, server.calls().size())) {
			if (call.path.equals(MiroNexServer.pathOf(com.mironex.HIQConstant.GET_DESTINATION_LIST))) {
				queries.add(call.rawQuery);
			}
		}
		return queries;
	}

	static boolean shortlisted(String userId, int objectId) {
		for (com.google.gson.JsonObject row : server.store().where("shortlists", "userId", userId)) {
			if (row.get("objectId").getAsInt() == objectId && row.get("objectType").getAsString().equals("destination")) {
				return true;
			}
		}
		return false;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.destination_listview);
	}

	/**
	 * Selecting the last row, then measuring and laying out at 720 by 1280, makes the list bind
	 * its end, after which the second page is requested.
	 */
	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		rows.measure(0, 0);
		rows.layout(0, 0, 720, 1280);
	}

	@Test
	public void domesticListPagesOnEachVisitFromTheDrawerAndARowOpensItsDestination() {
		HIQHomeScreen home = launch(HIQHomeScreen.class, new Intent(app, HIQHomeScreen.class));
		Activity list = null;
		for (int visit = 1; visit <= 2; visit++) {
			if (list != null) {
				list.onBackPressed();
			}
			home.findViewById(R.id.img_Slidingmenu).performClick();
			idle(500);
			// Taken before the drawer click, so pageRequests reads only this visit's calls; both
			// visits must yield the same pair, so paging restarts each time.
			int served = server.calls().size();
			drawerRow(home, "Destinations").performClick();
			final Activity shown = shown(follow(home));
			assertTrue(screenTexts(shown).contains("Preferred by: Families, Adventure"));
			scrollToEnd(rows(shown));
			waitUntil("the second page of visit " + visit, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// 5 is 4 + 1: the count reaches it only after the second page has been added
					// to the first page's rows.
					return rows(shown).getAdapter().getCount() == 4 + 1;
				}
			});
			// the first page, then the second
			assertEquals(Arrays.asList(null, "page=2"), pageRequests(served));
			list = shown;
		}
		// The click passes a null view and position 0, the row for destination 102.
		rows(list).performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(DestinationOverviewNew.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("destination_id"));
	}

	@Test
	public void internationalListShowsCountries() {
		Activity list = open(InternationalActivity.class, false);
		assertTrue(screenTexts(list).contains("Indonesia"));
	}

	@Test
	public void signedInARowIsShortlistedWithNotesAndUnshortlisted() {
		signIn("vikram@example.com", "hills2016");
		final Activity list = open(OnBoardingActivity.class, true);
		rows(list).getChildAt(0).findViewById(R.id.ivShortlist).performClick();
		AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.coupon_code)).setText("Snow in March");
		notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the notes are in the local store before they are read.
		idle(0);
		assertEquals("Snow in March", new DBManager().fetchShortListNotes(102, "destination"));
		waitUntil("the shortlist on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shortlisted("2", 102);
			}
		});
		rows(list).getChildAt(0).findViewById(R.id.ivShortlist).performClick();
		// -1 from isShortlisted marks an absent row, so the second tap removed the shortlist
		// locally before the server answered.
		assertEquals(-1, new DBManager().isShortlisted(102, "destination"));
		waitUntil("the removal on the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shortlisted("2", 102);
			}
		});
	}

	@Test
	public void refusedShortlistChangesAreRolledBack() {
		// signed out, the server refuses both: Manali was shortlisted before, Kerala is added now
		ShortlistBeenhereData manali = new ShortlistBeenhereData();
		// Seeded only in the local store, with no sign-in, so the first row starts shortlisted.
		manali.objectId = 102;
		manali.objectType = "destination";
		new DBManager().insertShortlist(manali);
		final Activity list = open(OnBoardingActivity.class, true);
		rows(list).getChildAt(0).findViewById(R.id.ivShortlist).performClick();
		rows(list).getChildAt(1).findViewById(R.id.ivShortlist).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		// Right after the taps, both local changes already hold: Manali, 102, is removed and
		// Kerala, 104, is added.
		assertEquals(-1, new DBManager().isShortlisted(102, "destination"));
		assertTrue(new DBManager().isShortlisted(104, "destination") != -1);
		// After the server refuses, both are reversed: 102 is back and 104 is gone.
		waitUntil("both refusals", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new DBManager().isShortlisted(102, "destination") != -1
						&& new DBManager().isShortlisted(104, "destination") == -1;
			}
		});
		assertEquals(list.getString(R.string.short_list_failure), ShadowToast.getTextOfLatestToast());
	}
}
