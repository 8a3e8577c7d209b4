/*
 * Stores and reads the app's offline data through the application ContentResolver, using one
 * lazily created DBAdapter. The data covers destination overviews, hotels, sightseeing, cached URL
 * responses, read markers, review drafts, recent searches, shortlist entries and geo centers. Most
 * writes are upserts: a query checks for a row, then the code updates it or inserts a new one,
 * keyed on destinationId plus rank, the URL text, contentId or a composite shortlist key. Hotel
 * and sightseeing reads turn stored per-item JSON back into paged JSON envelopes of 25 items with
 * _links and _embedded sections, and hotels can be sorted by distance from SplashActivity.userLoc.
 * Lookups against the bundled hiq_in_app.sqlite file either open that file read-only per call or
 * go through a fresh InAppDBHelper.
 */
package com.mironex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;

import com.mironex.MiroNex;
import com.mironex.SplashActivity;
import com.mironex.controller.OfflineModel;
import com.mironex.data.Singleton;
import com.mironex.manager.OfflineSearchResult;
import com.mironex.manager.bean.GenericHotelSS;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.util.DBConstants.DBUri;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * An adapter to facilitate database access for models and returns data
 * 
 */
public class DBAdapter {

    /**
     * Page size for both hotel and sightseeing pages. Offsets are (page - 1) * 25, at most 25
     * items go into one page, and the value is echoed as page_size in each envelope.
     */
    private final int MAX_HOTELS_SS = 25;
    /**
     * Only the private context constructor sets this. The data methods get their resolver from
     * MiroNex.getHIQApplicationContext() instead, so an instance made by the no-argument
     * getInstance() works the same way.
     */
    private Context mContext = null;

    /**
     * Shared instance, created by whichever getInstance overload runs first. Later calls return it
     * unchanged, so a context passed after creation is ignored.
     */
    private static DBAdapter mDatabaseAdapter = null;

    private DBAdapter(Context context) {
        mContext = context;

    }

    private DBAdapter() {
    }

    /**
     * Returns the shared adapter and creates it without a context on first use. The synchronized
     * instance methods below all lock this one object.
     */
    public static DBAdapter getInstance() {
        if (null == mDatabaseAdapter) {
            mDatabaseAdapter = new DBAdapter();
        }
        return mDatabaseAdapter;
    }

    /**
     * Same lazy creation as getInstance(), but keeps the given context when this call is the one
     * that creates the instance.
     */
    private static DBAdapter getInstance(Context context) {
        if (null == mDatabaseAdapter) {
            mDatabaseAdapter = new DBAdapter(context);
        }
        return mDatabaseAdapter;
    }

    /*
     * INSERT FUNCTIONS
     */

