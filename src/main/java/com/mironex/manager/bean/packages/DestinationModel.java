/*
 * Holds a destination name with its list of HotelModel entries and passes the whole tree as a
 * Parcelable. Each hotel is flattened through HotelModel's own writeToParcel and rebuilt with
 * HotelModel.CREATOR.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A destination of a package category with its hotels: {"destinationName", "hotels": [...]}.
 */
public class DestinationModel implements Parcelable {

    private String destinationName;
    private List<HotelModel> hotels;

    public String getDestinationName() {
        return destinationName;
    }

    public List<HotelModel> getHotels() {
        return hotels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destinationName);
        // writeTypedList writes the element count, then each hotel in turn. A null list is written
        // as a count of -1, and createTypedArrayList below then returns null rather than an empty
        // list.
        dest.writeTypedList(hotels);
    }

    protected DestinationModel(Parcel in) {
        destinationName = in.readString();
        hotels = in.createTypedArrayList(HotelModel.CREATOR);
    }

    public static final Creator<DestinationModel> CREATOR = new Creator<DestinationModel>() {
        @Override
        public DestinationModel createFromParcel(Parcel source) {
            return new DestinationModel(source);
        }

        @Override
        public DestinationModel[] newArray(int size) {
            return new DestinationModel[size];
        }
    };
}
