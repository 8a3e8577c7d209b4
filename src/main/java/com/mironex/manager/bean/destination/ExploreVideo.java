/*
 * Parcels the explore link's three values in the order visible, text, deepLink, and the Parcel
 * constructor reads them back in that same order.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "explore" link under the destination videos: {"visible", "text", "deepLink"}.
 */
public class ExploreVideo implements Parcelable {

    private boolean visible;
    private String text;
    private String deepLink;

    /**
     * The getter is named getVisible rather than isVisible, so look for it under that name.
     */
    public boolean getVisible() {
        return visible;
    }

    public String getText() {
        return text;
    }

    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // visible is written as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(visible ? (byte) 1 : (byte) 0);
        dest.writeString(text);
        dest.writeString(deepLink);
    }

    protected ExploreVideo(Parcel in) {
        visible = in.readByte() != 0;
        text = in.readString();
        deepLink = in.readString();
    }

    public static final Creator<ExploreVideo> CREATOR = new Creator<ExploreVideo>() {
        @Override
        public ExploreVideo createFromParcel(Parcel source) {
            return new ExploreVideo(source);
        }

        @Override
        public ExploreVideo[] newArray(int size) {
            return new ExploreVideo[size];
        }
    };
}
