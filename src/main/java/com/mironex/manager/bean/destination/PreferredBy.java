/*
 * Parcels a single category name, so a destination's list of traveller groups can be passed
 * between screens.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A traveller group that prefers the destination: {"categoryName"}.
 */
public class PreferredBy implements Parcelable {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null categoryName survives the round trip, because writeString and readString both
        // allow null.
        dest.writeString(categoryName);
    }

    protected PreferredBy(Parcel in) {
        categoryName = in.readString();
    }

    public static final Creator<PreferredBy> CREATOR = new Creator<PreferredBy>() {
        @Override
        public PreferredBy createFromParcel(Parcel source) {
            return new PreferredBy(source);
        }

        @Override
        public PreferredBy[] newArray(int size) {
            return new PreferredBy[size];
        }
    };
}
