/*
 * Checks the reset mode of the sign-in form. The forgot-password link relabels the login button
 * "RESET" and an unknown e-mail is refused on the e-mail field. A known e-mail closes the screen,
 * shows a toast and records one reset for that user on the server. Both attempts reuse the same
 * screen through reset().
 */
package com.mironex.auth;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 3: forgot password, from the sign-in form's link. */
public class ForgotPasswordTest extends AppTest {

	@Test
	public void resetSendsTheLinkForAKnownEmailOnly() {
		final LoginScreen login = launch(LoginScreen.class, new Intent(app, LoginScreen.class).putExtra("review_from", "sign_in"));
		// Lets the screen's start-up work run before the link is tapped.
		idle(0);
		login.findViewById(R.id.fs_textview_forgot_password).performClick();
		assertEquals("RESET", ((TextView) login.findViewById(R.id.fs_textview_login)).getText().toString());
		final TextInputLayout emailLayout = (TextInputLayout) login.findViewById(R.id.fsi_input_layout_email);
		reset(login, "nobody@example.com");
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// String.valueOf turns a missing error into "null", so the comparison never fails
				// on null.
				return "Invalid Email Id".equals(String.valueOf(emailLayout.getError()));
			}
		});

		reset(login, "vikram@example.com");
		waitUntil("the reset", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("A link to reset your password has been sent to vikram@example.com", ShadowToast.getTextOfLatestToast());
		assertEquals("vikram@example.com", server.lastCall(HIQConstant.FORGOT_PWD).param("email"));
		// Exactly one reset row must exist for user "2", the owner of the known address.
		assertEquals(1, server.store().where("passwordResets", "userId", "2").size());
	}

	/**
	 * Fills the e-mail and taps the form's button, which in reset mode sends the reset request.
	 */
	private static void reset(LoginScreen login, String email) {
		((EditText) login.findViewById(R.id.fs_edittext_email)).setText(email);
		login.findViewById(R.id.fs_textview_login).performClick();
	}
}
