/*
 * Holds one price-range choice, a title with an int minimum and maximum, and passes it as a
 * Parcelable. writeToParcel and the Parcel constructor move title, minPrice and maxPrice in that
 * order, and CREATOR rebuilds instances.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price-range filter option: {"title", "minPrice", "maxPrice"}.
 */
public class FilterPrice implements Parcelable {

    private String title;
    private int minPrice;
    private int maxPrice;

    public String getTitle() {
        return title;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints are told apart only by position. Swapping the writes or the reads would
        // silently swap the range ends, so a range of 1000 to 5000 would come back as 5000 to
        // 1000.
        dest.writeString(title);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
    }

    protected FilterPrice(Parcel in) {
        title = in.readString();
        minPrice = in.readInt();
        maxPrice = in.readInt();
    }

    public static final Creator<FilterPrice> CREATOR = new Creator<FilterPrice>() {
        @Override
        public FilterPrice createFromParcel(Parcel source) {
            return new FilterPrice(source);
        }

        @Override
        public FilterPrice[] newArray(int size) {
            return new FilterPrice[size];
        }
    };
}
