/*
 * Lets a destination's blog teaser be passed between screens as a Parcelable, with its CoverPhoto
 * nested in the parcel.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.mironex.manager.bean.blog.CoverPhoto;

/**
 * A blog about the destination: {"id", "title", "publishedDate", "coverPhoto": {"url"}}.
 */
public class Blog implements Parcelable {

    private int id;
    private String title;
    private String publishedDate;
    private CoverPhoto coverPhoto;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly: the int id, then title, then
        // publishedDate, then the cover.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(publishedDate);
        // writeParcelable stores the cover's class name before its fields, so reading it back
        // needs CoverPhoto's class loader, as the constructor passes. A null cover is written as
        // null and read back as null.
        dest.writeParcelable(coverPhoto, flags);
    }

    protected Blog(Parcel in) {
        id = in.readInt();
        title = in.readString();
        publishedDate = in.readString();
        coverPhoto = in.readParcelable(CoverPhoto.class.getClassLoader());
    }

    public static final Creator<Blog> CREATOR = new Creator<Blog>() {
        @Override
        public Blog createFromParcel(Parcel source) {
            return new Blog(source);
        }

        @Override
        public Blog[] newArray(int size) {
            return new Blog[size];
        }
    };
}
