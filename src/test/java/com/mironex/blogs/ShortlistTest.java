/*
 * Tests shortlisting a blog with notes, marking a blog's place as been here, server refusals that
 * must undo a shortlist, and the shortlist screen in its empty, offline, reload-failure and
 * emptied states. blog launches a blog overview and waits until its list has more than one row,
 * and stored checks the server's store for a user's mark on an object. Marks that tests add to the
 * server store are removed after each test. Tests that edit the store or a server route directly
 * put them back in a finally block.
 */
package com.mironex.blogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mironex.AppTest;
import com.google.gson.JsonObject;
import com.mironex.BlogOverviewActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.ShortlistActivity;
import com.mironex.holidays.WeekendGetawaysListActivity;
import com.mironex.server.MiroNexServer;
import com.mironex.server.Reply;
import com.mironex.util.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shortlisting a blog with notes, "been here" on a blog's place, and the shortlist screen. */
public class ShortlistTest extends AppTest {

	@Before
	public void pauseFrames() {
		// Frames run only as time passes, as in BlogTest, so animations on the blog screen do not
		// keep the loop busy.
		ShadowChoreographer.setPaused(true);
	}

	/** The server's shortlists and been-here marks are left as they were found, for the other tests. */
	@After
	public void forgetMarks() {
		// Removes only the marks these tests create, so other tests see the store unchanged.
		server.store().table("shortlists").removeIf(row -> row.get("userId").getAsString().equals("1") && row.get("objectId").getAsInt() == 303);
		server.store().table("beenHere").removeIf(row -> row.get("userId").getAsString().equals("1") && row.get("objectId").getAsInt() == 5005);
		server.store().table("shortlists").removeIf(row -> row.get("userId").getAsString().equals("2") && row.get("objectType").getAsString().equals("destination"));
	}

	private static Activity blog(int id) {
		final Activity blog = launch(BlogOverviewActivity.class, new Intent().putExtra("blogId", id).putExtra("blogTitle", "")
				.putExtra("flow_checker", "blogSearch"));
		waitUntil("the blog", () -> ((ListView) blog.findViewById(android.R.id.list)).getChildCount() > 1);
		return blog;
	}

	/**
	 * True when any row of the table for the user has both the object type and the id; the
	 * comparison reads objectId as an int.
	 */
	private static boolean stored(String table, String userId, String type, int id) {
		return server.store().where(table, "userId", userId).stream().anyMatch(row ->
				row.get("objectType").getAsString().equals(type) && row.get("objectId").getAsInt() == id);
	}

