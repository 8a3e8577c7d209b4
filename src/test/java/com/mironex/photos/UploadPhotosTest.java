/*
 * Uploads two gallery photos of hotel 1003 from its travellers' tab: the upload button starts the
 * app's multiple-pick gallery, the picks lead to a thank-you screen and the upload service sends
 * them. The test then checks each upload call's form, the new travellers' tab count and that a
 * stored photo's URL serves the same bytes as the file written to the album. A second test checks
 * that the gallery asks for storage read and fills once it is granted. PhoneGallery supplies the
 * two-photo album in both.
 */
package com.mironex.photos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;
import com.mironex.HotelPhotoScreen;
import com.mironex.ImageUploadTYActivity;
import com.mironex.R;
import com.mironex.controller.DraftUploadService;
import com.mironex.reviews.ReviewsTestBase;
import com.mironex.server.Call;
import com.mironex.server.MiroNexServer;
import com.mironex.util.CustomGalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Uploading photos of a hotel from its travellers' photos: pick two in the gallery, one request each. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class UploadPhotosTest extends ReviewsTestBase {

	// Copies through a 4096-byte buffer until read returns 0 or -1.
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void twoPickedPhotosAreUploadedOneByOneAndReadBack() throws Exception {
		// The written files are kept to compare bytes with what the server serves at the end.
		List<File> files = PhoneGallery.withPhotos(2);
		signIn("asha@example.com", "travel123");
		final HotelPhotoScreen photos = launch(HotelPhotoScreen.class, new Intent().putExtra("from", "sightseeing")
				.putExtra("id", "1003").putExtra("hotel_name", "Old Quarter Heritage Stay"));
		((FragmentTabHost) photos.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		waitUntil("the travellers' tab", () -> photos.getSupportFragmentManager().findFragmentByTag("Travellers").getView() != null);
		View travellers = photos.getSupportFragmentManager().findFragmentByTag("Travellers").getView();
		travellers.findViewById(R.id.tvUpload).performClick();

		// the picker is reached by its action, as the system resolves it
		Intent pick = shadowOf(photos).getNextStartedActivity();
		// The gallery is asked for by action only, with no class set.
		assertEquals("mironex.ACTION_MULTIPLE_PICK", pick.getAction());
		ResolveInfo picker = app.getPackageManager().resolveActivity(pick, 0);
		// Setting the resolved class makes the intent explicit before the gallery is built with
		// it.
		pick.setClassName(app, picker.activityInfo.name);
		// The gallery's class is loaded by the resolved name and taken through setup, then the
		// test drives it directly.
		final Activity gallery = Robolectric.buildActivity(Class.forName(picker.activityInfo.name).asSubclass(Activity.class), pick).setup().get();
		final GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// Three children for two photos; the picks use positions 1 and 2 and leave position 0
		// alone.
		waitUntil("the camera album", () -> grid.getChildCount() == 3);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		gallery.findViewById(R.id.btnGalleryOk).performClick();

		final Activity thanks = follow(gallery);
		assertEquals(ImageUploadTYActivity.class, thanks.getClass());
		// The upload service the thank-you screen started is run here, which is what sends the
		// photos.
		runStartedService(DraftUploadService.class);
		// "2 / 2" shows while the second photo is still being sent; the server sees it when sent
		waitUntil("both uploads", () -> "2 / 2".equals(((TextView) thanks.findViewById(R.id.progresstext)).getText().toString())
				&& server.calls().stream().filter(call -> call.path.equals(MiroNexServer.pathOf(HIQConstant.PHOTO_UPLOAD_URL))).count() == 2);
		// The done view is expected once both uploads are shown and received.
		assertEquals(View.VISIBLE, thanks.findViewById(R.id.tvDone).getVisibility());
		int uploads = 0;
		// Each upload call must carry exactly one file and name hotel 1003 as its object.
		for (Call call : server.calls()) {
			if (call.path.equals(MiroNexServer.pathOf(HIQConstant.PHOTO_UPLOAD_URL))) {
				uploads++;
				assertEquals(1, call.files.size());
				assertEquals("1003", call.form.get("object_id"));
				assertEquals("hotel", call.form.get("object_type"));
			}
		}
		// Exactly two upload calls, one per picked photo.
		assertEquals(2, uploads);

		// the hotel's travellers' photos now show them, and each serves the posted file
		final HotelPhotoScreen again = launch(HotelPhotoScreen.class, new Intent().putExtra("from", "sightseeing")
				.putExtra("id", "1003").putExtra("hotel_name", "Old Quarter Heritage Stay"));
		((FragmentTabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The static tab text list at index 1 holds the travellers' label, which must now count 2.
		waitUntil("the new photos", () -> "Travellers (2)".equals(HotelPhotoScreen.tabTexts.get(1).getText().toString()));
		JsonObject stored = server.store().where("photos", "objectId", 1003).get(0);
		// The stored URL holds a {server} placeholder, replaced by the server's base URL before it
		// is opened.
		URLConnection file = new URL(stored.get("url").getAsString().replace("{server}", server.baseUrl())).openConnection();
		// The posted file is found by the stored fileName in the album folder, and its bytes must
		// match what the URL serves.
		File posted = new File(files.get(0).getParentFile(), stored.get("fileName").getAsString());
		assertArrayEquals(Files.readAllBytes(posted.toPath()), readAll(file.getInputStream()));
	}

	@Test
	public void theGalleryFillsOnceReadingStorageIsGranted() throws Exception {
		PhoneGallery.withPhotos(2);
		// Denied before launch, so the gallery has to ask for the permission.
		shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		final CustomGalleryActivity gallery = launch(CustomGalleryActivity.class, new Intent("mironex.ACTION_MULTIPLE_PICK"));
		String[] asked = shadowOf(gallery).getLastRequestedPermission().requestedPermissions;
		// The gallery must ask for storage read and nothing else.
		assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
		shadowOf(app).grantPermissions(asked);
		// The grant is set on the app first, so PhoneGallery's permission check passes when the
		// gallery queries it after this callback with request code 101.
		gallery.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		final GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// Three children again, the same as when permission is granted from the start.
		waitUntil("the camera album", () -> grid.getChildCount() == 3);
	}
}
