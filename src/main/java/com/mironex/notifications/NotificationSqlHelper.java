/*
 * Defines the single notifications table and the database file that holds it, and creates the
 * table the first time the database is opened. When the version changes, the table is dropped and
 * built again, so every stored notification is lost. NotificationsDao builds its queries and maps
 * its cursors from the public column-name constants.
 */
package com.mironex.notifications;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mironex.util.HIQLog;

public class NotificationSqlHelper extends SQLiteOpenHelper {


    public static final String TABLE_NOTIFICATIONS = "notifications";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_DEEPLINKONE = "deeplinkone";
    public static final String COLUMN_DEEPLINKTWO = "deeplinktwo";
    /**
     * Time is declared text and not null; the DAO stores epoch milliseconds as a decimal string,
     * so ordering by this column compares text, which matches numeric order only while the values
     * have the same number of digits.
     */
    public static final String COLUMN_TIME = "time";
    /**
     * The DAO writes 0 for unread when inserting and 1 once the notification is opened or
     * everything is marked read.
     */
    public static final String COLUMN_READ = "read";

    private static final String DATABASE_NAME = "commments.db";

    private static final String DATABASE_CREATE = "create table "
            + TABLE_NOTIFICATIONS + "( " + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TITLE + " text ,"
            + COLUMN_MESSAGE + " text ,"
            + COLUMN_IMAGE + " text ,"
            + COLUMN_DEEPLINKONE + " text ,"
            + COLUMN_DEEPLINKTWO + " text ,"
            + COLUMN_TIME + " text not null,"
            + COLUMN_READ + " integer"
            + ");";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes all rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Instantiates a new notification sql helper.
     *
     * @param context the context
     */
    public NotificationSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        HIQLog.w(NotificationSqlHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // The table is dropped first so that onCreate's plain "create table" does not fail on a
        // table that already exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }
}
