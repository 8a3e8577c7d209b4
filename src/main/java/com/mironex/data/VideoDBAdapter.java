/*
 * Singleton wrapper that sends insert, query, delete and count calls for video reviews and
 * temporary video reviews to the ContentResolver, using the two content URIs from DBConstants.
 * Where clauses and arguments are passed through unchanged, and callers own and must close the
 * cursors returned by the query methods.
 */
package com.mironex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mironex.util.DBConstants;

public class VideoDBAdapter {

    private final Context mContext;
    private static VideoDBAdapter sVideoDBAdapter;

    private VideoDBAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the Context from the first call; contexts passed later are ignored.
     */
    public static VideoDBAdapter getInstance(Context context) {
        if (sVideoDBAdapter == null) {
            sVideoDBAdapter = new VideoDBAdapter(context);
        }

        return sVideoDBAdapter;
    }

    public Uri insertVideo(ContentValues values) {
        return mContext.getContentResolver().insert(DBConstants.DBUri.VIDEO_REVIEWS, values);
    }

    public Uri insertTempVideo(ContentValues values) {
        return mContext.getContentResolver().insert(DBConstants.DBUri.TEMP_VIDEO_REVIEWS, values);
    }

    /**
     * Null projection and sort order return all columns in provider order.
     */
    public Cursor getVideoReview(String where, String[] value) {
        return mContext.getContentResolver().query(DBConstants.DBUri.VIDEO_REVIEWS, null, where, value, null);
    }

    public Cursor getTempVideoReview() {
        return mContext.getContentResolver().query(DBConstants.DBUri.TEMP_VIDEO_REVIEWS, null, null, null, null);
    }

    public int deleteReview(String where, String[] args) {
        return mContext.getContentResolver().delete(DBConstants.DBUri.VIDEO_REVIEWS, where, args);
    }

    public int deleteTempReview(String where, String[] args) {
        return mContext.getContentResolver().delete(DBConstants.DBUri.TEMP_VIDEO_REVIEWS, where, args);
    }

    /**
     * Asks the provider for a single count(*) column over all video reviews and reads it from the
     * first row. The cursor is closed in the finally block even when reading fails, and a null
     * cursor from the provider would throw here.
     */
    public int getReviewCount() {
        String[] selectionArgs = null;
        String[] projection = new String[1];
        projection[0] = "count(*) AS count";
        String selection = null;
        Cursor countCursor = mContext.getContentResolver().query(
                DBConstants.DBUri.VIDEO_REVIEWS, projection,
                selection, selectionArgs, null);
        try {
            countCursor.moveToFirst();
            return countCursor.getInt(0);
        } finally {
            countCursor.close();
        }
    }
}
