/*
 * Holds the pagination links of a paged package response as four PackageSelf values, self, first,
 * last and next, parsed by Gson. There is no previous link. Any link missing from the JSON stays
 * null, so next needs a null check before it is followed.
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;

public class PackageLinks {

    @SerializedName("self")
    private PackageSelf self;
    @SerializedName("first")
    private PackageSelf first;
    @SerializedName("last")
    private PackageSelf last;
    @SerializedName("next")
    private PackageSelf next;

    public PackageSelf getSelf() {
        return self;
    }

    public void setSelf(PackageSelf self) {
        this.self = self;
    }

    public PackageSelf getFirst() {
        return first;
    }

    public void setFirst(PackageSelf first) {
        this.first = first;
    }

    public PackageSelf getLast() {
        return last;
    }

    public void setLast(PackageSelf last) {
        this.last = last;
    }

    public PackageSelf getNext() {
        return next;
    }

    public void setNext(PackageSelf next) {
        this.next = next;
    }
}
