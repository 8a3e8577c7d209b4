package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.cyveria.appviralityui.activities.GrowthHackActivity;
import com.cyveria.appviralityui.activities.WelcomeScreenActivity;
import com.google.gson.JsonObject;
import com.mironex.server.Call;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Referral: registration at the start, the welcome and its claim, Refer & Earn, invites by link. */
public class ReferralTest extends BackgroundCase {

	private JsonObject referralRow(String userKey) {
		return server.store().find("referralUsers", "userkey", userKey);
	}

	@Test
	public void aNewUserIsRegisteredWelcomedAndClaimsWithAMobileNumber() {
		grantInstallPermissions();
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = startApp();
		final String[] userKey = new String[1];
		waitUntil("the referral registration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Call registered = server.lastCall(HIQConstant.CYVERIA_URL);
				userKey[0] = registered.query.get("userkey");
				return !"null".equals(userKey[0]);
			}
		});
		assertEquals("self", referralRow(userKey[0]).get("type").getAsString());

		Activity welcome = follow(home);
		assertEquals(WelcomeScreenActivity.class, welcome.getClass());
		((EditText) welcome.findViewById(android.R.id.content).findViewWithTag("mobile")).setText("9876543210");
		welcome.findViewById(android.R.id.content).findViewWithTag("claim").performClick();
		waitUntil("the claim", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return referralRow(userKey[0]).has("phonenum");
			}
		});
		assertEquals("9876543210", referralRow(userKey[0]).get("phonenum").getAsString());
	}

	@Test
	public void referAndEarnShowsTheCampaignWithTheUsersCodeAndFollowers() {
		grantInstallPermissions();
		signIn("asha@example.com", "travel123");
		Activity home = startApp();
		follow(home).finish();
		home.findViewById(R.id.custom_packages).performClick();
		final Activity refer = follow(home);
		assertEquals(GrowthHackActivity.class, refer.getClass());
		List<String> texts = screenTexts(refer);
		assertEquals("Invite friends, earn Rs 100", texts.get(0));
		assertTrue(texts.get(2), texts.get(2).startsWith("Your code: MNX"));
		assertEquals("Vikram Singh", texts.get(texts.size() - 1));
	}

	@Test
	public void anInviteLinkOpenedOnAColdStartSendsItsCode() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/mobile/invite?c=1&m=B"));
		assertEquals(HIQHomeScreen.class.getName(), nextScreen(launch(SplashActivity.class, view)).getComponent().getClassName());
		waitUntil("the invite", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<JsonObject> invites = server.store().table("invites");
				return "B1".equals(invites.get(invites.size() - 1).get("invite_code").getAsString());
			}
		});
	}
}
