/*
 * Holds one trip-length option, an int id and label text, both settable, and passes it as a
 * Parcelable. writeToParcel and the Parcel constructor move id then text, and CREATOR rebuilds
 * single items and arrays.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trip-length choice of a destination lead: {"id", "text"}.
 */
public class LengthPackages implements Parcelable {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This no-arg constructor lets code create an option and fill it through setId and setText.
     * Until then id is 0 and text is null.
     */
    public LengthPackages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
    }

    protected LengthPackages(Parcel in) {
        id = in.readInt();
        text = in.readString();
    }

    public static final Creator<LengthPackages> CREATOR = new Creator<LengthPackages>() {
        @Override
        public LengthPackages createFromParcel(Parcel source) {
            return new LengthPackages(source);
        }

        @Override
        public LengthPackages[] newArray(int size) {
            return new LengthPackages[size];
        }
    };
}
