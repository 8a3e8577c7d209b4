/*
 * Wraps one photo URL so that Photos can carry a list of them in a parcel, reading each back with
 * Datum.CREATOR.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One destination photo: {"url"}.
 */
public class Datum implements Parcelable {

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string is the whole parcel form, and a null url comes back as null.
        dest.writeString(url);
    }

    protected Datum(Parcel in) {
        url = in.readString();
    }

    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
}