    protected void insertDestinationOverview(int destinationId, String destinationName, String stateName, boolean isMapAvailable, String overviewResponse) {
        // Upserts the offline-list row for a destination. A new row gets destinationId added to
        // its values, while an existing row keeps its id and has status reset to 0. Status 0 makes
        // isOfflineAlready false and hides the row from fetchDestinationOverview until
        // updateStatus writes 1. A new row gets no status value here, so it carries whatever
        // default the table defines.
        ContentValues oValue = new ContentValues();
        oValue.put("destinationName", destinationName);
        // The boolean is stored as 1 or 0, and isMapAvailable reads back only 1 as true.
        if (isMapAvailable) {
            oValue.put("isMapAvailable", 1);
        } else {
            oValue.put("isMapAvailable", 0);
        }
        oValue.put("response", overviewResponse);
        // A null state is stored as an empty string, so this method never writes null into
        // stateName.
        if (stateName == null) {
            oValue.put("stateName", "");
        } else {
            oValue.put("stateName", stateName);
        }
        // lastUpdate is text: a two-digit day, a short month name in the device's default locale
        // and a four-digit year, taken at the moment of the write.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        final String currentDate = sdf.format(new Date());
        oValue.put("lastUpdate", currentDate);
        // The selection is built from an int, so it needs no quoting, and any row count above zero
        // counts as an existing destination.
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.URI_OFFLINE_LIST, new String[] { "destinationId" }, "destinationId = " + destinationId, null, null);
        // The reset to 0 happens only on this update branch; the insert branch below adds
        // destinationId instead.
        if (aCursor != null && aCursor.getCount() > 0) {
            oValue.put("status", 0);
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_OFFLINE_LIST, oValue, "destinationId = " + destinationId, null);
        } else {
            oValue.put("destinationId", destinationId);
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_OFFLINE_LIST, oValue);
        }
        // The cursor is closed only after the write, but nothing except its count was used.
        if (aCursor != null) {
            aCursor.close();
        }
    }

    /**
     * Public entry for storing one hotel. It delegates to the synchronized upsert, so callers
     * sharing the adapter cannot interleave their query and write.
     */
    protected void insertHotelList(Hotels aHotel, JSONArray prefCategories, String hotelResponse) {
        insertToHotelList(aHotel, prefCategories, hotelResponse);
    }

    /**
     * Upserts a hotel row keyed on destinationId and rank, not hotelId, so a different hotel at an
     * existing rank of the same destination overwrites that row. For example, hotel A is saved at
     * rank 3, then hotel B with rank 3 for the same destination turns that row into hotel B. The
     * full hotel JSON goes into response, which fetchHotelList later returns as stored.
     */
    private synchronized void insertToHotelList(Hotels aHotel, JSONArray prefCategories, String hotelResponse) {
        ContentValues oValue = new ContentValues();
        oValue.put("destinationId", aHotel.getDestinationId());
        oValue.put("hotelId", aHotel.getId());
        oValue.put("hotelName", aHotel.getName());
        // A null rank becomes 0. WHERE_CLAUSE repeats the same expression, so the stored rank and
        // the lookup key agree.
        oValue.put("rank", aHotel.getRank() != null ? Integer.valueOf(aHotel.getRank()) : 0);
        oValue.put("starRating", aHotel.getStarRating());
        oValue.put("price", aHotel.getPrice());
        // A null photo URL becomes "", which fetchHotelImageURLs skips through its length > 1
        // filter.
        if (aHotel.getBestPhotoUrl() != null) {
            oValue.put("imageURL", aHotel.getBestPhotoUrl());
        } else {
            oValue.put("imageURL", "");
        }
        // Stores the category array as its JSON text, or "" when it is null or empty.
        if (prefCategories != null && prefCategories.length() > 0) {
            oValue.put("preferredBy", prefCategories.toString());
        } else {
            oValue.put("preferredBy", "");
        }
        // Stored as "lat,lon". fetchHotelListDistance splits this on the comma, and "" marks a
        // hotel without a position, which then sorts last.
        if (aHotel.getLatitude() != null && aHotel.getLongitude() != null) {
            oValue.put("location", aHotel.getLatitude() + "," + aHotel.getLongitude());
        } else {
            oValue.put("location", "");
        }
        oValue.put("hotelType", aHotel.getHotelType());
        oValue.put("response", hotelResponse);
        // Uses the same key as the lookup and update; destinationId 7 with a null rank gives
        // "destinationId = 7 AND rank = 0".
        final String WHERE_CLAUSE = "destinationId = " + aHotel.getDestinationId() + " AND rank = " + (aHotel.getRank() != null ? Integer.valueOf(aHotel.getRank()) : 0);
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.URI_HOTELS_LIST, new String[] { "hotelId" }, WHERE_CLAUSE, null, null);
        // Any number of matches is updated together, so every row sharing this destinationId and
        // rank receives the new hotel.
        if (aCursor != null && aCursor.getCount() > 0) {
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_HOTELS_LIST, oValue, WHERE_CLAUSE, null);
        } else {
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_HOTELS_LIST, oValue);
        }
        if (aCursor != null) {
            aCursor.close();
        }
    }

    /**
     * Public entry to the synchronized sightseeing upsert.
     */
    protected void insertSightseeingList(SightAttractions aSightseeing, String ssResponse) {
        insertToSightseeingList(aSightseeing, ssResponse);
    }

    /**
     * Same upsert pattern as insertToHotelList, keyed on destinationId plus rank, so an attraction
     * at an existing rank replaces the previous one. Here the rank is written as given, with no
     * null default.
     */
    private synchronized void insertToSightseeingList(SightAttractions aSightseeing, String ssResponse) {
        ContentValues oValue = new ContentValues();
        oValue.put("destinationId", aSightseeing.getDestinationId());
        oValue.put("sightSeeingId", aSightseeing.getId());
        oValue.put("sightSeeingName", aSightseeing.getDisplayName());
        oValue.put("rank", aSightseeing.getRank());
        oValue.put("bestTime", aSightseeing.getBestTime());
        oValue.put("lengthOfVisit", aSightseeing.getLengthOfVisit());
        oValue.put("sightSeeingTypeId", aSightseeing.getAttractionTypeId());
        oValue.put("response", ssResponse);
        // The empty placeholder keeps imageURL non-null, and fetchSightseeingImageURLs filters it
        // out.
        if (aSightseeing.getBestPhotoUrl() != null) {
            oValue.put("imageURL", aSightseeing.getBestPhotoUrl());
        } else {
            oValue.put("imageURL", "");
        }
        final String WHERE_CLAUSE = "destinationId = " + aSightseeing.getDestinationId() + " AND rank = " + aSightseeing.getRank();
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.URI_SIGHTSEEING_LIST, new String[] { "sightSeeingId" }, WHERE_CLAUSE, null, null);
        if (aCursor != null && aCursor.getCount() > 0) {
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_SIGHTSEEING_LIST, oValue, WHERE_CLAUSE, null);
        } else {
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_SIGHTSEEING_LIST, oValue);
        }
        if (aCursor != null) {
            aCursor.close();
        }
    }

    /**
     * Caches a raw response body for a URL and tags it with destinationId, so deleteURLResponse
     * can purge a destination's entries.
     */
    protected void insertURLResponse(int destinationId, String URL, String urlResponse) {
        insertToURLResponse(destinationId, URL, urlResponse);
    }

    /**
     * Upsert keyed on the exact URL text. Updating an existing row also overwrites its
     * destinationId with the new one.
     */
    private synchronized void insertToURLResponse(int destinationId, String URL, String urlResponse) {
        ContentValues oValue = new ContentValues();
        oValue.put("destinationId", destinationId);
        oValue.put("url", URL);
        oValue.put("response", urlResponse);
        // sqlEscapeString quotes the value and doubles any single quotes inside it. String.valueOf
        // turns a null URL into the text "null", so the lookup still runs.
        final String WHERE_CLAUSE = "url = " + DatabaseUtils.sqlEscapeString(String.valueOf(URL));
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.URI_URL_RESPONSE, new String[] { "destinationId" }, WHERE_CLAUSE, null, null);
        if (aCursor != null && aCursor.getCount() > 0) {
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_URL_RESPONSE, oValue, WHERE_CLAUSE, null);
        } else {
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_URL_RESPONSE, oValue);
        }
        if (aCursor != null) {
            aCursor.close();
        }
    }

    /*
     * INSERT FUNCTIONS FOR READ CONTENT
     */

    protected void insertReadContent(int contentId, String contentType) {
        // Records that a piece of content has been read, via the synchronized upsert.
        insertToReadContent(contentId, contentType);
    }

    /**
     * Upsert keyed only on contentId. A later call with the same id but another contentType
     * rewrites the type of the existing row instead of adding a row, so fetchReadContentInfo then
     * finds only the newer type.
     */
    private synchronized void insertToReadContent(int contentId, String contentType) {
        ContentValues oValue = new ContentValues();
        oValue.put("contentId", contentId);
        oValue.put("contentType", contentType);
        // The id is wrapped in single quotes; contentId 12 gives "contentId = '12'".
        final String WHERE_CLAUSE = "contentId = " + "'" + contentId + "'";
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.URI_READ_CONTENT, new String[] { "contentId" }, WHERE_CLAUSE, null, null);
        if (aCursor != null && aCursor.getCount() > 0) {
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_READ_CONTENT, oValue, WHERE_CLAUSE, null);
        } else {
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_READ_CONTENT, oValue);
        }
        if (aCursor != null) {
            aCursor.close();
        }
    }

    /**
     * Returns true only when the destination's row exists and its status is 1; a missing row or
     * any other status gives false. insertDestinationOverview resets status to 0 when a
     * destination is saved again, and updateStatus is what sets 1.
     */
    protected boolean isOfflineAlready(int destinationId) throws SQLiteDiskIOException {
        Cursor aCursor = null;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, new String[] { "destinationId", "status" }, "destinationId=" + destinationId, null, null);
            if (aCursor != null && aCursor.getCount() >= 1) {
                // Only the first matching row is read.
                aCursor.moveToFirst();
                int isAvailable = aCursor.getInt(aCursor.getColumnIndex("status"));
                if (isAvailable == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            // The finally block closes the cursor on every return path, including the early
            // returns inside the try.
            if (aCursor != null)
                aCursor.close();
        }
    }

    /**
     * Returns the response that insertToURLResponse cached under this exact URL text, or null when
     * nothing is cached.
     */
    protected String fetchURLResponse(String url) {
        Cursor aCursor = null;
        String urlResponse = null;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_URL_RESPONSE, new String[] { "response" }, "url=" + DatabaseUtils.sqlEscapeString(String.valueOf(url)), null, null);
            // When several rows share the URL, only the first row's response is returned.
            if (aCursor != null && aCursor.getCount() > 0) {
                aCursor.moveToFirst();
                urlResponse = aCursor.getString(aCursor.getColumnIndex("response"));
            }
        } finally {
            if (aCursor != null)
                aCursor.close();
        }
        return urlResponse;
    }

    /**
     * Writes a status code to a destination's offline row. 1 is the value that isOfflineAlready,
     * fetchOfflineEnabledStatus and fetchDestinationOverview test for. destinationId is
     * concatenated without quotes, so it has to be numeric text.
     */
    public void updateStatus(String destinationId, int code) {
        ContentValues oValue = new ContentValues();
        oValue.put("status", code);
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_OFFLINE_LIST, oValue, "destinationId = " + destinationId, null);
    }

    /**
     * Looks up an offline destination by its exact name and returns its id. No match gives -1, and
     * with several matches the first row wins.
     */
    public int fetchDestinationId(String destinationName) {
        Cursor aCursor = null;
        int destinationId = -1;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, new String[] { "destinationId" }, "destinationName=" + DatabaseUtils.sqlEscapeString(String.valueOf(destinationName)), null, null);
            if (aCursor != null && aCursor.getCount() > 0) {
                aCursor.moveToFirst();
                destinationId = aCursor.getInt(aCursor.getColumnIndex("destinationId"));
            }
        } finally {
            if (aCursor != null) {
                aCursor.close();
                // Clearing the local after close has no effect outside this finally block.
                aCursor = null;
            }
        }
        return destinationId;
    }

    /**
     * Builds one page of hotels as a JSON string. If the current URL contains "latitude" and a
     * user location is known, the distance-sorted path runs instead; otherwise rows come in the
     * model's own sort order. The model's page number picks a window of 25 rows.
     */
    public String fetchHotelList(OfflineModel queryModel) throws JSONException {

        // Both conditions are needed, because without SplashActivity.userLoc there is nothing to
        // measure from; a latitude query then falls back to the stored order.
        if (queryModel.getCurrentURL().contains("latitude") && SplashActivity.userLoc != null) {
            return fetchHotelListDistance(queryModel);
        }

        Cursor aCursor = null;
        try {
            // Selection, arguments and sort order all come from OfflineModel, so this method adds
            // no filtering of its own.
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_HOTELS_LIST, null, queryModel.getSelection(), queryModel.getSelectionArgs(), queryModel.getSortBy());
            JSONArray responseArray = new JSONArray();
            if (aCursor != null && aCursor.getCount() >= 1) {
                aCursor.moveToFirst();
                // Moves to the page's first row: page 1 starts at 0, page 3 at (3 - 1) * 25 = 50,
                // giving rows 50 to 74.
                aCursor.moveToPosition(queryModel.getPageNum() == 1 ? 0 : ((queryModel.getPageNum() - 1) * MAX_HOTELS_SS));
                int count = 0;
                // Copies rows until 25 are taken or the cursor runs out. With 60 rows, page 3
                // yields rows 50 to 59, which is 10 items.
                while (true) {
                    // Each stored response is parsed back into a JSONObject, so a row whose
                    // response is not valid JSON throws JSONException out of this method.
                    final String hotelResponse = aCursor.getString(aCursor.getColumnIndex("response"));
                    responseArray.put(new JSONObject(hotelResponse));
                    count++;
                    if (count == MAX_HOTELS_SS)
                        break;
                    if (!aCursor.moveToNext()) {
                        break;
                    }
                }
            }

            JSONObject completeJO = new JSONObject();
            completeJO.put("hotels", responseArray);

            // The envelope is joined by hand. The stored hotel JSON is spliced into
            // _embedded.hotels, and each href is the URL text inserted as it appears.
            String completeJOString = "{ \"_links\": {";
            completeJOString = completeJOString + "\"self\": { \"href\":\""+queryModel.getCurrentURL()+"\"} ,";
            completeJOString = completeJOString + "\"first\": { \"href\":\""+getFirstURL(queryModel.getCurrentURL())+"\"} ,";
            // prev appears only from page 2 on; page 1 has no prev link.
            if (queryModel.getPageNum() > 1){
                completeJOString = completeJOString + "\"prev\": { \"href\":\""+getPrevURL(queryModel.getCurrentURL(), queryModel.getPageNum())+"\"} ," ;
            }
            // last is written as a JSON null on every page.
            completeJOString = completeJOString + "\"last\": { \"href\":"+JSONObject.NULL+"} ,";
            // The full result count, not this page's size, decides whether a further page exists.
            // A null return becomes a JSON null next href.
            String nextURLtemp = getNextURL(queryModel.getCurrentURL(), aCursor.getCount(), queryModel.getPageNum());
            if (nextURLtemp == null) {
                completeJOString = completeJOString + "\"next\": { \"href\":"+JSONObject.NULL+"} ";
            } else {
                completeJOString = completeJOString + "\"next\": { \"href\":\""+nextURLtemp+"\"} ";
            }
            completeJOString = completeJOString + "} ,\"_embedded\": {\"hotels\": " ;
            completeJOString = completeJOString + responseArray.toString();
            // page_count and total_items are written as fixed literals and are not derived from
            // the cursor; page_size follows MAX_HOTELS_SS.
            completeJOString = completeJOString + "}, \"page_count\": 13 ,\"page_size\": "+MAX_HOTELS_SS+", \"total_items\": 313 }";
            return completeJOString;
        } finally {
            if (aCursor != null) {
                aCursor.close();
                aCursor = null;
            }
        }
    }

    /**
     * Pairs a hotel's stored JSON with its computed distance, so the list can be sorted by
     * distance and the value added to the output.
     */
    private class DistanceHelper {
        private String hotelResponse;
        private double distanceValue;

        public String getHotelResponse() {
            return hotelResponse;
        }

        public void setHotelResponse(String hotelResponse) {
            this.hotelResponse = hotelResponse;
        }

        public double getDistanceValue() {
            return distanceValue;
        }

        public void setDistanceValue(double distanceValue) {
            this.distanceValue = distanceValue;
        }
    }

    /**
     * Distance-ordered variant of fetchHotelList. It reads every matching row with no SQL sort and
     * computes each hotel's distance from SplashActivity.userLoc with HIQUtil.distance. It then
     * sorts the hotels nearest first in memory and slices the requested 25-item page. The envelope
     * matches fetchHotelList's, and each emitted hotel gains a distanceFromGivenLatitudeLongitude
     * string field. Distances are measured from the stored user location, not from any coordinates
     * in the URL.
     */
    private String fetchHotelListDistance(OfflineModel queryModel) throws JSONException {
        Cursor aCursor = null;
        JSONArray responseArray = new JSONArray();
        // The location is read once, so all rows in one call are measured against the same point.
        Location currentLocation = SplashActivity.userLoc;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_HOTELS_LIST, null, queryModel.getSelection(), queryModel.getSelectionArgs(), null);

            if (aCursor != null && aCursor.getCount() >= 1) {
                aCursor.moveToFirst();

                // The "#" pattern with at most six fraction digits rounds the distance, so
                // 12.34567891 becomes "12.345679". Locale.US keeps '.' as the decimal separator,
                // so Double.valueOf can parse the text back whatever the device locale.
                DecimalFormat localDecimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
                localDecimalFormat.setMaximumFractionDigits(6);

                ArrayList<DistanceHelper> allHotels = new ArrayList<DBAdapter.DistanceHelper>();
                do {
                    DistanceHelper aHelper = new DistanceHelper();
                    aHelper.setHotelResponse(aCursor.getString(aCursor.getColumnIndex("response")));
                    String locations = aCursor.getString(aCursor.getColumnIndex("location"));
                    // The length test treats "" (stored when a hotel had no coordinates) as
                    // missing, while a real value such as "1.2,3.4" passes.
                    if (locations != null && locations.length() > 2) {
                        String latLon[] = locations.split(",");
                        // Index 0 is latitude and index 1 is longitude, matching the "lat,lon"
                        // order that insertToHotelList writes.
                        double distance = HIQUtil.distance(Double.valueOf(latLon[0]), Double.valueOf(latLon[1]), currentLocation.getLatitude(), currentLocation.getLongitude());
                        aHelper.setDistanceValue(Double.valueOf(localDecimalFormat.format(distance)));
                    } else {
                        // Hotels without a location sort to the end
                        aHelper.setDistanceValue(987654321.987654321);
                    }
                    allHotels.add(aHelper);
                }while(aCursor.moveToNext());

                // Sorts nearest first. Collections.sort is stable, so hotels at equal distance
                // keep their cursor order, which includes all unlocated hotels sharing the end
                // value.
                Collections.sort(allHotels, new Comparator<DistanceHelper>() {
                    @Override
                    public int compare(DistanceHelper arg0, DistanceHelper arg1) {
                        return Double.valueOf(arg0.getDistanceValue()).compareTo(Double.valueOf(arg1.getDistanceValue()));
                    }
                });

                int index;

                // Same offset rule as fetchHotelList: (page - 1) * 25, so page 2 starts at index
                // 25.
                if(queryModel.getPageNum()==1){
                    index = 0;
                }else{
                    index = (queryModel.getPageNum()-1)*MAX_HOTELS_SS;
                }

                // Stops early when the list runs out, so the last page can hold fewer than 25
                // hotels.
                for(int i=0;i<MAX_HOTELS_SS;i++){
                    if(allHotels.size() <= index+i) break;
                    JSONObject aJO = new JSONObject(allHotels.get(index + i).getHotelResponse());
                    // The rounded distance is added as a string, for example "12.345679".
                    aJO.put("distanceFromGivenLatitudeLongitude", String.valueOf(allHotels.get(index + i).getDistanceValue()));
                    responseArray.put(aJO);
                }

            }

            String completeJOString = "{ \"_links\": {";
            completeJOString = completeJOString + "\"self\": { \"href\":\""+queryModel.getCurrentURL()+"\"} ,";
            completeJOString = completeJOString + "\"first\": { \"href\":\""+getFirstURL(queryModel.getCurrentURL())+"\"} ,";
            if (queryModel.getPageNum() > 1){
                completeJOString = completeJOString + "\"prev\": { \"href\":\""+getPrevURL(queryModel.getCurrentURL(), queryModel.getPageNum())+"\"} ," ;
            }
            completeJOString = completeJOString + "\"last\": { \"href\":"+JSONObject.NULL+"} ,";
            // The next-page decision counts all matched hotels, including those without a
            // location.
            String nextURLtemp = getNextURL(queryModel.getCurrentURL(), aCursor.getCount(), queryModel.getPageNum());
            if (nextURLtemp == null) {
                completeJOString = completeJOString + "\"next\": { \"href\":"+JSONObject.NULL+"} ";
            } else {
                completeJOString = completeJOString + "\"next\": { \"href\":\""+nextURLtemp+"\"} ";
            }
            completeJOString = completeJOString + "} ,\"_embedded\": {\"hotels\": " ;
            completeJOString = completeJOString + responseArray.toString();
            completeJOString = completeJOString + "}, \"page_count\": 13 ,\"page_size\": "+MAX_HOTELS_SS+", \"total_items\": 313 }";
            return completeJOString;
        } finally {
            if (aCursor != null) {
                aCursor.close();
                aCursor = null;
            }
        }
    }

    /**
     * Returns the next page's URL, or null when the current page already reaches the total. With
     * 60 results on page 2, 25 * 2 = 50 < 60, so page 3 is linked. On page 3, 75 is not below 60,
     * so the result is null.
     */
    private String getNextURL(String originalURL, int totalCount, int currentPageNum) {

        String nextURL = null;
        if((MAX_HOTELS_SS*currentPageNum) < totalCount){
            // A URL already carrying a page parameter is cut just after "page=" and the new number
            // is appended. Otherwise "&page=" is appended, which expects the URL to already have a
            // query string.
            if(originalURL.contains("page")){
                nextURL = originalURL.substring(0, originalURL.indexOf("page=") + "page=".length());
            }else{
                nextURL = originalURL + "&page=";
            }
            nextURL = nextURL + (currentPageNum+1);
        }
        return nextURL;
    }

    /**
     * Rewrites the current URL to page 1 with the same cut-or-append rule as getNextURL; a URL
     * ending in page=4 comes back ending in page=1.
     */
    private String getFirstURL(String originalURL) {
        String firstURL;
        if(originalURL.contains("page")){
            firstURL = originalURL.substring(0, originalURL.indexOf("page=") + "page=".length());
        }else{
            firstURL = originalURL + "&page=";
        }
        firstURL = firstURL + "1";

        return firstURL;
    }

    /**
     * Builds the URL for the page number minus one with the same rewriting. Callers use it only
     * when the page is above 1, so it never produces page 0.
     */
    private String getPrevURL(String originalURL, int currentPageNum) {
        String prevURL;
        if(originalURL.contains("page")){
            prevURL = originalURL.substring(0, originalURL.indexOf("page=") + "page=".length());
        }else{
            prevURL = originalURL + "&page=";
        }
        return prevURL + (currentPageNum - 1);
    }

    /**
     * Sightseeing counterpart of fetchHotelList. It takes the same 25-row window from the model's
     * selection and sort and writes the same hand-built links, but puts the items under
     * _embedded.attractions. Attractions have no distance-sorted path.
     */
    public String fetchSightseeingList(OfflineModel queryModel) throws JSONException {
        Cursor aCursor = null;

        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_SIGHTSEEING_LIST, null, queryModel.getSelection(), queryModel.getSelectionArgs(), queryModel.getSortBy());
            JSONArray responseArray = new JSONArray();
            if (aCursor != null && aCursor.getCount() >= 1) {
                aCursor.moveToFirst();
                // Page 1 starts at row 0, page 2 at row 25, page 3 at row 50.
                aCursor.moveToPosition(queryModel.getPageNum() == 1 ? 0 : ((queryModel.getPageNum() - 1) * MAX_HOTELS_SS));
                int count = 0;
                while(true){
                    final String hotelResponse = aCursor.getString(aCursor.getColumnIndex("response"));
                    responseArray.put(new JSONObject(hotelResponse));
                    count++;
                    if(count==MAX_HOTELS_SS) break;
                    if(!aCursor.moveToNext()){
                        break;
                    }
                }
            }

            JSONObject completeJO = new JSONObject();
            completeJO.put("hotels", responseArray);

            String completeJOString = "{ \"_links\": {";
            completeJOString = completeJOString + "\"self\": { \"href\":\""+queryModel.getCurrentURL()+"\"} ,";
            completeJOString = completeJOString + "\"first\": { \"href\":\""+getFirstURL(queryModel.getCurrentURL())+"\"} ,";
            if (queryModel.getPageNum() > 1){
                completeJOString = completeJOString + "\"prev\": { \"href\":\""+getPrevURL(queryModel.getCurrentURL(), queryModel.getPageNum())+"\"} ," ;
            }
            completeJOString = completeJOString + "\"last\": { \"href\":"+JSONObject.NULL+"} ,";
            // As with hotels, the link to a further page depends on the total row count of the
            // query.
            String nextURLtemp = getNextURL(queryModel.getCurrentURL(), aCursor.getCount(), queryModel.getPageNum());
            if (nextURLtemp == null) {
                completeJOString = completeJOString + "\"next\": { \"href\":"+JSONObject.NULL+"} ";
            } else {
                completeJOString = completeJOString + "\"next\": { \"href\":\""+nextURLtemp+"\"} ";
            }
            completeJOString = completeJOString + "} ,\"_embedded\": {\"attractions\": " ;
            completeJOString = completeJOString + responseArray.toString();
            completeJOString = completeJOString + "}, \"page_count\": 13 ,\"page_size\": "+MAX_HOTELS_SS+", \"total_items\": 313 }";
            return completeJOString;
        } finally {
            if (aCursor != null) {
                aCursor.close();
                aCursor = null;
            }
        }
    }

    /**
     * Returns the stored overview JSON only for a destination whose status is 1. A null id returns
     * null without a query, and a missing row or any other status also gives null.
     */
    public String fetchDestinationOverview(String destinationId) {
        String aRespone = null;
        if (destinationId != null) {
            Cursor aCursor = null;
            try {
                aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_OFFLINE_LIST, new String[] { "response" }, "destinationId = ? AND status = 1", new String[] { destinationId }, null);
                if (aCursor != null && aCursor.getCount() >= 1) {
                    aCursor.moveToFirst();
                    aRespone = aCursor.getString(aCursor.getColumnIndex("response"));
                }
            } finally {
                if (aCursor != null) {
                    aCursor.close();
                    aCursor = null;
                }
            }
        }
        return aRespone;
    }

    /**
     * Removes the destination's offline-list row. deleteHotelList, deleteURLResponse and
     * deleteSSList clear the same destination from the other three tables, and each is a separate
     * call with no transaction joining them.
     */
    public void deleteOverview(int destinationId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_OFFLINE_LIST, "destinationId = " + destinationId, null);
    }

    /**
     * Removes every hotel row saved for the destination, whatever its rank.
     */
    public void deleteHotelList(int destinationId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_HOTELS_LIST, "destinationId = " + destinationId, null);
    }

    /**
     * Clears all cached URL responses that insertToURLResponse tagged with this destinationId.
     */
    public void deleteURLResponse(int destinationId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_URL_RESPONSE, "destinationId = " + destinationId, null);
    }

    /**
     * Removes every sightseeing row saved for the destination.
     */
    public void deleteSSList(int destinationId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_SIGHTSEEING_LIST, "destinationId = " + destinationId, null);
    }

    /**
     * Reads back the 1 or 0 flag that insertDestinationOverview wrote. A missing row counts as no
     * map, and only the first row is read.
     */
    public boolean isMapAvailable(String destinationId) {
        Cursor aCursor = null;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, new String[] { "isMapAvailable" }, "destinationId = " + destinationId, null, null);
            if (aCursor != null && aCursor.getCount() > 0) {
                aCursor.moveToFirst();
                int isMapAvailable = aCursor.getInt(aCursor.getColumnIndex("isMapAvailable"));
                if (isMapAvailable == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            if (aCursor != null)
                aCursor.close();
        }
    }

    /**
     * Returns true when any offline-list row has status 1, whichever destination it belongs to.
     */
    public boolean fetchOfflineEnabledStatus() {
        Cursor aCursor = null;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, new String[] { "destinationId" }, "status = 1", null, null);
            if (aCursor != null && aCursor.moveToFirst() && aCursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (aCursor != null)
                aCursor.close();
        }
    }

    /**
     * Deletes a review draft by its table row id (_id), not by review_id.
     */
    public void removeReview(int rowId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_REVIEW_DRAFT, "_id = " + rowId, null);
    }

    /**
     * Deletes drafts by review_id, so every row sharing that id is removed.
     */
    public void removeReviewWithTaskId(long asynchId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.URI_REVIEW_DRAFT, "review_id = " + asynchId, null);
    }

    /**
     * Inserts a new draft row on each call with no existence check, so two calls for the same task
     * id leave two rows.
     */
    public void addReview(DbModel reviewObj) {
        ContentValues oValue = new ContentValues();
        oValue.put("review_id", reviewObj.getTaskId());
        oValue.put("value", reviewObj.getTaskValue());
        oValue.put("status", reviewObj.getTaskStatus());
        oValue.put("type", reviewObj.getType());
        oValue.put("hotelname", reviewObj.getHotelname());
        oValue.put("destName", reviewObj.getDestName());
        oValue.put("userid", reviewObj.getUserId());
        MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.URI_REVIEW_DRAFT, oValue);
    }

    /**
     * Writes status for every draft with this review_id; the effect is the same as
     * updateReviewStatus.
     */
    public void updateReviewProgress(long asynchId, int progress) {
        ContentValues oValue = new ContentValues();
        oValue.put("status", progress);
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_REVIEW_DRAFT, oValue, " review_id" + " = " + asynchId, null);
    }

    /**
     * Rewrites every column of the draft with table row id rowId, including its review_id.
     */
    public void updateReview(int rowId, DbModel reviewObj) {
        ContentValues oValue = new ContentValues();
        oValue.put("review_id", reviewObj.getTaskId());
        oValue.put("value", reviewObj.getTaskValue());
        oValue.put("status", reviewObj.getTaskStatus());
        oValue.put("type", reviewObj.getType());
        oValue.put("hotelname", reviewObj.getHotelname());
        oValue.put("destName", reviewObj.getDestName());
        oValue.put("userid", reviewObj.getUserId());
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_REVIEW_DRAFT, oValue, "_id = " + rowId, null);

    }

    public void updateReviewStatus(long asynchId, int progress) {
        ContentValues oValue6 = new ContentValues();
        oValue6.put("status", progress);
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_REVIEW_DRAFT, oValue6, "review_id = " + asynchId, null);
    }

    /**
     * Sets the user id on the drafts with this review_id.
     */
    public void updateLoginId(long taskId, String fbId) {
        ContentValues oValue1 = new ContentValues();
        oValue1.put("userid", fbId);
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_REVIEW_DRAFT, oValue1, "review_id = " + taskId, null);
    }

    /**
     * Assigns the user id to every draft whose userid is still the text '-1'. Drafts with any
     * other user id are left as they are.
     */
    public void updateLoginId(String fbId) {
        ContentValues oValue2 = new ContentValues();
        oValue2.put("userid", fbId);
        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_REVIEW_DRAFT, oValue2, "userid = '-1'", null);
    }

    /**
     * Returns true when a row matches both contentId and contentType. insertToReadContent keys
     * only on contentId, so marking the same id under a second type replaces the first, and the
     * first type then reads as unread.
     */
    public boolean fetchReadContentInfo(int contentId, String contentType) {
        Cursor aCursor = null;
        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_READ_CONTENT, null, "contentId = " + contentId + " " + "AND " + "contentType = "
                            + DatabaseUtils.sqlEscapeString(contentType), null, "contentId");
            if (aCursor != null && aCursor.getCount() > 0 && aCursor.moveToFirst())
                return true;
        } finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
        return false;
    }

    /**
     * Upserts a recent-search entry identified by its typeId and type pair. An existing entry gets
     * every field rewritten, including timeInMillis. A null cursor is handled like an empty one
     * and leads to an insert.
     */
    public void addRecentSearch(SearchData data) {
        ContentValues oValue = new ContentValues();
        oValue.put("typeId", data.getObjectId());
        oValue.put("type", data.getType());
        oValue.put("name", data.getName());
        oValue.put("title", data.getTitle1());
        oValue.put("subTitle", data.getTitle2());
        oValue.put("titleOrder", data.getTitleOrder());
        oValue.put("isState", data.isState());
        oValue.put("timeInMillis", data.getDateTime());

        final String query = " select name from recentSearch where typeId = " + DatabaseUtils.sqlEscapeString(data.getObjectId()) + " AND type = " + DatabaseUtils.sqlEscapeString(data.getType());
        Cursor c = MiroNex.getHIQApplicationContext().getContentResolver().query(DBConstants.DBUri.URI_RECENT_SEARCH, null, query, null, null);
        if (c == null || c.getCount() == 0) {
            MiroNex.getHIQApplicationContext().getContentResolver().insert(DBConstants.DBUri.URI_RECENT_SEARCH, oValue);
        } else {
            // The update binds typeId and type as arguments, so these values need no escaping.
            MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_RECENT_SEARCH, oValue, "typeId = ?" + " AND "
                    + "type = ?", new String[] { data.getObjectId(), data.getType() });
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Update-only form of addRecentSearch: if no entry with this typeId and type exists, nothing
     * is written.
     */
    public void updateRecentSearch(SearchData data) {
        ContentValues oValue = new ContentValues();
        oValue.put("typeId", data.getObjectId());
        oValue.put("type", data.getType());
        oValue.put("name", data.getName());
        oValue.put("title", data.getTitle1());
        oValue.put("subTitle", data.getTitle2());
        oValue.put("titleOrder", data.getTitleOrder());
        oValue.put("isState", data.isState());
        oValue.put("timeInMillis", data.getDateTime());

        MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.URI_RECENT_SEARCH, oValue, "typeId = ?" + " AND "
                + "type = ?", new String[] { data.getObjectId(), data.getType() });
    }

    /**
     * Adds an item to the shortlist unless it is already there and returns its inspirationId
     * either way. The key joins type, id and the literal "shortlist", so type "hotel" with id 42
     * gives "hotel42shortlist". An existing row is returned as it is with its notes unchanged;
     * updateShortlistNotes changes them.
     */
    public int insertShortlist(ShortlistBeenhereData oData) {
        Cursor aCursor = null;
        try {

            ContentValues oValue = new ContentValues();
            oValue.put("objectId", oData.objectId);
            oValue.put("objectType", oData.objectType);
            oValue.put("slType", "shortlist");
            oValue.put("objectTypeIdKey", oData.objectType + oData.objectId + "shortlist");
            oValue.put("userNotes", oData.userNotes);
            aCursor = MiroNex
                    .getHIQApplicationContext()
                    .getContentResolver()
                    .query(DBUri.INSPIRATION, null,
                            "objectTypeIdKey = " + DatabaseUtils.sqlEscapeString(oData.objectType + oData.objectId + "shortlist"), null, null);
            if (aCursor == null || aCursor.getCount() == 0) {
                Uri resultUri = MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.INSPIRATION, oValue);
                // The provider's insert returns a Uri, and its last path segment is parsed as the
                // new row id.
                return Integer.valueOf(resultUri.getLastPathSegment());

            } else {
                aCursor.moveToFirst();
                // When the item already exists, the first matching row's id is returned.
                return aCursor.getInt(aCursor.getColumnIndex("inspirationId"));
            }
        } finally {
            // The isClosed check keeps close from running on a cursor that is already closed.
            if (aCursor != null && !aCursor.isClosed())
                aCursor.close();
        }
    }

    /**
     * Rewrites the shortlist row with this inspirationId, including its composite key, and logs
     * how many rows changed; 0 means no row had that id.
     */
    public void updateShortlistNotes(int rowId, ShortlistBeenhereData oData) {
        ContentValues oValue = new ContentValues();
        oValue.put("objectId", oData.objectId);
        oValue.put("objectType", oData.objectType);
        oValue.put("slType", "shortlist");
        oValue.put("objectTypeIdKey", oData.objectType + oData.objectId + "shortlist");
        oValue.put("userNotes", oData.userNotes);
        int recordsFound = MiroNex.getHIQApplicationContext().getContentResolver().update(DBUri.INSPIRATION, oValue, "inspirationId = " + rowId, null);
        HIQLog.d("DB UPGRADE", "rows updated = " + recordsFound);
    }

    /**
     * Same rewrite, but it finds the row by the composite objectTypeIdKey built from the data
     * itself, so no row id is needed.
     */
    public void updateShortlistNotes(ShortlistBeenhereData oData) {
        ContentValues oValue = new ContentValues();
        oValue.put("objectId", oData.objectId);
        oValue.put("objectType", oData.objectType);
        oValue.put("slType", "shortlist");
        oValue.put("objectTypeIdKey", oData.objectType + oData.objectId + "shortlist");
        oValue.put("userNotes", oData.userNotes);
        int recordsFound = MiroNex.getHIQApplicationContext().getContentResolver()
                .update(
                        DBUri.INSPIRATION,
                        oValue,
                        "objectTypeIdKey = "
                                + DatabaseUtils.sqlEscapeString(oData.objectType + oData.objectId + "shortlist"), null);
        HIQLog.d("DB UPGRADE", "rows updated = " + recordsFound);
    }

    /**
     * Returns the notes stored under the key built from objectType and id, or "" when the item is
     * not shortlisted. A stored null note comes back as null.
     */
    public String fetchShortListNotes(int id, String objectType) {
        Cursor aCursor = null;
        try {
            aCursor = MiroNex
                    .getHIQApplicationContext()
                    .getContentResolver()
                    .query(DBUri.INSPIRATION, new String[] { "userNotes" },
                            "objectTypeIdKey = " + DatabaseUtils.sqlEscapeString(objectType + id + "shortlist"), null, null);
            if (aCursor != null && aCursor.getCount() > 0) {
                aCursor.moveToFirst();
                return aCursor.getString(aCursor.getColumnIndex("userNotes"));
            } else {
                return "";
            }
        } finally {
            if (aCursor != null && !aCursor.isClosed()) {
                aCursor.close();
            }

        }
    }

    /**
     * Writes geo-fence centers in one bulkInsert: one row per destination, then a final "Home" row
     * at the user's coordinates from Singleton. The array is one slot longer than the list, so the
     * home row is written even when the list is empty. Existing rows are not removed here;
     * removeAllGeoCenters does that.
     */
    public void insertGeoCenters(ArrayList<GenericHotelSS> geoFenceDestinations) {
        ContentValues contentValues[] = new ContentValues[geoFenceDestinations.size() + 1];
        if (geoFenceDestinations.size() > 0) {
            for (int i = 0; i < geoFenceDestinations.size(); i++) {
                GenericHotelSS aDestination = geoFenceDestinations.get(i);
                ContentValues oValue = new ContentValues();
                oValue.put("objectId", aDestination.getId());
                oValue.put("objectName", aDestination.getName());
                oValue.put("objectLat", aDestination.getLatitude());
                oValue.put("objectLon", aDestination.getLongitude());
                contentValues[i] = oValue;
            }
        }
        // At very end insert home location
        if (contentValues.length > 0) {
            ContentValues oValue = new ContentValues();
            // Home is stored with objectId "-1", which fetchAllDestinationGeoFences parses back to
            // -1.
            oValue.put("objectId", "-1");
            oValue.put("objectName", "Home");
            oValue.put("objectLat", Singleton.getInstance().userinfo.latitude);
            oValue.put("objectLon", Singleton.getInstance().userinfo.longitude);
            contentValues[contentValues.length - 1] = oValue;
            MiroNex.getHIQApplicationContext().getContentResolver().bulkInsert(DBUri.GEOCENTERS, contentValues);
        }
    }

    /**
     * Inserts only the home center, with objectId -1 and the given coordinate strings. Earlier
     * home rows are not removed here.
     */
    public void insertHomeGeoCenter(String homeLatitude, String homeLongitude) {
        ContentValues oValue = new ContentValues();
        oValue.put("objectId", -1);
        oValue.put("objectName", "Home");
        oValue.put("objectLat", homeLatitude);
        oValue.put("objectLon", homeLongitude);
        MiroNex.getHIQApplicationContext().getContentResolver().insert(DBUri.GEOCENTERS, oValue);
    }

    /**
     * Deletes every geo center, including the home row.
     */
    public void removeAllGeoCenters() {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.GEOCENTERS, null, null);

    }

    /**
     * Replaces shortlist rows from a list. Each item's existing row is deleted by its composite
     * key, then all items are bulk-inserted, so an item already stored ends up as a single fresh
     * row with a new inspirationId. A null wrapper or null inner list does nothing, and an empty
     * list skips the insert.
     */
    public void insertShortlistBulk(ShortlistBeenhereList oShortlists) {
        if (oShortlists != null && oShortlists.getShortlists() != null) {
            ContentValues contentValues[] = new ContentValues[oShortlists.getShortlists().size()];
            for (int i = 0; i < oShortlists.getShortlists().size(); i++) {
                ShortlistBeenhereData oData = oShortlists.getShortlists().get(i);
                // The delete binds the key as an argument, and it runs before the bulk insert so
                // the old row never sits beside the new one.
                MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.INSPIRATION, "objectTypeIdKey = ?", new String[] { oData.objectType + oData.objectId + "shortlist" });
                ContentValues oValue = new ContentValues();
                oValue.put("objectId", oData.objectId);
                oValue.put("objectType", oData.objectType);
                oValue.put("slType", "shortlist");
                oValue.put("objectTypeIdKey", oData.objectType + oData.objectId + "shortlist");
                oValue.put("userNotes", oData.userNotes);

                contentValues[i] = oValue;
            }
            if (contentValues.length > 0)
                MiroNex.getHIQApplicationContext().getContentResolver().bulkInsert(DBUri.INSPIRATION, contentValues);
        }
    }

    /**
     * Deletes one shortlist row by the inspirationId that insertShortlist or isShortlisted
     * returned.
     */
    public void removeShortlistBeenHere(int rowId) {
        MiroNex.getHIQApplicationContext().getContentResolver().delete(DBUri.INSPIRATION, "inspirationId = " + rowId, null);

    }

    /**
     * Returns the inspirationId of this object's shortlist row, or -1 when there is none. It
     * matches on the separate objectId, objectType and slType columns rather than the composite
     * key.
     */
    public int isShortlisted(int objectId, String type) {
        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.INSPIRATION, null,
                        "objectId = " + objectId + " AND " + "objectType = " + DatabaseUtils.sqlEscapeString(type) + " AND "
                                + "slType = 'shortlist'", null, null);
        try {
            if (aCursor != null && aCursor.getCount() != 0) {
                aCursor.moveToFirst();
                return aCursor.getInt(aCursor.getColumnIndex("inspirationId"));

            } else {
                return -1;
            }
        } finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
    }

    /**
     * Returns a geo center's name, or "" when no row matches. objectId is compared as quoted text,
     * so "5" becomes '5'.
     */
    public String fetchGeoName(String objectId) {

        Cursor aCursor = MiroNex.getHIQApplicationContext().getContentResolver()
                .query(DBUri.GEOCENTERS, null, "objectId = " + DatabaseUtils.sqlEscapeString(String.valueOf(objectId)), null, null);
        try {
            if (aCursor != null && aCursor.getCount() != 0) {
                aCursor.moveToFirst();
                return aCursor.getString(aCursor.getColumnIndex("objectName"));

            } else {
                return "";
            }
        } finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
    }

    /**
     * Reads the destination name for a destination id from the in-app
     * database.
     * 
     * @param destinationId
     * @param context
     * @return the destination name, or an empty string if none is found
     */
    public String fetchDestinationNameFromId(String destinationId, Context context) {

        // Opens the bundled database file read-only on each call; NO_LOCALIZED_COLLATORS lets it
        // open without locale collator setup. The finally block closes both the cursor and the
        // database.
        File dbPath = context.getDatabasePath("hiq_in_app.sqlite");
        SQLiteDatabase tempDb = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

        // destinationId is bound as an argument, and with several matches the first row is used.
        Cursor aCursor = tempDb.rawQuery("select * from destinations_dump where " + "destinationId" + " = ?", new String[] { destinationId });
        try {
            String destinationName = "";
            if (aCursor != null && aCursor.getCount() != 0) {
                aCursor.moveToFirst();
                destinationName = aCursor.getString(aCursor.getColumnIndex("destinationName"));
            }
            return destinationName;
        } finally {
            if (aCursor != null && !aCursor.isClosed()) {
                aCursor.close();
            }

            if (tempDb != null && tempDb.isOpen()) {
                tempDb.close();
            }
        }
    }

    /**
     * Reads the destination id for a destination name from the in-app
     * database.
     * 
     * @param destinationName
     * @param context
     * @return the destination id, or an empty string if none is found
     */
    public String fetchDestinationIdFromName(final String destinationName, final Context context) {

        // Opened and closed on each call, like fetchDestinationNameFromId.
        File dbPath = context.getDatabasePath("hiq_in_app.sqlite");
        SQLiteDatabase tempDb = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

        Cursor aCursor = tempDb.rawQuery("select * from destinations_dump where " + "destinationName" + " = ?", new String[] { destinationName });
        try {

            String destinationId = "";
            if (aCursor != null && aCursor.getCount() != 0) {
                aCursor.moveToFirst();
                // The id is read as a string, so "" can only mean that no row matched.
                destinationId = aCursor.getString(aCursor.getColumnIndex("destinationId"));

            }
            return destinationId;

        } finally {
            if (aCursor != null && !aCursor.isClosed()) {
                aCursor.close();
            }

            if (tempDb != null && tempDb.isOpen()) {
                tempDb.close();
            }
        }
    }

    /**
     * Reads the draft review with the given review id.
     * 
     * @param id
     *            the review id
     * @return the review, or null if none is found
     */
    public DbModel getReview(long id) {
        // Reads one draft by review_id into a DbModel, copying each column. Only the first
        // matching row is used, and null comes back when nothing matches.
        DbModel dbDataObj = null;
        String sql = "select * from reviews where review_id = " + id + ";";

        Cursor res = MiroNex.getHIQApplicationContext().getContentResolver().query(DBUri.URI_REVIEW_DRAFT, null, sql, null, null);
        if (res != null) {
            if (res.moveToFirst()) {
                dbDataObj = new DbModel();
                dbDataObj.setRowId(res.getInt(res.getColumnIndex("_id")));
                dbDataObj.setTaskId(res.getLong(res.getColumnIndex("review_id")));
                dbDataObj.setTaskStatus(res.getInt(res.getColumnIndex("status")));
                dbDataObj.setTaskValue(res.getString(res.getColumnIndex("value")));
                dbDataObj.setType(res.getString(res.getColumnIndex("type")));
                dbDataObj.setHotelname(res.getString(res.getColumnIndex("hotelname")));
                dbDataObj.setDestName(res.getString(res.getColumnIndex("destName")));
                dbDataObj.setUserId(res.getString(res.getColumnIndex("userid")));
            }
            // The cursor is closed only after all fields have been copied out.
            res.close();
        }
        return dbDataObj;
    }

    /**
     * Counts the drafts for a user id by reading the single count column at index 0. Returns 0
     * when the cursor is null or empty.
     */
    public int fetchDraftCount(String userId) {
        int draftCount = 0;
        Cursor res = null;

        try {
            // A null userId becomes the text 'null' after String.valueOf and quoting.
            String sql = "select count(*) from reviews where " + "userid" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId)) + ";";
            res = MiroNex.getHIQApplicationContext().getContentResolver().query(DBUri.URI_REVIEW_DRAFT, null, sql, null, null);
            if (res != null && res.moveToFirst()) {
                draftCount = res.getInt(0);
            }

        } finally {
            if (res != null && !res.isClosed()) {
                res.close();
            }

            res = null;
        }
        return draftCount;
    }

    public ArrayList<GenericHotelSS> fetchInAppHotelList(String destinationId, boolean isByName) {
        // Each call builds a fresh InAppDBHelper on the application context and passes isByName
        // through unchanged.
        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getHotelList(destinationId, isByName);
    }

    public ArrayList<GenericHotelSS> fetchInAppSSList(String destinationId, boolean isByName) {
        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getAttractionList(destinationId, isByName);
    }

    /**
     * Bounding-box query on the bundled resorts table, where each PointF holds latitude in x and
     * longitude in y. Latitude must lie strictly between bottomLeft.x and topLeft.x, and longitude
     * strictly between bottomRight.y and topRight.y. With bottomLeft.x 12.9 and topLeft.x 13.1, a
     * latitude of 12.95 is admitted but 13.1 itself is not. topRight.x, bottomRight.x,
     * bottomLeft.y and topLeft.y are not read.
     */
    public ArrayList<GenericHotelSS> fetchInAppHotelList(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        String query = "select * from resorts_dump where latitude > " + String.valueOf(bottomLeft.x) + " AND " + "latitude < " + String.valueOf(topLeft.x) + " AND " + "longitude < "
                + String.valueOf(topRight.y) + " AND " + "longitude > " + String.valueOf(bottomRight.y);

        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getHotelListQuery(query);
    }

    /**
     * Same strict box rule, applied to the bundled attractions table.
     */
    public ArrayList<GenericHotelSS> fetchInAppSSList(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        String query = "select * from attractions_dump where latitude > " + String.valueOf(bottomLeft.x) + " AND " + "latitude < " + String.valueOf(topLeft.x) + " AND " + "longitude < "
                + String.valueOf(topRight.y) + " AND " + "longitude > " + String.valueOf(bottomRight.y);

        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getAttractionListQuery(query);
    }

    /**
     * Loads every geo center, including home, into GenericHotelSS objects, parsing the ids and
     * coordinates from their stored text. Any exception, such as one from a non-numeric value, is
     * logged and the rows read up to that point are returned.
     */
    public ArrayList<GenericHotelSS> fetchAllDestinationGeoFences() {
        Cursor aCursor = null;

        ArrayList<GenericHotelSS> oGeoFences = new ArrayList<GenericHotelSS>();

        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver().query(DBUri.GEOCENTERS, null, null, null, null);
            if (aCursor != null && aCursor.getCount() > 0 && aCursor.moveToFirst()) {
                do {
                    GenericHotelSS oDestination = new GenericHotelSS();
                    // Integer.valueOf on the text column gives -1 for the home row.
                    oDestination.setId(Integer.valueOf(aCursor.getString(aCursor.getColumnIndex("objectId"))));
                    oDestination.setLatitude(Double.valueOf(aCursor.getString(aCursor.getColumnIndex("objectLat"))));
                    oDestination.setLongitude(Double.valueOf(aCursor.getString(aCursor.getColumnIndex("objectLon"))));
                    oDestination.setName(aCursor.getString(aCursor.getColumnIndex("objectName")));
                    oGeoFences.add(oDestination);
                } while (aCursor.moveToNext());
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        } finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
        return oGeoFences;

    }

    /**
     * Returns the geo center for one id, or an empty GenericHotelSS (never null) when none
     * matches. If several rows share the id, the loop leaves the last row's values.
     */
    public GenericHotelSS fetchGeoCenter(int destinationId) {
        Cursor aCursor = null;

        GenericHotelSS oDestination = new GenericHotelSS();

        try {
            aCursor = MiroNex.getHIQApplicationContext().getContentResolver().query(DBUri.GEOCENTERS, null, "objectId = " + destinationId, null, null);
            if (aCursor != null && aCursor.getCount() > 0 && aCursor.moveToFirst()) {
                do {
                    oDestination.setId(destinationId);
                    oDestination.setLatitude(Double.valueOf(aCursor.getString(aCursor.getColumnIndex("objectLat"))));
                    oDestination.setLongitude(Double.valueOf(aCursor.getString(aCursor.getColumnIndex("objectLon"))));
                    oDestination.setName(aCursor.getString(aCursor.getColumnIndex("objectName")));
                } while (aCursor.moveToNext());
            }
        } finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
        return oDestination;

    }

    public ArrayList<String> fetchInAppDestinations(String query) {
        // Passes the search string to a fresh InAppDBHelper.
        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getInAppDestinations(query);
    }

    public String getHotelNameForId(int id) {
        // Name lookup by id in the bundled data through a fresh InAppDBHelper.
        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getHotelNameForId(id);
    }

    public String getSSNameForId(int id) {
        return new InAppDBHelper(MiroNex.getHIQApplicationContext()).getSSNameForId(id);
    }

    /**
     * Searches saved hotels whose name contains the query, ordered by name, optionally within one
     * destination. Each result carries type 0, the hotel's id, name and stored response. With a
     * destination id, its name is looked up once; without one, getDestinationName runs one query
     * per matching row.
     */
    public ArrayList<OfflineSearchResult> fetchMatchedHotel(String que, String locId) {
        ArrayList<OfflineSearchResult> matchedHotels = new ArrayList<OfflineSearchResult>();
        Cursor cursor = null;
        String destName = "";

        try {
            // Escaping doubles single quotes so the text can sit inside '%...%'; any % or _ in the
            // query still acts as a LIKE wildcard.
            String escapedQuery = escapeString(que);
            if (locId == null) {
                cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_HOTELS_LIST, null, "hotelName" + " LIKE '%" + escapedQuery + "%'", null, "hotelName");
            } else {
                // Reads the restricting destination's name once, before the main search; it stays
                // "" when the destination is not in the offline list.
                Cursor cursor1 = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_OFFLINE_LIST, null, "destinationId" + " = " + locId, null, null);
                if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
                    destName = cursor1.getString(cursor1.getColumnIndex("destinationName"));
                }
                if (cursor1 != null)
                    cursor1.close();
                // Same LIKE pattern plus a destinationId filter; locId is concatenated without
                // quotes, so it must be numeric text.
                cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_HOTELS_LIST, null, "hotelName" + " LIKE '%" + escapedQuery + "%' AND " + "destinationId" + " = " + locId, null,
                                "hotelName");
            }

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    OfflineSearchResult osr = new OfflineSearchResult();
                    if (locId != null) {
                        osr.setDestName(destName);
                    } else {
                        // Without a restricting destination, each hotel's own destinationId
                        // decides the name, so results can span several destinations.
                        osr.setDestName(getDestinationName(cursor.getInt(cursor.getColumnIndex("destinationId"))));
                    }
                    osr.setId(cursor.getString(cursor.getColumnIndex("hotelId")));
                    osr.setName(cursor.getString(cursor.getColumnIndex("hotelName")));
                    osr.setType(0);
                    osr.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    matchedHotels.add(osr);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return matchedHotels;
    }

    /**
     * Sightseeing version of fetchMatchedHotel. Results are typed 1 and take their id and name
     * from sightSeeingId and sightSeeingName.
     */
    public ArrayList<OfflineSearchResult> fetchMatchedSightseeing(String que, String locId) {
        ArrayList<OfflineSearchResult> matchedSightseeings = new ArrayList<OfflineSearchResult>();
        Cursor cursor = null;
        String destName = "";

        try {
            String escapedQuery = escapeString(que);
            if (locId == null) {
                cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_SIGHTSEEING_LIST, null, "sightSeeingName" + " LIKE '%" + escapedQuery + "%'", null, "sightSeeingName");
            } else {
                Cursor cursor1 = MiroNex.getHIQApplicationContext().getContentResolver()
                        .query(DBUri.URI_OFFLINE_LIST, null, "destinationId" + " = " + locId, null, null);
                if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
                    destName = cursor1.getString(cursor1.getColumnIndex("destinationName"));
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
                cursor = MiroNex
                        .getHIQApplicationContext()
                        .getContentResolver()
                        .query(DBUri.URI_SIGHTSEEING_LIST, null,
                                "sightSeeingName" + " LIKE '%" + escapedQuery + "%' AND " + "destinationId" + " = " + locId, null,
                                "sightSeeingName");
            }

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    OfflineSearchResult osr = new OfflineSearchResult();
                    if (locId != null) {
                        osr.setDestName(destName);
                    } else {
                        osr.setDestName(getDestinationName(cursor.getInt(cursor.getColumnIndex("destinationId"))));
                    }
                    osr.setId(cursor.getString(cursor.getColumnIndex("sightSeeingId")));
                    osr.setName(cursor.getString(cursor.getColumnIndex("sightSeeingName")));
                    osr.setType(1);
                    osr.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    matchedSightseeings.add(osr);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return matchedSightseeings;
    }

    /**
     * Returns a destination's name from the offline list by id, or "" when none is found, whatever
     * the row's status.
     */
    private String getDestinationName(int destinationId) {
        Cursor cursor1 = null;
        try {
            cursor1 = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, null, "destinationId" + " = " + destinationId, null, null);
            if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
                return cursor1.getString(cursor1.getColumnIndex("destinationName"));
            }
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return "";
    }

    /**
     * Finds offline destinations whose name contains the query, whatever their status. Results are
     * typed 2, carry an empty destination name and use the stored overview JSON as their response.
     */
    public ArrayList<OfflineSearchResult> fetchMatchedDestination(String que) {
        ArrayList<OfflineSearchResult> matchedDestinations = new ArrayList<OfflineSearchResult>();
        Cursor cursor = null;
        try {
            String escapedQuery = escapeString(que);
            cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_OFFLINE_LIST, null, "destinationName" + " LIKE '%" + escapedQuery + "%'", null, "destinationName");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    OfflineSearchResult osr = new OfflineSearchResult();
                    // The int id is turned into text by joining it to an empty string.
                    osr.setId("" + cursor.getInt(cursor.getColumnIndex("destinationId")));
                    osr.setDestName("");
                    osr.setName(cursor.getString(cursor.getColumnIndex("destinationName")));
                    osr.setType(2);
                    osr.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                    matchedDestinations.add(osr);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return matchedDestinations;
    }

    /**
     * Collects the image URLs of all saved hotels of a destination, skipping null and the ""
     * placeholder written for missing photos. Duplicates are kept.
     */
    public ArrayList<String> fetchHotelImageURLs(String destinationId) {
        Cursor cursor = null;
        ArrayList<String> imageURLs = new ArrayList<String>();
        try {
            cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_HOTELS_LIST, new String[] { "imageURL" }, "destinationId" + " = " + destinationId, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String imageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
                    // The length > 1 test drops "" and also any one-character value.
                    if (imageURL != null && imageURL.length() > 1) {
                        imageURLs.add(imageURL);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageURLs;
    }

    /**
     * Same collection for a destination's sightseeing rows, with the same filter.
     */
    public ArrayList<String> fetchSightseeingImageURLs(String destinationId) {
        Cursor cursor = null;
        ArrayList<String> imageURLs = new ArrayList<String>();
        try {
            cursor = MiroNex.getHIQApplicationContext().getContentResolver()
                    .query(DBUri.URI_SIGHTSEEING_LIST, new String[] { "imageURL" }, "destinationId" + " = " + destinationId, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String imageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
                    if (imageURL != null && imageURL.length() > 1) {
                        imageURLs.add(imageURL);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageURLs;
    }

    // Escapes the value for SQL and strips the surrounding quotes
    private String escapeString(String string) {
        // sqlEscapeString wraps the value in quotes and doubles inner ones, so a'b becomes 'a''b'.
        // The substring then drops the outer quotes, leaving a''b ready to sit inside a LIKE
        // pattern.
        String que = DatabaseUtils.sqlEscapeString(string);
        return que.substring(1, que.length() - 1);
    }
}
