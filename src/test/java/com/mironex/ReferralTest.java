/*
 * Drives the referral SDK (com.cyveria) from end to end against the test server's referral tables.
 * Most tests first grant the install-time permissions the SDK needs before it sends, then wait for
 * the start to register the SDK's user, whose key links server rows to this install. The tests
 * cover the welcome and its claim, a reward on the first sign-up but not on a later daily upload,
 * the Refer & Earn screen's texts, and an invite link read on a cold start. The reward test
 * replaces the SDK's private conversionEventListener by reflection to hear the text of the reply.
 */
package com.mironex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.cyveria.CyveRia;
import com.cyveria.appviralityui.activities.GrowthHackActivity;
import com.cyveria.appviralityui.activities.WelcomeScreenActivity;
import com.google.gson.JsonObject;
import com.mironex.server.Call;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Referral: registration at the start, the welcome and its claim, the reward on sign-up, Refer & Earn, invites by link. */
public class ReferralTest extends BackgroundCase {

	/**
	 * Finds the referralUsers row whose userkey column holds the key; other tables below use the
	 * column name userKey.
	 */
	private JsonObject referralRow(String userKey) {
		return server.store().find("referralUsers", "userkey", userKey);
	}

	/** Waits for the app to register the referral SDK's user with the server and returns its key. */
	private String registeredUserKey() {
		// A one-element array carries the key out of the anonymous Callable, which can only
		// capture final locals.
		final String[] userKey = new String[1];
		waitUntil("the referral registration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Call registered = server.lastCall(HIQConstant.CYVERIA_URL);
				userKey[0] = registered.query.get("userkey");
				// The query holds the text "null" until the SDK has a user key, so the wait ends
				// with the first real key and returns it.
				return !"null".equals(userKey[0]);
			}
		});
		return userKey[0];
	}

	@Test
	public void aNewUserIsRegisteredWelcomedAndClaimsWithAMobileNumber() {
		grantInstallPermissions();
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Activity home = startApp();
		final String userKey = registeredUserKey();
		// A user who registers at the start without a referrer is stored with the type self.
		assertEquals("self", referralRow(userKey).get("type").getAsString());

		Activity welcome = follow(home);
		assertEquals(WelcomeScreenActivity.class, welcome.getClass());
		((EditText) welcome.findViewById(android.R.id.content).findViewWithTag("mobile")).setText("9876543210");
		welcome.findViewById(android.R.id.content).findViewWithTag("claim").performClick();
		waitUntil("the claim", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return referralRow(userKey).has("phonenum");
			}
		});
		assertEquals("9876543210", referralRow(userKey).get("phonenum").getAsString());
	}

	@Test
	public void aReferredNewUserIsRewardedOnItsFirstSignUpOnly() {
		grantInstallPermissions();
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		startApp();
		final String userKey = registeredUserKey();
		// the install's referrer (a click on Asha's link), as the Play Store hands it to the referral SDK
		CyveRia.setReferrerKey(app, "avclk=K7-ASHA2016");
		waitUntil("the confirmed referrer", () -> "ASHA2016".equals(server.store()
				.find("referralSdkUsers", "userKey", userKey).get("referrerCode").getAsString()));

		// the app passes no listener with its SignUp conversion: this one hears what the SDK reads of the
		// reply (ConversionRequest hands its text in the second place)
		final String[] heard = new String[1];
		// setField takes an Object, so the lambda is cast to ConversionEventListener to give it a
		// target type.
		ReflectionHelpers.setField(CyveRia.getInstance(app), "conversionEventListener",
				(CyveRia.ConversionEventListener) (status, message, error) -> heard[0] = message);
		// Sign-up starts only after the push registration id is stored in SplashActivity's
		// preferences.
		waitUntil("the push registration id", () -> !app.getSharedPreferences(SplashActivity.class.getSimpleName(),
				Context.MODE_PRIVATE).getString("registration_id", "").isEmpty());
		shadowOf(AccountManager.get(app)).addAccount(new Account("neha.iyer@gmail.com", "com.google"));
		LoginScreen signUp = launch(LoginScreen.class, new Intent(app, LoginScreen.class).putExtra("review_from", "sign_in"));
		// idle(0) runs what the launch posted before the sign-up button is clicked.
		idle(0);
		signUp.findViewById(R.id.signup_btn).performClick();
		waitUntil("the reward of the sign-up", () -> heard[0] != null);
		assertEquals("Hurray..! You will receive the reward shortly.", heard[0]);
		List<JsonObject> rewards = server.store().where("referralRewards", "friendKey", userKey);
		// Exactly two rewards name this user as friend: the first goes to the new user, the second
		// to the referrer's code.
		assertEquals(2, rewards.size());
		assertEquals(userKey, rewards.get(0).get("receiver").getAsString());
		assertEquals("ASHA2016", rewards.get(1).get("receiver").getAsString());

		// the daily user info upload records no second SignUp conversion, and earns nothing more
		heard[0] = null;
		// The listener is set again after heard is cleared, so that any second conversion would
		// show up as a non-null message.
		ReflectionHelpers.setField(CyveRia.getInstance(app), "conversionEventListener",
				(CyveRia.ConversionEventListener) (status, message, error) -> heard[0] = message);
		// The saved call is compared by identity, so the wait below ends only once a new user-info
		// upload has been sent.
		final Call signUpUpload = server.lastCall(HIQConstant.USER_INFO_DETAILS_URL);
		fireAlarm(AlarmReceiver.class);
		// Waiting also for taskRunning to turn false lets the SDK's queued requests finish before
		// the absence of a conversion is asserted.
		waitUntil("the daily upload and the referral SDK's requests", () -> server.lastCall(HIQConstant.USER_INFO_DETAILS_URL) != signUpUpload
				&& !ReflectionHelpers.<Boolean>getField(CyveRia.getInstance(app), "taskRunning"));
		assertNull(heard[0]);
		// The reward count stays at two after the daily upload.
		assertEquals(2, server.store().where("referralRewards", "friendKey", userKey).size());
	}

	@Test
	public void referAndEarnShowsTheCampaignWithTheUsersCodeAndFollowers() {
		grantInstallPermissions();
		signIn("asha@example.com", "travel123");
		Activity home = startApp();
		// The first screen started from home is closed, so the next follow reads the activity that
		// the custom_packages click starts.
		follow(home).finish();
		home.findViewById(R.id.custom_packages).performClick();
		final Activity refer = follow(home);
		assertEquals(GrowthHackActivity.class, refer.getClass());
		List<String> texts = screenTexts(refer);
		assertEquals("Invite friends, earn Rs 100", texts.get(0));
		// The third text must start with "Your code: MNX", followed by the user's code; the
		// message shows the text when the check fails.
		assertTrue(texts.get(2), texts.get(2).startsWith("Your code: MNX"));
		assertEquals("Vikram Singh", texts.get(texts.size() - 1));
	}

	@Test
	public void anInviteLinkOpenedOnAColdStartSendsItsCode() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tripguide.example/mobile/invite?c=1&m=B"));
		// Even with an invite link, the cold start goes on to the home screen.
		assertEquals(HIQHomeScreen.class.getName(), nextScreen(launch(SplashActivity.class, view)).getComponent().getClassName());
		waitUntil("the invite", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<JsonObject> invites = server.store().table("invites");
				// Only the newest invite row is read, and it must carry the code that this link
				// sends.
				return "B1".equals(invites.get(invites.size() - 1).get("invite_code").getAsString());
			}
		});
	}
}
