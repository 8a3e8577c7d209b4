/*
 * Groups four links, self, first, last and next, each a SightSelf bound to the JSON key of the
 * same name; a link absent from the input stays null.
 */
package com.mironex.manager.bean.sightseeing;

import com.google.gson.annotations.SerializedName;

public class Sightlinks {
    @SerializedName("self")
    private SightSelf self;

    public SightSelf getSelf() {
        return self;
    }

    public void setSelf(SightSelf self) {
        this.self = self;
    }

    public SightSelf getFirst() {
        return first;
    }

    public void setFirst(SightSelf first) {
        this.first = first;
    }

    public SightSelf getLast() {
        return last;
    }

    public void setLast(SightSelf last) {
        this.last = last;
    }

    public SightSelf getNext() {
        return next;
    }

    public void setNext(SightSelf next) {
        this.next = next;
    }

    /**
     * These fields are declared after the accessors; Gson maps them by their annotations, so their
     * position does not matter.
     */
    @SerializedName("first")
    private SightSelf first;
    @SerializedName("last")
    private SightSelf last;
    @SerializedName("next")
    private SightSelf next;
}
