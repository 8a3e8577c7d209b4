/*
 * Covers a traveller's profile screen: badges, sharing a profile card, editing one's own profile,
 * following and unfollowing, the follower and following lists, featured travellers, and the paged
 * list of all of a traveller's reviews. The profile helper launches UserProfileScreen for a user
 * id and waits for its follow button. The tests act through clicks, then check the screens, the
 * shared preferences and the rows in the server's store. The edit and follow tests change the
 * store, so user 1's stored row is copied when each test instance is built and copied back after
 * the test.
 */
package com.mironex.blogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.EditProfileActivity;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.FeaturedTravellerActivity;
import com.mironex.FollowAlertDFragment;
import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.ProfileBadgesActivity;
import com.mironex.R;
import com.mironex.UserProfileScreen;
import com.mironex.adapter.FollowAdapter;
import com.mironex.dialogs.UnfollowDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.viewer.BadgeDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A traveller's profile, following, the follower lists, featured travellers and all of a traveller's reviews. */
public class ProfileTest extends AppTest {

	/** Asha's stored profile as this test found it; put back afterwards, for the other tests. */
	private final JsonObject asha = server.store().byId("users", "1").deepCopy();

	@After
	public void restoreAsha() {
		// Writes back only the fields the copy holds; a field a test adds that was not in the copy
		// stays on the row.
		JsonObject row = server.store().byId("users", "1");
		for (String field : asha.keySet()) {
			row.add(field, asha.get(field));
		}
	}

	/** Opens a profile as a follower row or a blog's featured traveller does. */
	private static Activity profile(String userId) {
		final Activity profile = launch(UserProfileScreen.class, new Intent().putExtra("user_id", userId));
		// The follow button's presence is taken as the sign that the profile has been built.
		waitUntil("the profile", () -> profile.findViewById(R.id.tvFollow) != null);
		return profile;
	}

