/*
 * Signs in, then logs out through the confirmation dialog in Settings and checks both sides: the
 * server no longer maps the session cookie to a user, and the local profile is cleared.
 */
package com.mironex.auth;

import android.content.DialogInterface;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.SettingsActivity;
import com.mironex.facebook.FbSharedPrefrences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 6: log out from Settings ("More" in the drawer). */
public class LogoutTest extends AppTest {

	@Test
	public void logoutClosesTheServerSessionAndForgetsTheProfile() {
		signIn("vikram@example.com", "hills2016");
		// The session value is read before logout because the check afterwards needs it to ask the
		// server about that same session.
		String session = SignInTest.session();
		assertEquals("2", server.store().userOfSession(session));
		final SettingsActivity settings = launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
		settings.findViewById(R.id.txtLogout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the logout call", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both the logout call and the screen finishing, so the checks below
				// don't run while logout is still under way.
				return server.lastCall(HIQConstant.LOGOUT) != null && settings.isFinishing();
			}
		});
		assertNull(server.store().userOfSession(session));
		assertNull(FbSharedPrefrences.getInstance(settings).getUserId());
	}
}
