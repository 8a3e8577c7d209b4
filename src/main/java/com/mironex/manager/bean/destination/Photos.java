/*
 * Parcels the photo list with its total: data is written as a typed list of Datum and read back
 * with Datum.CREATOR, followed by totalCount.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The destination's photos: {"data": [{"url"}], "totalCount"}.
 */
public class Photos implements Parcelable {

    private List<Datum> data;
    /**
     * Held apart from data and never derived from its size, so the two can differ.
     */
    private int totalCount;

    public List<Datum> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as -1, and createTypedArrayList turns that back into
        // null, so a missing list stays null rather than becoming empty.
        dest.writeTypedList(data);
        dest.writeInt(totalCount);
    }

    protected Photos(Parcel in) {
        data = in.createTypedArrayList(Datum.CREATOR);
        totalCount = in.readInt();
    }

    public static final Creator<Photos> CREATOR = new Creator<Photos>() {
        @Override
        public Photos createFromParcel(Parcel source) {
            return new Photos(source);
        }

        @Override
        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };
}
