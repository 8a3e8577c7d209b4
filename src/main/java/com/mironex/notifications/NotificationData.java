/*
 * Plain holder for one stored notification, filled through its setters and read by the adapter
 * that lists them.
 */
package com.mironex.notifications;

/**
 * One row of the notifications table; time is in milliseconds, read is 0 (unread) or 1.
 */
public class NotificationData {

    private int id;
    private String title;
    private String message;
    private String deeplinkOne;
    private String deeplinkTwo;
    private String imageUrl;
    /**
     * Epoch milliseconds, passed straight to the relative-time formatting of the list row, so an
     * age like "5 minutes ago" is computed from it.
     */
    private long time;
    /**
     * The adapter treats only 0 as unread, so any nonzero value, not just 1, displays as read.
     */
    private int read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeeplinkOne() {
        return deeplinkOne;
    }

    public void setDeeplinkOne(String deeplinkOne) {
        this.deeplinkOne = deeplinkOne;
    }

    public void setDeeplinkTwo(String deeplinkTwo) {
        this.deeplinkTwo = deeplinkTwo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
