package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The _links of a destination overview, kept in a parcelable overview. The app follows none of
 * them, so a parcel copy does not carry them.
 */
public class Links extends DestLinks implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel source) {
            return new Links();
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
        }
    };
}
