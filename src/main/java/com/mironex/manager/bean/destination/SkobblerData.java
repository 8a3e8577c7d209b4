/*
 * Carries four string values for one Skobbler offline map entry, read from JSON by Gson and passed
 * between Android components as a Parcelable. Unlike the other models here it does not extend
 * HIQJson. The Parcel constructor and writeToParcel both use declaration order (skobblerId, size,
 * skobblerType, offlineMapBasePathUrl) and must keep matching.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Module for Skobbler Offline Data
 */
public class SkobblerData implements Parcelable {

    /**
     * Skobbler Id
     */
    @SerializedName("skobblerId")
    private String skobblerId;

    /**
     * Size
     */
    @SerializedName("size")
    private String size;

    /**
     * Skobbler Type
     */
    @SerializedName("skobblerType")
    private String skobblerType;

    /**
     * Skobbler Offline Map Base Path URL
     */
    @SerializedName("offlineMapBasePathUrl")
    private String offlineMapBasePathUrl;

    /**
     * Only CREATOR calls this. All four values are strings, so a read out of order would silently
     * swap values such as size and skobblerType rather than raise an error.
     */
    protected SkobblerData(Parcel in) {
        skobblerId = in.readString();
        size = in.readString();
        skobblerType = in.readString();
        offlineMapBasePathUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skobblerId);
        dest.writeString(size);
        dest.writeString(skobblerType);
        dest.writeString(offlineMapBasePathUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkobblerData> CREATOR = new Creator<SkobblerData>() {
        @Override
        public SkobblerData createFromParcel(Parcel in) {
            return new SkobblerData(in);
        }

        @Override
        public SkobblerData[] newArray(int size) {
            return new SkobblerData[size];
        }
    };

    public String getSkobblerId() {
        return skobblerId;
    }

    public void setSkobblerId(String skobblerId) {
        this.skobblerId = skobblerId;
    }

    /**
     * Returns size as the raw string from the payload; no unit or number is parsed here.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSkobblerType() {
        return skobblerType;
    }

    public void setSkobblerType(String skobblerType) {
        this.skobblerType = skobblerType;
    }

    public String getOfflineMapBasePathUrl() {
        return offlineMapBasePathUrl;
    }

    public void setOfflineMapBasePathUrl(String offlineMapBasePathUrl) {
        this.offlineMapBasePathUrl = offlineMapBasePathUrl;
    }
}
