/*
 * Parcels its three strings in a fixed order: writeToParcel writes url, attribution and caption,
 * and the Parcel constructor reads them back in the same order. A new field must go at the same
 * position in both. It also implements Serializable, so it can sit inside Serializable containers.
 */
package com.mironex.manager.bean.blog;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A cover or block image: {"url", "attribution", "caption"}.
 */
public class CoverPhoto implements Parcelable, Serializable {

    private String url;
    private String attribution;
    private String caption;

    public String getUrl() {
        return url;
    }

    public String getAttribution() {
        return attribution;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null: writeString records null and readString returns null, so
        // missing fields survive the round trip.
        dest.writeString(url);
        dest.writeString(attribution);
        dest.writeString(caption);
    }

    protected CoverPhoto(Parcel in) {
        url = in.readString();
        attribution = in.readString();
        caption = in.readString();
    }

    public static final Creator<CoverPhoto> CREATOR = new Creator<CoverPhoto>() {
        @Override
        public CoverPhoto createFromParcel(Parcel source) {
            return new CoverPhoto(source);
        }

        @Override
        public CoverPhoto[] newArray(int size) {
            return new CoverPhoto[size];
        }
    };
}
