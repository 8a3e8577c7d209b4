/*
 * Sends deep links in through each way into the app: VIEW intents handed to SplashActivity, a URL
 * tapped inside HIQWebViewActivity's WebView, and navigation calls from React through
 * DeeplinkModule. Each test reads the intent of the next activity started and checks its component
 * and, where the link carries an id, the id extra. One test also moves the clock forward to show
 * that the splash then starts nothing of its own. The last test sends two overlapping network
 * calls from React and checks that the first promise is rejected and the second resolved, each
 * exactly once.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.mironex.react.DeeplinkModule;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links from outside and inside the app open the screen of their type. */
public class DeepLinkTest extends BackgroundCase {

	@Test
	public void aWebLinkOpenedFromOutsideOpensItsScreen() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/hotels/goa/"));
		Intent opened = nextScreen(launch(SplashActivity.class, view));
		assertEquals(HotelListScreen.class.getName(), opened.getComponent().getClassName());
		// The default of false means that a missing deepLinkFlow extra fails the check, so the
		// extra must be set to true.
		assertEquals(true, opened.getBooleanExtra("deepLinkFlow", false));
	}

	@Test
	public void aSharedBlogLinkWithAnEmptyChannelOpensTheBlog() {
		// The channel parameter is present but empty, and the link must still route to the blog.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/blog/monsoon-in-goa-77.html?medium=share&channel="));
		Intent opened = nextScreen(launch(SplashActivity.class, view));
		assertEquals(BlogOverviewActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aHolidaysLinkThatIsNoPackageOpensAsAWebPage() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/holiday/"));
		Intent opened = nextScreen(launch(SplashActivity.class, view));
		// A link under holiday/ with no package in its path falls back to the in-app web page.
		assertEquals(HIQWebViewActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aDestinationLinkOpenedFromOutsideOpensOnlyTheDestination() {
		Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mironex://mironex/destinationshiq/Manali/102")));
		Intent opened = nextScreen(splash);
		assertEquals(DestinationOverviewNew.class.getName(), opened.getComponent().getClassName());
		assertEquals("102", opened.getStringExtra("destination_id"));
		// the splash's own route is due 2 s after the link was read
		idle(2500);
		// 2500 ms runs past the splash's own 2 s route with room to spare; no further started
		// activity shows that only the destination screen was opened.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aLinkTappedInAWebPageOpensItsScreen() {
		HIQWebViewActivity page = launch(HIQWebViewActivity.class, new Intent(app, HIQWebViewActivity.class)
				.putExtra("hoteldetail_url", "http://www.tripguide.example/blog/monsoon-in-goa-77.html").putExtra("flow=", "WEB"));
		WebView web = (WebView) page.findViewById(R.id.lh_webview_load);
		// true from shouldOverrideUrlLoading means the WebView does not load the URL itself, so
		// the app opens the matching screen instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.tripguide.example/hotels/goa/"));
		assertEquals(HotelListScreen.class.getName(), nextScreen(page).getComponent().getClassName());
	}

	@Test
	public void aDestinationLinkFromTheReactHomeOpensTheDestination() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = startApp();
		ReactApplicationContext react = new ReactApplicationContext(app);
		// The module starts its screen from the React context's current activity, so the home
		// screen is set as that activity and its next started intent is read.
		react.setCurrentActivity(home);
		new DeeplinkModule(react).Navigate("mironex://mironex/destinationshiq/Goa/101");
		Intent opened = nextScreen(home);
		assertEquals(DestinationOverviewNew.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("destination_id"));
	}

	/**
	 * Each promise writes "resolved" or "rejected" under its own label, so the list keeps both
	 * which call was answered and in what order.
	 */
	private static Promise answer(final List<String> answers, final String call) {
		return new Promise() {
			@Override
			public void resolve(Object value) {
				answers.add(call + " resolved");
			}

			@Override
			public void reject(String code, String message) {
				answers.add(call + " rejected");
			}
		};
	}

	@Test
	public void aSecondNetworkCallFromReactSettlesTheFirstAndIsAnsweredOnce() {
		DeeplinkModule module = new DeeplinkModule(new ReactApplicationContext(app));
		List<String> answers = new ArrayList<>();
		// The count of calls made so far lets the wait require two new server calls, whatever
		// earlier tests left behind.
		int sent = server.calls().size();
		module.CallNetwork(HIQConstant.ABOUT_API, "GET", answer(answers, "first"));
		module.CallNetwork(HIQConstant.PRIVACYPOLICY_APIS, "GET", answer(answers, "second"));
		waitUntil("both replies", () -> server.calls().size() >= sent + 2 && answers.contains("second resolved"));
		// Extra time after the wait gives any late second answer a chance to arrive, so the exact
		// list below proves each promise was settled exactly once.
		idle(500);
		assertEquals(Arrays.asList("first rejected", "second resolved"), answers);
	}
}
