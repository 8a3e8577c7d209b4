/*
 * Holds how-to-reach details for a destination, filled by Gson from the annotated JSON keys and
 * passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor share one order, which differs from the field declarations: nearestCityId,
 * nearestCityName, preferBy, preferByPercentage, reviewsCount, mwebUrl, then rating. Both sides
 * must change together.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

/**
 * How-to-reach data for a destination
 */
public class HowToReach extends HIQJson implements Parcelable {
    /**
     * Nearest City ID
     */
    @SerializedName("nearestCityId")
    private String nearestCityId;

    /**
     * Nearest City Name
     */
    @SerializedName("nearestCityName")
    private String nearestCityName;

    /**
     * Reviews Count
     */
    @SerializedName("reviewsCount")
    private String reviewsCount;

    /**
     * Mweb Url
     */
    @SerializedName("mwebUrl")
    private String mwebUrl;

    /**
     * Rating
     */

    @SerializedName("rating")
    private Float rating;

    /**
     * In the parcel this string sits between nearestCityName and preferByPercentage, not at its
     * declaration position.
     */
    @SerializedName("preferBy")
    private String preferBy;

    /**
     * Primitive int, so it stays 0 when the JSON key is absent.
     */
    @SerializedName("preferByPercentage")
    private int preferByPercentage;

    /**
     * Called only through CREATOR. Each read must match writeToParcel in position and type; for
     * example, preferByPercentage is an int read between two strings.
     */
    protected HowToReach(Parcel in) {
        nearestCityId = in.readString();
        nearestCityName = in.readString();
        preferBy = in.readString();
        preferByPercentage = in.readInt();
        reviewsCount = in.readString();
        mwebUrl = in.readString();
        // Read back as a primitive float, so a rating that was null before writing arrives as 0.0
        // and can no longer be told apart from a real zero rating.
        rating = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nearestCityId);
        dest.writeString(nearestCityName);
        dest.writeString(preferBy);
        dest.writeInt(preferByPercentage);
        dest.writeString(reviewsCount);
        dest.writeString(mwebUrl);
        // writeFloat takes a primitive, so the Float is unboxed here. A null rating is
        // written as 0.
        dest.writeFloat(rating != null ? rating : 0f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a parcel.
     */
    public static final Creator<HowToReach> CREATOR = new Creator<HowToReach>() {
        @Override
        public HowToReach createFromParcel(Parcel in) {
            return new HowToReach(in);
        }

        @Override
        public HowToReach[] newArray(int size) {
            return new HowToReach[size];
        }
    };

    public String getMwebUrl() {
        return mwebUrl;
    }

    public void setMwebUrl(String mwebUrl) {
        this.mwebUrl = mwebUrl;
    }

    public String getNearestCityId() {
        return nearestCityId;
    }

    public void setNearestCityId(String nearestCityId) {
        this.nearestCityId = nearestCityId;
    }

    public String getNearestCityName() {
        return nearestCityName;
    }

    public void setNearestCityName(String nearestCityName) {
        this.nearestCityName = nearestCityName;
    }

    public String getPreferBy() {
        return preferBy;
    }

    public void setPreferBy(String preferBy) {
        this.preferBy = preferBy;
    }

    public int getPreferByPercentage() {
        return preferByPercentage;
    }

    public void setPreferByPercentage(int preferByPercentage) {
        this.preferByPercentage = preferByPercentage;
    }

    /**
     * Boxed Float: it may be null on a Gson-parsed instance, but never on one rebuilt from a
     * parcel.
     */
    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

}
