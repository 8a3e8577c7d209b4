package com.mironex.home;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.HIQHomeScreen;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TravelFeedTest extends AppTest {

	private Activity home() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
		assertEquals(HIQHomeScreen.class, home.getClass());
		return home;
	}

	@Test
	public void signedOutTheFeedTabAsksToSignIn() {
		final Activity home = home();
		home.findViewById(R.id.feed_bottom_layout).performClick();
		idle(500);
		System.out.println("TEXTS " + screenTexts(home));
	}
}
