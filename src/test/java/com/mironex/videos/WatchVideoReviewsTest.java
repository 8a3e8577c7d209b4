/*
 * Walks a hotel's video reviews from the list screen into the player. It launches the list with
 * the hotel id, name and autoStart extras, clicks the first video and follows into the player. It
 * then checks the player's texts, the similar-videos request and a like. Each wait polls either
 * the screen texts or the test server's recorded calls and store, so no step depends on fixed
 * delays.
 */
package com.mironex.videos;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.VideoReviewsListActivity;
import com.mironex.videoreviews.VideoReviewsPlayer;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Watching a hotel's video reviews: the list, then the player with its counts and similar videos. */
public class WatchVideoReviewsTest extends AppTest {

	@Test
	public void hotelVideoReviewPlaysWithItsCounts() {
		// as the hotel's overview opens its video reviews
		final Activity list = launch(VideoReviewsListActivity.class, new Intent().putExtra("hotelId", 1001)
				.putExtra("object_name", "Sea Breeze Resort").putExtra("autoStart", true));
		waitUntil("the videos", () -> screenTexts(list).contains("A walk through our sea-view room"));
		ListView videos = (ListView) list.findViewById(R.id.avrl_listview_videos);
		// The first row's video layout is clicked, so the row order decides which review opens;
		// the player is expected to show that same title.
		videos.getChildAt(0).findViewById(R.id.custom_video_layout).performClick();
		final Activity player = follow(list);
		assertEquals(VideoReviewsPlayer.class, player.getClass());
		waitUntil("the review", () -> screenTexts(player).contains("A walk through our sea-view room"));
		assertTrue(screenTexts(player).containsAll(Arrays.asList("By Vikram Singh", "6.0/ 7", "12 Views", "3 Likes")));
		// the other video reviews are offered next
		waitUntil("the similar videos", () -> server.lastCall(HIQConstant.SIMILAR_VIDEO_URL) != null
				&& ((ListView) player.findViewById(R.id.lvVideoList)).getAdapter() != null);
		ListView similar = (ListView) player.findViewById(R.id.lvVideoList);
		assertEquals(1, similar.getAdapter().getCount());
		// The similar-videos request must carry id 3014, the same review whose likesCount the like
		// below raises in the server store.
		assertEquals("3014", server.lastCall(HIQConstant.SIMILAR_VIDEO_URL).form.get("id"));

		player.findViewById(R.id.tvLikeCount).performClick();
		// This is asserted straight after the click, before the store is awaited, so the screen
		// must go from 3 to 4 likes without waiting for the server.
		assertTrue(screenTexts(player).contains("4 Likes"));
		waitUntil("the like", () -> server.store().byId("reviews", 3014).get("likesCount").getAsInt() == 4);
	}
}
