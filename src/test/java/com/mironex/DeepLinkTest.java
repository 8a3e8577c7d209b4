package com.mironex;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Deep links from outside and inside the app open the screen of their type. */
public class DeepLinkTest extends BackgroundCase {

	@Test
	public void aWebLinkOpenedFromOutsideOpensItsScreen() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/hotels/goa/"));
		Intent opened = nextScreen(launch(SplashActivity.class, view));
		assertEquals(HotelListScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals(true, opened.getBooleanExtra("deepLinkFlow", false));
	}
}