	@Test
	public void bookmarkABlogWithNotesAndMarkItsPlaceBeenHere() {
		signIn("asha@example.com", "travel123");
		final Activity blog = blog(303);
		blog.findViewById(R.id.ivBmIcon).performClick();
		AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.coupon_code)).setText("Go at opening time");
		// Confirming the notes dialog must save the notes locally and the shortlist on the server;
		// both are polled, as each arrives in its own time.
		notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the notes", () -> "Go at opening time".equals(new DBManager().fetchShortListNotes(303, "blog")));
		waitUntil("the shortlisted blog", () -> stored("shortlists", "1", "blog", 303));

		((ListView) blog.findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.ll_reviewLikeLayout).performClick();
		waitUntil("been here", () -> screenTexts(blog).contains(blog.getString(R.string.awesome)));
		assertTrue(stored("beenHere", "1", "sightseeing", 5005));
	}

	@Test
	public void aBookmarkTheServerRefusesIsUndone() {
		final Activity blog = blog(301);
		final ImageView bookmark = (ImageView) blog.findViewById(R.id.ivBmIcon);
		bookmark.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button is disabled while the request runs; once it is enabled again the refusal has
		// been handled, so the icon must be back to the plain bookmark and the blog not
		// shortlisted locally (-1).
		waitUntil("the refusal", () -> bookmark.isEnabled());
		assertEquals(R.drawable.ic_bm, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
		assertEquals(-1, new DBManager().isShortlisted(301, "blog"));
	}

	@Test
	public void aWeekendShortlistTheServerRefusesIsUndone() {
		final Activity getaways = launch(WeekendGetawaysListActivity.class, new Intent().putExtra("destination", "Goa")
				.putExtra("destinationId", "101"));
		final ListView rows = (ListView) getaways.findViewById(R.id.awgl_listview_destination);
		waitUntil("the getaways", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.shortlist) != null);
		rows.getChildAt(0).findViewById(R.id.shortlist).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the refusal", () -> getaways.getString(R.string.short_list_failure).equals(ShadowToast.getTextOfLatestToast()));
		// Reads the object id the shortlist request sent, so the check uses the same destination
		// that was refused.
		int id = Integer.parseInt(server.lastCall(HIQConstant.BLOG_ADDSHORTLIST_URL).json().get("object_id").getAsString());
		assertEquals(-1, new DBManager().isShortlisted(id, "destination"));
	}

	@Test
	public void myShortlistShowsTheNotesAndOpensABlog() {
		final Activity guest = launch(ShortlistActivity.class, new Intent());
		waitUntil("the empty shortlist", () -> screenTexts(guest).contains("Nothing shortlisted yet"));

		signIn("vikram@example.com", "hills2016");
		// Signing in fills the local shortlist from the server; the screen is launched only after
		// blog 302 is there.
		waitUntil("the synced shortlist", () -> new DBManager().isShortlisted(302, "blog") != -1);
		final Activity shortlist = launch(ShortlistActivity.class, new Intent().putExtra("user_id", "2"));
		waitUntil("the shortlist", () -> screenTexts(shortlist).contains("A first-timer's guide to Manali"));
		assertTrue(screenTexts(shortlist).contains("Read before the March trip"));

		ListView rows = (ListView) shortlist.findViewById(R.id.bsl_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(shortlist).getNextStartedActivity();
		assertEquals(BlogOverviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(302, opened.getIntExtra("blogId", -1));
	}

	@Test
	public void aDestinationTappedOfflineLeavesTheShortlistUsable() {
		JsonObject goa = new JsonObject();
		goa.addProperty("userId", "2");
		goa.addProperty("objectId", 101);
		goa.addProperty("objectType", "destination");
		// Adds a destination to user 2's server shortlist before sign-in, so it is synced along
		// with the rest.
		server.store().insert("shortlists", goa);
		signIn("vikram@example.com", "hills2016");
		final Activity shortlist = launch(ShortlistActivity.class, new Intent().putExtra("user_id", "2"));
		waitUntil("the shortlist", () -> screenTexts(shortlist).contains("Goa"));
		ListView rows = (ListView) shortlist.findViewById(R.id.bsl_list);

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Removing the active network makes the tap happen offline; no dialog may be left showing,
		// and the network is restored before the tap is repeated.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		rows.performItemClick(rows.getChildAt(2), 2, 0);
		// Online, the same row must open the destination overview.
		assertEquals(DestinationOverviewNew.class.getName(), shadowOf(shortlist).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShortlistThatFailsToReloadShowsItsRowsAgain() {
		signIn("vikram@example.com", "hills2016");
		final Activity shortlist = launch(ShortlistActivity.class, new Intent().putExtra("user_id", "2"));
		waitUntil("the shortlist", () -> screenTexts(shortlist).contains("A first-timer's guide to Manali"));
		final ListView rows = (ListView) shortlist.findViewById(R.id.bsl_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(shortlist).getNextStartedActivity();

		// route returns the handler it replaces, which the finally block puts back so later tests
		// get the normal replies.
		MiroNexServer.Handler shortlists = server.route("GET", HIQConstant.BLOG_GET_SHORTLIST_URL, (call, store) -> Reply.error(500, "Try again later"));
		try {
			// Returning from the detail screen reloads the shortlist; with the server failing, the
			// rows must be visible again and the progress view gone.
			shadowOf(shortlist).receiveResult(opened, Activity.RESULT_OK, null);
			waitUntil("the rows again", () -> rows.getVisibility() == View.VISIBLE
					&& shortlist.findViewById(R.id.bsl_progress).getVisibility() == View.GONE);
		} finally {
			server.route("GET", HIQConstant.BLOG_GET_SHORTLIST_URL, shortlists);
		}
	}

	@Test
	public void aShortlistEmptiedInADetailScreenShowsItIsEmpty() {
		signIn("vikram@example.com", "hills2016");
		final Activity shortlist = launch(ShortlistActivity.class, new Intent().putExtra("user_id", "2"));
		waitUntil("the shortlist", () -> screenTexts(shortlist).contains("A first-timer's guide to Manali"));
		ListView rows = (ListView) shortlist.findViewById(R.id.bsl_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(shortlist).getNextStartedActivity();

		List<JsonObject> marks = server.store().where("shortlists", "userId", "2");
		// Empties user 2's server shortlist before the return, so the reload finds nothing; the
		// rows are added back in the finally block.
		server.store().table("shortlists").removeAll(marks);
		try {
			shadowOf(shortlist).receiveResult(opened, Activity.RESULT_OK, null);
			waitUntil("the empty shortlist", () -> screenTexts(shortlist).contains("Nothing shortlisted yet"));
		} finally {
			server.store().table("shortlists").addAll(marks);
		}
	}
}
