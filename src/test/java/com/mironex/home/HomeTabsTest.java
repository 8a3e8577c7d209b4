/*
 * Checks the home screen's bottom bar and its React-backed tabs, with the home opened by
 * TravelFeedTest.home. page returns the first fragment of a type held by the activity's fragment
 * manager, or null. The first test switches to the blog and profile tabs and checks each bar
 * label's contrast against its bar. It then opens the "+" menu's review entry and the global
 * search, both of which start SearchScreen with different search_for values. The second test turns
 * the server's homeReactEnable setting on for one home launch.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.R;
import com.mironex.SearchScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's bottom bar, its React tabs, the "+" menu and the search field. */
public class HomeTabsTest extends AppTest {

	private static Fragment page(Activity home, Class<? extends Fragment> type) {
		for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(page)) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void theBottomBarSwitchesTabsAndThePlusMenuAndSearchOpenTheirScreens() {
		Activity home = TravelFeedTest.home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		home.findViewById(R.id.blog_bottom_layout).performClick();
		// The blog tab is pager index 2, and profile is index 3.
		assertEquals(2, pager.getCurrentItem());
		// React Native's engine can't run here: the blog tab holds its (empty) root view
		assertEquals("Calender", ((ReactRootView) page(home, ReactVideoFragment.class).getView()).getJSModuleName());
		home.findViewById(R.id.profile_bottom_layout).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertTrue(screenTexts(home).contains("Sign in to View Profile."));
		// the selected tab's label and the others' can all be read on the bar
		for (int label : new int[] {R.id.bottom_bar_home_txt, R.id.bottom_bar_feed_txt, R.id.bottom_bar_blog_txt, R.id.bottom_bar_profile_txt}) {
			TextView text = (TextView) home.findViewById(label);
			// The bar colour is read from the label's grandparent, whose background must be a
			// ColorDrawable for the cast to hold.
			int bar = ((ColorDrawable) ((View) text.getParent().getParent()).getBackground()).getColor();
			// 4.5 is the usual minimum contrast ratio for normal-size text; the message names the
			// label that fails.
			assertTrue(text.getText() + " on its bar", ColorUtils.calculateContrast(text.getCurrentTextColor(), bar) >= 4.5);
		}

		home.findViewById(R.id.bottom_menu_expand).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_menu_expanded).getVisibility());
		home.findViewById(R.id.write_review).performClick();
		Intent review = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchScreen.class.getName(), review.getComponent().getClassName());
		assertEquals("menu_review", review.getStringExtra("search_for"));

		long now = SystemClock.uptimeMillis();
		// Only a touch-down is sent, so the search screen must start on touch rather than on a
		// full click.
		home.findViewById(R.id.global_search).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchScreen.class.getName(), search.getComponent().getClassName());
		assertEquals("global", search.getStringExtra("search_for"));
	}

	@Test
	public void withTheReactHomeEnabledTheHomeTabHoldsTheHomeWall() {
		JsonObject settings = server.store().table("settings").get(0);
		settings.addProperty("homeReactEnable", true);
		// The finally block turns the setting off again even if the assertion fails, so later
		// launches see it off.
		try {
			Activity home = TravelFeedTest.home();
			assertEquals("HomeWall", ((ReactRootView) page(home, ReactFragment.class).getView()).getJSModuleName());
		} finally {
			settings.addProperty("homeReactEnable", false);
		}
	}
}
