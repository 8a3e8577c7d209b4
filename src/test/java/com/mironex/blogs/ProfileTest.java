package com.mironex.blogs;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.FeaturedTravellerActivity;
import com.mironex.R;
import com.mironex.UserProfileScreen;

import org.junit.Test;

public class ProfileTest extends AppTest {

	private static void shot(Activity a, String name) {
		try { screenshot(a, new java.io.File("target/screenshots/" + name + ".png")); } catch (Exception e) { throw new RuntimeException(e); }
		System.out.println("TEXTS " + name + " " + screenTexts(a));
	}

	@org.junit.Ignore @Test
	public void profile() {
		Activity p = launch(UserProfileScreen.class, new Intent().putExtra("user_id", "1"));
		idle(2000);
		shot(p, "profile");
		p.findViewById(R.id.tvFollowCount).performClick();
		idle(2000);
		System.out.println("DIALOG " + ((android.support.v4.app.FragmentActivity) p).getSupportFragmentManager().getFragments());
	}

	@org.junit.Ignore @Test
	public void featured() {
		Activity p = launch(FeaturedTravellerActivity.class, new Intent());
		idle(2000);
		shot(p, "featured");
	}

	@Test
	public void tripwall() {
		Activity p = launch(FeaturedAwesomeReview.class, new Intent().putExtra("user_id", 1).putExtra("userName", "Asha Rao").putExtra("flow_checker", "AwesomeReview").putExtra("trip_wall_review_type", "trip_wall_type_text"));
		idle(2000);
		shot(p, "tripwall");
		Activity b = launch(FeaturedAwesomeReview.class, new Intent().putExtra("user_id", 2).putExtra("userName", "Vikram").putExtra("flow_checker", "FeaturedBlog"));
		idle(2000);
		shot(b, "featuredblog");
		System.out.println("FB " + b.isFinishing() + " " + server.calls() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
