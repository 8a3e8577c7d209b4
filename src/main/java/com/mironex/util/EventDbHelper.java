package com.mironex.util;

import android.content.Context;

import com.mironex.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to handle inapp events data
 */
public class EventDbHelper {

	private Context mContext = null;

	public EventDbHelper(Context oContext) {
		mContext = oContext;
	}

	/**
	 * Copies the bundled events database if it does not exist yet.
	 */
	private void initDatabase(){
		File oFile = mContext
				.getDatabasePath("events.sqlite");
		if (!oFile.exists()) {
			try {
				copyInAppDatabase(oFile);
				HIQLog.e("dbFile", oFile.getAbsolutePath());
			} catch (IOException e) {
				HIQLog.e("InAppDB", e);
				oFile.delete();
			}
		}
	}

	/**
	 * Method to check if database needs to be updated.
	 */
	public void checkForUpdate() {
		int nCurrentVersion = MapPrefs.getInstance(mContext).getInt(
				"EventinAppDBVersion");
		if (nCurrentVersion != 6) {
			HIQLog.d("inappdb", "in app version" + nCurrentVersion + "::6");
			deleteInAppDatabase();
			initDatabase();
			UserSession.getInstance().addGeoFenceDestinations();
			if (mContext.getDatabasePath("events.sqlite").exists()) {
				MapPrefs.getInstance(mContext).setInt(
						"EventinAppDBVersion", 6);
			}
		}
	}

	/**
	 * Method to delete inapp database, if exists.
	 */
	private void deleteInAppDatabase() {
		mContext.deleteDatabase("events.sqlite");
	}

	/**
	 * Method to copy the database file from assets.
	 * 
	 * @param oFile
	 * @throws IOException
	 */
	private void copyInAppDatabase(File oFile) throws IOException {


		InputStream oInputStream = null;
		OutputStream oOutputStream = null;
		try {
			oInputStream = mContext.getAssets().open("events.sqlite");

			oOutputStream = new FileOutputStream(oFile);
			byte[] buffer = new byte[2048];
			int nLengthRead;
			while ((nLengthRead = oInputStream.read(buffer)) > 0) {
				oOutputStream.write(buffer, 0, nLengthRead);
			}

		} finally {
			if (oOutputStream != null){
				oOutputStream.flush();
				oOutputStream.close();
			}
			if (oInputStream != null)
				oInputStream.close();
			HIQLog.e("copied db", "events.sqlite");
		}
	}

}
