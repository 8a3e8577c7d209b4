/*
 * ContentProvider that maps each path under the authority com.mironex.provider to a SQLite table.
 * The video review tables live in a database opened by VideoDBHelper, and every other table lives
 * in the DBHelper database. Insert, update, delete and query first resolve the URI to a match
 * code. The code then selects both the table name and the database. Writes notify observers of the
 * URI, and cursors from query register for those notifications, so changes reach readers. All data
 * methods are synchronized on the provider instance, so calls are handled one at a time.
 */
package com.mironex.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.GregorianCalendar;

/**
 * 
 * Content provider class
 * 
 */
public final class HIQContentProvider extends ContentProvider {

	/**
	 * Path codes 10 to 20 must stay in step with getTableName and getDatabase, which switch on the
	 * same numbers.
	 */
	private static UriMatcher mUriMatcher;

	private DBHelper mDatabaseHelper;
    private VideoDBHelper mVideoDBHelper;

	static {
		// Paths that are not registered match to UriMatcher.NO_MATCH. That falls through to a null
		// table name and the default database.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI("com.mironex.provider",
				"offlineList", 10);
		mUriMatcher.addURI("com.mironex.provider",
				"hotelList", 11);
		mUriMatcher.addURI("com.mironex.provider",
				"sightSeeingList", 12);
		mUriMatcher.addURI("com.mironex.provider",
				"urlResponse", 13);
		mUriMatcher.addURI("com.mironex.provider",
				"reviews", 14);
		mUriMatcher.addURI("com.mironex.provider",
				"readContent", 15);
		mUriMatcher.addURI("com.mironex.provider",
				"recentSearch", 16);
		mUriMatcher.addURI("com.mironex.provider",
				"videoreviews", 17);
		mUriMatcher.addURI("com.mironex.provider",
				"tempVideoReview", 18);
		mUriMatcher.addURI("com.mironex.provider",
				"inspiration", 19);
		mUriMatcher.addURI("com.mironex.provider",
				"geocenters", 20);
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
        int n = mUriMatcher.match(uri);
		SQLiteDatabase db = getDatabase(n, true);
		String table = getTableName(n);
		int count = db.delete(table, selection, selectionArgs);
		// Observers are notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		int mmUri = mUriMatcher.match(uri);
		SQLiteDatabase db = getDatabase(mmUri, true);
		String table = getTableName(mmUri);
		HIQLog.d("DB", "insert db: " + db.getPath() + "@: " + new GregorianCalendar().getTimeInMillis());
		// SQLite returns -1 when the insert fails. In that case the method returns null and
		// notifies no one.
		long rowID = db.insert(table, null, values);
		if (rowID != -1) {
			result = ContentUris.withAppendedId(uri, rowID);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Both helpers are created here and are only used when getDatabase is called, so a
		// database is opened lazily on first access.
		mDatabaseHelper = new DBHelper(getContext());
        mVideoDBHelper = new VideoDBHelper(getContext());
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor mCursor = null;
		int n = mUriMatcher.match(uri);
		SQLiteDatabase db = getDatabase(n, true);
		HIQLog.d("DB", "query db: " + db.getPath() + "@: " + new GregorianCalendar().getTimeInMillis());
		String table = getTableName(n);
		if (table != null) {
			// reviews & recentSearch are queried with raw SQL passed as selection
			if(table.equals("reviews") || table.equals("recentSearch"))
				mCursor = db.rawQuery(selection, null);
			else{
				mCursor = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);	
			}
			// Registering the URI lets a later insert, update or delete on the same URI trigger
			// this cursor's change notification.
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);

		} else {
			// An unmatched URI is treated as a raw SQL query, with the selection argument used as
			// the statement.
			mCursor = db.rawQuery(selection, null);
		}
		return mCursor;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int mUri = mUriMatcher.match(uri);
		String table = getTableName(mUri);
	    SQLiteDatabase mDatabase = getDatabase(mUri, true);
	    HIQLog.d("DB", "update db: " + mDatabase.getPath() + "@: " + new GregorianCalendar().getTimeInMillis());
		int nRows = mDatabase.update(table, values, selection, selectionArgs);
		// Observers are notified only when at least one row changed, unlike delete.
		if (nRows > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return nRows;
	}

	/**
	 * Translates a match code into its table name, returning null for any code not listed,
	 * including NO_MATCH.
	 */
	private String getTableName(int uri) {
		String tableName = null;
		switch (uri) {
		case 10:
			tableName = "offlineList";
			break;
		case 11:
			tableName = "hotelList";
			break;
		case 12:
			tableName = "sightSeeingList";
			break;
		case 13:
			tableName = "urlResponse";
			break;
		case 14:
			tableName = "reviews";
			break;
		case 15:
			tableName = "readContent";
			break;
		case 16:
			tableName = "recentSearch";
			break;
        case 17:
            tableName = "videoreviews";
            break;
        case 18:
            tableName = "tempVideoReview";
            break;
		case 19:
			tableName = "inspiration";
			break;
		case 20:
			tableName = "geocenters";
			break;

		}
		return tableName;
	}
	
	/**
	 * Codes 17 and 18 are the two video review tables, which use the separate video database.
	 * Every caller in this class passes readWrite as true, so the writable database is always
	 * returned.
	 */
	private synchronized SQLiteDatabase getDatabase(int uri, boolean readWrite) {
		SQLiteDatabase db;
		switch (uri) {
			case 17:
			case 18:
				db = (readWrite) ? mVideoDBHelper.getWritableDatabase() : mVideoDBHelper.getReadableDatabase();
				break;
			default:
				db = (readWrite) ? mDatabaseHelper.getWritableDatabase() : mDatabaseHelper.getReadableDatabase();
				break;
		}
        return db;
	}
	
	/**
	 * The helpers are set to null after closing, and they are assigned again only in onCreate.
	 */
	public synchronized void close() {
		if(mDatabaseHelper != null) { 
			mDatabaseHelper.close(); 
			mDatabaseHelper = null; 
        } 
        if (mVideoDBHelper != null) { 
        	mVideoDBHelper.close(); 
        	mVideoDBHelper = null; 
        }
	}
}
