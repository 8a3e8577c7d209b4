/*
 * Holds one attraction type and lets Android pass it between components as a Parcelable:
 * writeToParcel flattens the three fields, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package com.mironex.manager.bean.sightseeing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attraction type of a destination: {"id", "displayName", "attractionsCount"}.
 */
public class SightSeeingType implements Parcelable {

    private String id;
    private String displayName;
    private int attractionsCount;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAttractionsCount() {
        return attractionsCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeInt(attractionsCount);
    }

    /**
     * Reads id, displayName, then attractionsCount, the exact order writeToParcel writes them;
     * reordering one side without the other would shift values into the wrong fields.
     */
    protected SightSeeingType(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        attractionsCount = in.readInt();
    }

    public static final Creator<SightSeeingType> CREATOR = new Creator<SightSeeingType>() {
        @Override
        public SightSeeingType createFromParcel(Parcel source) {
            return new SightSeeingType(source);
        }

        @Override
        public SightSeeingType[] newArray(int size) {
            return new SightSeeingType[size];
        }
    };
}
