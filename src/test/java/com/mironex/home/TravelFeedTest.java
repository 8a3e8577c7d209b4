/*
 * Checks the home screen's feed tab and holds helpers that other tests reuse. home() starts the
 * app straight onto the home screen, feed() opens the tab and returns its list once it has an
 * adapter, and row() pages through the feed to one item. The signed-out test counts feed requests
 * before and after opening the tab, to show the tab sends none. The signed-in test checks paging
 * and the fields of one item.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.manager.bean.home.HomeWallFeed;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The travel feed tab of the home screen. */
public class TravelFeedTest extends AppTest {

	static Activity home() {
		// Marking the intro as done makes the app start on HIQHomeScreen, which the next line
		// asserts.
		HIQSharedPrefrence.putBoolean("intro_done", true, org.robolectric.RuntimeEnvironment.getApplication());
		Activity home = startApp();
		assertEquals(HIQHomeScreen.class, home.getClass());
		return home;
	}

	/** Opens the feed tab and waits for its first page. */
	static ListView feed(final Activity home) {
		home.findViewById(R.id.feed_bottom_layout).performClick();
		// A one-element array lets the anonymous Callable hand the found list back to the
		// enclosing method.
		final ListView[] feed = new ListView[1];
		waitUntil("the feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
					if (page instanceof HomePageFeedAdapterFragment) {
						feed[0] = (ListView) page.getView().findViewById(R.id.homeListView);
					}
				}
				return feed[0].getAdapter() != null;
			}
		});
		return feed[0];
	}

	/** Scrolls the feed (paging as the user would) to the item with the object id and returns its row. */
	static View row(final ListView feed, final int objectId) {
		final int[] at = {-1};
		waitUntil("feed item " + objectId, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The last adapter position is left out, matching the getCount() - 1 that the
				// signed-in test counts as feed items. Each failed check scrolls 400 pixels, so
				// the feed can load further pages until the item turns up.
				for (int i = 0; i < feed.getAdapter().getCount() - 1; i++) {
					if (((HomeWallFeed) feed.getAdapter().getItem(i)).getObjectId() == objectId) {
						at[0] = i;
						return true;
					}
				}
				feed.scrollListBy(400);
				return false;
			}
		});
		feed.setSelection(at[0]);
		idle(100);
		// Turns the adapter position into a child index: with the item at 12 and the first visible
		// position at 10, the row is child 2.
		return feed.getChildAt(at[0] - feed.getFirstVisiblePosition());
	}

	private static int feedCalls() {
		int count = 0;
		for (com.mironex.server.Call call : server.calls()) {
			// Counts calls by path alone, so feed requests for any page are included.
			count += call.path.equals("/v1/home/feed") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void signedOutTheFeedAsksToSignIn() {
		int feedCalls = feedCalls();
		Activity home = home();
		home.findViewById(R.id.feed_bottom_layout).performClick();
		idle(0);
		home.findViewById(R.id.fl_textview_sign_in).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("homeScreen", next.getStringExtra("review_from"));
		// An unchanged count shows that the signed-out tab sent no feed request.
		assertEquals(feedCalls, feedCalls());
	}

	@Test
	public void signedInTheFeedShowsTheTravellersNewsAPageAtATime() {
		signIn("asha@example.com", "travel123");
		Activity home = home();
		final ListView feed = feed(home);
		assertEquals(5, feed.getAdapter().getCount() - 1);
		// Twenty scrolls of 200 pixels move the list 4000 pixels, well past the five items of the
		// first page.
		for (int i = 0; i < 20; i++) {
			feed.scrollListBy(200);
		}
		idle(100);
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return feed.getAdapter().getCount() - 1 > 5;
			}
		});
		// The latest feed request's query must end with page=2.
		assertTrue(server.lastCall(HIQConstant.HOME_FEED_URL).rawQuery.endsWith("page=2"));
		// Asha's review of Sea Breeze Resort (seed review 3006)
		View review = row(feed, 3006);
		assertEquals("22 Oct 2016", ((TextView) review.findViewById(R.id.fi_textview_time)).getText().toString());
		assertEquals("Sea Breeze Resort", ((TextView) review.findViewById(R.id.rfi_textview_review_name)).getText().toString());
		assertEquals("Asha Rao", ((TextView) review.findViewById(R.id.fi_textview_username)).getText().toString());
	}
}
