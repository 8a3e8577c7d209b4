/*
 * Exercises the home screen's profile tab: signed out it asks for sign-in, and signed in it shows
 * the traveller's counts, name and city. It also follows the photo tile into the traveller's photo
 * screen and Refer & Earn into the campaign screen. profileTab starts the app and opens the tab,
 * and started drains the activity's queue of started intents until one for the wanted screen
 * appears. The signed-in tests call signIn before profileTab, so the tab is built for the
 * signed-in user.
 */
package com.mironex.blogs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyveria.appviralityui.activities.GrowthHackActivity;
import com.cyveria.appviralityui.bean.UserFollowers;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.UserTravelPicScreen;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's profile tab: signed out and in, the traveller's photos, and Refer & Earn. */
public class HomeProfileTest extends AppTest {

	/** Starts the app as the launcher does and opens the profile tab of the home. */
	private static Activity profileTab() {
		// The intro flag is set before startApp, so the app starts as it does after a finished
		// intro.
		HIQSharedPrefrence.putBoolean("intro_done", true, RuntimeEnvironment.getApplication());
		Activity home = startApp();
		home.findViewById(R.id.profile_bottom_layout).performClick();
		return home;
	}

	/** Waits until the activity starts the screen and returns the intent it used. */
	private static Intent started(Activity from, Class<?> screen) {
		// A one-slot array lets the polling lambda record the match, since the lambda cannot
		// assign a local.
		final Intent[] found = new Intent[1];
		waitUntil(screen.getSimpleName(), () -> {
			// getNextStartedActivity removes each intent it returns, so this loop empties the
			// queue on every poll; if several match, the last one wins.
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signedOutTheTabAsksToSignInSignedInItShowsTheTraveller() {
		Activity home = profileTab();
		assertTrue(screenTexts(home).containsAll(java.util.Arrays.asList("Hello Traveller!", "Sign in to View Profile.")));
		home.findViewById(R.id.profile_layout).performClick();
		// The login screen must be told the request came from the profile's sign-in.
		assertEquals("sign_in", started(home, LoginScreen.class).getStringExtra("review_from"));

		signIn("asha@example.com", "travel123");
		final Activity signedIn = profileTab();
		// The expected count is the number of user 1's stored reviews that have no videoReviewId;
		// the tab's count text must equal it.
		String reviews = String.valueOf(server.store().where("reviews", "userId", "1").stream().filter(row -> !row.has("videoReviewId")).count());
		waitUntil("the profile counts", () -> text(signedIn, R.id.text_count).equals(reviews));
		assertEquals("Asha Rao", text(signedIn, R.id.tvUserName));
		assertEquals("Mumbai", text(signedIn, R.id.tvCity));
	}

	@Test
	public void photoTileOpensTheTravellersPhotos() {
		signIn("asha@example.com", "travel123");
		final Activity home = profileTab();
		// Waits for the photo count to be filled in before tapping, so the tile acts on loaded
		// data.
		waitUntil("the photo count", () -> !text(home, R.id.photo_count).isEmpty());
		home.findViewById(R.id.photo_layout).performClick();
		Intent photos = started(home, UserTravelPicScreen.class);
		assertEquals(1, photos.getIntExtra("travellerId", 0));
		// The intent the tile produced is launched as is, so the photo screen gets the same
		// travellerId.
		final Activity screen = launch(UserTravelPicScreen.class, photos);
		waitUntil("the albums", () -> screenTexts(screen).contains("Sea Breeze Resort"));
		assertTrue(screenTexts(screen).contains("My Travel Photos"));
	}

	@Test
	public void referAndEarnTakesTheFollowersToTheCampaign() {
		for (String sdkClass : new String[] {"CyveRia", "Preferences", "TaskQueue", "SdkUtils"}) {
			// Clears the static instance field of each of the four SDK classes, so the SDK starts
			// fresh in this test and holds nothing from earlier ones.
			ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.cyveria." + sdkClass), "instance", null);
		}
		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		signIn("asha@example.com", "travel123");
		Activity home = profileTab();
		home.findViewById(R.id.refer_layout).performClick();
		Intent refer = started(home, GrowthHackActivity.class);
		// The followers are fetched for user 1 before the campaign screen opens, and they travel
		// to it as a serializable extra.
		assertEquals("user_id=1", server.lastCall(HIQConstant.FOLLOWER_API).rawQuery);
		ArrayList<UserFollowers> followers = (ArrayList<UserFollowers>) refer.getSerializableExtra("user_followers");
		assertEquals("Vikram Singh", followers.get(0).displayName);
	}
}
