/*
 * Holds the paging links of a destination list: self, first, last and next, each a DestSelf read
 * from the JSON key of the same name.
 */
package com.mironex.manager.bean.destination;

import com.google.gson.annotations.SerializedName;

public class DestLinks {

    @SerializedName("self")
    private DestSelf self;
    @SerializedName("first")
    private DestSelf first;
    @SerializedName("last")
    private DestSelf last;
    /**
     * Stays null when the JSON has no "next" key, as does any of the four links whose key is
     * missing.
     */
    @SerializedName("next")
    private DestSelf next;

    public DestSelf getSelf() {
        return self;
    }

    public void setSelf(DestSelf self) {
        this.self = self;
    }

    public DestSelf getFirst() {
        return first;
    }

    public void setFirst(DestSelf first) {
        this.first = first;
    }

    public DestSelf getLast() {
        return last;
    }

    public void setLast(DestSelf last) {
        this.last = last;
    }

    public DestSelf getNext() {
        return next;
    }

    public void setNext(DestSelf next) {
        this.next = next;
    }

}
