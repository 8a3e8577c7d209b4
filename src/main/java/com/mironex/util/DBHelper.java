/*
 * Keeps the app's local SQLite database: it creates the review table and the cached-content
 * tables, upgrades older schemas in place, and reads and writes review rows. The framework calls
 * onCreate on a fresh install and onUpgrade when DB_VER rises; onUpgrade adds missing columns,
 * rebuilds the review table for versions below 5 and then runs onCreate, whose IF NOT EXISTS
 * statements create only the tables still missing. Review rows move between the table and DbModel
 * objects; the read methods copy cursor columns into setters, and the count methods read the
 * single value of a count(*) row. Status 401 rows are treated as failed and -999 rows as drafts
 * when a user's reviews are listed.
 */
package com.mironex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HIQREVIEW.db";
    public static final String REVIEW_TABLE_NAME = "reviews";

    public static final String REVIEW_ROW_ID = "_id";
    public static final String REVIEW_ID = "review_id";

    public static final String REVIEW_COLUMN_VALUE = "value";
    public static final String REVIEW_COLUMN_STATUS = "status";
    public static final String REVIEW_COLUMN_TYPE = "type";
    public static final String REVIEW_COLUMN_HOTELNAME = "hotelname";
    public static final String REVIEW_COLUMN_DESTNAME = "destName";
    public static final String REVIEW_COLUMN_USER = "userid";

    /**
     * Database version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade
     * with the stored version as oldVersion on the next open.
     */
    public static int DB_VER = 10;

    public DBHelper( Context context) {
        super(context, DATABASE_NAME , null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here is relied on by the positional INSERT in onUpgrade: _id,
        // review_id, value, status, type, hotelname, destName, userid. The type name long contains
        // none of SQLite's affinity keywords, so review_id gets NUMERIC affinity and integer ids
        // are stored as integers.
        db.execSQL("create table if not exists " + REVIEW_TABLE_NAME + " (" + REVIEW_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + REVIEW_ID + " long, " +
                REVIEW_COLUMN_VALUE + " text, " + REVIEW_COLUMN_STATUS + " INTEGER, " + REVIEW_COLUMN_TYPE + " text, " + REVIEW_COLUMN_HOTELNAME + " text, " +
                REVIEW_COLUMN_DESTNAME + " text, " + REVIEW_COLUMN_USER + " text)");


        // User shortlist
        db.execSQL("create table if not exists "+ "shortlist" + " ("+ "_id" + " integer primary key autoincrement, " + "dest_id" +" text, " + "type_id" +" text, " + "type_value" +" text)");

         // Rows here must supply lastUpdate and response, since both are NOT NULL; status falls
         // back to 0 when an insert omits it.
         db.execSQL("CREATE TABLE IF NOT EXISTS " + "offlineList" + "(" +
         "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
         "destinationId" + " INTEGER," +
         "destinationName" + " TEXT," +
         "stateName" + " TEXT," +
         "isMapAvailable" + " INTEGER," +
         "status" + " INTEGER DEFAULT 0," +
                "lastUpdate"+ " TEXT NOT NULL,"+
         "response" + " TEXT NOT NULL)");


        db.execSQL("CREATE TABLE IF NOT EXISTS " + "hotelList" + "(" +
              "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
              "destinationId" + " INTEGER," +
              "hotelId" + " TEXT," +
              "hotelName" + " TEXT," +
              "rank" + " INTEGER," +
              "starRating" + " TEXT," +
              "price" + " INTEGER," +
              "preferredBy" + " TEXT," +
              "hotelType" + " TEXT," +
              "location" + " TEXT," +
              "response" + " TEXT," +
              "imageURL" + " TEXT)");


        db.execSQL("CREATE TABLE IF NOT EXISTS " + "urlResponse" + "(" +
              "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
              "destinationId" + " INTEGER," +
               "url" + " TEXT," +
              "response" + " TEXT)");



        db.execSQL("CREATE TABLE IF NOT EXISTS " + "sightSeeingList" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "destinationId" + " INTEGER," +
                "sightSeeingId" + " TEXT," +
                "sightSeeingName" + " TEXT," +
                "rank" + " INTEGER," +
                "bestTime" + " TEXT," +
                "lengthOfVisit" + " TEXT," +
                "sightSeeingTypeId" + " INTEGER," +
                "response" + " TEXT," +
                "imageURL" + " TEXT)");


        // Filled by insertReadContent, one row per call; nothing stops the same contentId and
        // contentType pair from being stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "readContent" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "contentId" + " INTEGER," +
                "contentType" + " TEXT)");


        // Recent search
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "recentSearch" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "typeId" + " TEXT," +
                "type" + " TEXT," +
                "name" + " TEXT," +
                "title" + " TEXT," +
                "subTitle" + " TEXT," +
                "titleOrder" + " INTEGER, "+
                "isState"+ " TEXT,"+
                "timeInMillis" + " INTEGER)");


       // My inspiration
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "inspiration" + "(" +
                "inspirationId" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "objectId" + " INTEGER," +
                "objectType" + " TEXT," +
                "slType" + " TEXT," +
                "objectTypeIdKey" + " TEXT," +
                "userNotes" + " TEXT)");


                 HIQLog.d("DB UPGRADE","create table called");

        // Geo centers
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "geocenters" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "objectId" + " INTEGER," +
                "objectName" + " TEXT," +
                "objectLat" + " TEXT," +
                "objectLon" + " TEXT)");

    }

       /**
        * Brings an existing database up to the current schema without losing rows: first patches
        * columns on tables that may predate them, then for old versions snapshots and drops the
        * review table, then calls onCreate to add any missing tables, and finally writes the
        * snapshot back.
        */
       @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(newVersion>oldVersion){
            // User id column on reviews
            Cursor cursor = db.rawQuery("SELECT * FROM "+ REVIEW_TABLE_NAME+"", null);
            // getColumnIndex returns -1 when the column is absent; the cursor knows its columns
            // from the SELECT even when the table has no rows, so this check also works on an
            // empty table.
            int idIndex = cursor.getColumnIndex(REVIEW_COLUMN_USER);
            if (idIndex == -1){
                db.execSQL("alter table " + REVIEW_TABLE_NAME + " add column " + REVIEW_COLUMN_USER + " text");
            }

            /************* Inspiration ***************************/

                   if(doesTableExist(db,"inspiration")){
                       // The previous cursor is closed before the variable is pointed at a new
                       // query, so only one cursor is open at a time.
                       cursor.close();
                       cursor = db.rawQuery("SELECT * FROM "+ "inspiration"+"", null);
                       int noteIndex = cursor.getColumnIndex("userNotes");
                       if (noteIndex == -1){
                           db.execSQL("alter table " + "inspiration" + " add column " + "userNotes" + " text");
                           HIQLog.d("DB UPGRADE","ADDED COLUMN :" + "alter table " + "inspiration" + " add column " + "userNotes" + " text");
                       }

                   } else{
                       // Same definition as in onCreate, so a database that never had this table
                       // ends up with the full current schema, userNotes included.
                       db.execSQL("CREATE TABLE IF NOT EXISTS " + "inspiration" + "(" +
                               "inspirationId" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                               "objectId" + " INTEGER," +
                               "objectType" + " TEXT," +
                               "slType" + " TEXT," +
                               "objectTypeIdKey" + " TEXT," +
                               "userNotes" + " TEXT)");}


               /************* Recent Search ***************************/

                     if(doesTableExist(db,"recentSearch")) {
                         cursor.close();
                         cursor = db.rawQuery("SELECT * FROM "+ "recentSearch"+"", null);
                         int isState = cursor.getColumnIndex("isState");
                         if (isState == -1) {
                             db.execSQL(" alter table " + "recentSearch" + " add column " + "isState" + " TEXT ");
                         }
                     }else{
                         db.execSQL("CREATE TABLE IF NOT EXISTS "+ "recentSearch" + "(" +
                                 "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                 "typeId" + " TEXT," +
                                 "type" + " TEXT," +
                                 "name" + " TEXT," +
                                 "title" + " TEXT," +
                                 "subTitle" + " TEXT," +
                                 "titleOrder" + " INTEGER, "+
                                 "isState"+ " TEXT,"+
                                 "timeInMillis" + " INTEGER)");
                     }

             // Closes whichever cursor was opened last, the review one or the one from the
             // recentSearch or inspiration branch.
             cursor.close();
        }

        // Stays null unless the review table is rebuilt below, which keeps the restore loop from
        // running on newer databases.
        ArrayList<DbModel> allReviews = null;

        // Older review tables are dropped and recreated, keeping their rows
        if(oldVersion<5){

            // Rows must be read before the DROP, because the list is the only copy of them until
            // onCreate recreates the table.
            allReviews = getAllReviews(db);
            db.execSQL("DROP TABLE IF EXISTS " + REVIEW_TABLE_NAME);
        }

        // Every statement in onCreate uses IF NOT EXISTS, so tables that survived are kept with
        // their data and only absent ones, including the just-dropped reviews table, are created.
        onCreate(db);

        if(allReviews != null && allReviews.size()>0){
            for(DbModel aReview : allReviews){

                // This compares the status text with "70", which matches exactly when the status
                // int is 70; those rows come back as -999, which getAllReviews(String) sorts into
                // the draft group.
                if(String.valueOf(aReview.getTaskStatus()).equals("70")){
                    aReview.setTaskStatus(-999);
                }

                // Values are given by position without a column list, so they must follow the
                // column order in onCreate; passing the old row id into _id keeps each review's
                // row id, which deleteReview and getReview match on. Strings go through
                // escapeOrNull so quotes and nulls survive.
                db.execSQL("INSERT INTO " + REVIEW_TABLE_NAME + " VALUES (" + aReview.getRowId() + ", " +
                        aReview.getTaskId() + ", " + escapeOrNull(aReview.getTaskValue()) + ", " +
                        aReview.getTaskStatus() + ", " + escapeOrNull(aReview.getType()) + ", " +
                        escapeOrNull(aReview.getHotelname()) + ", " + escapeOrNull(aReview.getDestName()) + ", " +
                        escapeOrNull(aReview.getUserId())  + ");");

            }
        }


    }


    /**
     * The id returned by insert is not checked, so the method gives true whether or not a row was
     * written.
     */
    public boolean insertReview(long review_id, String value, int status, String type, String hotelname, String destName, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(REVIEW_ID, review_id);
        contentValues.put(REVIEW_COLUMN_VALUE, value);
        contentValues.put(REVIEW_COLUMN_STATUS, status);
        contentValues.put(REVIEW_COLUMN_TYPE, type);
        contentValues.put(REVIEW_COLUMN_HOTELNAME, hotelname);
        contentValues.put(REVIEW_COLUMN_DESTNAME, destName);
        contentValues.put(REVIEW_COLUMN_USER, userid);

        db.insert(REVIEW_TABLE_NAME, null, contentValues);
        return true;
    }

    public boolean insertReadContent(int content_id, String content_type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("contentId", content_id);
        contentValues.put("contentType", content_type);

        db.insert("readContent", null, contentValues);
        return true;
    }

    /**
     * Returns the open cursor of every row with this review_id, possibly empty; the caller has to
     * close it.
     */
    public Cursor getData(long review_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from " + REVIEW_TABLE_NAME + " where " + REVIEW_ID + "=" + review_id, null );
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db, REVIEW_TABLE_NAME);
    }

    /**
     * Matches on review_id rather than the _id row key, so every row sharing that review_id gets
     * the new status; the method gives true whatever update reports.
     */
    public boolean updateReview(long review_id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(REVIEW_COLUMN_STATUS, status);
        db.update(REVIEW_TABLE_NAME, contentValues, REVIEW_ID + " = ? ", new String[]{Long.toString(review_id)});
        return true;
    }

    /**
     * Deletes by the _id row key, unlike updateReview, and returns how many rows were removed: 0
     * or 1, since _id is the primary key.
     */
    public Integer deleteReview(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(REVIEW_TABLE_NAME, REVIEW_ROW_ID + " = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Returns null when no row has this _id; as _id is the primary key the loop runs at most once,
     * and the userid column is not copied into the result.
     */
    public DbModel getReview(int id){
        DbModel dbDataObj = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res =  db.rawQuery( "select * from " + REVIEW_TABLE_NAME + " where _id ='" + id + "'", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            dbDataObj = new DbModel();
            dbDataObj.setRowId(res.getInt(res.getColumnIndex(REVIEW_ROW_ID)));
            dbDataObj.setTaskId(res.getLong(res.getColumnIndex(REVIEW_ID)));
            dbDataObj.setTaskStatus(res.getInt(res.getColumnIndex(REVIEW_COLUMN_STATUS)));
            dbDataObj.setTaskValue(res.getString(res.getColumnIndex(REVIEW_COLUMN_VALUE)));
            dbDataObj.setType(res.getString(res.getColumnIndex(REVIEW_COLUMN_TYPE)));
            dbDataObj.setHotelname(res.getString(res.getColumnIndex(REVIEW_COLUMN_HOTELNAME)));
            dbDataObj.setDestName(res.getString(res.getColumnIndex(REVIEW_COLUMN_DESTNAME)));
            res.moveToNext();
        }
        res.close();
        return dbDataObj;
    }

    /**
     * Takes the database as a parameter so onUpgrade can call it with the database it is given,
     * instead of opening another one through getReadableDatabase.
     */
    public ArrayList<DbModel> getAllReviews(SQLiteDatabase db) {
        ArrayList<DbModel> array_list = new ArrayList<DbModel>();

        Cursor res =  db.rawQuery( "select * from " + REVIEW_TABLE_NAME, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            DbModel dbDataObj = new DbModel();
            dbDataObj.setRowId(res.getInt(res.getColumnIndex("id")));
            dbDataObj.setTaskId(res.getLong(res.getColumnIndex(REVIEW_ID)));
            dbDataObj.setTaskStatus(res.getInt(res.getColumnIndex(REVIEW_COLUMN_STATUS)));
            dbDataObj.setTaskValue(res.getString(res.getColumnIndex(REVIEW_COLUMN_VALUE)));
            dbDataObj.setType(res.getString(res.getColumnIndex(REVIEW_COLUMN_TYPE)));
            dbDataObj.setHotelname(res.getString(res.getColumnIndex(REVIEW_COLUMN_HOTELNAME)));
            dbDataObj.setDestName(res.getString(res.getColumnIndex(REVIEW_COLUMN_DESTNAME)));
            dbDataObj.setUserId(res.getString(res.getColumnIndex(REVIEW_COLUMN_USER)));

            array_list.add(dbDataObj);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    // Returns the user's reviews ordered as running, then failed, then drafts
    public ArrayList<DbModel> getAllReviews(String userid) {

        ArrayList<DbModel> running_list = new ArrayList<DbModel>();
        ArrayList<DbModel> draft_list = new ArrayList<DbModel>();
        ArrayList<DbModel> failed_list = new ArrayList<DbModel>();
        ArrayList<DbModel> array_list = new ArrayList<DbModel>();

        SQLiteDatabase db = null;
        Cursor res = null;
        try{

            db = this.getReadableDatabase();
            // String.valueOf turns a null userid into the text "null", so a null argument matches
            // rows whose userid is that text and not rows where it is NULL.
            res =  db.rawQuery( "select * from " + REVIEW_TABLE_NAME + " where userid=?", new String[]{String.valueOf(userid)} );
            res.moveToFirst();

            while(res.isAfterLast() == false){
                DbModel dbDataObj = new DbModel();
                dbDataObj.setRowId(res.getInt(res.getColumnIndex(REVIEW_ROW_ID)));
                dbDataObj.setTaskId(res.getLong(res.getColumnIndex(REVIEW_ID)));
                dbDataObj.setTaskStatus(res.getInt(res.getColumnIndex(REVIEW_COLUMN_STATUS)));
                dbDataObj.setTaskValue(res.getString(res.getColumnIndex(REVIEW_COLUMN_VALUE)));
                dbDataObj.setType(res.getString(res.getColumnIndex(REVIEW_COLUMN_TYPE)));
                dbDataObj.setHotelname(res.getString(res.getColumnIndex(REVIEW_COLUMN_HOTELNAME)));
                dbDataObj.setDestName(res.getString(res.getColumnIndex(REVIEW_COLUMN_DESTNAME)));
                dbDataObj.setUserId(res.getString(res.getColumnIndex(REVIEW_COLUMN_USER)));

                // Each row lands in one bucket, in cursor order. For statuses 401, 3, -999, 7 the
                // result is 3, 7, 401, -999: running first, then failed, then drafts, with any
                // status other than 401 and -999 counted as running.
                if(dbDataObj.getTaskStatus() == 401){
                    failed_list.add(dbDataObj);
                }else if(dbDataObj.getTaskStatus() == -999){
                    draft_list.add(dbDataObj);
                }else{
                    running_list.add(dbDataObj);
                }

                res.moveToNext();
            }

            if(running_list.size() >0){
                for(int i=0;i<running_list.size();i++){
                    array_list.add(running_list.get(i));
                }
            }

            if(failed_list.size() >0){
                for(int i=0;i<failed_list.size();i++){
                    array_list.add(failed_list.get(i));
                }
            }

            if(draft_list.size() >0){
                for(int i=0;i<draft_list.size();i++){
                    array_list.add(draft_list.get(i));
                }
            }
        }finally{
            // The finally block runs on both success and exception, closing the database and then
            // the cursor if either is still open.
            if(db != null && db.isOpen()){
                db.close();
            }

            if(res != null && !res.isClosed()){
                res.close();
            }
        }
        return array_list;
    }


    // Counts all reviews in the reviews table
    public int getReviewsCount() throws Exception {
        // count(*) always yields exactly one row, so moveToFirst normally succeeds and the else
        // branch returning 0 covers only a cursor with no row.
        Cursor res = getReadableDatabase().rawQuery("select count(*) from " + REVIEW_TABLE_NAME, null);
        try {
        if (res != null && res.moveToFirst()) {
            return res.getInt(0);
        }
        else {return 0;}
        } finally {
            if (res != null) { res.close(); }
        }
    }

    public int getTextReviewsCount(){
        // Rows whose type is NULL match neither this LIKE nor the one in getVideoReviewsCount,
        // because NULL LIKE gives NULL; text and video counts can therefore add up to less than
        // getReviewsCount. SQLite's LIKE ignores ASCII case, so a type of Video counts as video.
        Cursor res = getReadableDatabase().rawQuery("select count(*) from " + REVIEW_TABLE_NAME + " where "+REVIEW_COLUMN_TYPE+" not like '%video%'", null);
        try {
        if (res != null && res.moveToFirst()) {
            return res.getInt(0);
        }
        else {return 0;}
        } finally {
            if (res != null) { res.close(); }
        }
    }

    public int getVideoReviewsCount(){
        Cursor res = getReadableDatabase().rawQuery("select count(*) from " + REVIEW_TABLE_NAME + " where "+REVIEW_COLUMN_TYPE+" like '%video%'", null);
        try {
        if (res != null && res.moveToFirst()) {
            return res.getInt(0);
        }
        else {return 0;}
        } finally {
            if (res != null) { res.close(); }
        }
    }

    // Counts all reviews stored for the given user
    public int getDraftCount(String userid){

        int i = 0;
        // A null userid returns 0 without querying.
        if(userid != null){

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res =  db.rawQuery( "select count(*) from " + REVIEW_TABLE_NAME + " where userid=?", new String[]{userid} );
            if (res != null && res.moveToFirst()){
                i = res.getInt(0);
            }
            if (res != null) {
                res.close();
            }

        }
        return i;
    }


    // Checks whether a table with the given name exists
    public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        // tbl_name also holds the owning table for indexes and triggers, hence DISTINCT; the name
        // is placed inside quotes as it is, and here it is called only with fixed table names.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName +"'", null);
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Produces a SQL literal for the positional INSERT in onUpgrade: the bare word NULL for a null
     * value, otherwise the text in single quotes with inner quotes doubled, so it's becomes
     * 'it''s'.
     */
    private static String escapeOrNull(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }
}
