/*
 * Covers e-mail sign-in on LoginScreen: field checks, a refused password, a sign-in that stores
 * the profile and server session, a follow made right after sign-in, and a guard against double
 * taps on the sign-in link. Each attempt goes through type(), which submits and returns the field
 * the case expects the error on. session() and dialogText() have package access, so other auth
 * tests read the cookie session and the last dialog's text the same way.
 */
package com.mironex.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.facebook.FbSharedPrefrences;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign in with e-mail and password from the travel feed's sign-in button. */
public class SignInTest extends AppTest {

	@Test
	public void signInChecksTheFormThenKeepsTheProfileAndTheSession() {
		final LoginScreen login = launch(LoginScreen.class, new Intent(app, LoginScreen.class).putExtra("review_from", "homeScreen"));
		idle(0);
		// The cases are an empty e-mail, then one without a dot, then a valid e-mail with no
		// password. The password is "x" in the first two, so only the e-mail can be at fault.
		assertEquals("Enter your Email Id", type(login, "", "x").getError());
		assertEquals("Please enter valid Email Id", type(login, "asha@", "x").getError());
		assertEquals("Enter your password", type(login, "asha@example.com", "").getError());
		type(login, "asha@example.com", "wrong");
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains("Invalid Email Id or Password");
			}
		});
		// A refused sign-in must leave no user id stored.
		assertEquals(null, FbSharedPrefrences.getInstance(login).getUserId());

		type(login, "asha@example.com", "travel123");
		waitUntil("the sign-in", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("Asha Rao", FbSharedPrefrences.getInstance(login).getUserName());
		assertEquals("2", FbSharedPrefrences.getInstance(login).getReviewsCount());
		// The session cookie must map to user "1" on the server.
		assertEquals("1", server.store().userOfSession(session()));
		assertEquals(LoginScreen.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void afterSignInThePendingFollowIsMadeAndTheScreenReturns() {
		final LoginScreen login = launch(LoginScreen.class, new Intent(app, LoginScreen.class)
				.putExtra("review_from", "followUserScreen").putExtra("followUserId", "1"));
		idle(0);
		type(login, "vikram@example.com", "hills2016");
		waitUntil("the sign-in and the follow", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("/v1/follow/1", server.lastCall(HIQConstant.FOLLOW_API).path);
		// Vikram is user 2, so the stored follow has follower 2 and followed 1.
		assertEquals("1", server.store().where("follows", "follower", "2").get(0).get("followed").getAsString());
		assertEquals(LoginScreen.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void aDoubleTapOnSignInOpensTheFormOnce() {
		// with the push id the splash stores, the login screen opens on the sign-up form and its "Sign in" link
		app.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit().putString("registration_id", "mironex:APA91b").commit();
		LoginScreen login = launch(LoginScreen.class, new Intent(app, LoginScreen.class).putExtra("review_from", "sign_in"));
		idle(0);
		View signIn = login.findViewById(R.id.fl_textview_sign_in);
		signIn.performClick();
		signIn.performClick();
		idle(0);
		// A back-stack count of 1 shows the second tap pushed no second form.
		assertEquals(1, login.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** The server session the app's cookie store holds, or null. */
	static String session() {
		// Walks every cookie, and the last one named MNSESSION wins. Other names keep the value
		// found so far, and null comes back if there is none.
		String session = null;
		for (Cookie cookie : HIQConstant.myCookieStore.getCookies()) {
			session = cookie.getName().equals("MNSESSION") ? cookie.getValue() : session;
		}
		return session;
	}

	/** The texts of the dialog shown last. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A missing or dismissed dialog gives an empty text, so the callers' contains checks are
		// false and their waits keep polling.
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	private static String texts(android.view.View view) {
		// Collects text depth-first, each TextView's text followed by a newline and children taken
		// in order.
		String text = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "";
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				text += texts(((android.view.ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	/** Types into the sign-in form, taps login and returns the layout of the field the error belongs to. */
	private static TextInputLayout type(LoginScreen login, String email, String password) {
		submitSignIn(login, email, password);
		idle(0);
		return (TextInputLayout) login.findViewById(email.contains(".") ? R.id.fsi_input_layout_password : R.id.fsi_input_layout_email);
	}
}
