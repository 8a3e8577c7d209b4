package com.mironex.reviews;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mironex.AppTest;
import com.mironex.R;


import static org.robolectric.Shadows.shadowOf;

/** Helpers of the contribution tests: signing in from a screen. */
public abstract class ReviewsTestBase extends AppTest {

	/** Signs in on the login screen the activity opened for a result, and hands the result back. */
	protected static void signInFrom(Activity from, String email, String password) {
		final Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
		final Activity login = follow(from);
		if (login.findViewById(R.id.fs_edittext_email) == null) {
			login.findViewById(R.id.fl_textview_sign_in).performClick();
			idle(0);
		}
		((EditText) login.findViewById(R.id.fs_edittext_email)).setText(email);
		((EditText) login.findViewById(R.id.fs_edittext_password)).setText(password);
		login.findViewById(R.id.fs_textview_login).performClick();
		waitUntil("sign-in", login::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}
}
