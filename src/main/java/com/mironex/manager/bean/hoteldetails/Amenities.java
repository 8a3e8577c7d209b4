/*
 * Holds an amenity's name and icon URL and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor move the two strings in the same order, and
 * CREATOR rebuilds single instances and arrays from a Parcel.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One amenity of a hotel or sightseeing place: {"name", "iconUrl"}.
 */
public class Amenities implements Parcelable {

    private String name;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name goes first, then icon URL. The Parcel constructor reads in this same order, so
        // reordering either side swaps the two fields.
        dest.writeString(name);
        dest.writeString(iconUrl);
    }

    protected Amenities(Parcel in) {
        name = in.readString();
        iconUrl = in.readString();
    }

    public static final Creator<Amenities> CREATOR = new Creator<Amenities>() {
        @Override
        public Amenities createFromParcel(Parcel source) {
            return new Amenities(source);
        }

        @Override
        public Amenities[] newArray(int size) {
            return new Amenities[size];
        }
    };
}
