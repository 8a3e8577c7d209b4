/*
 * Bundles a package's descriptive texts as strings parsed by Gson: highlights, inclusions,
 * exclusions, booking policy and image attribution. PackageItinerary writes this object with
 * writeParcelable and reads it with readParcelable. Those calls store the class name ahead of
 * these fields and then use this CREATOR. Each field is text only; nothing here splits or formats
 * it.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageInformation implements Parcelable {

    /**
     * Declared first but parcelled last. The parcel order is highlights, inclusions, exclusions,
     * bookingPolicy, imageAttribution, so a new field must go in at the same point in both
     * writeToParcel and createFromParcel.
     */
    @SerializedName("imageAttribution")
    private String imageAttribution;
    @SerializedName("highlights")
    private String highlights;
    @SerializedName("inclusions")
    private String inclusions;
    @SerializedName("exclusions")
    private String exclusions;
    @SerializedName("bookingPolicy")
    private String bookingPolicy;

    public String getImageAttribution() {
        return imageAttribution;
    }

    public void setImageAttribution(String imageAttribution) {
        this.imageAttribution = imageAttribution;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getInclusions() {
        return inclusions;
    }

    public void setInclusions(String inclusions) {
        this.inclusions = inclusions;
    }

    public String getExclusions() {
        return exclusions;
    }

    public void setExclusions(String exclusions) {
        this.exclusions = exclusions;
    }

    public String getBookingPolicy() {
        return bookingPolicy;
    }

    public void setBookingPolicy(String bookingPolicy) {
        this.bookingPolicy = bookingPolicy;
    }

    public static final Parcelable.Creator<PackageInformation> CREATOR = new Parcelable.Creator<PackageInformation>() {
        @Override
        public PackageInformation createFromParcel(Parcel source) {
            PackageInformation object = new PackageInformation();
            // The parcel holds exactly the five strings written in writeToParcel, read back in the
            // same order.
            object.highlights = source.readString();
            object.inclusions = source.readString();
            object.exclusions = source.readString();
            object.bookingPolicy = source.readString();
            object.imageAttribution = source.readString();
            return object;
        }

        @Override
        public PackageInformation[] newArray(int size) {
            return new PackageInformation[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(highlights);
        out.writeString(inclusions);
        out.writeString(exclusions);
        out.writeString(bookingPolicy);
        // Ends the sequence, so a value written after this one needs its matching read after the
        // imageAttribution read in CREATOR.
        out.writeString(imageAttribution);

    }
}
