/*
 * Makes the server report this app version as unsupported and checks the home's update prompt. The
 * dialog counts the days left until the deprecation time, and its positive button opens the store
 * page. The seed's version row is edited in place and restored in a finally block, so later tests
 * see the original.
 */
package com.mironex.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.HIQHomeScreen;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the version check at start; when the server no longer supports this app version, the
 * home asks for an update, counting the days left, and the button opens the store.
 */
public class UpdatePromptTest extends AppTest {

	@Test
	public void anUnsupportedVersionIsAskedToUpdateWithTheDaysLeft() {
		JsonObject versions = server.store().table("appVersions").get(0);
		JsonObject seed = versions.deepCopy();
		versions.addProperty("lastSupportedAppVersion", "2");
		// The time is in seconds and lies a minute under three days ahead (now + 259200 - 60), yet
		// the prompt must still say 3 days.
		versions.addProperty("depricatedTimestamp", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 24 * 3600 - 60));
		try {
			HIQSharedPrefrence.putBoolean("intro_done", true, app);
			Activity home = startApp();
			assertEquals(HIQHomeScreen.class, home.getClass());
			waitUntil("the update prompt", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return SignInTest.dialogText().contains("This version of the app will stop working in 3 days. Please update now.");
				}
			});
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			assertEquals("market://details?id=com.mironex", shadowOf(home).getNextStartedActivity().getDataString());
		} finally {
			// Clearing and re-adding each seed entry restores the same JsonObject, so the table
			// keeps its reference to the row.
			versions.entrySet().clear();
			for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : seed.entrySet()) {
				versions.add(entry.getKey(), entry.getValue());
			}
		}
	}
}
