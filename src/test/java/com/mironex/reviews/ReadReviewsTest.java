package com.mironex.reviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.R;
import com.mironex.ReviewsActivity;
import com.mironex.ViewFullImageActivity;
import com.mironex.videoreviews.VideoReviewsPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading the reviews of a place and one linked review, voting, and opening a review's photos. */
public class ReadReviewsTest extends AppTest {

	private static Activity reviews(String flow, String objectId, boolean deepLink) {
		// as the hotel overview opens the list, and as a review link opens one review
		Intent intent = new Intent().putExtra("flow_checker", flow).putExtra("objectId", objectId);
		if (deepLink) {
			intent.putExtra("reviewId", "").putExtra("review_title", "").putExtra("deepLinkFlow", true);
		} else {
			intent.putExtra("reviewId", -1).putExtra("review_title", "Palm Grove Inn");
		}
		final Activity activity = launch(ReviewsActivity.class, intent);
		waitUntil("the reviews", () -> ((ListView) activity.findViewById(R.id.reviewListView)).getChildCount() > 0);
		return activity;
	}

	private static View firstRow(Activity activity) {
		return ((ListView) activity.findViewById(R.id.reviewListView)).getChildAt(0);
	}

	/** The first row's "was this useful" button (the adapter renumbers its id). */
	private static View voteButton(Activity activity) {
		return (View) firstRow(activity).findViewById(R.id.txtWasThisUseful).getParent();
	}

	@Test
	public void hotelReviewsListedAndVotedOnceEach() {
		final Activity list = reviews("hotel_list", "1002", false);
		assertTrue(screenTexts(list).contains("Quiet inn among the palms"));
		voteButton(list).performClick();
		waitUntil("the vote", () -> screenTexts(list).contains("Thanks for your vote!"));
		assertTrue(screenTexts(list).contains("1 Vote"));
		JsonObject sent = server.lastCall(com.mironex.HIQConstant.REVIEW_VOTE_COUNT).json();
		assertEquals("HOTEL_REVIEW", sent.get("objectType").getAsString());

		// the same traveller voting again on a new visit is told so, and the count stays
		final Activity again = reviews("hotel_list", "1002", false);
		voteButton(again).performClick();
		waitUntil("the answer", () -> screenTexts(again).contains("Thanks for your vote!"));
		assertTrue(screenTexts(again).contains("1 Vote"));
		assertEquals(1, server.store().where("reviewVotes", "reviewId", sent.get("objectId").getAsString()).size());
	}

	@Test
	public void hotelVideoReviewPlaysAsAHotelReview() {
		final Activity list = reviews("hotel_list", "1001", false);
		ListView rows = (ListView) list.findViewById(R.id.reviewListView);
		// other tests add reviews to this hotel, so the video row may be below the screen
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View video = rows.getAdapter().getView(i, null, rows).findViewById(R.id.custom_video_image);
			if (video != null && video.getVisibility() == View.VISIBLE) {
				video.performClick();
				break;
			}
		}
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoReviewsPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals("Hotel", player.getStringExtra("flow="));
	}

	@Test
	public void linkedSightseeingReviewComesFirstAndShowsItsPhotos() {
		final Activity list = reviews("sight_seeing", "3009", true);
		assertTrue(screenTexts(list).contains("Best in the early morning"));
		waitUntil("the place's name", () -> screenTexts(list).contains("Calangute Beach Reviews"));
		firstRow(list).findViewById(R.id.rl_imageFirstFrame).performClick();
		Activity viewer = follow(list);
		assertEquals(ViewFullImageActivity.class, viewer.getClass());
		assertTrue(screenTexts(viewer).contains("Calangute at sunrise"));
	}
}
