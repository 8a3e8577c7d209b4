/*
 * Carries the full-size and thumbnail URLs of one photo; it can travel by Java serialization or as
 * an Android Parcelable, whose constructor, reached through CREATOR, reads the two strings in the
 * order writeToParcel wrote them.
 */
package com.mironex.manager.bean.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One travel photo: {"fullImage", "thumbnail"} (image URLs).
 */
public class ImageUrl implements Parcelable, Serializable {

    private String fullImage;
    private String thumbnail;

    public String getFullImage() {
        return fullImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullImage);
        dest.writeString(thumbnail);
    }

    /**
     * Must read fullImage before thumbnail to mirror writeToParcel; both go through the Parcel
     * string methods, so null URLs survive the round trip.
     */
    protected ImageUrl(Parcel in) {
        fullImage = in.readString();
        thumbnail = in.readString();
    }

    public static final Creator<ImageUrl> CREATOR = new Creator<ImageUrl>() {
        @Override
        public ImageUrl createFromParcel(Parcel source) {
            return new ImageUrl(source);
        }

        @Override
        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };
}
