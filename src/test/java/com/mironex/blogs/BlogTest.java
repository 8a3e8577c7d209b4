/*
 * Drives the blog screens end to end under Robolectric against the test server: the paged blog
 * list, sharing from a row, a blog's overview with its recommendations and read mark, and the blog
 * search. Each test launches a screen, then polls with waitUntil until the server's reply has
 * reached the views before it asserts. It checks both what the screens show and what they sent,
 * reading the server's last recorded call for a route.
 */
package com.mironex.blogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.BlogOverviewActivity;
import com.mironex.BlogSearchActivity;
import com.mironex.HIQConstant;
import com.mironex.HIQWebViewActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.util.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blog list, reading a blog and searching blogs. */
public class BlogTest extends AppTest {

	@Before
	public void pauseFrames() {
		// a blog's cover zooms for as long as it is shown: frames run only as time passes
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Casts whatever view has the id, so the id must belong to a ListView or the cast throws.
	 */
	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	@Test
	public void blogListPagesOnAndARowOpensTheBlogsPage() {
		final Activity blogs = launch(NativeBlogListActivity.class, new Intent());
		waitUntil("the first page", () -> screenTexts(blogs).contains("A first-timer's guide to Manali"));
		// The later blog must still be missing here, which shows only the first page has loaded.
		assertFalse(screenTexts(blogs).contains("Two days in Jaipur"));
		final ListView rows = list(blogs, R.id.abl_listview_blog_list);
		// Selecting the last row scrolls to the end of the list, which must trigger the next page;
		// the adapter count then reaches four (3 + 1) and the recorded query ends in page=2.
		rows.setSelection(rows.getCount() - 1);
		waitUntil("the next page", () -> rows.getAdapter().getCount() == 3 + 1);
		assertTrue(server.lastCall(HIQConstant.BLOG_LIST).rawQuery.endsWith("page=2"));

		// Clicking the first row starts the blog overview, which follow picks up; that overview
		// then starts the web page for blog 301, read from the queue of started activities.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity blog = follow(blogs);
		assertEquals(301, blog.getIntent().getIntExtra("blogId", -1));
		Intent page = shadowOf(blog).getNextStartedActivity();
		assertEquals(HIQWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/blog/301", page.getStringExtra("hoteldetail_url"));
	}

	@Test
	public void aRowsShareButtonLeavesNoLoadingDialog() {
		final Activity blogs = launch(NativeBlogListActivity.class, new Intent());
		waitUntil("the first page", () -> screenTexts(blogs).contains("A first-timer's guide to Manali"));
		blogs.findViewById(R.id.lbl_imageview_share).performClick();
		// No share app is installed, so the share step ends in this toast; after it every dialog
		// the test has seen must be closed.
		waitUntil("the share step", () -> "No appropriate app to share".equals(ShadowToast.getTextOfLatestToast()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aBlogShowsItsBlocksAndRecommendationsAndIsMarkedRead() {
		final Activity blog = launch(BlogOverviewActivity.class, new Intent().putExtra("blogId", 302)
				.putExtra("blogTitle", "A first-timer's guide to Manali").putExtra("flow_checker", "blogSearch"));
		// Six rows in all (1 + 2 + 2 + 1); the selection at index 5 below is the last of them.
		waitUntil("the blocks and recommendations", () -> list(blog, android.R.id.list).getCount() == 1 + 2 + 2 + 1);
		assertTrue(screenTexts(blog).contains("Manali first"));
		list(blog, android.R.id.list).setSelection(5);
		waitUntil("the last rows", () -> screenTexts(blog).contains("Two days in Jaipur"));
		// The blog is marked read in the local database only once its last rows have been shown.
		assertTrue(new DBManager().getReadContentsIdInfo(302, "BLOG"));

		// Registers one app that accepts plain-text sends, so the share button has a choice to
		// offer and opens a dialog.
		android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
		chat.activityInfo = new android.content.pm.ActivityInfo();
		chat.activityInfo.packageName = "com.example.chat";
		chat.activityInfo.name = "com.example.chat.Share";
		chat.nonLocalizedLabel = "Chat";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
		blog.findViewById(R.id.ivShareIcon).performClick();
		waitUntil("the share choices", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void searchSendsTheTermEncodedAndNeedsThreeLetters() {
		final Activity search = launch(BlogSearchActivity.class, new Intent());
		EditText term = (EditText) search.findViewById(R.id.abs_edittext_search);
		// The term is four characters but two letters; the toast is expected, so the spaces do not
		// count toward the three letters.
		term.setText(" ab ");
		term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Search for minimum 3 letters.", ShadowToast.getTextOfLatestToast());

		term.setText("100% worth");
		term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil("the result", () -> screenTexts(search).contains("A first-timer's guide to Manali"));
		// The parsed query must hold the term exactly as typed, so the percent sign has to travel
		// encoded.
		assertEquals("100% worth", server.lastCall(HIQConstant.BLOG_SEARCH_URL).query.get("q"));

		list(search, R.id.abs_listview_search).performItemClick(null, 0, 0);
		Intent blog = shadowOf(search).getNextStartedActivity();
		assertEquals(302, blog.getIntExtra("blogId", -1));

		term.setText("forts at dawn & bazaars");
		term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An unencoded & would split the query, so the server would see only "forts at dawn ".
		waitUntil("the whole term at the server", () -> "forts at dawn & bazaars".equals(server.lastCall(HIQConstant.BLOG_SEARCH_URL).query.get("q")));
	}
}
