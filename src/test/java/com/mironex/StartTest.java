/*
 * Checks the app's start path against the server replacement: each test either starts from the
 * launcher or launches the home directly, then waits on what the screen shows. The "intro_done"
 * preference picks the route, so without it the splash lands on the intro and with it on the home.
 * The offline test needs a first online run, so that the home has sections saved to show once the
 * network is gone.
 */
package com.mironex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job: the launcher opens the splash, which takes the session from the server and routes. */
public class StartTest extends AppTest {

	@Test
	public void firstRunWithIntroEnabledOpensTheIntro() {
		Activity reached = startApp();
		assertEquals(HIQIntroScreen.class, reached.getClass());
		// The "guide" extra tells the intro which screen opened it, and here it must be the
		// splash.
		assertEquals("splash", reached.getIntent().getStringExtra("guide"));
		// The splash's user-info call must carry the device id as a query parameter.
		assertTrue(server.lastCall(HIQConstant.USER_INFO_DETAILS_URL).query.containsKey("sc_deviceid"));
	}

	@Test
	public void afterTheIntroTheHomeShowsTheServersSections() {
		// Setting the flag before start makes the splash skip the intro and go straight to the
		// home.
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		final Activity home = startApp();
		assertEquals(HIQHomeScreen.class, home.getClass());
		waitUntil("the home sections", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(home).contains("Top Hotels");
			}
		});
		// the carousel starts amid the seed's hotels
		boolean hotelShown = false;
		// One match is enough: the |= keeps the flag true once any seeded hotel name is found on
		// screen.
		for (com.google.gson.JsonObject hotel : server.store().table("hotels")) {
			hotelShown |= screenTexts(home).contains(hotel.get("name").getAsString());
		}
		assertTrue(hotelShown);
		// the first card's name shows in full above its cover, once the cover has come in
		final View card = ((ListView) home.findViewById(R.id.homeListView)).getChildAt(0).findViewById(R.id.card_view);
		waitUntil("the first card's cover", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The test waits for both the drawable and a finished layout, because a cover that
				// arrives can still change the card's layout, and measuring the title before that
				// could give an outdated rect.
				return ((ImageView) card.findViewById(R.id.ivRecImage)).getDrawable() != null && !card.isLayoutRequested();
			}
		});
		TextView name = (TextView) card.findViewById(R.id.ivRecTitle);
		Rect shown = new Rect();
		assertTrue(name.getGlobalVisibleRect(shown));
		// The visible height must reach at least one line. For example, a 20 px line height with
		// only 12 px showing fails, and the message names the text and the height.
		assertTrue(name.getText() + " shows " + shown.height() + " px", shown.height() >= name.getLineHeight());
	}

	@Test
	public void offlineTheHomeShowsTheSectionsLastLoadedWithoutASpinner() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		final Activity online = startApp();
		waitUntil("the home sections", () -> screenTexts(online).contains("Top Hotels"));
		// Clearing the active network info makes the device look offline to the app.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final Activity home = launch(HIQHomeScreen.class, new Intent(app, HIQHomeScreen.class));
		waitUntil("the saved sections", () -> screenTexts(home).contains("Top Hotels"));
		// The spinner is looked up under the list's parent rather than on the activity.
		assertEquals(View.GONE, ((View) home.findViewById(R.id.homeListView).getParent()).findViewById(R.id.progress_home).getVisibility());
	}
}
