/*
 * Checks the intro's pages and that "Discover" both sets the "intro_done" flag and opens the home
 * while finishing the intro, so the intro is not shown again.
 */
package com.mironex.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mironex.AppTest;
import com.mironex.HIQHomeScreen;
import com.mironex.R;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the first-run intro; "Discover" marks it done and opens the home. */
public class IntroTest extends AppTest {

	@Test
	public void theIntroShowsItsPagesAndDiscoverOpensTheHomeOnce() {
		Activity intro = startApp();
		assertTrue(screenTexts(intro).contains("Discover India"));
		((ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(5);
		idle(500);
		assertTrue(screenTexts(intro).contains(intro.getString(R.string.intro_blog)));
		assertFalse(HIQSharedPrefrence.getBoolean("intro_done", app));

		intro.findViewById(R.id.discover_btn).performClick();
		Intent home = shadowOf(intro).getNextStartedActivity();
		assertEquals(HIQHomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertTrue(HIQSharedPrefrence.getBoolean("intro_done", app));
	}
}
