/*
 * Gson binds the same five JSON keys as the hotel-list Links, "self", "first", "last", "next" and
 * "prev", reusing the Self type from the hotellist package.
 */
package com.mironex.manager.bean.nearbylist;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.hotellist.Self;

public class Links {

    @SerializedName("self")
    private Self self;

    public Self getSelf() {
        return self;
    }

    public void setSelf(Self self) {
        this.self = self;
    }

    public Self getFirst() {
        return first;
    }

    public void setFirst(Self first) {
        this.first = first;
    }

    public Self getLast() {
        return last;
    }

    public void setLast(Self last) {
        this.last = last;
    }

    public Self getNext() {
        return next;
    }

    public void setNext(Self next) {
        this.next = next;
    }

    public Self getPrev() {
        return prev;
    }

    public void setPrev(Self prev) {
        this.prev = prev;
    }

    /**
     * These fields come after their accessors. Each stays null when its key is missing from the
     * JSON.
     */
    @SerializedName("first")
    private Self first;

    @SerializedName("last")
    private Self last;

    @SerializedName("next")
    private Self next;

    @SerializedName("prev")
    private Self prev;

}
