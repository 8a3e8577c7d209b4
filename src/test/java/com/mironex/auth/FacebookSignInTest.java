/*
 * Drives Facebook sign-in from the first-run intro. Tapping the button must start Facebook's login
 * for a result; the test then sets the current access token and profile itself in place of that
 * login screen. From there the app's own code must call the server's Facebook login with that
 * token, store the profile name, have the user saved with the Facebook id and mark the intro done
 * before opening the home.
 */
package com.mironex.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HIQIntroScreen;
import com.mironex.R;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: sign in with Facebook from the first-run intro. Facebook's own login can't be had: the
 * test plays the SDK's part from the point where it reports the token and the profile.
 */
public class FacebookSignInTest extends AppTest {

	@Test
	public void facebookSignInFromTheIntroMakesTheUserAndOpensTheHome() {
		final Activity intro = startApp();
		assertEquals(HIQIntroScreen.class, intro.getClass());
		intro.findViewById(R.id.fl_layout_facebook).performClick();
		// The request code is what ties the login's result back to the intro.
		assertEquals(HIQConstant.FB_REQUEST_CODE, shadowOf(intro).getNextStartedActivityForResult().requestCode);
		// Takes the login activity off the started queue, so the polling below sees the home as
		// the next start.
		shadowOf(intro).getNextStartedActivity(); // Facebook's login screen, which can't be had

		AccessToken.setCurrentAccessToken(new AccessToken("EAAMnxMeera91Lk", FacebookSdk.getApplicationId(), "100009912",
				Arrays.asList("email", "public_profile"), null, null, null, new Date(), null));
		Profile.setCurrentProfile(new Profile("100009912", "Meera", null, "Nair", "Meera Nair", null));
		// A one-element array lets the anonymous Callable hand back the intent it found, because
		// the local variables it captures must be final.
		final Intent[] home = new Intent[1];
		waitUntil("the home", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				home[0] = shadowOf(intro).getNextStartedActivity();
				return home[0] != null;
			}
		});
		assertEquals(HIQHomeScreen.class.getName(), home[0].getComponent().getClassName());
		assertTrue(home[0].getBooleanExtra(HIQConstant.LOGIN, false));
		assertEquals("EAAMnxMeera91Lk", server.lastCall(HIQConstant.FB_SERVERLOGIN).param("access_token"));
		assertEquals("Meera Nair", FbSharedPrefrences.getInstance(app).getUserName());
		// The server-side user is found by e-mail and must carry the id given in the token.
		assertEquals("100009912", server.store().find("users", "email", "meera@example.com").get("facebookId").getAsString());
		assertTrue(HIQSharedPrefrence.getBoolean("intro_done", app));
	}
}
