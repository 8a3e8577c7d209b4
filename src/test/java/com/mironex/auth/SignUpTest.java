/*
 * Checks sign-up from the login screen, which needs a push registration id that the splash must
 * store first. With no device account the form asks for an e-mail address. With one, it fills the
 * name from the account's e-mail and insists on a name. On success it calls the server with the
 * push id and e-mail, stores the profile and starts the profile screen, after which the session
 * belongs to the new user's id.
 */
package com.mironex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.UserProfileScreen;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.server.Call;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: sign up with a device e-mail and a first name. The splash obtains the push registration
 * id; with it stored, the drawer's sign-in opens the sign-up form.
 */
public class SignUpTest extends AppTest {

	@Test
	public void signUpWithTheDeviceEmailOnceThePushIdIsStored() {
		startApp();
		waitUntil("the push registration id", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The id is read from SplashActivity's preferences, and the empty default means it
				// is not there yet.
				return !registrationId().isEmpty();
			}
		});
		assertTrue(registrationId().contains(":APA91b"));

		LoginScreen login = openLogin();
		login.findViewById(R.id.signup_btn).performClick();
		// With no device account the form asks for an e-mail address instead of signing up.
		assertTrue(SignInTest.dialogText().contains("Please provide email address."));

		// A Google account is added first, then a fresh screen is opened so the form can pick up
		// the device e-mail.
		shadowOf(AccountManager.get(app)).addAccount(new Account("ravi.kumar_92@gmail.com", "com.google"));
		final LoginScreen signUp = openLogin();
		EditText name = (EditText) signUp.findViewById(R.id.first_name_text);
		// The name is filled in from the account address, and here it must read "Ravi kumar".
		assertEquals("Ravi kumar", name.getText().toString());
		name.setText("");
		signUp.findViewById(R.id.signup_btn).performClick();
		assertEquals("Enter your name", ((TextInputLayout) signUp.findViewById(R.id.ss_input_layout_name)).getError());

		name.setText("Ravi");
		signUp.findViewById(R.id.signup_btn).performClick();
		waitUntil("the profile screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls the started activities until the profile screen appears; any other start
				// taken off the queue is skipped.
				Intent next = shadowOf(signUp).getNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(UserProfileScreen.class.getName());
			}
		});
		Call call = server.lastCall(HIQConstant.SIGNUP_API);
		assertEquals(registrationId(), call.form.get("gcmid"));
		assertEquals("ravi.kumar_92@gmail.com", call.form.get("email"));
		assertEquals("Ravi", FbSharedPrefrences.getInstance(signUp).getUserName());
		// The server session must belong to the id stored locally for the new user.
		assertEquals(FbSharedPrefrences.getInstance(signUp).getUserId(), server.store().userOfSession(SignInTest.session()));
	}

	/** LoginScreen as the drawer's e-mail sign-in opens it. */
	private LoginScreen openLogin() {
		// "sign_in" is the extra the drawer sends, and idle(0) lets the screen's start-up run
		// before it is used.
		LoginScreen login = launch(LoginScreen.class, new Intent(app, LoginScreen.class).putExtra("review_from", "sign_in"));
		idle(0);
		return login;
	}

	private String registrationId() {
		return app.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("registration_id", "");
	}
}
