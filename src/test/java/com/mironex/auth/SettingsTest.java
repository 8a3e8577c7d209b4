/*
 * Walks the Settings screen while signed out. Logout is hidden, and About loads a server page
 * whose text reports the seeded hotel count. Help reopens the intro, marked as coming from the
 * menu, and it closes on "Discover". Contact starts a mailto view. Each item is tapped on the same
 * Settings instance, and the screen it opens is picked up with follow.
 */
package com.mironex.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mironex.AboutPrivacyPolicyActivity;
import com.mironex.AppTest;
import com.mironex.HIQIntroScreen;
import com.mironex.R;
import com.mironex.SettingsActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: Settings ("More" in the drawer): About, Help and Contact. */
public class SettingsTest extends AppTest {

	@Test
	public void aboutShowsTheServersPageHelpReplaysTheIntroContactWritesAMail() {
		SettingsActivity settings = launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
		// No user is signed in, so the logout row must be hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.txtLogout).getVisibility());

		settings.findViewById(R.id.txtAbout).performClick();
		final Activity about = follow(settings);
		assertEquals(AboutPrivacyPolicyActivity.class, about.getClass());
		waitUntil("the about page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) about.findViewById(R.id.txtValue)).getText().toString().contains("Today it covers");
			}
		});
		assertEquals("About MiroNex", ((TextView) about.findViewById(R.id.txtId)).getText().toString());
		// The count comes from the store: with 12 seeded hotels, for example, the page must
		// contain "12 hotels".
		assertTrue(((TextView) about.findViewById(R.id.txtValue)).getText().toString()
				.contains(server.store().table("hotels").size() + " hotels"));

		settings.findViewById(R.id.txthelp).performClick();
		Activity help = follow(settings);
		assertEquals(HIQIntroScreen.class, help.getClass());
		assertEquals("menu", help.getIntent().getStringExtra("guide"));
		help.findViewById(R.id.discover_btn).performClick();
		// Opened from the menu, the intro must finish on Discover.
		assertTrue(help.isFinishing());

		settings.findViewById(R.id.txtContact).performClick();
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}
}
