package com.mironex;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.io.File;

/**
 * The start command (see README), not a test: starts the server replacement, launches
 * SplashActivity as the launcher does, lets it route (intro or home), then prints the screen
 * reached with its texts and saves a screenshot under target/. From the first-run intro it goes
 * on as the user does ("Discover", then "Continue" on the home's privacy overlay) and shows the
 * home screen too.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity reached = startApp();
		System.out.println("Server replacement: " + server.baseUrl());
		if (reached instanceof HIQIntroScreen) {
			show(reached, "intro");
			reached.findViewById(R.id.discover_btn).performClick();
			reached = follow(reached);
		}
		View policy = reached.findViewById(R.id.llPolicy);
		if (policy != null && policy.getVisibility() == View.VISIBLE) {
			tap(reached, "Continue");
		}
		show(reached, "start");
	}

	private static void show(Activity reached, String name) throws Exception {
		idle(3000);
		File png = screenshot(reached, new File("target/screenshots/" + name + ".png"));
		System.out.println("Screen reached: " + reached.getClass().getName());
		System.out.println("Texts on screen:");
		for (String text : screenTexts(reached)) {
			System.out.println("  " + text);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
