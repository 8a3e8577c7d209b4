/*
 * Stores recorded video reviews in SQLite, one row per clip, with every row of a review sharing
 * its master review id. onCreate and onUpgrade define the schema: the upgrade adds whatever
 * columns an older videoreviews table lacks, then reruns onCreate so any missing table is created.
 * insertReview and updateReview flatten a VideoReviewData into per-clip ContentValues and write
 * them through the VideoDBAdapter singleton. getReviewData rebuilds the object from those rows,
 * and updateReview removes the old rows before writing new ones. getAllReviewDraftData instead
 * reads two content-provider URIs and turns both cursors into one JSON object.
 */
package com.mironex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mironex.MiroNex;
import com.mironex.data.Singleton;
import com.mironex.data.VideoDBAdapter;
import com.mironex.data.VideoReviewData;
import com.mironex.data.VideoReviewEachData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HIQVIDEOREVIEW.db";
    public static final String REVIEW_TABLE_NAME = "videoreviews";
    public static final String REVIEW_ROW_ID = "id";
    /**
     * Names the same column as REVIEW_COLUMN_MASTER_ID, so rows written under this key are the
     * ones that deletes and lookups match.
     */
    public static final String REVIEW_ID = "master_review_id";
    public static final String REVIEW_COLUMN_DESTNAME = "destName";
    public static final String REVIEW_COLUMN_TYPE = "type";
    public static final String REVIEW_COLUMN_HOTELNAME = "hotelname";
    public static final String REVIEW_COLUMN_USER = "userid";
    public static final String REVIEW_COLUMN_VALUE = "value";
    public static final String REVIEW_COLUMN_STATUS = "status";
    public static final String REVIEW_COLUMN_MASTER_ID = "master_review_id";
    /**
     * Table created in onCreate alongside videoreviews; no method here reads or writes it.
     */
    public static final String TEMP_VIDEO_REVIEW = "tempVideoReview";

    /**
     * Passed to SQLiteOpenHelper as the schema version; raising it makes an existing database run
     * onUpgrade on next open.
     */
    public static int DB_VER = 6;

    /**
     * Kept so each call can fetch the VideoDBAdapter singleton that performs the actual inserts,
     * deletes and queries.
     */
    public Context mContext;

    public VideoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VER);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onUpgrade call onCreate again on a database that already has these
        // tables without failing.
        db.execSQL(
                "create table if not exists " + TEMP_VIDEO_REVIEW + "(id integer primary key, recordingdirectory text," +
                        "placetext text, placeType text, placeId text," +
                        "notificationId integer, overallRating integer, partnerId integer, uIdPartner text, isUidPartner text," +
                        " ratingString text, " +
                        "selfie text,resolution text, videofilename text, " +
                        "overlayfilename text, " +
                        "thumbfilename text,rating text,duration text, " +
                        "location text, " +
                        "textindex integer)"
        );

        // Every column added by onUpgrade is also listed here, so a fresh install and an upgraded
        // database end up with the same columns.
        db.execSQL(
                "create table if not exists " + REVIEW_TABLE_NAME + "(id integer primary key, master_review_id text,recordingdirectory text,placeType text,placeId text, " +
                        "overallRating integer, partnerId integer, uIdPartner text, isUidPartner text, ratingString text, selfie text, resolution text," +
                        " title text," +
                        "videofilename text,overlayfilename text,thumbfilename text,rating text,duration text,location text,placetext text," +
                        "textindex text,pagerIndex int,orientation text, " +
                                "promoCode text, locationTime integer, locationAccuracy real, recordedTime integer, doesFakeAppsExist integer, destination text, " +
                                "app_version text)"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // The query is used only for its column list: getColumnIndex returns -1 for a name the
            // table lacks, and that marks which ALTER groups still need to run.
            Cursor cursor = db.rawQuery("SELECT * FROM " + REVIEW_TABLE_NAME, null);
            int userIdIndex = cursor.getColumnIndex("partnerId");
            // One representative column stands for its whole group; if partnerId is missing, all
            // four partner and rating columns are added together.
            if (userIdIndex == -1) {
                //partner columns not available
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column partnerId integer");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column uIdPartner text");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column isUidPartner text");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column overallRating integer");
            }

            int orientationIndex = cursor.getColumnIndex("orientation");
            if (orientationIndex == -1) {
                //orientation column not available
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column orientation text");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column pagerIndex int");
            }

            int promocodeIndex = cursor.getColumnIndex("promoCode");
            if (promocodeIndex == -1) {
                //promo code column not available
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column promoCode text NOT NULL DEFAULT '' ");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column locationTime integer");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column locationAccuracy real");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column recordedTime integer");
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column doesFakeAppsExist integer");
            }

            int destinationIndex = cursor.getColumnIndex("destination");
            if(destinationIndex == -1) {
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column destination text");
            }

            int appVersionIndex = cursor.getColumnIndex("app_version");
            if(appVersionIndex == -1) {
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column app_version text");
            }

            // The cursor still reflects the schema from before the ALTERs, but each check above
            // only looks at its own column, so that does not matter.
            cursor.close();
        }


        // Runs after the column additions so that tables absent from older databases, such as
        // tempVideoReview, are created as well.
        onCreate(db);

    }

    public String insertReview(VideoReviewData n_oData) {

        String ratingString = "";

        // Stamps the current app version onto the caller's object, which is then copied into every
        // row.
        n_oData.app_version = Singleton.getInstance().userinfo.app_version;

        // Ratings are joined with a trailing comma, so [4,5,3] becomes "4,5,3,"; getReviewData
        // splits on commas, which drops the trailing empty piece and yields three values again.
        for (int rating : n_oData.m_arrStarRating) {
            ratingString = ratingString + rating + ",";
        }

        // Each clip gets its own row, and the review-level fields are repeated in every row. A
        // review with no clips writes nothing, yet its master id is still returned.
        for (int i = 0; i < n_oData.m_arrVideoReviewData.size(); i++) {

            VideoReviewEachData oData = n_oData.m_arrVideoReviewData.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put(REVIEW_ID, n_oData.m_strMasterId);
            contentValues.put("recordingdirectory", n_oData.m_strRecordingDirectory);
            contentValues.put("placeType", n_oData.m_strCurrentType);
            contentValues.put("placeId", n_oData.m_strCurrentId);
            contentValues.put("overallRating", n_oData.mOverallRating);
            contentValues.put("partnerId", n_oData.mPartnerId);
            contentValues.put("uIdPartner", n_oData.mUidPartner);
            contentValues.put("isUidPartner", String.valueOf(n_oData.mIsUidPartner));

            contentValues.put("videofilename", oData.videoFilename);
            // Overlay and thumbnail names are always stored empty, whatever the clip holds.
            contentValues.put("overlayfilename", "");
            contentValues.put("thumbfilename", "");
            contentValues.put("rating", oData.starRating);
            contentValues.put("duration", oData.duration);
            contentValues.put("location", oData.location);
            // textindex is stored as text; getReviewData turns it back into an int with
            // Integer.valueOf.
            contentValues.put("textindex", String.valueOf(oData.textIndex));
            contentValues.put("placetext", n_oData.m_strCurrentName);
            contentValues.put("placeType", n_oData.m_strCurrentType);
            contentValues.put("placeId", n_oData.m_strCurrentId);
            contentValues.put("destination", n_oData.m_strCurrentDestinationName);
            contentValues.put("title", n_oData.m_strTitle);
            contentValues.put("ratingString", ratingString);
            contentValues.put("selfie", oData.selfieMode);
            contentValues.put("orientation", oData.orientation);
            contentValues.put("resolution", oData.resolution);
            contentValues.put("pagerIndex", oData.mPagerIndex);
            contentValues.put("promoCode", n_oData.mPromocode);
            contentValues.put("locationTime", oData.locationFetchTime);
            contentValues.put("locationAccuracy", oData.locationAccuracy);
            contentValues.put("recordedTime", oData.recordedTime);
            contentValues.put("doesFakeAppsExist", oData.doesFakeAppsExist);
            contentValues.put("app_version", n_oData.app_version);


            VideoDBAdapter.getInstance(mContext).insertVideo(contentValues);
        }
        // The returned master id is the key that deleteReview, getReviewData and updateReview use
        // to find these rows.
        return n_oData.m_strMasterId;
    }

    public Integer deleteReview(String master_id) {
        // The master id is bound to the "?" placeholder rather than concatenated; the result is
        // whatever VideoDBAdapter.deleteReview returns.
        return VideoDBAdapter.getInstance(mContext).deleteReview(REVIEW_COLUMN_MASTER_ID + " = ?", new String[]{master_id});
    }

    public VideoReviewData getReviewData(String master_id) {
        VideoReviewData oReviewData = new VideoReviewData();
        VideoReviewEachData dbDataObj;

        // Rows are read in the order the adapter's cursor returns them, and that order becomes the
        // clip order in m_arrVideoReviewData.
        Cursor res = VideoDBAdapter.getInstance(mContext).getVideoReview(REVIEW_COLUMN_MASTER_ID + " = ?", new String[]{master_id});
        res.moveToFirst();
        // If no row matches, the loop never runs and a VideoReviewData holding only its default
        // values is returned.
        while (res.isAfterLast() == false) {

            dbDataObj = new VideoReviewEachData();
            dbDataObj.videoFilename = res.getString(res.getColumnIndex("videofilename"));
            dbDataObj.starRating = res.getString(res.getColumnIndex("rating"));
            // Duration is read as a string and parsed, so a non-numeric or null value makes
            // Integer.valueOf throw.
            dbDataObj.duration = Integer.valueOf(res.getString(res.getColumnIndex("duration")));
            dbDataObj.location = res.getString(res.getColumnIndex("location"));
            dbDataObj.textIndex = Integer.valueOf(res.getString(res.getColumnIndex("textindex")));
            dbDataObj.mPagerIndex = res.getInt(res.getColumnIndex("pagerIndex"));


            // Review-level fields are reassigned on every row, so the last row's values remain;
            // the two write methods put identical values in every row of a review.
            oReviewData.m_strCurrentName = res.getString(res.getColumnIndex("placetext"));
            oReviewData.m_strMasterId = res.getString(res.getColumnIndex(REVIEW_COLUMN_MASTER_ID));
            oReviewData.m_strCurrentType = res.getString(res.getColumnIndex("placeType"));
            oReviewData.m_strCurrentId = res.getString(res.getColumnIndex("placeId"));
            oReviewData.m_strCurrentDestinationName = res.getString(res.getColumnIndex("destination"));
            oReviewData.m_strRecordingDirectory = res.getString(res.getColumnIndex("recordingdirectory"));
            oReviewData.m_strTitle = res.getString(res.getColumnIndex("title"));
            oReviewData.mOverallRating = res.getInt(res.getColumnIndex("overallRating"));
            oReviewData.mPartnerId = res.getInt(res.getColumnIndex("partnerId"));
            oReviewData.mUidPartner = res.getString(res.getColumnIndex("uIdPartner"));
            dbDataObj.selfieMode = res.getString(res.getColumnIndex("selfie"));
            dbDataObj.orientation = res.getString(res.getColumnIndex("orientation"));
            dbDataObj.resolution = res.getString(res.getColumnIndex("resolution"));
            // Boolean.valueOf yields true only for the text "true" in any letter case; null or any
            // other text gives false.
            oReviewData.mIsUidPartner = Boolean.valueOf(res.getString(res.getColumnIndex("isUidPartner")));

            oReviewData.mPromocode = res.getString(res.getColumnIndex("promoCode"));
            dbDataObj.locationFetchTime = res.getLong(res.getColumnIndex("locationTime"));
            dbDataObj.locationAccuracy = res.getFloat(res.getColumnIndex("locationAccuracy"));
            dbDataObj.recordedTime = res.getLong(res.getColumnIndex("recordedTime"));
            dbDataObj.doesFakeAppsExist = res.getInt(res.getColumnIndex("doesFakeAppsExist"));

            String ratingString = res.getString(res.getColumnIndex("ratingString"));
            // An empty string, which updateReview stores when the rating array is null, leaves
            // m_arrStarRating at whatever VideoReviewData sets by default.
            if (!ratingString.equals("")) {
                String[] ratingStringArray = ratingString.split(",");
                oReviewData.m_arrStarRating = new int[ratingStringArray.length];
                for (int i = 0; i < ratingStringArray.length; i++) {
                    oReviewData.m_arrStarRating[i] = Integer.valueOf(ratingStringArray[i]);
                }
            }
            // Each row contributes exactly one clip, so the list length equals the number of rows
            // stored under this master id.
            oReviewData.m_arrVideoReviewData.add(dbDataObj);
            res.moveToNext();
        }
        res.close();
        return oReviewData;
    }

    /**
     * Converts each cursor row into a JSONObject keyed by column name, with every value read
     * through getString. A SQL NULL makes org.json's put remove the key, so that column is absent
     * from the row object.
     */
    public JSONArray cur2Json(Cursor cursor) {

        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // A failure on one column is logged and skipped, so that column is simply
                        // missing from this row's object.
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));

                    } catch (Exception e) {

                        Log.e("cursortoJson", e.getMessage());

                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        // Closes the cursor it was given, so callers must not use it after this returns.
        cursor.close();
        return resultSet;
    }

    public JSONObject getAllReviewDraftData() {

        //ContentProvider
        try {
            // The selection strings are handed to the content provider unchanged; how they are
            // applied depends on that provider.
            Cursor res = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBConstants.DBUri.VIDEO_REVIEWS, null, "1=1;", null, null);
            // A null cursor from either query makes cur2Json throw; the outer catch turns that,
            // like any other failure here, into a null return.
            JSONArray js = cur2Json(res);


            Cursor res2 = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBConstants.DBUri.URI_REVIEW_DRAFT, null, "select * from reviews where 1=1;", null, null);
            JSONArray jss = cur2Json(res2);

            // The result has two keys: "videoreviews" for rows from the first URI and "drafts" for
            // rows from the second.
            JSONObject result = new JSONObject();
            try {
                result.put("videoreviews", js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.put("drafts", jss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("result :: ", result.toString());
            return result;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Delegates to the adapter and passes any exception straight to the caller.
     */
    public int getReviewsCount() throws Exception {

        return VideoDBAdapter.getInstance(mContext).getReviewCount();
    }

    public void updateReview(VideoReviewData n_oData) {
        // The old rows are deleted before the new ones are written, so a review whose clip count
        // shrank leaves no stale rows behind.
        deleteReview(n_oData.m_strMasterId);

        String ratingString = "";

        n_oData.app_version = Singleton.getInstance().userinfo.app_version;

        // Unlike insertReview, a null rating array is tolerated and stored as an empty rating
        // string.
        if (n_oData.m_arrStarRating != null) {
            for (int rating : n_oData.m_arrStarRating) {
                ratingString = ratingString + rating + ",";
            }
        }
        // With a null clip list the review is only deleted and nothing is written back.
        if (n_oData.m_arrVideoReviewData != null) {
            for (int i = 0; i < n_oData.m_arrVideoReviewData.size(); i++) {

                VideoReviewEachData oData = n_oData.m_arrVideoReviewData.get(i);
                ContentValues contentValues = new ContentValues();
                // Every column written by insertReview is written here too, so getReviewData reads
                // updated rows the same way it reads inserted ones.
                contentValues.put(REVIEW_ID, n_oData.m_strMasterId);
                contentValues.put("recordingdirectory", n_oData.m_strRecordingDirectory);
                contentValues.put("overallRating", n_oData.mOverallRating);
                contentValues.put("partnerId", n_oData.mPartnerId);
                contentValues.put("isUidPartner", String.valueOf(n_oData.mIsUidPartner));
                contentValues.put("uIdPartner", n_oData.mUidPartner);

                contentValues.put("videofilename", oData.videoFilename);
                contentValues.put("overlayfilename", "");
                contentValues.put("thumbfilename", "");
                contentValues.put("rating", oData.starRating);
                contentValues.put("duration", oData.duration);
                contentValues.put("location", oData.location);
                contentValues.put("textindex", String.valueOf(oData.textIndex));
                contentValues.put("placetext", n_oData.m_strCurrentName);
                contentValues.put("placeType", n_oData.m_strCurrentType);
                contentValues.put("destination", n_oData.m_strCurrentDestinationName);
                contentValues.put("placeId", n_oData.m_strCurrentId);
                contentValues.put("title", n_oData.m_strTitle);
                contentValues.put("ratingString", ratingString);
                contentValues.put("selfie", oData.selfieMode);
                contentValues.put("orientation", oData.orientation);
                contentValues.put("resolution", oData.resolution);
                contentValues.put("pagerIndex", oData.mPagerIndex);

                contentValues.put("promoCode", n_oData.mPromocode);
                contentValues.put("locationTime", oData.locationFetchTime);
                contentValues.put("locationAccuracy", oData.locationAccuracy);
                contentValues.put("recordedTime", oData.recordedTime);
                contentValues.put("doesFakeAppsExist", oData.doesFakeAppsExist);
                contentValues.put("app_version", n_oData.app_version);

                //save review in videoreview db
                VideoDBAdapter.getInstance(mContext).insertVideo(contentValues);
            }
        }
    }
}
