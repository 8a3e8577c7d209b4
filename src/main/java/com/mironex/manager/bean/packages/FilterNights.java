/*
 * Represents one night-count filter range: a label plus bounds taken from the JSON keys minNights
 * and maxNights, parcelled as a string followed by two ints. FilterData reads lists of these
 * through CREATOR, which reads title, minimum and maximum in the same order writeToParcel writes
 * them.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

public class FilterNights extends HIQJson implements Parcelable {
    @SerializedName("title")
    private String title;
    /**
     * Primitive ints, so a missing key leaves 0. A range such as minNights 3 and maxNights 5 is
     * stored exactly as given; nothing here compares the two bounds.
     */
    @SerializedName("minNights")
    private int minNight;
    @SerializedName("maxNights")
    private int maxNight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMinNight() {
        return minNight;
    }

    public void setMinNight(int minNight) {
        this.minNight = minNight;
    }

    public int getMaxNight() {
        return maxNight;
    }

    public void setMaxNight(int maxNight) {
        this.maxNight = maxNight;
    }

    public static final Parcelable.Creator<FilterNights> CREATOR = new Parcelable.Creator<FilterNights>() {
        @Override
        public FilterNights createFromParcel(Parcel source) {
            FilterNights type = new FilterNights();
            type.title = source.readString();
            type.minNight = source.readInt();
            type.maxNight = source.readInt();
            return type;
        }

        @Override
        public FilterNights[] newArray(int size) {
            return new FilterNights[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeInt(minNight);
        out.writeInt(maxNight);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
