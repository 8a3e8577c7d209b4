/*
 * Carries one rating category and its average as a Parcelable, so lists of them can be passed in
 * Bundles. The float rate is written and read after the name through matching calls, and CREATOR
 * rebuilds instances and arrays.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category average of a hotel's ratings: {"name", "rate"} (rate on the 1-7 scale).
 */
public class AverageRating implements Parcelable {

    private String name;
    private float rate;

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, then a float. readString and readFloat in the constructor must follow
        // it exactly, because a Parcel is read by position and has no field names.
        dest.writeString(name);
        dest.writeFloat(rate);
    }

    protected AverageRating(Parcel in) {
        name = in.readString();
        rate = in.readFloat();
    }

    public static final Creator<AverageRating> CREATOR = new Creator<AverageRating>() {
        @Override
        public AverageRating createFromParcel(Parcel source) {
            return new AverageRating(source);
        }

        @Override
        public AverageRating[] newArray(int size) {
            return new AverageRating[size];
        }
    };
}
