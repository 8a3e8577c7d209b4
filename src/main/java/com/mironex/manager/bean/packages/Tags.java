/*
 * Holds a package tag's string id and name and passes it as a Parcelable. writeToParcel and the
 * Parcel constructor move tagId then tagName, and CREATOR rebuilds single tags and arrays.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package tag: {"tagId", "tagName"}.
 */
public class Tags implements Parcelable {

    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are strings, so swapping these writes would not fail; it would only swap id
        // and name after reading.
        dest.writeString(tagId);
        dest.writeString(tagName);
    }

    protected Tags(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
    }

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel source) {
            return new Tags(source);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };
}
