/*
 * Holds one hotel's name and its rating, both as a boxed number and as ready text, and passes it
 * as a Parcelable inside DestinationModel's hotel list. writeToParcel and the Parcel constructor
 * move the three fields in the same order.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel of a package category destination: {"hotelName", "totalRating", "totalRatingString"}.
 */
public class HotelModel implements Parcelable {

    private String hotelName;
    private Double totalRating;
    private String totalRatingString;

    public String getHotelName() {
        return hotelName;
    }

    public Double getTotalRating() {
        return totalRating;
    }

    public String getTotalRatingString() {
        return totalRatingString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotelName);
        // writeValue tags the value with its type, so a null totalRating survives the round trip.
        // The constructor reads it back with readValue and casts it to Double, and a missing
        // rating stays null.
        dest.writeValue(totalRating);
        dest.writeString(totalRatingString);
    }

    protected HotelModel(Parcel in) {
        hotelName = in.readString();
        totalRating = (Double) in.readValue(Double.class.getClassLoader());
        totalRatingString = in.readString();
    }

    public static final Creator<HotelModel> CREATOR = new Creator<HotelModel>() {
        @Override
        public HotelModel createFromParcel(Parcel source) {
            return new HotelModel(source);
        }

        @Override
        public HotelModel[] newArray(int size) {
            return new HotelModel[size];
        }
    };
}
