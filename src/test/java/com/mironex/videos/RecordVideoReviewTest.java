/*
 * Drives the video review flow with PhoneCamera in place of the recorder, so stopping a recording
 * leaves a clip file to upload. A shared helper opens the recorder, makes the preview surface
 * available, holds the record button for about a second and a half, and follows on to the review
 * form. The main test chooses a nearby place, passes the partner, title, rating and promo code
 * checks, and follows the thank-you screen's upload and join. The other tests cover a nearby
 * destination, adding a place that is not listed, and a non-ASCII place name.
 */
package com.mironex.videos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.mironex.AddNewplaceActivity;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.VideoThankYouActivity;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.react.DeeplinkModule;
import com.mironex.reviews.ReviewsTestBase;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoIntroActivity;
import com.mironex.videoreviews.VideoReviews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video review of a sightseeing place near the traveller and uploading it with an offer. */
@Config(shadows = PhoneCamera.class)
public class RecordVideoReviewTest extends ReviewsTestBase {

	/** Opens the recorder, records a part of a second and a half and goes on to the review form. */
	private static Activity recordAPart(Intent recorderIntent) {
		// The controller is kept so the recorder can be paused once the review form is opened over
		// it.
		ActivityController<VideoReviews> controller = Robolectric.buildActivity(VideoReviews.class, recorderIntent).setup();
		final VideoReviews recorder = controller.get();
		// the camera's preview surface comes up (the device's part)
		final FrameLayout preview = (FrameLayout) recorder.findViewById(R.id.camera_preview);
		waitUntil("the camera preview", () -> preview.getChildCount() > 0);
		// The newest child of the preview frame is the camera surface; its fake holder does not
		// report creation by itself, so each registered callback is called by hand.
		SurfaceView surface = (SurfaceView) preview.getChildAt(preview.getChildCount() - 1);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// press and hold the record button for a second and a half
		View record = recorder.findViewById(R.id.recordImage);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The button is held for real time, running queued work every 100 ms, so the recorder's
		// timers see a hold of about 1.5 s rather than a tap.
		long until = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < until) {
			idle(100);
		}
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 0, 0, 0));
		// The label changes to "Play video" only once the part is saved.
		waitUntil("the recorded part", () -> "Play video".equals(((TextView) recorder.findViewById(R.id.play_text)).getText().toString()));
		recorder.findViewById(R.id.iv_done).performClick();
		// The recorder is paused as it would be with the review form in front; follow then returns
		// that form.
		controller.pause();
		return follow(recorder);
	}

	@Test
	public void sightseeingVideoReviewIsRecordedRatedAndUploaded() throws Exception {
		// Registers the back camera and its 480p profile before the recorder asks for them.
		PhoneCamera.install();
		signIn("asha@example.com", "travel123");
		// as a partner's link opens the recorder (its channel names the partner)
		final Activity places = launch(SelectPlaces.class, new Intent().putExtra("intent_from", "landing_camera_icon")
				.putExtra("channel", "skymiles"));
		final ListView list = (ListView) places.findViewById(R.id.search_list);
		// Waits until the nearby list has an adapter and at least one row is laid out.
		waitUntil("the places nearby", () -> list.getAdapter() != null && list.getChildCount() > 0);
		int fort = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item is scanned, and fort keeps the index of the last match for "Fort Aguada".
			if (((SearchData) list.getAdapter().getItem(i)).getValue().equals("Fort Aguada")) {
				fort = i;
			}
		}
		list.performItemClick(list.getChildAt(fort), fort, fort);
		// The recorder is built from the intent the places screen started for the chosen place.
		final Activity review = recordAPart(shadowOf(places).getNextStartedActivity());
		// a touch on the clip before it is played is harmless
		review.findViewById(R.id.playParent).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		// the partner asks for a membership number, which it checks first
		waitUntil("the partner", () -> review.findViewById(R.id.partner_layout).getVisibility() == View.VISIBLE);
		// The "skymiles" channel from the intent is what makes the partner's box show.
		assertTrue(screenTexts(review).contains("SkyMiles"));
		((EditText) review.findViewById(R.id.jp_text)).setText("12345");
		review.findViewById(R.id.review_submit).performClick();
		// "12345" is refused by the partner's check before any other check runs.
		waitUntil("the partner's answer", () -> screenTexts(review).contains("Please enter a valid membership number"));
		((EditText) review.findViewById(R.id.jp_text)).setText("123456789");
		// then, without a title and then without a rating, the review is not sent: the field turns red
		review.findViewById(R.id.review_submit).performClick();
		// With no title, nothing is sent and the title field's background becomes the textborder
		// drawable.
		waitUntil("the title check", () -> shadowOf(review.findViewById(R.id.editTitle).getBackground()).getCreatedFromResId() == R.drawable.textborder);
		((EditText) review.findViewById(R.id.editTitle)).setText("Sunset over the sea wall");
		review.findViewById(R.id.review_submit).performClick();
		waitUntil("the rating check", () -> shadowOf(review.findViewById(R.id.rating_box).getBackground()).getCreatedFromResId() == R.drawable.bg_red);
		// No next screen was started, so neither failed check let the review go through.
		assertNull(shadowOf(review).peekNextStartedActivity());
		((ViewGroup) review.findViewById(R.id.rating_box)).getChildAt(5).performClick();
		// an offer chosen on the React offers screen: its code is the offer's prefix and the number typed
		ReactApplicationContext react = new ReactApplicationContext(app);
		react.setCurrentActivity(review);
		DeeplinkModule offers = new DeeplinkModule(react);
		// The offer's code is built as prefix, upper-cased source, a dash, then the typed number:
		// "MBK" and "ss" with 98123 give "MBKSS-98123", as asserted below.
		offers.ReturnResultNew("MBK", "ss");
		final EditText number = (EditText) review.findViewById(R.id.coupon_code_text);
		number.setText("98123");
		review.findViewById(R.id.review_submit).performClick();
		waitUntil("the refused code", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.coupon_code) != null);
		// The server refused this code, which is why the dialog asking for a coupon code appeared.
		assertEquals("MBKSS-98123", server.lastCall(HIQConstant.VALIDATE_PROMO_CODE).param("code"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// the frequent flyer offer fills in the traveller's saved number
		offers.ReturnResultNew("JET", "ss");
		// The JET offer fills in the traveller's saved number, the same one accepted by the
		// partner check above.
		waitUntil("the saved frequent flyer number", () -> "123456789".equals(number.getText().toString()));
		review.findViewById(R.id.review_submit).performClick();

		// the thank-you screen uploads the recorded part, then joins it into the review
		ActivityController<VideoThankYouActivity> thanksScreen = Robolectric.buildActivity(VideoThankYouActivity.class, nextScreen(review)).setup();
		final Activity thanks = thanksScreen.get();
		assertEquals(VideoThankYouActivity.class, thanks.getClass());
		waitUntil("the upload", () -> "Upload Completed".equals(((TextView) thanks.findViewById(R.id.tvUpload)).getText().toString()));
		JsonObject join = server.lastCall(HIQConstant.VIDEO_JOIN_URL).json().getAsJsonObject("meta_data");
		// 5003 is the id the server gives Fort Aguada; 6 comes from tapping child index 5 of the
		// rating box.
		assertEquals("5003", join.get("type_id").getAsString());
		assertEquals(6, join.get("video_overall_rating").getAsInt());
		assertEquals("123456789", join.get("uidPartner").getAsString());
		// The entry at index 1 of this place's video reviews is checked; its reviewId leads to the
		// stored review and its title.
		JsonObject stored = server.store().where("videoReviews", "objectId", 5003).get(1);
		assertEquals("Sunset over the sea wall", server.store().byId("reviews", stored.get("reviewId").getAsString()).get("title").getAsString());
		// One recorded part gives one skel.
		assertEquals(1, stored.getAsJsonArray("skels").size());
		waitUntil("the offer applied to the review", () -> "JETSS-123456789".equals(server.store()
				.byId("reviews", stored.get("reviewId").getAsString()).get("promoCode").getAsString()));
		// leaving the app and coming back shows the thank-you once, not once more per return
		thanksScreen.pause().stop().restart().start().resume();
		// After a full leave-and-return cycle the frame must still hold a single child.
		idle(0);
		assertEquals(1, ((ViewGroup) thanks.findViewById(R.id.container_frame_layout)).getChildCount());
	}

	@Test
	public void aDestinationNearbyIsRecorded() {
		PhoneCamera.install();
		Activity places = launch(SelectPlaces.class, new Intent().putExtra("intent_from", "landing_camera_icon"));
		final ListView list = (ListView) places.findViewById(R.id.search_list);
		waitUntil("the places nearby", () -> list.getAdapter() != null && list.getChildCount() > 0);
		// Not signed in; the first nearby item is a destination, and it is the one chosen.
		assertEquals("DESTINATION", ((SearchData) list.getAdapter().getItem(0)).getGroup());
		list.performItemClick(list.getChildAt(0), 0, 0);
		VideoReviews recorder = launch(VideoReviews.class, shadowOf(places).getNextStartedActivity());
		View record = recorder.findViewById(R.id.recordImage);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A press and release 100 ms apart is enough for this test, which only checks that the
		// recorder names the destination.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(screenTexts(recorder).contains("Goa"));
	}

	@Test
	public void aPlaceNotListedIsAddedThenRecordedWithHelpAtHand() {
		PhoneCamera.install();
		final Activity places = launch(SelectPlaces.class, new Intent().putExtra("intent_from", "landing_camera_icon"));
		((EditText) places.findViewById(R.id.search_view)).setText("Chapora");
		places.findViewById(R.id.addplace).performClick();
		Activity add = follow(places);
		assertEquals(AddNewplaceActivity.class, add.getClass());
		// The add-place form starts with the text typed in the search box.
		assertEquals("Chapora", ((EditText) add.findViewById(R.id.anp_name)).getText().toString());
		add.findViewById(R.id.anp_continue).performClick();
		idle(0);
		// The city is required before the recorder opens.
		assertEquals("Please enter the city of the place", dialogMessage());
		((EditText) add.findViewById(R.id.anp_city)).setText("Goa");
		add.findViewById(R.id.anp_continue).performClick();

		Intent record = shadowOf(add).getNextStartedActivity();
		assertEquals(VideoReviews.class.getName(), record.getComponent().getClassName());
		// A place added this way has no id yet, so "-1" is passed as placeId.
		assertEquals("-1", record.getStringExtra("placeId"));
		VideoReviews recorder = Robolectric.buildActivity(VideoReviews.class, record).setup().get();
		assertTrue(screenTexts(recorder).contains("Chapora"));
		recorder.findViewById(R.id.help_layout).performClick();
		Activity help = follow(recorder);
		assertEquals(VideoIntroActivity.class, help.getClass());
		help.findViewById(R.id.vis_record).performClick();
		// Tapping record on the help screen closes it, going back to the recorder.
		assertTrue(help.isFinishing());
	}

	@Test
	public void anAddedPlaceIsSentUnderItsOwnName() {
		PhoneCamera.install();
		signIn("asha@example.com", "travel123");
		Activity places = launch(SelectPlaces.class, new Intent().putExtra("intent_from", "landing_camera_icon"));
		((EditText) places.findViewById(R.id.search_view)).setText("Forte São Jerónimo");
		places.findViewById(R.id.addplace).performClick();
		Activity add = follow(places);
		((EditText) add.findViewById(R.id.anp_city)).setText("Goa");
		add.findViewById(R.id.anp_continue).performClick();
		Activity review = recordAPart(shadowOf(add).getNextStartedActivity());
		((EditText) review.findViewById(R.id.editTitle)).setText("Old walls by the river");
		((ViewGroup) review.findViewById(R.id.rating_box)).getChildAt(4).performClick();
		review.findViewById(R.id.review_submit).performClick();
		final Activity thanks = Robolectric.buildActivity(VideoThankYouActivity.class, nextScreen(review)).setup().get();
		waitUntil("the upload", () -> "Upload Completed".equals(((TextView) thanks.findViewById(R.id.tvUpload)).getText().toString()));
		// The name typed for the new place is sent unchanged as type_name, non-ASCII letters
		// included.
		assertEquals("Forte São Jerónimo", server.lastCall(HIQConstant.VIDEO_JOIN_URL).json().getAsJsonObject("meta_data").get("type_name").getAsString());
	}
}
