/*
 * A ContentProvider registered under the MediaStore authority, so the app's image queries list
 * real JPEG files written into the app's external files dir. withPhotos writes the files and then
 * registers the provider; query lists them newest written first and requires the storage read
 * permission, throwing as MediaStore does when it is missing. insert, delete and update change
 * nothing.
 */
package com.mironex.photos;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the phone's photo library (MediaStore): a "Camera" album of real image files. */
public class PhoneGallery extends ContentProvider {

	/**
	 * Files in the order they were written; query walks them from the end.
	 */
	private final List<File> mPhotos = new ArrayList<File>();

	/** Puts count photos (small JPEG files) in the phone's camera album and returns their files. */
	public static List<File> withPhotos(int count) throws IOException {
		PhoneGallery gallery = new PhoneGallery();
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			// Names differ only in the appended index; i = 1 gives a name ending in "1.jpg".
			File file = new File(dir, "IMG_2016070" + i + ".jpg");
			Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
			// The red channel is 40 * i, so each photo has its own colour: i = 0 gives 0, i = 2
			// gives 80.
			bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			gallery.mPhotos.add(file);
		}
		// Registered only after every file is written, so a query never sees part of the album.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
		return gallery.mPhotos;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// as MediaStore does, reading needs the storage permission
		if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission Denial: reading MediaStore requires " + Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		// Walks backwards so the last written photo is the first row; with two photos, row 0 is
		// the second file.
		for (int i = mPhotos.size() - 1; i >= 0; i--) {
			List<Object> row = new ArrayList<Object>();
			for (String column : projection) {
				// DATA gets the file path, the bucket name "Camera", the bucket id "1", and any
				// other column the file's lastModified as a string.
				row.add(column.equals(MediaStore.Images.Media.DATA) ? mPhotos.get(i).getPath()
						: column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
						: column.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : String.valueOf(mPhotos.get(i).lastModified()));
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns null and stores nothing; the album only holds what withPhotos wrote.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
