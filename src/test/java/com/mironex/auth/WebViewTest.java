/*
 * Opens the privacy policy from Settings in the web viewer and checks its title and loaded
 * address, then shares it. The package manager is given a mail app that answers a plain-text send.
 * The test picks the first row of the share dialog and expects a send to that package carrying the
 * page address.
 */
package com.mironex.auth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.HIQWebViewActivity;
import com.mironex.R;
import com.mironex.SettingsActivity;

import org.junit.Test;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the web page viewer, as Settings opens the privacy policy; it loads the page and shares it. */
public class WebViewTest extends AppTest {

	@Test
	public void thePageLoadsForTheAppAndIsSharedToAnApp() {
		// a mail app on the device that takes shared text
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		mail.nonLocalizedLabel = "Mail";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

		SettingsActivity settings = launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
		settings.findViewById(R.id.txtPrivacyPolicy).performClick();
		HIQWebViewActivity web = (HIQWebViewActivity) follow(settings);
		assertEquals("Privacy Policy", ((Toolbar) web.findViewById(R.id.layout_toolbar)).getTitle().toString());
		WebView page = (WebView) web.findViewById(R.id.lh_webview_load);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("http://m.travelportal.example/policies/privacy-policy.html?mobileapp=true", url);

		// the WebView reports the page loaded, then the user shares it
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		shadowOf(web).clickMenuItem(R.id.menu_share);
		waitUntil("the share dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dcs_listview_apps);
		// Clicks position 0 using a row view the adapter makes for that position.
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		Intent shared = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("com.example.mail", shared.getPackage());
		// The shared text must be exactly the loaded address.
		assertEquals(url, shared.getStringExtra(Intent.EXTRA_TEXT));
	}
}
