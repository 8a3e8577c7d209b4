/*
 * Reads and writes rows of the notifications table and turns each row into a NotificationData.
 * open() fetches a writable database from the helper, every query method works on that handle, and
 * close() closes the helper. Callers must therefore call open() before any other method and
 * close() afterwards, because the handle is null until the first open. The list, the unread count
 * and the expiry pass all treat a row whose title is null or empty as absent, although the bulk
 * read update still changes such rows.
 */
package com.mironex.notifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mironex.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationsDao {

    /**
     * Assigned by open() and used by every query method; it stays null until open() is first
     * called.
     */
    private SQLiteDatabase database;
    private NotificationSqlHelper dbHelper;
    /**
     * Column list used for every query here; cursorToNotification finds columns by name, so the
     * order of this array does not affect the mapping.
     */
    private String[] allColumns = {NotificationSqlHelper.COLUMN_ID,NotificationSqlHelper.COLUMN_TITLE,
            NotificationSqlHelper.COLUMN_MESSAGE,NotificationSqlHelper.COLUMN_DEEPLINKONE,
            NotificationSqlHelper.COLUMN_DEEPLINKTWO,NotificationSqlHelper.COLUMN_IMAGE,
            NotificationSqlHelper.COLUMN_TIME,NotificationSqlHelper.COLUMN_READ};


    public NotificationsDao(Context context) {
        dbHelper = new NotificationSqlHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts a row with read set to 0, then queries that row back by the id the insert returned,
     * so the caller receives the generated id along with the stored values.
     */
    public NotificationData createNotification( String title,String message,String deeplinkone,String deeplinktwo,
                                                String imageurl,String time) {
        ContentValues values = new ContentValues();
        values.put(NotificationSqlHelper.COLUMN_TITLE, title);
        values.put(NotificationSqlHelper.COLUMN_MESSAGE, message);
        values.put(NotificationSqlHelper.COLUMN_DEEPLINKONE, deeplinkone);
        values.put(NotificationSqlHelper.COLUMN_DEEPLINKTWO, deeplinktwo);
        values.put(NotificationSqlHelper.COLUMN_IMAGE, imageurl);
        values.put(NotificationSqlHelper.COLUMN_TIME, time);
        values.put(NotificationSqlHelper.COLUMN_READ, 0);
        long insertId = database.insert(NotificationSqlHelper.TABLE_NOTIFICATIONS, null,
                values);
        Cursor cursor = database.query(NotificationSqlHelper.TABLE_NOTIFICATIONS,
                allColumns, NotificationSqlHelper.COLUMN_ID + " = " + insertId, null, null, null,
                null);
        cursor.moveToFirst();
        NotificationData newNotification = cursorToNotification(cursor);
        cursor.close();
        return newNotification;
    }

    public void deleteNotification(NotificationData notificationData) {
        long id = notificationData.getId();
        database.delete(NotificationSqlHelper.TABLE_NOTIFICATIONS, NotificationSqlHelper.COLUMN_ID
                + " = " + id, null);
    }

    public List<NotificationData> getAllNotifications() {
        List<NotificationData> notificationDatas = new ArrayList<>();

        // Ordered by time descending, so the newest notifications come first; an empty table gives
        // an empty list.
        Cursor cursor = database.query(NotificationSqlHelper.TABLE_NOTIFICATIONS, allColumns, null, null, null, null, NotificationSqlHelper.COLUMN_TIME + " DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NotificationData notificationData = cursorToNotification(cursor);
            // Untitled rows are left out of the list but kept in the table.
            if (notificationData.getTitle()==null ||
                    notificationData.getTitle().isEmpty())
            {
                //Skip notifications without a title
            }
            else
            {
                notificationDatas.add(notificationData);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return notificationDatas;
    }

    /**
     * Counts rows with read = 0 and a title that is neither null nor empty, which matches what
     * getAllNotifications returns; any failure is logged and the method returns 0.
     */
    public int getUnreadCount()
    {
        int unread = 0;

        try {
            Cursor res =  database.rawQuery( "Select count(*) from "+NotificationSqlHelper.TABLE_NOTIFICATIONS+ " "
                    + "where "+NotificationSqlHelper.COLUMN_READ+" = 0 AND "
                    +NotificationSqlHelper.COLUMN_TITLE
                    +" IS NOT NULL AND "+NotificationSqlHelper.COLUMN_TITLE+"!=''", null );
            if (res != null) {
                if (res.moveToFirst()) {
                    unread = res.getInt(0);
                }
                res.close();
            }
        } catch (Exception e) {

            ExceptionUtils.logException(e);
        }


        return unread;
    }

    private NotificationData cursorToNotification(Cursor cursor) {
        NotificationData notification = new NotificationData();
        notification.setId(cursor.getInt(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_ID)));
        notification.setTitle(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_TITLE)));
        notification.setMessage(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_MESSAGE)));
        notification.setDeeplinkOne(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_DEEPLINKONE)));
        notification.setDeeplinkTwo(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_DEEPLINKTWO)));
        notification.setImageUrl(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_IMAGE)));
        // Time is stored as text and parsed here, so a row whose time is not a plain integer
        // string throws NumberFormatException.
        notification.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_TIME))));
        notification.setRead(cursor.getInt(cursor.getColumnIndex(NotificationSqlHelper.COLUMN_READ)));
        return notification;
    }

    /**
     * The status value is written as given; the shown caller passes 1 to mark a row read.
     */
    public void changeReadStatus (int id,int status)
    {
        database.execSQL("UPDATE "+NotificationSqlHelper.TABLE_NOTIFICATIONS+
                " SET "+ NotificationSqlHelper.COLUMN_READ+" = "+status+
                " WHERE "+NotificationSqlHelper.COLUMN_ID
                +" = " + id);
    }

    public void updateAllUnread ()
    {
        // "WHERE 1=1" matches every row, untitled ones included.
        database.execSQL("UPDATE "+NotificationSqlHelper.TABLE_NOTIFICATIONS+
                " SET "+ NotificationSqlHelper.COLUMN_READ+" = 1 WHERE 1=1" );
    }

    public void deleteExpiredNotification ()
    {
        // Notifications older than two weeks are expired
        long expireTime= System.currentTimeMillis()-2*7*24*3600*1000;

        // Walks every row and deletes the expired ones one by one while the cursor is still open;
        // untitled rows are skipped, so this pass never removes them.
        Cursor cursor = database.query(NotificationSqlHelper.TABLE_NOTIFICATIONS, allColumns, null, null, null, null, NotificationSqlHelper.COLUMN_TIME + " DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NotificationData notificationData = cursorToNotification(cursor);
            if (notificationData.getTitle()==null ||
                    notificationData.getTitle().isEmpty())
            {
                //Skip notifications without a title
            }
            else {

                try {
                    // The comparison is strict, so a row exactly at the cutoff is kept; an
                    // exception on one row is swallowed and the loop moves on to the next.
                    if (notificationData.getTime()<expireTime) {
                        database.execSQL("DELETE from "+NotificationSqlHelper.TABLE_NOTIFICATIONS+" WHERE "+NotificationSqlHelper.COLUMN_ID+" = "+notificationData.getId());
                    }
                }catch (Exception e){}


            }
            cursor.moveToNext();
        }
        cursor.close();
    }

}
