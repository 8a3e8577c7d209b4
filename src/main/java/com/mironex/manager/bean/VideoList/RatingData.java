package com.mironex.manager.bean.VideoList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category rating of a video review (an entry of "ratings"). The app reads none of its
 * members, so a parcel copy carries none.
 */
public class RatingData implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RatingData> CREATOR = new Creator<RatingData>() {
        @Override
        public RatingData createFromParcel(Parcel source) {
            return new RatingData();
        }

        @Override
        public RatingData[] newArray(int size) {
            return new RatingData[size];
        }
    };
}
