package com.mironex.hotels;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.HotelOverviewActivity;

import org.junit.Test;

import java.io.File;

/** A hotel's overview. */
public class HotelOverviewTest extends AppTest {

	static Activity openHotel(String id, String name) {
		Intent intent = new Intent();
		intent.putExtra("partnerAvailable", 1);
		intent.putExtra("hotelId", id);
		intent.putExtra("hotel_image", "");
		intent.putExtra("dest_name", "Goa");
		intent.putExtra("hotel_intent_count", 1);
		intent.putExtra("hotelName", name);
		intent.putExtra("offlineStatus", false);
		return launch(HotelOverviewActivity.class, intent);
	}

	@Test
	public void overview() throws Exception {
		HotelListTest.stay(30, 2);
		Activity hotel = openHotel("1001", "Sea Breeze Resort");
		for (int i = 0; i < 60; i++) idle(100);
		System.out.println("TEXTS " + screenTexts(hotel));
		System.out.println("CALLS " + server.calls());
		screenshot(hotel, new File("target/screenshots/hotel.png"));
	}
}
