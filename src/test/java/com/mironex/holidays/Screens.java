package com.mironex.holidays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mironex.server.MiroNexServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the package tests share: clicks by text, screens started for a result, dialogs. */
final class Screens {

	private Screens() {
	}

	/**
	 * Starts a screen and lets it draw its first frame (and its menu) before the server may answer,
	 * as on a device, where a reply takes longer than a frame: the server waits for its data meanwhile.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		synchronized (MiroNexServer.get().store()) {
			return Robolectric.buildActivity(type, intent).setup().get();
		}
	}

	/** Opens the screen the activity started for a result. */
	static Activity child(Activity parent) {
		ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).getNextStartedActivity();
		try {
			return open(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the finished child's result to its parent as the system would. */
	static void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the clickable view around the first text view that reads text. */
	static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	static void click(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The message of the dialog shown last, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
