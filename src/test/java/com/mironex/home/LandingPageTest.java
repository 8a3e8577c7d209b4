package com.mironex.home;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.LandingPageActivity;
import com.mironex.manager.bean.destination.Destinations;

import org.junit.Test;

import java.io.InputStreamReader;
import java.net.URL;

public class LandingPageTest extends AppTest {

	/** The landing page as the destination screens open it: the GET_DESTINATION_LIST/id reply, parcelled. */
	static Activity landing(String id) throws Exception {
		Destinations destination = new Gson().fromJson(new InputStreamReader(
				new URL(HIQConstant.GET_DESTINATION_LIST + "/" + id).openStream(), "UTF-8"), Destinations.class);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LandingPageActivity.class)
				.putExtra("from", "destination").putExtra("destination_object", destination);
		return launch(LandingPageActivity.class, intent);
	}

	@Test
	public void explore() throws Exception {
		Activity page = landing("101");
		idle(1000);
		System.out.println("TEXTS " + screenTexts(page));
		screenshot(page, new java.io.File("target/screenshots/landing.png"));
	}
}
