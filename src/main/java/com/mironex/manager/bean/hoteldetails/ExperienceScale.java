/*
 * Carries one scale bar's label and traveller count as a Parcelable. writeToParcel and the Parcel
 * constructor move the name and then the count through matching calls, and CREATOR rebuilds single
 * bars and arrays of them.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bar of the experience scale: {"name", "count"} (how many travellers gave it).
 */
public class ExperienceScale implements Parcelable {

    private String name;
    private long count;

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // count is written as a 64-bit long, so the constructor must use readLong. readInt would
        // misread it and shift any reads that come after it.
        dest.writeLong(count);
    }

    protected ExperienceScale(Parcel in) {
        name = in.readString();
        count = in.readLong();
    }

    public static final Creator<ExperienceScale> CREATOR = new Creator<ExperienceScale>() {
        @Override
        public ExperienceScale createFromParcel(Parcel source) {
            return new ExperienceScale(source);
        }

        @Override
        public ExperienceScale[] newArray(int size) {
            return new ExperienceScale[size];
        }
    };
}
