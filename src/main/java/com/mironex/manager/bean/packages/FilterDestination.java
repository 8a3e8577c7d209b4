/*
 * Represents one destination choice inside FilterData: an id and a display name, parsed by Gson
 * and parcelled as two strings. writeToParcel writes destinationId and then destinationName, and
 * createFromParcel reads them in that order. FilterData reads its destinations list through this
 * CREATOR.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FilterDestination implements Parcelable {
    @SerializedName("destinationId")
    private String destinationId;
    @SerializedName("destinationName")
    private String destinationName;

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public static final Parcelable.Creator<FilterDestination> CREATOR = new Parcelable.Creator<FilterDestination>() {
        @Override
        public FilterDestination createFromParcel(Parcel source) {
            // Either string may be null; writeString and readString carry null through, so a
            // missing id or name stays missing after a round trip.
            FilterDestination type = new FilterDestination();
            type.destinationId = source.readString();
            type.destinationName = source.readString();
            return type;
        }

        @Override
        public FilterDestination[] newArray(int size) {
            return new FilterDestination[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(destinationId);
        out.writeString(destinationName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
