/*
 * Holds a theme option's string id and title and passes it as a Parcelable. writeToParcel and the
 * Parcel constructor move id then title, and CREATOR rebuilds single themes and arrays.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package theme filter option: {"id", "title"}.
 */
public class Themes implements Parcelable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and title are both strings, so the read order in the constructor is the only thing
        // that keeps them from trading places.
        dest.writeString(id);
        dest.writeString(title);
    }

    protected Themes(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public static final Creator<Themes> CREATOR = new Creator<Themes>() {
        @Override
        public Themes createFromParcel(Parcel source) {
            return new Themes(source);
        }

        @Override
        public Themes[] newArray(int size) {
            return new Themes[size];
        }
    };
}
