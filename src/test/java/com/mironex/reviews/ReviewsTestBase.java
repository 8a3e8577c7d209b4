package com.mironex.reviews;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;


import static org.robolectric.Shadows.shadowOf;

/** Helpers of the contribution tests: signing in from a screen. */
public abstract class ReviewsTestBase extends AppTest {

	/** Signs in on the login screen the activity opened for a result, and hands the result back. */
	protected static void signInFrom(Activity from, String email, String password) {
		final Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
		final Activity login = follow(from);
		submitSignIn(login, email, password);
		waitUntil("sign-in", login::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}
}
