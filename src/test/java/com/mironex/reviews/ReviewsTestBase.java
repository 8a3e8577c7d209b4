package com.mironex.reviews;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the contribution tests: dialogs, started services, signing in from a screen. */
public abstract class ReviewsTestBase extends AppTest {

	/** The message of the dialog shown last, or null. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Runs the service the app started last, as the system would. */
	protected static <T extends Service> T runStartedService(Class<T> type) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (intent == null) {
				throw new AssertionError("expected a start of " + type.getSimpleName());
			}
		} while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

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