	@Test
	public void profileShowsTheTravellerAndTheirBadges() {
		Activity profile = profile("1");
		assertTrue(screenTexts(profile).containsAll(java.util.Arrays.asList("Asha Rao", "Mumbai", "Ranked #1 in Mumbai")));
		profile.findViewById(R.id.ivTagOne).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BadgeDialog);
		// Tapping the first badge opens a BadgeDialog whose name text must include "First Review".
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvBadgeName)).getText().toString().contains("First Review"));

		profile.findViewById(R.id.blankIcon).performClick();
		Activity badges = follow(profile);
		assertEquals(ProfileBadgesActivity.class, badges.getClass());
		assertTrue(screenTexts(badges).containsAll(java.util.Arrays.asList("2 of 4 badges unlocked", "Beach Bum", "Mountain Goat")));
	}

	@Test
	public void sharedProfileCarriesItsCardImage() {
		// Installs a share target for both plain text and JPEG images, so the share dialog lists
		// an app for the card.
		installShareTarget("text/plain", "image/jpeg");
		Activity profile = profile("2");
		profile.findViewById(R.id.ivShare).performClick();
		waitUntil("the share targets", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dcs_listview_apps) != null);
		ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.dcs_listview_apps);
		// Clicks the first target with its freshly built row view; the send that follows must
		// carry the profile link and a card image file with content.
		targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
		Intent sent = shadowOf(profile).getNextStartedActivity();
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/app/share-profile/2?"));
		Uri card = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(card != null && new File(card.getPath()).length() > 0);
	}

	@Test
	public void ownProfileOpensItsEditing() {
		signIn("asha@example.com", "travel123");
		Activity profile = profile("1");
		// The follow button must not be shown on the user's own profile.
		assertFalse(profile.findViewById(R.id.tvFollow).isShown());
		profile.findViewById(R.id.edit_btn).performClick();
		Activity edit = follow(profile);
		assertEquals(EditProfileActivity.class, edit.getClass());
		assertEquals("Mumbai", ((EditText) edit.findViewById(R.id.eps_city)).getText().toString());
		((EditText) edit.findViewById(R.id.eps_last_name)).setText("Menon");
		((EditText) edit.findViewById(R.id.eps_city)).setText("Pune");
		((EditText) edit.findViewById(R.id.eps_about)).setText("Beaches and street food");
		edit.findViewById(R.id.eps_save).performClick();
		// Saving ends in the edit screen finishing, and the About text is then in the shared
		// preferences.
		waitUntil("the saved profile", edit::isFinishing);
		assertEquals("Beaches and street food", FbSharedPrefrences.getInstance(edit).getAboutUser());

		Activity saved = profile("1");
		assertTrue(screenTexts(saved).containsAll(java.util.Arrays.asList("Asha Menon", "Pune")));
		// Signing in again must bring the saved city and About text back from the server into the
		// preferences.
		signIn("asha@example.com", "travel123");
		assertEquals("Pune", FbSharedPrefrences.getInstance(edit).getUserCity());
		assertEquals("Beaches and street food", FbSharedPrefrences.getInstance(edit).getAboutUser());
	}

	@Test
	public void signedOutFollowSignsInFirstThenFollowsAndUnfollows() {
		final Activity profile = profile("2");
		final TextView follow = (TextView) profile.findViewById(R.id.tvFollow);
		// Signed out, Follow starts the login screen carrying the user to follow; signing in there
		// must store the follow on the server by itself.
		follow.performClick();
		Intent toLogin = shadowOf(profile).getNextStartedActivity();
		assertEquals("2", toLogin.getStringExtra("followUserId"));
		final LoginScreen login = launch(LoginScreen.class, toLogin);
		submitSignIn(login, "asha@example.com", "travel123");
		waitUntil("the sign-in and the follow", login::isFinishing);
		assertTrue(server.store().where("follows", "follower", "1").stream().anyMatch(row -> row.get("followed").getAsString().equals("2")));

		// Hands the profile the login result, so it reloads and shows Following.
		shadowOf(profile).receiveResult(toLogin, Activity.RESULT_OK, null);
		waitUntil("following", () -> follow.getText().toString().equals("Following"));
		follow.performClick();
		UnfollowDialog unfollow = (UnfollowDialog) ShadowDialog.getLatestDialog();
		assertEquals("Vikram Singh", unfollow.mTvUserName.getText().toString());
		// Confirming the unfollow dialog must turn the button back to Follow and leave user 1
		// following nobody.
		unfollow.mTvUnfollow.performClick();
		waitUntil("unfollowed", () -> follow.getText().toString().equals("Follow"));
		assertTrue(server.store().where("follows", "follower", "1").isEmpty());
	}

	/** The names listed on the page the followers dialog shows. */
	private static List<String> shownList(Activity profile) {
		// Finds the followers dialog by its tag and reads which pager page is current.
		FollowAlertDFragment dialog = (FollowAlertDFragment) ((FragmentActivity) profile).getSupportFragmentManager()
				.findFragmentByTag("Alert Dialog Fragment");
		int page = ((ViewPager) dialog.getView().findViewById(R.id.pager)).getCurrentItem();
		List<String> names = new ArrayList<String>();
		// Only the child fragment whose clicked_pos argument equals the current page is read, and
		// only once its list view and adapter exist; before that the result is empty, so a
		// caller's waitUntil keeps polling.
		for (Fragment list : dialog.getChildFragmentManager().getFragments()) {
			ListView rows = list.getView() == null ? null : (ListView) list.getView().findViewById(R.id.lvFollow);
			if (list.getArguments().getInt("clicked_pos") == page && rows != null && rows.getAdapter() != null) {
				// The list has header views, so the FollowAdapter sits inside a
				// HeaderViewListAdapter and is unwrapped first.
				FollowAdapter adapter = (FollowAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					names.add(adapter.getItem(i).displayName);
				}
			}
		}
		return names;
	}

	@Test
	public void eachCountOpensItsOwnList() {
		final Activity asha = profile("1");
		asha.findViewById(R.id.tvFollowCount).performClick();
		waitUntil("Asha's followers", () -> shownList(asha).contains("Vikram Singh"));
		// The followers count must ask the follower API for the user whose profile it is.
		assertTrue(server.lastCall(HIQConstant.FOLLOWER_API).rawQuery.equals("user_id=1"));

		final Activity vikram = profile("2");
		// The following count opens the other page, listing whom user 2 follows.
		vikram.findViewById(R.id.tvFollowingCount).performClick();
		waitUntil("whom Vikram follows", () -> shownList(vikram).contains("Asha Rao"));
	}

	@Test
	public void featuredTravellersOpenTheirProfiles() {
		final Activity featured = launch(FeaturedTravellerActivity.class, new Intent());
		waitUntil("the travellers", () -> screenTexts(featured).contains("Vikram Singh"));
		assertTrue(screenTexts(featured).containsAll(java.util.Arrays.asList("Travellers to follow", "Asha Rao")));
		ListView rows = (ListView) featured.findViewById(R.id.lvFollow);
		// The second row's parent layout is the tap target; it must start a profile for user 2.
		rows.getChildAt(1).findViewById(R.id.fi_layout_parent).performClick();
		Intent profile = shadowOf(featured).getNextStartedActivity();
		assertEquals(UserProfileScreen.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("user_id"));
	}

	@Test
	public void viewAllListsEveryReviewPageByPage() {
		int reviews = server.store().where("reviews", "userId", "1").size();
		final Activity all = launch(FeaturedAwesomeReview.class, new Intent().putExtra("user_id", 1)
				.putExtra("userName", "Asha Rao").putExtra("flow_checker", "AwesomeReview"));
		final ListView rows = (ListView) all.findViewById(R.id.lvReview);
		// The first page is five reviews plus one more row (5 + 1); index 5 is that last row, so
		// selecting it scrolls to the end and loads the rest until the count is every stored
		// review of user 1 plus one.
		waitUntil("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5 + 1);
		rows.setSelection(5);
		waitUntil("the next page", () -> rows.getAdapter().getCount() == reviews + 1);
		assertEquals("1", server.lastCall(HIQConstant.PROFILE_TRIPWALL_REVIEW).query.get("id"));
	}
}
