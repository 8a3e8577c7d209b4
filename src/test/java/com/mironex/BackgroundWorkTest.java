/*
 * Checks three kinds of background work against the test server: the in-app database sync after
 * the first start, the report of an uncaught exception thrown on another thread, and the download
 * of a released React bundle. Each test starts the work, waits for a visible result (a stored
 * preference, a new server row, the bundle's file name) and only then asserts. The bundle test
 * changes a shared server row and a system property, and resets both in a finally block so that
 * later tests see them unchanged.
 */
package com.mironex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.dbdelta.DbDeltaUpdate;
import com.mironex.react.ReactHelper;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Work without a screen: the in-app database sync, crash reports and the React bundle download. */
public class BackgroundWorkTest extends BackgroundCase {

	/**
	 * Opens the synced database file read-only, so counting cannot change what the sync wrote;
	 * count(*) always yields exactly one row.
	 */
	private int rows(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hiq_in_app.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null);
		// A new cursor sits before its first row, so it has to be moved before getInt can read the
		// count.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void theFirstStartCopiesThePlacesIntoTheInAppDatabase() {
		startApp();
		// The app start only records the sync service; running it here performs the download whose
		// end stores last_db_synced_time, which the wait below watches.
		runStartedService(DbDeltaUpdate.class);
		waitUntil("the sync", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HIQSharedPrefrence.getString("last_db_synced_time", app) != null;
			}
		});
		assertEquals("1470392470", server.lastCall(HIQConstant.GET_APP_DB_DELTA).query.get("since"));
		assertEquals(6, rows("destinations_dump"));
		// Every hotel in the server store must arrive as exactly one resorts_dump row.
		assertEquals(server.store().table("hotels").size(), rows("resorts_dump"));
		assertEquals(5, rows("attractions_dump"));
	}

	@Test
	public void anUncaughtExceptionIsReported() throws InterruptedException {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("offline map index missing");
			}
		});
		worker.start();
		// join returns only after the thread has died, by which time its uncaught exception has
		// passed through the thread's handler, so the crash is there to report.
		worker.join();
		runStartedService(HIQCrashReportingService.class);
		waitUntil("the report", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<JsonObject> reports = server.store().table("crashReports");
				// Only the newest report is read, and it must carry both the exception class and
				// its message.
				return !reports.isEmpty() && reports.get(reports.size() - 1).get("report").getAsString()
						.contains("IllegalStateException: offline map index missing");
			}
		});
	}

	@Test
	public void aReleasedReactBundleIsDownloadedAtTheStart() throws Exception {
		JsonObject bundle = server.store().table("reactBundles").get(0);
		bundle.addProperty("released", true);
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			startApp();
			waitUntil("the bundle", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return "index.android.bundle".equals(ReactHelper.getBundleFileName(app));
				}
			});
		} finally {
			// later tests start without a released bundle, as a new process of the app would
			bundle.addProperty("released", false);
			System.clearProperty("robolectric.bindRealServices");
			DeepLinkUtils.reactBundleName = null;
		}
		assertEquals("mnx-react-2016-08", ReactHelper.getServerBundleFileName(app));
		// The downloaded script is read from files/react in the app's storage, where the bundle
		// check above finds it.
		String script = new String(Files.readAllBytes(new File(app.getFilesDir(), "react/index.android.bundle").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(script.contains("__d('HomeWall'"));
	}
}
