package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mironex.server.MiroNexServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the package tests share: opening screens, and screens started for a result. */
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
}
