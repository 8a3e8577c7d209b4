/*
 * Carries one category rating of a single review as a Parcelable, so a review's ratings can travel
 * with it between screens. The name and float rate are written and read in the same order, and
 * CREATOR rebuilds single items and arrays.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category rating inside a review: {"name", "rate"} (rate on the 1-7 scale).
 */
public class ReviewAverageRatings implements Parcelable {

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
        // The string comes first, then the float. The constructor reads them back in exactly this
        // order; swapping the writes would make readString consume the float's bytes.
        dest.writeString(name);
        dest.writeFloat(rate);
    }

    protected ReviewAverageRatings(Parcel in) {
        name = in.readString();
        rate = in.readFloat();
    }

    public static final Creator<ReviewAverageRatings> CREATOR = new Creator<ReviewAverageRatings>() {
        @Override
        public ReviewAverageRatings createFromParcel(Parcel source) {
            return new ReviewAverageRatings(source);
        }

        @Override
        public ReviewAverageRatings[] newArray(int size) {
            return new ReviewAverageRatings[size];
        }
    };
}
