/*
 * Checks likes on the travel feed. A tap updates the like line at once, the server store records
 * or drops the like, and the likers list names both users. When the server fails, the app undoes
 * the like it showed. liked() reads the server's likes table directly, and text() joins a row's
 * three like TextViews so that assertions see the whole line as the user would.
 */
package com.mironex.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LikedUsersActivity;
import com.mironex.R;
import com.mironex.server.MiroNexServer;
import com.mironex.server.Reply;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Liking a feed item, unliking it, and the list of who liked it. */
public class LikesTest extends AppTest {

	/**
	 * Scans every likes row stored for the user and needs both the object type and the object id
	 * to match; a like on the same id with another type does not count.
	 */
	private static boolean liked(String userId, String type, int id) {
		for (com.google.gson.JsonObject row : server.store().where("likes", "userId", userId)) {
			if (row.get("objectType").getAsString().equals(type) && row.get("objectId").getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void likeShowsAtOnceIsStoredAndListsTheLikers() {
		signIn("asha@example.com", "travel123");
		final Activity home = TravelFeedTest.home();
		// Asha's review of Sea Breeze Resort, liked by Vikram
		final View review = TravelFeedTest.row(TravelFeedTest.feed(home), 3006);
		assertEquals("Vikram Singh likes this", text(review));
		final View like = review.findViewById(R.id.fi_imageview_like);
		// The text changes before the server has answered, so the assertion right after the click
		// checks the immediate update.
		like.performClick();
		assertEquals("You and Vikram Singh like this", text(review));
		// The test treats the like view becoming enabled again as the sign that the request has
		// finished.
		waitUntil("the like", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return like.isEnabled();
			}
		});
		assertTrue(liked("1", "HOTEL_REVIEW", 3006));

		// Tapping the likers count opens LikedUsersActivity; follow() returns the activity the
		// home screen started.
		review.findViewById(R.id.fi_textview_like_count_all).performClick();
		final Activity likers = follow(home);
		assertEquals(LikedUsersActivity.class, likers.getClass());
		waitUntil("the likers", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) likers.findViewById(R.id.alu_listview_users)).getAdapter() != null;
			}
		});
		assertTrue(screenTexts(likers).contains("Vikram Singh"));
		assertTrue(screenTexts(likers).contains("Asha Rao"));

		like.performClick();
		assertEquals("Vikram Singh likes this", text(review));
		waitUntil("the unlike", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return like.isEnabled();
			}
		});
		assertEquals(false, liked("1", "HOTEL_REVIEW", 3006));
	}

	@Test
	public void failedLikeIsUndoneAndCanBeTriedAgain() {
		signIn("asha@example.com", "travel123");
		final Activity home = TravelFeedTest.home();
		final View review = TravelFeedTest.row(TravelFeedTest.feed(home), 3006);
		final View like = review.findViewById(R.id.fi_imageview_like);
		// route() returns the handler it replaces, and the finally block puts it back so the
		// normal like endpoint is restored even if an assertion fails.
		MiroNexServer.Handler likes = server.route("GET", HIQConstant.SOCIAL_LIKE_HOTEL_REVIEW, (call, store) -> Reply.error(500, "Server error"));
		try {
			like.performClick();
			assertEquals("You and Vikram Singh like this", text(review));
			waitUntil("the failed like", like::isEnabled);
			// After the failed request ends, pending work runs once more so the row can revert to
			// the line it showed before the tap.
			idle(0);
			assertEquals("Vikram Singh likes this", text(review));
		} finally {
			server.route("GET", HIQConstant.SOCIAL_LIKE_HOTEL_REVIEW, likes);
		}
		assertFalse(liked("1", "HOTEL_REVIEW", 3006));
	}

	private static String text(View row) {
		// The three views are joined without separators and then trimmed, so empty parts leave no
		// spaces at either end.
		return (((TextView) row.findViewById(R.id.fi_textview_like_count)).getText().toString()
				+ ((TextView) row.findViewById(R.id.fi_textview_like_count_all)).getText()
				+ ((TextView) row.findViewById(R.id.fi_textview_like_count_likes)).getText()).trim();
	}
}
